/*
 * Keeps http and https link clicks inside the app's web view; other schemes get the default
 * WebViewClient handling.
 */
package com.soltetor.yixin.component.delegate;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltetor.yixin.component.MyWebView;

//网页内的http(s)链接在当前页打开
public class MyWebClient extends WebViewClient {
    private MyWebView mWebView;

    public MyWebClient(MyWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning true after loading tells the WebView the click is handled, so it does not
            // load the URL a second time itself.
            mWebView.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
