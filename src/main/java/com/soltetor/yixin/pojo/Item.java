/*
 * One named link with an icon, used for history and bookmark rows, where each field maps to the
 * column of the same name, and for the entries of config pages.
 */
package com.soltetor.yixin.pojo;

public class Item {
    private String name;
    private String url;
    private String icon_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
