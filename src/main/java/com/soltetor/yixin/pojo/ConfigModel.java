/*
 * Bean that fastjson fills from the top level of the config asset, matching the keys
 * downloadPageUrl, shareFrom and baseUrl through the setters; absent keys leave null, or 0 for
 * shareFrom.
 */
package com.soltetor.yixin.pojo;

public class ConfigModel {
    private String downloadPageUrl;
    private int shareFrom;
    private String baseUrl;

    public String getDownloadPageUrl() {
        return downloadPageUrl;
    }

    public void setDownloadPageUrl(String downloadPageUrl) {
        this.downloadPageUrl = downloadPageUrl;
    }

    public int getShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(int shareFrom) {
        this.shareFrom = shareFrom;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
