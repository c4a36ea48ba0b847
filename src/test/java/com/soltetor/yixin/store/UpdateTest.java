/*
 * Exercises the update check against a MockWebServer. A newer versionName at startup opens a
 * dialog whose positive button starts the download. The same version returned to a check from
 * settings gives the "already newest" toast. When the answer cannot be used, only a check asked
 * for with true reports the failure, once and without a dialog.
 */
package com.soltetor.yixin.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.shadows.ShadowToast.shownToastCount;

import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;

import com.soltetor.yixin.*;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTestBase {
    MockWebServer mServer = new MockWebServer();

    /**
     * The server answers in the order responses were queued; updateUrl points to the same address
     * each time.
     */
    void respond(String body) {
        mServer.enqueue(new MockResponse().setBody(body));
        BaseApplication.updateUrl = mServer.url("/update.json").toString();
    }

    @Test
    public void newerVersionOffersDownloadSameVersionWithTipSaysNewest() throws Exception {
        // Queued in order, these answer the startup check, the settings check and then the APK
        // download that the dialog's URL leads to.
        respond("{\"versionName\":\"1.0.1\",\"url\":\"" + mServer.url("/yixin.apk") + "\"}");
        respond("{\"versionName\":\"1.0.0\",\"url\":\"x\"}");
        respond("apk");
        startMain();
        // The result arrives asynchronously, so the test polls until a dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        SettingAcivity s = Robolectric.buildActivity(SettingAcivity.class).setup().get();
        // flat position 9 = 检测新版本
        ((ExpandableListView) s.findViewById(R.id.exlist_lol)).performItemClick(null, 9, 9);
        waitFor(() -> "当前已是最新版本".equals(getTextOfLatestToast()));
        // The startup dialog is still held, so its positive button starts the download of
        // /yixin.apk.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(getTextOfLatestToast().startsWith("已经开始下载"));
    }

    @Test
    public void failureIsToldOnlyWithTip() throws Exception {
        respond("error");
        respond("error");
        MainActivity m = startMain().get();
        // takeRequest blocks until the startup check has reached the server, so the manual check
        // below is answered by the second "error".
        mServer.takeRequest();
        m.checkupdate(true);
        mServer.takeRequest();
        waitFor(() -> "检查更新失败".equals(getTextOfLatestToast()));
        // The sleep and idle give any late toast or dialog from the silent startup failure time to
        // appear before counting.
        Thread.sleep(300);
        idle();
        // Exactly one toast: the startup failure showed nothing, and no update dialog was opened.
        assertEquals(1, shownToastCount());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
