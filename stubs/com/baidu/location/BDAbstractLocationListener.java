// 代替百度定位 SDK 的 BDAbstractLocationListener：接收定位结果。
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
