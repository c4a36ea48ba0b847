// 代替 cn.woblog 下载库示例里的 MyBusinessInfo：一个要下载的文件（名字、图标、地址）。
package cn.woblog.android.downloader.simple.domain;

public class MyBusinessInfo {
    private String mName;
    private String mIcon;
    private String mUrl;

    public MyBusinessInfo(String name, String icon, String url) {
        mName = name;
        mIcon = icon;
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }
}
