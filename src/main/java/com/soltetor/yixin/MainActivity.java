/*
 * Hosts the browser's tab pages. The current WebViewPage is shown as a child of the content
 * layout, and every opened page is kept in the shared Global.instance().webViewPages list.
 * addWebView, switchToWebView and removeWebView keep the shown page, mWebPageView and that list in
 * step. onCreate builds the first page, runs an update check and share setup, then asks for
 * storage, location and install permissions; location tracking starts once none are missing or
 * once the permission callback allows it. Located cities are pushed into the page through a
 * setCity JavaScript call. URLs from noticeUrl or an incoming intent open as new tabs.
 */
package com.soltetor.yixin;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.soltetor.yixin.component.WebViewPage;
import com.soltetor.yixin.receiver.NetWorkStateReceiver;
import com.soltetor.yixin.utils.Global;
import com.soltetor.yixin.utils.PermissionUtils;
import com.soltetor.yixin.utils.SettingManager;

import java.util.List;

public class MainActivity extends BaseAcivity {
    private WebViewPage mWebPageView;
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Set to the newest activity in onCreate, before the layout exists, so other classes can reach
     * this activity statically.
     */
    public static MainActivity instance;
    /**
     * Armed by a back press the page cannot handle and cleared by a Runnable 3000 ms later; a
     * second such press while it is true finishes the activity.
     */
    private boolean canExit = false;

    /**
     * Read in onResume: when non-null it opens in a new tab and is reset to null there, so each
     * value opens only once.
     */
    public String noticeUrl;

    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;

    public WebViewPage getWebPageView() {
        return mWebPageView;
    }

    public void setWebPageView(WebViewPage webViewPage) {
        mWebPageView = webViewPage;
    }

    /**
     * Returns the same field as getWebPageView, which is whichever page addWebView,
     * switchToWebView or removeWebView last made current.
     */
    public WebViewPage getCurrentWebPageView() {
        return mWebPageView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        //去掉ActionBar
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // setContentView must run before initView, because addWebView finds the layout through
        // getContentView, which reads the first child of android.R.id.content.
        setContentView(R.layout.main_layout);
        initData();
        initView();
        // The false argument is the value SettingAcivity replaces with true for a manual check;
        // any exception is only logged, so onCreate carries on.
        try {
            checkupdate(false);
        }catch (Exception e){
            Log.e("abc",Log.getStackTraceString(e));
        }
        setupUM();

        PermissionUtils.Builder builder = PermissionUtils.with(this).addPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        builder.addPermission("android.permission.ACCESS_FINE_LOCATION");
        builder.addPermission("android.permission.ACCESS_COARSE_LOCATION");
        // REQUEST_INSTALL_PACKAGES is only added on API 23 and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            builder.addPermission("android.permission.REQUEST_INSTALL_PACKAGES");
        }

        // initPermission returns the permissions still missing. An empty list starts location at
        // once; otherwise init is left to onRequestPermissionsResult.
        List<String> ps = builder.initPermission();
        if (ps.size() == 0){
            init();
        }
    }

    private void init(){
        // Location is only started when getPackageName() equals this exact package string.
        if (getPackageName().equals("com.soltetor.yixin")) {
            getLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are walked in order. A denied storage permission only shows its toast, and the
        // loop goes on. Any other denied permission shows its toast, or tries location for
        // unlisted ones, and then returns before init. Example: storage denied, both location
        // permissions granted gives one toast, then init starts location.
        if (requestCode == PermissionUtils.REQUEST_CODE){
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                    String errMsg = null;
                    switch (permission){
                        case "android.permission.WRITE_EXTERNAL_STORAGE":{
                            errMsg = "无法获取到手机存储权限";
                            break;
                        }
                        case "android.permission.ACCESS_FINE_LOCATION":{
                            errMsg = "无法获取到定位精确权限,因此无法显示精确地点的天气信息";
                            break;
                        }
                        case "android.permission.ACCESS_COARSE_LOCATION":{
                            errMsg = "无法获取到粗略定位权限,因此无法准确显示当地的天气信息";
                            break;
                        }
                        // Reached for REQUEST_INSTALL_PACKAGES or any other unlisted permission;
                        // location is tried here, since the return below skips init.
                        default:{
                            // 其它权限被拒绝时仍然尝试定位
                            if (getPackageName().equals("com.soltetor.yixin")) {
                                getLocation();
                            }
                            break;
                        }
                    }

                    if (errMsg != null){
                        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
                    }

                    // 没有存储权限时仍然检查定位权限
                    if (!permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        return;
                    }
                }
            }

            // Reached only when no permission was denied, or when every denied one was storage.
            init();
        }
    }

    private void getLocation() {
        // The listener is registered on the shared location service on every call, and start only
        // runs if the service is not already started.
        BaseApplication.instance.locationService.registerListener(mListener);

        if(!BaseApplication.instance.locationService.isStart()) {
            BaseApplication.instance.locationService.start();
        }
    }

    /**
     * Handles fixes from the location service. A fix that is not null and not a server error has
     * its city stored in Global with the 市 character removed, so "广州市" becomes "广州". That name is
     * then passed to the page, and the latitude and longitude are stored as well.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                String city = location.getCity();
                if (city != null) {
                    Global.instance().cityName = city.replace("市", "");

                    // Posting queues the script onto the WebView's thread, where
                    // evaluateJavascript has to run.
                    mWebPageView.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // With cityName "广州" this builds javascript:setCity("广州"); it reads
                            // Global at run time, so it sends whatever name is stored when the
                            // Runnable runs.
                            String jsFormater = "javascript:setCity(\"" + Global.instance().cityName + "\")";
                            // evaluateJavascript exists only from API 19, so below KitKat the city
                            // is stored but never sent to the page.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                                mWebPageView.mWebView.evaluateJavascript(jsFormater, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        //此处为 js 返回的结果
                                    }
                                });
                            }
                        }
                    });
                }
                // Coordinates are stored even when the fix carries no city.
                Global.instance().latitude = location.getLatitude();    //纬度
                Global.instance().longtitude = location.getLongitude();    //经度
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 单位：公里每小时
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 单位：米
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
                    }
                    // 运营商信息
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
            }
        }
    };

    /**
     * The share SDK is set to request authorisation when fetching user info; it is released in
     * onDestroy.
     */
    private void setupUM() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    private void initData() {
    }

    /**
     * The first page fills the layout and goes through addWebView, so it is appended to the global
     * page list like any later tab. It reloads the last page only when that setting is on.
     */
    private void initView() {
        mWebPageView = new WebViewPage(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebPageView.setLayoutParams(lp);
        addWebView(mWebPageView);
        if (mWebPageView != null && SettingManager.instance().getSettingModel().isAutoOpenLastPage()) {
            mWebPageView.loadLastPage();
        }
    }

    /**
     * If a current page is already attached, it is snapshotted and the new page replaces it
     * through switchToWebView. Otherwise, as on the first call from initView, the new page is
     * added directly. Either way the new page becomes current and is appended, so the list keeps
     * pages in opening order.
     */
    public void addWebView(WebViewPage view) {
        LinearLayout contentLayout = (LinearLayout) getContentView(this);
        if (mWebPageView!=null&&mWebPageView.getParent() != null) {
            mWebPageView.takeSnapShot();
            switchToWebView(view);
        } else {
            contentLayout.addView(view);
            mWebPageView = view;
        }

        mWebPageView.updatePageNum();
        Global.instance().webViewPages.add(view);
    }

    public void removeAllExcept(WebViewPage except)
    {
        // Walks backwards because removeWebView removes from this same list; walking forwards
        // would skip the entry after each removal.
        for (int i = Global.instance().webViewPages.size() - 1; i >= 0; i--) {
            WebViewPage webPageView = Global.instance().webViewPages.get(i);
            if (except != webPageView) {
                removeWebView(webPageView);
            }
        }

        // The kept page is reset after the others are gone.
        except.reset();
    }

    /**
     * Does nothing if view is already current. Otherwise the current page leaves the layout and
     * view takes its place as the current page.
     */
    public void switchToWebView(WebViewPage view) {
        LinearLayout contentLayout = (LinearLayout) getContentView(this);
        if (mWebPageView != view) {
            if (mWebPageView!=null&&mWebPageView.getParent() != null) {
                contentLayout.removeView(mWebPageView);
            }
            // A view may have only one parent, and addView throws IllegalStateException on a view
            // that still has one, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            contentLayout.addView(view);
            mWebPageView = view;
            mWebPageView.updatePageNum();
        }
    }

    @Override
    protected void onResume() {
        // One receiver is created and reused. It is registered on every resume and unregistered in
        // onPause, so each registration has a matching unregister.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
        super.onResume();
        Global.instance().preAcivity = null;
        mWebPageView.updateSetting();

        if (noticeUrl != null){
            // The static preLoadUrl is set just before the WebViewPage is constructed, the same
            // order onStart uses.
            WebViewPage.preLoadUrl = noticeUrl;
            // Cleared before the tab is built so a later resume does not open it again.
            noticeUrl = null;
            WebViewPage webViewPage = new WebViewPage(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webViewPage.setLayoutParams(lp);
            addWebView(webViewPage);
        }

        Intent intent = getIntent();
        // A VIEW intent is only logged here; opening its URL happens in onStart.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.d("ABC", "onCreate: 被调起 = " + intent.getDataString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(netWorkStateReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The url query parameter of the launching intent's data URI opens in a new tab. For
        // example, a data URI whose query holds url=X sets preLoadUrl to X. The intent's data is
        // then set to null so a later onStart with the same intent does not open it twice.
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null){
            String url = uri.getQueryParameter("url");
            if (url != null){
                WebViewPage.preLoadUrl = url;
                WebViewPage webViewPage = new WebViewPage(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webViewPage.setLayoutParams(lp);
                addWebView(webViewPage);
                intent.setData(null);
            }
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    public void removeWebView(WebViewPage view) {
        // With one page or fewer in the list, the page is reset instead of removed, so a page
        // always stays on screen.
        if(Global.instance().webViewPages.size()<=1){
            view.reset();
        }else {

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            if(Global.instance().webViewPages.indexOf(view)!=-1) {
                Global.instance().webViewPages.remove(view);
            }

            // The list still holds at least one page here, since it held two or more before this
            // removal.
            int tabCount = Global.instance().webViewPages.size();
            // When the removed page was current, the last page in the list takes over. Example:
            // pages [A, B, C] with B current; removing B leaves [A, C] and C is made current.
            if(mWebPageView==view){
                mWebPageView= Global.instance().webViewPages.get(tabCount-1);
            }

            LinearLayout contentLayout = (LinearLayout) getContentView(this);
            ViewGroup tmpParent = (ViewGroup) mWebPageView.getParent();
            // The new current page is attached only if it has no parent, which avoids adding the
            // same view twice.
            if (tmpParent == null) {
                contentLayout.addView(mWebPageView);
            }
        }

        if(mWebPageView !=null) {
            mWebPageView.updatePageNum();
        }
    }

    /**
     * Returns the root view of main_layout; callers cast it to LinearLayout, so that layout's root
     * must be a LinearLayout.
     */
    public static View getContentView(Activity context) {
        View rootView = context.getWindow().getDecorView().findViewById(android.R.id.content);
        return ((FrameLayout) rootView).getChildAt(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 carry a URL under historyUrl or collectionUrl, which loads into the
        // current page with the keyboard hidden. Code 3 does nothing. Only the file-chooser result
        // reaches super and is then forwarded to the page.
        if (requestCode == 1) {
            if (data != null){
                String historyUrl = data.getStringExtra("historyUrl");
                if (historyUrl != null) {
                    mWebPageView.loadAddressContent(historyUrl);
                    mWebPageView.setKeyBordHide(true);
                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                String collectionUrl = data.getStringExtra("collectionUrl");
                if (collectionUrl != null) {
                    mWebPageView.loadAddressContent(collectionUrl);
                    mWebPageView.setKeyBordHide(true);
                }
            }
        } else if (requestCode == 3) {

        } else if (requestCode == WebViewPage.FILE_CHOOSER_RESULT_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            mWebPageView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebPageView != null) {
            // Any value other than -1 means the page used the press to go back in its own history.
            if(mWebPageView.goBack() != -1)
            {
                return;
            }

            if (!canExit) {
                Toast.makeText(getApplicationContext(), "再按一次返回键退出",
                        Toast.LENGTH_LONG).show();
                canExit = true;
                // The flag is reset on the page view's handler 3000 ms later, so the second press
                // must come within that window.
                mWebPageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canExit = false;
                    }
                }, 3000);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration from getLocation and releases the share SDK set up in
        // setupUM.
        BaseApplication.instance.locationService.unregisterListener(mListener);
        UMShareAPI.get(this).release();
    }
}
