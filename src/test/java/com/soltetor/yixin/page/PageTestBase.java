/*
 * Base for tests that need MainActivity and a fake HTTP server. Before each test a MockWebServer
 * records every request and the app's server URLs are pointed at it. Static helpers then reach the
 * current page, its views, its ShadowWebView and the shared page count.
 */
package com.soltetor.yixin.page;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.soltetor.yixin.AppTestBase;
import com.soltetor.yixin.MainActivity;
import com.soltetor.yixin.component.WebViewPage;
import com.soltetor.yixin.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public abstract class PageTestBase extends AppTestBase {
    /**
     * The home page the app loads from its bundled assets.
     */
    static final String HOME = "file:///android_asset/homepage/index.html";
    final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write, because the server thread adds requests while the test thread reads them.
     */
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                requests.add(r);
                // Only paths starting with /su get a body: JSONP whose callback name matches
                // cb=callback in searchTipUrl. Every other path gets 404.
                return r.getPath().startsWith("/su") ? new MockResponse().setBody("callback({\"q\":\"ab\",\"s\":[\"abc\",\"abd\"]})")
                        : new MockResponse().setResponseCode(404);
            }
        });
        // JUnit runs the superclass @Before first, so this replaces AppTestBase's dead loopback
        // default; calling url() also starts the server.
        pointServersAt(server.url("/").toString());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    static WebViewPage page() {
        // Every helper goes through the static MainActivity.instance, so tests act on the most
        // recently created activity.
        return MainActivity.instance.getCurrentWebPageView();
    }

    static String url() {
        return page().mWebView.getUrl();
    }

    static ShadowWebView web() {
        return shadowOf(page().mWebView);
    }

    static <T extends View> T v(int id) {
        return page().findViewById(id);
    }

    static void click(int id) {
        v(id).performClick();
        // Idles after the click so work the click posted has run before assertions.
        idle();
    }

    static String num() {
        return ((TextView) v(com.soltetor.yixin.R.id.pange_num_text)).getText().toString();
    }

    static int pages() {
        return Global.instance().webViewPages.size();
    }
}
