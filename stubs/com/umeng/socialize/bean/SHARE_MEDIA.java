// 代替友盟分享 SDK 的 SHARE_MEDIA：应用用到的平台，带分享面板上显示的名字。
package com.umeng.socialize.bean;

/**
 * The Umeng SDK's SHARE_MEDIA has further platforms, such as SINA, that this stub does not list.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), WEIXIN_FAVORITE("微信收藏"), QQ("QQ"), QZONE("QQ空间"),
    MORE("更多"), SMS("短信"), EMAIL("邮件"), FLICKR("Flickr"), FOURSQUARE("Foursquare"), TUMBLR("Tumblr"),
    POCKET("Pocket"), PINTEREST("Pinterest"), INSTAGRAM("Instagram"), GOOGLEPLUS("Google+"), YNOTE("有道云笔记"),
    EVERNOTE("印象笔记");

    public final String mShowWord;

    SHARE_MEDIA(String showWord) {
        mShowWord = showWord;
    }
}
