// 代替友盟分享 SDK 的 UMShareAPI：本机没有微信客户端，取用户信息报错 2008；
// 只有测试用 setTestAccount 给出的账号会交给 onComplete。注销总是成功。
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    static final String NO_CLIENT = "错误码：2008 错误信息：没有安装应用";
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;
    private static UMShareAPI sInstance;

    private Context mContext;
    private UMShareConfig mConfig;
    private Map<String, String> mAccount;

    private UMShareAPI(Context context) {
        mContext = context;
    }

    public static UMShareAPI get(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new UMShareAPI(context.getApplicationContext());
        }
        return sInstance;
    }

    /** 只供测试：给出一个已登录的微信账号（uid、name、gender、iconurl），null 表示没有。 */
    public void setTestAccount(Map<String, String> account) {
        mAccount = account;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    /**
     * Opens no client app, as the SDK does: it posts onError with NO_CLIENT, or onComplete with a
     * copy of the test account.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> account = mAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onError(platform, ACTION_GET_INFO, new Throwable(NO_CLIENT));
                } else {
                    listener.onComplete(platform, ACTION_GET_INFO, new HashMap<>(account));
                }
            }
        });
    }

    /**
     * Always reports success without reaching the platform, as the SDK would.
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void release() {
    }
}
