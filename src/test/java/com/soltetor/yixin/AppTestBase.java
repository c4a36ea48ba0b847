package com.soltetor.yixin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.os.Looper;

import com.soltetor.yixin.component.WebViewPage;
import com.soltetor.yixin.utils.Global;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Shared by the tests: a clean process state, a started MainActivity, and waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void resetProcessState() {
        Global.instance().webViewPages.clear();
        Global.instance().setUserInfo(null);
        Global.instance().preAcivity = null;
        WebViewPage.preLoadUrl = null;
        pointServersAt("http://127.0.0.1:9/");
    }

    /** No test reaches an outside host: by default the servers point at a loopback port where nothing listens. */
    protected static void pointServersAt(String url) {
        BaseApplication.searchUrl = url + "s?wd=";
        BaseApplication.searchTipUrl = url + "su?cb=callback";
        BaseApplication.updateUrl = url + "update.json";
        BaseApplication.userApiUrl = url;
        BaseApplication.homePageZipUrl = url + "homepage.zip";
    }

    /** Grants what MainActivity asks for, as a user would, then starts it as Android does. */
    protected ActivityController<MainActivity> startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.WRITE_EXTERNAL_STORAGE,
                permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION, permission.REQUEST_INSTALL_PACKAGES);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background HTTP and threads post back to it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
