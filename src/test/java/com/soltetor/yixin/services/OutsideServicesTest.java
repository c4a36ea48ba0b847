/*
 * Tests features that reach outside services, with a LocalServer serving a temporary folder in
 * place of the app's servers. They cover confirmed file downloads, the share board, sign-in and
 * sign-out through UMShareAPI's test account, city lookup from location, the home page zip,
 * permission requests, and FileUtil's download and unzip. Some tests read private fields of the
 * location client by reflection, so they depend on those field names.
 */
package com.soltetor.yixin.services;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetor.yixin.AppTestBase;
import com.soltetor.yixin.BaseApplication;
import com.soltetor.yixin.MainActivity;
import com.soltetor.yixin.R;
import com.soltetor.yixin.component.SettingView;
import com.soltetor.yixin.component.WebViewPage;
import com.soltetor.yixin.utils.FileUtil;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.woblog.android.downloader.simple.activity.DownloadManagerActivity;
import localserver.LocalServer;

public class OutsideServicesTest extends AppTestBase {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();
    private LocalServer mServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; files placed in the temporary folder become
        // downloadable.
        mServer = LocalServer.start(0, mTmp.getRoot());
        pointServersAt(mServer.url());
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Writes a zip holding one entry with the given path and text.
     */
    private static void zip(File file, String name, String text) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes());
        }
    }

    /**
     * Picks a bottom menu entry by its position in SettingView.
     */
    private static void menu(WebViewPage page, int item) {
        ((SettingView) page.findViewById(R.id.setting_view)).performItemClick(null, item, item);
    }

    @Test
    public void pageDownloadIsConfirmedSavedAndListed() throws Exception {
        // The server will offer a.apk as 150000 zero bytes.
        Files.write(new File(mTmp.getRoot(), "a.apk").toPath(), new byte[150000]);
        MainActivity main = startMain().get();
        WebViewPage page = main.getWebPageView();
        // The announced size of 2500000 bytes is shown as 2.5M, while the served file is 150000
        // bytes. The name a.apk is taken without the ?v=2 query.
        shadowOf(page.mWebView).getDownloadListener().onDownloadStart(mServer.url() + "a.apk?v=2", "", "", "", 2500000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("文件名:a.apk\n文件大小:2.5M", shadowOf(dialog).getMessage().toString());
        // In this dialog the negative button is the one that starts the download.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Menu item 5 opens the download manager screen.
        menu(page, 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        DownloadManagerActivity list = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
        ListView listView = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // Waits until the first row shows the name and the finished state.
        waitFor(() -> "a.apk\n已完成".equals(listView.getAdapter().getItem(0)));
        File saved = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "a.apk");
        // The saved file has the served 150000 bytes, not the announced size.
        assertEquals(150000, saved.length());
    }

    @Test
    public void shareBoardCopiesLinkAndPlatformFails() {
        MainActivity main = startMain().get();
        WebViewPage page = main.getWebPageView();
        page.mWebView.loadUrl("http://127.0.0.1/p.html");
        menu(page, 1);
        // Share board item 5 copies the page link to the clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("http://127.0.0.1/p.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(page, 1);
        // Item 0 is WEIXIN; without a client it fails with a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInShowsUserAndSignOutResets() throws Exception {
        // UMShareAPI hands back this account when sign-in is requested.
        UMShareAPI.get(RuntimeEnvironment.getApplication()).setTestAccount(Map.of("uid", "u1", "name", "Tom", "gender", "1"));
        WebViewPage page = startMain().get().getWebPageView();
        TextView status = page.findViewById(R.id.userStatusText);
        page.findViewById(R.id.umeng_info_box).performClick();
        // The sign-in result reaches the page through JavaScript containing databack_1001, which
        // arrives asynchronously.
        waitFor(() -> String.valueOf(shadowOf(page.mWebView).getLastEvaluatedJavascript()).contains("databack_1001"));
        // The user JSON is embedded as a string inside the script, so its quotes appear
        // backslash-escaped.
        assertTrue(shadowOf(page.mWebView).getLastEvaluatedJavascript().contains("\\\"userName\\\":\\\"Tom\\\""));
        assertEquals("Tom", page.userNameTextView.getText().toString());
        assertEquals("已登录", status.getText().toString());
        // The login report to the user API carries the uid, name and gender, then a
        // registrationID.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.startsWith("/login?userId=u1&userName=Tom&gender=1&registrationID=")));
        page.mWebView.loadUrl("http://127.0.0.1/p.html");
        // Menu item 2 then dialog item 1 adds the current page as an icon for user u1.
        menu(page, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertTrue(shadowOf(page.mWebView).getLastEvaluatedJavascript().startsWith("addIcon(\"u1\","));
        page.loadHomePage();
        idle();

        // Tapping the user box while signed in offers a dialog. Its item 1 signs out, resets the
        // labels and calls onLogout in the page.
        page.findViewById(R.id.umeng_info_box).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("游客", page.userNameTextView.getText().toString());
        assertEquals("未登录", status.getText().toString());
        assertEquals("javascript:onLogout()", shadowOf(page.mWebView).getLastEvaluatedJavascript());

        // With no test account, sign-in reports that the WeChat client is not installed.
        UMShareAPI.get(RuntimeEnvironment.getApplication()).setTestAccount(null);
        page.findViewById(R.id.umeng_info_box).performClick();
        idle();
        assertEquals("请您先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locatedCityGoesToHomePage() throws Exception {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        // The Geocoder is held inside the location client's private fields, so reflection fetches
        // it to feed a 北京市 address.
        Geocoder geocoder = ReflectionHelpers.getField(
                ReflectionHelpers.getField(BaseApplication.instance.locationService, "mClient"), "mGeocoder");
        shadowOf(geocoder).setFromLocation(List.of(address));
        ActivityController<MainActivity> main = startMain();
        WebViewPage page = main.get().getWebPageView();
        // The page receives the city without the 市 suffix.
        waitFor(() -> "javascript:setCity(\"北京\")".equals(shadowOf(page.mWebView).getLastEvaluatedJavascript()));
        main.pause().stop().destroy();
        // Destroying the activity must leave no listener registered on the client.
        assertEquals(List.of(), ReflectionHelpers.getField(ReflectionHelpers.getField(BaseApplication.instance.locationService, "mClient"), "mListeners"));
    }

    @Test
    public void homePageZipIsUnpackedAndUsed() throws Exception {
        zip(new File(mTmp.getRoot(), "homepage.zip"), "homepage/index.html", "<html>new</html>");
        WebViewPage page = startMain().get().getWebPageView();
        // The zip is unpacked under the internal files directory, and the page then loads and uses
        // that copy as home.
        String home = "file://" + page.getContext().getFilesDir() + "/homepage/index.html";
        waitFor(() -> home.equals(shadowOf(page.mWebView).getLastLoadedUrl()));
        assertEquals(home, page.getHomePageUrl());
    }

    @Test
    public void permissionsNotGrantedAreAskedWithCode1() {
        // Storage is granted beforehand, so only the other three permissions are requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, REQUEST_INSTALL_PACKAGES}, asked);
        // A result of 0 means granted and -1 denied. Denied coarse location gives the
        // coarse-location toast, and location is not started.
        main.onRequestPermissionsResult(1, asked, new int[] {0, -1, 0});
        assertEquals("无法获取到粗略定位权限,因此无法准确显示当地的天气信息", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.instance.locationService.isStart());
        // Storage denied but fine location granted gives the storage toast, and location starts.
        main.onRequestPermissionsResult(1, new String[] {WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, new int[] {-1, 0});
        assertEquals("无法获取到手机存储权限", ShadowToast.getTextOfLatestToast());
        assertTrue(BaseApplication.instance.locationService.isStart());
    }

    @Test
    public void failedDownloadKeepsOldFileAndUnzipReplaces() throws Exception {
        File dir = mTmp.newFolder("files");
        File old = new File(dir, "homepage.zip");
        zip(old, "homepage/css/a.css", "old");
        CountDownLatch done = new CountDownLatch(2);
        FileUtil.downLoadFromUrl(mServer.url() + "none.zip", "homepage.zip", dir.getPath(), done::countDown);
        FileUtil.downLoadFromUrl("http://127.0.0.1:1/x.zip", "homepage.zip", dir.getPath(), done::countDown);
        // The latch needs both callbacks. await returning false shows that a 404 and an
        // unreachable port did not both report done within a second.
        assertFalse(done.await(1, TimeUnit.SECONDS));

        File css = new File(dir, "homepage/css/a.css");
        // Unpacks into dir, creating homepage/css/a.css from the old zip.
        FileUtil.unzip(dir.getPath(), old.getPath());
        assertEquals("old", new String(Files.readAllBytes(css.toPath())));
        zip(old, "homepage/css/a.css", "new");
        // Unzipping again over the existing file replaces its content.
        FileUtil.unzip(dir.getPath(), old.getPath());
        assertEquals("new", new String(Files.readAllBytes(css.toPath())));
        try {
            // A zip that does not exist must make unzip throw.
            FileUtil.unzip(dir.getPath(), dir + "/missing.zip");
            fail();
        } catch (Exception expected) {
        }
    }
}
