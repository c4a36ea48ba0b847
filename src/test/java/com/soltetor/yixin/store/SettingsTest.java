/*
 * Checks that settings persist and take effect. Toggling the switch at flat position 3 survives
 * recreating the settings screen. After choosing item 1 of the page identity dialog, a newly
 * started main screen loads the stored lastUrl and sends a user agent containing Macintosh.
 */
package com.soltetor.yixin.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Switch;

import com.soltetor.yixin.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {
    static ExpandableListView list(Activity s) {
        return s.findViewById(R.id.exlist_lol);
    }

    /**
     * getChildAt counts only the visible rows, so the flat position is shifted by the first
     * visible position.
     */
    static View row(Activity s, int pos) {
        return list(s).getChildAt(pos - list(s).getFirstVisiblePosition());
    }

    static SettingAcivity openSettings() {
        return Robolectric.buildActivity(SettingAcivity.class).setup().get();
    }

    @Test
    public void switchAndIdentitySurviveRestartAndApplyToPage() {
        SettingAcivity s = openSettings();
        // flat position 3 = 重启后打开上次访问的页面, 5 = 浏览器页标识
        row(s, 3).findViewById(R.id.cell_switch).performClick();
        // A fresh activity instance keeps nothing from the first one, so a checked switch here
        // shows that the toggle was saved.
        s = openSettings();
        assertTrue(((Switch) row(s, 3).findViewById(R.id.cell_switch)).isChecked());
        // Tapping the identity row opens a choice dialog; item 1 is the option this test expects
        // to produce a Macintosh user agent.
        list(s).performItemClick(row(s, 5), 5, 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        // commit writes synchronously, so the value is stored before MainActivity starts.
        s.getSharedPreferences("cacheData", 0).edit().putString("lastUrl", "http://e.test/").commit();
        // A new BaseApplication wraps the old one as its base context and reuses its
        // locationService, so the restarted main screen sees a fresh application object.
        BaseApplication old = BaseApplication.instance;
        BaseApplication.instance = new BaseApplication() {{
            attachBaseContext(old);
            locationService = old.locationService;
        }};
        WebView w = startMain().get().getCurrentWebPageView().mWebView;
        // With the switch on, the restarted page loads the lastUrl written above.
        assertEquals("http://e.test/", shadowOf(w).getLastLoadedUrl());
        assertTrue(w.getSettings().getUserAgentString().contains("Macintosh"));
    }
}
