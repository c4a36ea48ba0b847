/*
 * Process-wide holder, created lazily on the first instance() call, for state several screens
 * share: the located city and coordinates (in the field spelled longtitude), the list of open
 * WebViewPage objects, the previous Activity, a ConfigModel and an untyped user-info Map.
 */
package com.soltetor.yixin.utils;

import android.app.Activity;

import com.soltetor.yixin.component.WebViewPage;
import com.soltetor.yixin.pojo.ConfigModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Global {
    private static Global sInstance;

    public String cityName;
    public double latitude;
    public double longtitude;
    public List<WebViewPage> webViewPages = new ArrayList<>();
    public Activity preAcivity;
    public ConfigModel configModel;
    private Map userInfo;

    public static Global instance() {
        if (sInstance == null) {
            sInstance = new Global();
        }
        return sInstance;
    }

    public Map getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Map userInfo) {
        this.userInfo = userInfo;
    }
}
