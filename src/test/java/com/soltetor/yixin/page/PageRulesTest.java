/*
 * Tests rules for the page count and smaller page behaviors. The last page is reset rather than
 * removed, and the counter caps at 9+. Links load in the current page, titles are reported to the
 * analysis endpoint, and the menu and the address bar's clear icon work.
 */
package com.soltetor.yixin.page;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.soltetor.yixin.MainActivity;
import com.soltetor.yixin.R;
import com.soltetor.yixin.component.BottomPopupWindowView;
import com.soltetor.yixin.component.WebViewPage;
import com.soltetor.yixin.utils.Global;

import org.junit.Test;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class PageRulesTest extends PageTestBase {
    @Test
    public void lastPageIsResetNotRemovedAndCountStopsAtNine() {
        MainActivity a = startMain().get();
        WebViewPage only = page();
        only.loadAddressContent("http://a.test/");
        idle();
        // Removing the only page keeps the same object attached and sends it back home.
        a.removeWebView(only);
        idle();
        assertSame(only, page());
        assertNotNull(only.getParent());
        assertEquals(HOME, url());
        // Nine more pages make ten, which the counter shows as 9+.
        for (int i = 0; i < 9; i++) a.addWebView(new WebViewPage(a));
        idle();
        assertEquals("9+", num());
        // Removing the current page leaves nine and makes the last remaining page, index 8,
        // current.
        a.removeWebView(page());
        idle();
        assertEquals("9", num());
        assertSame(Global.instance().webViewPages.get(8), page());
    }

    @Test
    public void linksTitlesMenuAndClearIcon() throws Exception {
        startMain();
        // Returning true means the client loads the link itself in the same page.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(page().mWebView, "https://a.test/l"));
        assertEquals("https://a.test/l", url());

        web().getWebChromeClient().onReceivedTitle(page().mWebView, "标 题&");
        // A received title triggers an asynchronous analysis report, so the test waits until the
        // mock server has recorded it.
        waitFor(() -> requests.stream().anyMatch(r -> r.getPath().startsWith("/analysis")));
        HttpUrl sent = requests.stream().filter(r -> r.getPath().startsWith("/analysis"))
                .findFirst().map(RecordedRequest::getRequestUrl).get();
        // The event is andorid_loaded, spelled as sent. The title and URL decode back intact,
        // space and ampersand included.
        assertEquals("andorid_loaded", sent.queryParameter("event"));
        assertEquals("标 题&", sent.queryParameter("title"));
        assertEquals("https://a.test/l", sent.queryParameter("url"));

        click(R.id.button_menu);
        BottomPopupWindowView menu = v(R.id.bottom_popup_window);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((AdapterView<?>) v(R.id.setting_view)).performItemClick(null, 0, 0);
        assertEquals(1, web().getReloadInvocations());
        assertEquals(View.GONE, menu.getVisibility());

        EditText s = v(R.id.search_text);
        // Touching down shows the clear icon on the right; a touch up over it empties the field.
        touch(s, MotionEvent.ACTION_DOWN);
        assertNotNull(s.getCompoundDrawables()[2]);
        s.setText("abc");
        touch(s, MotionEvent.ACTION_UP);
        assertEquals("", s.getText().toString());
    }

    private static void touch(View v, int action) {
        // Touches 2 pixels inside the right edge, where the right compound drawable sits, at y 5.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() - 2, 5, 0));
    }
}
