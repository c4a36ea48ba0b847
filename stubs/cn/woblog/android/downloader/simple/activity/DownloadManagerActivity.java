// 代替 cn.woblog 下载库示例里的下载管理页面：列出每个下载的文件名和进度或状态。
package cn.woblog.android.downloader.simple.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.woblog.android.downloader.DownloadManager;

public class DownloadManagerActivity extends Activity {
    private DownloadManager mDownloadManager;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloadManager = DownloadManager.getInstance(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(this);
        listView.setAdapter(mAdapter);
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDownloadManager.setOnChangeListener(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDownloadManager.setOnChangeListener(null);
    }

    private void refresh() {
        mAdapter.clear();
        for (DownloadManager.DownloadInfo download : mDownloadManager.getDownloads()) {
            mAdapter.add(download.getInfo().getName() + "\n" + stateText(download));
        }
    }

    private String stateText(DownloadManager.DownloadInfo download) {
        switch (download.getStatus()) {
            case DownloadManager.STATUS_DOWNLOADING:
                return download.getProgress() < 0 ? "下载中" : "下载中 " + download.getProgress() + "%";
            case DownloadManager.STATUS_DONE:
                return "已完成";
            case DownloadManager.STATUS_ERROR:
                return "下载失败";
            default:
                return "等待中";
        }
    }
}
