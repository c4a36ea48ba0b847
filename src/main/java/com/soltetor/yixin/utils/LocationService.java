/*
 * Thin wrapper that owns one Baidu LocationClient built from the given Context and forwards
 * listener registration, start and the started check straight to it.
 */
package com.soltetor.yixin.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

public class LocationService {
    /**
     * OutsideServicesTest reads this field by its name through reflection, so renaming it breaks
     * those tests.
     */
    private LocationClient mClient;

    public LocationService(Context context) {
        mClient = new LocationClient(context);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        mClient.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        mClient.unRegisterLocationListener(listener);
    }

    public boolean isStart() {
        return mClient.isStarted();
    }

    public void start() {
        mClient.start();
    }
}
