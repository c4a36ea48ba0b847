/*
 * Display and view helpers: dp-to-pixel conversion using the screen density, the screen's pixel
 * size, a bitmap snapshot of a laid-out view, and the app's version name.
 */
package com.soltetor.yixin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

public class UIUtils {

    public static class ScreenSize {
        public int width;
        public int height;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. For example, 10dp at density 1.75 is
        // 17.5, then 18.0, giving 18 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ScreenSize size = new ScreenSize();
        size.width = dm.widthPixels;
        // Both values come from the resources' current display metrics, so they follow the present
        // orientation.
        size.height = dm.heightPixels;
        return size;
    }

    //把view当前的样子画成图片，还没有大小时返回null
    public static Bitmap getSnapShotBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 480x800 view costs 1,536,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's present state into the bitmap without a new layout pass; this is why an
        // unmeasured view was rejected above.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a package that cannot be found, so callers never get an
            // exception.
            return "";
        }
    }
}
