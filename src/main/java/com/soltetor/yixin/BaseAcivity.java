/*
 * Checks a JSON endpoint for a newer app version and, if one exists, offers to download it through
 * the shared download manager. checkupdate sends an asynchronous request and parses the response
 * on the network thread. It compares the remote version with the installed one through isNewer and
 * hands the result to the UI thread, which shows either the update dialog or, when showTip is set,
 * a toast. Any network or parsing failure ends in onUpdateFailed, which stays silent unless
 * showTip is true.
 */
package com.soltetor.yixin;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soltetor.yixin.utils.QtDownloadManager;
import com.soltetor.yixin.utils.UIUtils;

import java.io.IOException;

import cn.woblog.android.downloader.simple.domain.MyBusinessInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseAcivity extends AppCompatActivity {

    // 检查新版本：updateUrl 返回 {"versionName":"1.0.1","url":"https://.../app.apk"}
    public void checkupdate(final boolean showTip) {
        Request request = new Request.Builder().url(BaseApplication.updateUrl).get().build();
        // enqueue runs these callbacks on an OkHttp worker thread, which is why every UI step
        // below goes through runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onUpdateFailed(showTip);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String versionName;
                final String url;
                final boolean newer;
                // Parsing and comparing share one try, so a missing field, a non-numeric segment
                // such as "1.0-beta" (NumberFormatException) or a malformed body all take the same
                // failure path. The results are final locals so the Runnable can capture them.
                try {
                    JSONObject json = JSON.parseObject(response.body().string());
                    versionName = json.getString("versionName");
                    url = json.getString("url");
                    newer = isNewer(versionName, UIUtils.getVersionName(BaseAcivity.this));
                } catch (RuntimeException e) {
                    onUpdateFailed(showTip);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response can arrive after the user has left this screen; skipping a
                        // finishing activity avoids showing a dialog for a window that is going
                        // away.
                        if (isFinishing()) {
                            return;
                        }
                        if (newer) {
                            showUpdateDialog(versionName, url);
                        } else if (showTip) {
                            Toast.makeText(getApplicationContext(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void onUpdateFailed(boolean showTip) {
        if (showTip) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showUpdateDialog(String versionName, final String url) {
        new AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage("最新版本:" + versionName + "，是否下载？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] arr = url.split("/");
                        // The file name is the last path segment with any query removed, e.g.
                        // ".../app.apk?v=2" gives "app.apk".
                        String fileName = arr[arr.length - 1].split("\\?")[0];
                        MyBusinessInfo bi = new MyBusinessInfo(fileName, "file:///android_asset/images/filesystem_grid_icon_apk.png", url);
                        QtDownloadManager.getInstance(getApplicationContext()).addDownLoadInfo(bi);
                        Toast.makeText(getApplicationContext(), "已经开始下载，下载管理页面中查看下载进度", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 按点分的数字逐段比较
    private static boolean isNewer(String versionName, String currentName) {
        // Missing segments count as 0, so "1.2" against "1.2.0" is not newer, while "1.0.10"
        // against "1.0.9" reaches 10 > 9 and is newer. The first segment that differs decides.
        String[] a = versionName.split("\\.");
        String[] b = currentName.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Every segment equal means the same version, which is not an update.
        return false;
    }
}
