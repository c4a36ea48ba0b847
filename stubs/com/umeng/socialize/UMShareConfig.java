// 代替友盟分享 SDK 的 UMShareConfig：取用户信息前是否先授权。
package com.umeng.socialize;

public class UMShareConfig {
    boolean mNeedAuthOnGetUserInfo;

    /**
     * Only stored: getPlatformInfo in this stub never authorizes first, whatever this flag says.
     */
    public void isNeedAuthOnGetUserInfo(boolean need) {
        mNeedAuthOnGetUserInfo = need;
    }
}
