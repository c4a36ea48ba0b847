/*
 * Bridge object whose @JavascriptInterface methods page scripts can call; both methods read shared
 * state from Global, and the constructor keeps nothing.
 */
package com.soltetor.yixin.javaScriptInterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.soltetor.yixin.utils.Global;

//首页里的 android_api 对象：首页打开时取已有的城市和用户
public class AndoridJavaScript {

    public AndoridJavaScript(Activity activity) {
    }

    @JavascriptInterface
    public String getCity() {
        return Global.instance().cityName;
    }

    @JavascriptInterface
    public String getUserInfo() {
        // User info reaches the page as a JSON string that the script has to parse.
        return JSON.toJSONString(Global.instance().getUserInfo());
    }
}
