/*
 * Application entry point that publishes itself in a static field and holds shared endpoint
 * strings and services; onCreate sets the instance before creating the location service and
 * loading the asset config.
 */
package com.soltetor.yixin;

import android.app.Application;

import com.soltetor.yixin.utils.ConfigManager;
import com.soltetor.yixin.utils.LocationService;

public class BaseApplication extends Application {
    public static BaseApplication instance;

    // 服务器地址，运行和测试时指向本机
    public static String searchUrl = "https://www.baidu.com/s?wd=";
    public static String searchTipUrl = "https://suggestion.baidu.com/su?json=1&p=3&cb=callback";
    public static String updateUrl = "https://homepage.example/html/update.json";
    public static String userApiUrl = "http://userapi.example:82/";
    public static String homePageZipUrl = "https://homepage.example/html/homepage.zip";

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that CacheManager.instance(), which builds on this field, works for
        // everything created from here on.
        instance = this;
        locationService = new LocationService(getApplicationContext());
        ConfigManager.instance().load(this);
    }
}
