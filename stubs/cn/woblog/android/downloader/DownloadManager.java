// 代替 cn.woblog 下载库的下载引擎：用 okhttp 在后台把文件下到指定位置，记下每个下载的进度和状态。
package cn.woblog.android.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.woblog.android.downloader.simple.domain.MyBusinessInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_ERROR = 3;

    private static DownloadManager sInstance;

    private Context mContext;
    private OkHttpClient mClient = new OkHttpClient();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<DownloadInfo> mDownloads = new CopyOnWriteArrayList<>();
    private Runnable mOnChangeListener;

    private DownloadManager(Context context) {
        mContext = context;
    }

    public static DownloadManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new DownloadManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public List<DownloadInfo> getDownloads() {
        return mDownloads;
    }

    /** 下载有变化时在主线程调用。 */
    public void setOnChangeListener(Runnable listener) {
        mOnChangeListener = listener;
    }

    public void download(MyBusinessInfo info, final File file) {
        final DownloadInfo download = new DownloadInfo(info);
        mDownloads.add(download);
        changed();
        Request request = new Request.Builder().url(info.getUrl()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                download.mStatus = STATUS_ERROR;
                changed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    download.mSize = body.contentLength();
                    download.mStatus = STATUS_DOWNLOADING;
                    changed();
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            int progress = download.getProgress();
                            download.mDownloaded += count;
                            if (download.getProgress() != progress) {
                                changed();
                            }
                        }
                    }
                    download.mStatus = STATUS_DONE;
                } catch (IOException e) {
                    download.mStatus = STATUS_ERROR;
                }
                changed();
            }
        });
    }

    private void changed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnChangeListener != null) {
                    mOnChangeListener.run();
                }
            }
        });
    }

    public static class DownloadInfo {
        private MyBusinessInfo mInfo;
        private volatile int mStatus = STATUS_WAIT;
        private volatile long mSize = -1;
        private volatile long mDownloaded;

        DownloadInfo(MyBusinessInfo info) {
            mInfo = info;
        }

        public MyBusinessInfo getInfo() {
            return mInfo;
        }

        public int getStatus() {
            return mStatus;
        }

        /** 百分比，大小未知时为 -1。 */
        public int getProgress() {
            return mSize > 0 ? (int) (mDownloaded * 100 / mSize) : -1;
        }
    }
}
