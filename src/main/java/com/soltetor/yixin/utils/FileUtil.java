/*
 * Download and unzip helpers built on OkHttp and java.util.zip, sharing one stream copy routine.
 * downLoadFromUrl fetches asynchronously and calls the listener on the network thread only after
 * the file is fully written. unzip runs on the calling thread and throws on errors.
 */
package com.soltetor.yixin.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileUtil {
    public interface OnCompleteInterface {
        void onDownloaded();
    }

    /** 在后台下载到 savePath/fileName，存好后（在后台线程）调用 onDownloaded；失败时只记日志。 */
    public static void downLoadFromUrl(String url, final String fileName, final String savePath, final OnCompleteInterface listener) {
        Request request = new Request.Builder().url(url).get().build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged; the listener is not called, so callers get no
                // signal.
                Log.e("FileUtil", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        Log.e("FileUtil", "HTTP " + response.code() + " " + call.request().url());
                        return;
                    }
                    // Creates any missing parent folders; a folder that already exists is fine.
                    new File(savePath).mkdirs();
                    // If writing throws, the exception leaves onResponse and the listener is not
                    // called.
                    copy(body.byteStream(), new FileOutputStream(new File(savePath, fileName)));
                }
                // Runs after the body is closed, and only when the status was successful and
                // copying finished.
                listener.onDownloaded();
            }
        });
    }

    /** 把 zip 包解压到 destDir，已有的文件被覆盖。 */
    public static void unzip(String destDir, String zipPath) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names are resolved under destDir, so nested paths keep their folders.
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // A zip can list a file before its folder entry, or with no folder entry at
                    // all, so the parent is created here.
                    file.getParentFile().mkdirs();
                    // copy reads until the end of the current entry, after which getNextEntry
                    // moves on to the next one.
                    copy(in, new FileOutputStream(file));
                }
            }
        }
    }

    // 写完关闭 out，不关闭 in（zip 还要读下一项）
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (OutputStream o = out) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                o.write(buffer, 0, count);
            }
        }
    }
}
