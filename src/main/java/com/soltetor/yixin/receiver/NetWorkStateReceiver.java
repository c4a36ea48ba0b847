/*
 * Broadcast receiver tied to one MainActivity: on each broadcast it reads the active network and
 * tells the activity's current page whether to show its offline error.
 */
package com.soltetor.yixin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soltetor.yixin.MainActivity;

//网络变化时，断网显示当前页的错误提示，联网隐藏
public class NetWorkStateReceiver extends BroadcastReceiver {
    private final MainActivity mAcivity;

    /**
     * Without a no-argument constructor it can only be registered from code, not declared in the
     * manifest.
     */
    public NetWorkStateReceiver(MainActivity activity) {
        mAcivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; that counts as offline, just like a network that
        // is not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        mAcivity.getCurrentWebPageView().showNetWorkError(info == null || !info.isConnected());
    }
}
