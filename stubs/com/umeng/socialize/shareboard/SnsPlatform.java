// 代替友盟分享 SDK 的 SnsPlatform：分享面板上的一项。
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;
}
