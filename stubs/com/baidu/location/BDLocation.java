// 代替百度定位 SDK 的 BDLocation：一次定位的结果（类型、城市、坐标）。
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    /**
     * These codes run from 1 to 6 here, unlike the Baidu SDK (61 for GPS, 161 for network), so
     * only comparisons made through these constants behave the same.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeCriteriaException = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeServerError = 6;

    private int mLocType;
    private Location mLocation;
    private String mCity;

    BDLocation(int locType, Location location, String city) {
        mLocType = locType;
        mLocation = location;
        mCity = city;
    }

    public int getLocType() {
        return mLocType;
    }

    public String getCity() {
        return mCity;
    }

    public double getLatitude() {
        return mLocation == null ? 0 : mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation == null ? 0 : mLocation.getLongitude();
    }

    // 公里每小时
    public float getSpeed() {
        return mLocation == null ? 0 : mLocation.getSpeed() * 3.6f;
    }

    public double getAltitude() {
        return mLocation == null ? 0 : mLocation.getAltitude();
    }

    public boolean hasAltitude() {
        return mLocation != null && mLocation.hasAltitude();
    }

    public int getSatelliteNumber() {
        return mLocation == null || mLocation.getExtras() == null ? 0 : mLocation.getExtras().getInt("satellites");
    }

    // 平台不提供以下信息，0 表示未知
    public int getGpsAccuracyStatus() {
        return 0;
    }

    public int getOperators() {
        return 0;
    }
}
