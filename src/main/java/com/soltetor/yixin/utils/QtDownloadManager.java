/*
 * Singleton front for the downloader library. addDownLoadInfo hands a MyBusinessInfo to the
 * library's DownloadManager, with a target file in the app's external downloads directory.
 */
package com.soltetor.yixin.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import cn.woblog.android.downloader.DownloadManager;
import cn.woblog.android.downloader.simple.domain.MyBusinessInfo;

public class QtDownloadManager {
    private static QtDownloadManager sInstance;

    private Context mContext;

    private QtDownloadManager(Context context) {
        mContext = context;
    }

    public static QtDownloadManager getInstance(Context context) {
        // The instance is tied to the application context. A different application context, such
        // as a fresh one in each Robolectric test, replaces the cached instance. Keeping the
        // application context rather than an Activity means no screen is held by the singleton.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new QtDownloadManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /** 下载到应用的下载目录，进度在下载管理页面中查看。 */
    public void addDownLoadInfo(MyBusinessInfo info) {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The target is the Download directory under the app's external files directory, joined
        // with the name from info. Two downloads with the same name therefore aim at the same
        // file.
        DownloadManager.getInstance(mContext).download(info, new File(dir, info.getName()));
    }
}
