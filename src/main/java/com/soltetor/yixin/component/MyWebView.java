/*
 * WebView that reports each scroll as a delta to one optional callback.
 */
package com.soltetor.yixin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Deltas, not positions: moving from top 300 to 340 reports dy = 40, and scrolling
            // back up gives a negative dy. With no callback set, the scroll only reaches the
            // superclass.
            mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        // Only one callback is kept; setting another replaces it, and null turns reporting off.
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
