// 代替友盟分享 SDK 的 UMWeb：分享的网页（地址、标题、描述、缩略图）。
package com.umeng.socialize.media;

public class UMWeb {
    private String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
