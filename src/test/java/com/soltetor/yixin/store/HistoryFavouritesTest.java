/*
 * Drives MainActivity under Robolectric to check the history and favourites flows. A page that
 * receives a title is recorded in history and saved as lastUrl. The menu's favourite action
 * refuses the home page and duplicates. Tapping the first row of the history or favourites screen
 * loads that page again. The helpers tap menu rows by position, capture the screen MainActivity
 * starts for a result, tap its first row, feed its result back, and read the WebView's last loaded
 * URL.
 */
package com.soltetor.yixin.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.soltetor.yixin.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class HistoryFavouritesTest extends AppTestBase {
    /**
     * Position 2 is the favourite action, 3 opens history and 4 opens favourites, as the tests
     * below use them.
     */
    static void menu(MainActivity m, int pos) {
        ((AdapterView<?>) m.getCurrentWebPageView().findViewById(R.id.setting_view)).performItemClick(null, pos, pos);
    }

    // opens the list screen from the menu, taps its first row, hands the result back to MainActivity
    static String reopenFirst(MainActivity m, int pos, Class<? extends HistoryActivity> screen) {
        ShadowActivity sm = shadowOf(m);
        menu(m, pos);
        Intent req = sm.getNextStartedActivityForResult().intent;
        // The screen class is a parameter so the same steps also serve FavourateAcivity, which
        // this signature requires to extend HistoryActivity.
        HistoryActivity h = Robolectric.buildActivity(screen, req).setup().get();
        ((AdapterView<?>) h.findViewById(R.id.item_list)).performItemClick(null, 0, 0);
        // Replies to the exact request MainActivity sent, passing on the child screen's result
        // code and intent.
        sm.receiveResult(req, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
        idle();
        return shadowOf(m.getCurrentWebPageView().mWebView).getLastLoadedUrl();
    }

    @Test
    public void titledPageIsRecordedAndReopenedFromHistory() {
        MainActivity m = startMain().get();
        WebView w = m.getCurrentWebPageView().mWebView;
        w.loadUrl("http://a.test/");
        // Firing onReceivedTitle is what makes the page count as visited here; afterwards lastUrl
        // in the cacheData preferences must hold it.
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "A");
        assertEquals("http://a.test/", m.getSharedPreferences("cacheData", 0).getString("lastUrl", null));
        // Moving to another page first shows that the reopened URL comes from history, not from
        // the current page.
        w.loadUrl("http://b.test/");
        assertEquals("http://a.test/", reopenFirst(m, 3, HistoryActivity.class));
    }

    static void addFavourite(MainActivity m) {
        menu(m, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void menuAddsFavouriteOnceAndFavouritesReopenIt() {
        MainActivity m = startMain().get();
        WebView w = m.getCurrentWebPageView().mWebView;
        addFavourite(m);
        // No page has been loaded yet, so the home page is current and adding it is refused.
        assertEquals("主页无需收藏", getTextOfLatestToast());
        w.loadUrl("http://c.test/");
        addFavourite(m);
        assertEquals("成功添加到收藏", getTextOfLatestToast());
        // The same URL a second time is refused as a duplicate.
        addFavourite(m);
        assertEquals("无需重复收藏", getTextOfLatestToast());
        w.loadUrl("http://d.test/");
        assertEquals("http://c.test/", reopenFirst(m, 4, FavourateAcivity.class));
    }
}
