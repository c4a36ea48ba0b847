/*
 * End-to-end tests of the browser page inside MainActivity, using the mock server and helpers from
 * PageTestBase. They cover the home page, address bar input, search suggestions, toolbar buttons
 * and back key, auto-hiding toolbars, the network error tip, pages opened by intents, and the
 * WebChromeClient hooks for file choosing, full-screen video and geolocation.
 */
package com.soltetor.yixin.page;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ListView;

import com.soltetor.yixin.BaseApplication;
import com.soltetor.yixin.MainActivity;
import com.soltetor.yixin.R;
import com.soltetor.yixin.utils.CacheManager;
import com.soltetor.yixin.utils.SettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class BrowserPageTest extends PageTestBase {
    @Test
    public void startShowsHomePage() {
        startMain();
        // At start the single page shows the bundled home asset, and the counter reads 1.
        assertEquals(HOME, url());
        assertEquals("1", num());
    }

    @Test
    public void addressBarTakesUrlDomainOrKeyword() {
        startMain();
        go("https://a.test/x", true);
        assertEquals("https://a.test/x", url());
        go("b.test", false);
        assertEquals("http://b.test", url());
        go("天气&a", false);
        assertEquals(BaseApplication.searchUrl + "%E5%A4%A9%E6%B0%94%26a", url());
        // The history keeps the raw keyword, not the encoded one.
        assertTrue(CacheManager.instance().getHistoryKeyWordList().contains("天气&a"));
    }

    private void go(String text, boolean button) {
        EditText s = v(R.id.search_text);
        s.setText(text);
        // Covers both ways to submit: the search button, and the keyboard's search action on the
        // text field.
        if (button) click(R.id.search_button);
        else s.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void typingListsSuggestionsAndTapLoadsOne() throws Exception {
        startMain();
        ((EditText) v(R.id.search_text)).setText("ab");
        ListView list = v(R.id.search_list);
        // The list becomes visible only after the background request posts back, so the test keeps
        // running the looper until then.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Position 1 holds abd, so items keep the order the server sent.
        assertEquals("abd", list.getAdapter().getItem(1));
        list.performItemClick(null, 0, 0);
        idle();
        // Tapping a suggestion searches for it; abc is plain ASCII, so it appears unchanged after
        // searchUrl.
        assertEquals(BaseApplication.searchUrl + "abc", url());
    }

    @Test
    public void toolbarButtonsAndBackKey() {
        MainActivity a = startMain().get();
        // With no history to go back to, the first back press only shows the press-again-to-exit
        // toast.
        a.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // ShadowWebView keeps no real history, so entries are pushed by hand before back and
        // forward can move between them.
        web().pushEntryToHistory(HOME);
        page().loadAddressContent("http://a.test/1");
        idle();
        web().pushEntryToHistory(url());
        click(R.id.button_back);
        assertEquals(HOME, url());
        click(R.id.button_forward);
        assertEquals("http://a.test/1", url());
        click(R.id.button_home);
        assertEquals(HOME, url());
        web().pushEntryToHistory(HOME);
        // With HOME pushed after a.test/1, the back key now steps back in page history instead of
        // showing the toast.
        a.onBackPressed();
        assertEquals("http://a.test/1", url());
        click(R.id.refresh_button);
        // Refresh reloads the current page once instead of loading a URL.
        assertEquals(1, web().getReloadInvocations());
    }

    @Test
    public void scrollingHidesAndShowsToolBars() {
        startMain();
        // The setting is turned on after the activity has started, so hiding depends on the value
        // seen when scrolling, not at startup.
        SettingManager.instance().getSettingModel().setAutoHideToolBar(true);
        scroll(100);
        // Scrolled down: the top bar slides up by 48 and the bottom bar down by 50, and the web
        // container's top margin falls from 48 to 0 to use the space.
        assertEquals(-48f, v(R.id.top_tool_bar).getTranslationY(), 0);
        assertEquals(50f, v(R.id.bottom_tool_bar).getTranslationY(), 0);
        assertEquals(0, topMargin());
        scroll(0);
        assertEquals(0f, v(R.id.top_tool_bar).getTranslationY(), 0);
        assertEquals(48, topMargin());
    }

    private static void scroll(int y) {
        page().mWebView.scrollTo(0, y);
        // Moves the main looper clock on by a second, so delayed work triggered by the scroll has
        // run before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static int topMargin() {
        return ((ViewGroup.MarginLayoutParams) v(R.id.webViewContainer).getLayoutParams()).topMargin;
    }

    @Test
    public void networkLossShowsErrorTip() {
        MainActivity a = startMain().pause().resume().get();
        // After a pause and a resume exactly one receiver must be registered, so registering on
        // resume must not pile up copies.
        assertEquals(1, shadowOf(a.getApplication()).getRegisteredReceivers().size());
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // A null active network means no connection; the broadcast makes the receiver check again.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, v(R.id.error_tip_text).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Once a connected Wi-Fi network is reported, the tip is hidden as INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, v(R.id.error_tip_text).getVisibility());
    }

    @Test
    public void viewIntentAndNoticeUrlOpenNewPages() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("yixin://open?url=http://x.test/a"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, view).setup();
        idle();
        // The link opens a second page beside the home page instead of replacing it.
        assertEquals(2, pages());
        assertEquals("http://x.test/a", url());
        // A noticeUrl set before resume opens as a third page.
        c.get().noticeUrl = "http://x.test/n";
        c.pause().resume();
        idle();
        assertEquals(3, pages());
        assertEquals("http://x.test/n", url());
        // A later stop and restart cycle must not open it again, so the count stays at 3.
        c.pause().stop().restart().start().resume();
        idle();
        assertEquals(3, pages());
    }

    @Test
    public void fileChooserFullScreenAndGeolocation() {
        MainActivity a = startMain().get();
        WebChromeClient c = web().getWebChromeClient();
        Uri[][] got = new Uri[1][];
        // The URI picked through the chooser's activity result must reach the page's callback as a
        // one-element array.
        c.onShowFileChooser(page().mWebView, uris -> got[0] = uris, null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://files/1");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, got[0]);

        View video = new View(a);
        // Full-screen video is attached to the decor view, the page is hidden, and landscape is
        // requested. Hiding detaches the view and shows the page again.
        c.onShowCustomView(video, () -> { });
        assertSame(a.getWindow().getDecorView(), video.getParent());
        assertEquals(View.GONE, page().getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        c.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, page().getVisibility());

        boolean[] allowed = new boolean[1];
        // Geolocation stays refused until the user presses the dialog's positive button.
        c.onGeolocationPermissionsShowPrompt("http://x.test", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(allowed[0]);
    }
}
