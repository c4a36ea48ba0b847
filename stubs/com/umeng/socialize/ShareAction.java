// 代替友盟分享 SDK 的 ShareAction：open 弹出平台和自定义按钮的列表，选中后交给面板监听；
// 本机没有微信、QQ 客户端，share 报错 2008。
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private Activity mActivity;
    private List<SHARE_MEDIA> mDisplayList = new ArrayList<>();
    private List<String> mButtons = new ArrayList<>();
    private ShareBoardlistener mBoardListener;
    private UMWeb mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = Arrays.asList(platforms);
        return this;
    }

    /**
     * Only the label is kept, and keyWord and both icons are ignored; in Umeng's SDK the board
     * shows the icons and passes the keyword on in SnsPlatform.
     */
    public ShareAction addButton(String showWord, String keyWord, String icon, String grayIcon) {
        mButtons.add(showWord);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        final int count = mDisplayList.size();
        String[] names = new String[count + mButtons.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = i < count ? mDisplayList.get(i).mShowWord : mButtons.get(i - count);
        }
        final String[] words = names;
        new AlertDialog.Builder(mActivity).setTitle("分享到").setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SnsPlatform snsPlatform = new SnsPlatform();
                snsPlatform.mShowWord = words[which];
                mBoardListener.onclick(snsPlatform, which < count ? mDisplayList.get(which) : null);
            }
        }).show();
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Never shares anything; it always calls onStart and then posts onError with NO_CLIENT,
     * whereas Umeng's SDK hands the content to the chosen platform.
     */
    public void share() {
        mCallback.onStart(mPlatform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onError(mPlatform, new Throwable(UMShareAPI.NO_CLIENT));
            }
        });
    }
}
