/*
 * Network helpers: one cuts a JSONP reply down to its JSON body, and the other sends a GET to the
 * user API's analysis endpoint. The GET carries event, title and url as query parameters and gives
 * the caller no result.
 */
package com.soltetor.yixin.utils;

import android.util.Log;

import com.soltetor.yixin.BaseApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetWorkUtil {

    //取出 callback(...) 括号里的JSON
    public static String parseJSONP(String jsonp) {
        // Takes the text between the first '(' and the last ')', so callback({"s":["abc"]}) yields
        // {"s":["abc"]}. Parentheses inside the JSON survive. Input lacking either bracket makes
        // substring throw StringIndexOutOfBoundsException.
        return jsonp.substring(jsonp.indexOf('(') + 1, jsonp.lastIndexOf(')'));
    }

    //后台上报统计事件，失败忽略
    public static void analysis(String event, String title, String url) {
        String requestUrl;
        try {
            // Each value is URL-encoded as UTF-8, so a title such as 标 题& reaches the server as
            // one intact parameter instead of being split at the space or ampersand.
            requestUrl = BaseApplication.userApiUrl + "analysis?event=" + URLEncoder.encode(event, "UTF-8")
                    + "&title=" + URLEncoder.encode(title, "UTF-8") + "&url=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        Request request = new Request.Builder().url(requestUrl).get().build();
        // A new OkHttpClient is made for each call. enqueue returns at once and runs the request
        // on OkHttp's own thread. A failure is only logged, and a response is closed unread so its
        // connection is released.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("analysis error", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
