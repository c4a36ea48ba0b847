// 代替友盟分享 SDK 的 UMImage：分享用的图片（地址）。
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
