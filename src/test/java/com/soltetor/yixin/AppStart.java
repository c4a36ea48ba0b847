package com.soltetor.yixin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.soltetor.yixin.component.WebViewPage;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;

/**
 * The start, run with `mvn -q test -Dtest=AppStart`: the local server stands in for the servers, then MainActivity
 * starts as Android starts it and the screen is drawn into target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        // -Dserver=http://127.0.0.1:PORT/ points the app at a server started alone; else one starts here
        String url = System.getProperty("server");
        LocalServer server = null;
        if (url == null) {
            File root = new File("target/server");
            root.mkdirs();
            server = LocalServer.start(0, root);
            url = server.url();
        }
        pointServersAt(url);
        System.out.println("服务器: " + url);

        MainActivity activity = startMain().get();
        WebViewPage page = activity.getWebPageView();
        System.out.println("地址栏: " + ((TextView) page.findViewById(R.id.search_text)).getText());
        System.out.println("页面: " + page.mWebView.getUrl());
        System.out.println("页数: " + ((TextView) page.findViewById(R.id.pange_num_text)).getText());

        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("屏幕: target/screen.png");
        if (server != null) {
            server.stop();
        }
    }
}
