/*
 * Browser settings handled through SettingManager: six on/off switches, a font zoom and a user
 * agent. A new instance has every switch off, fontZoom at 100 and a phone user agent built in the
 * constructor.
 */
package com.soltetor.yixin.pojo;

public class SettingModel {
    /**
     * The six booleans start false and are set from the settings switches according to group and
     * row position.
     */
    private boolean showNotification;
    private boolean autoBlockAds;
    private boolean autoOpenLastPage;
    private boolean autoHideToolBar;
    private boolean confirmBeforeExit;
    private boolean defaultExplore;
    /**
     * Starts at 100; nothing in this class limits the range.
     */
    private int fontZoom = 100;
    private UserAgent userAgent;

    public SettingModel() {
        // 默认手机标识
        userAgent = new UserAgent();
        userAgent.setName("手机");
        userAgent.setType(1);
        userAgent.setContent("inClient_Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Mobile Safari/537.36");
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean getAutoBlockAds() {
        return autoBlockAds;
    }

    public void setAutoBlockAds(boolean autoBlockAds) {
        this.autoBlockAds = autoBlockAds;
    }

    public boolean isAutoOpenLastPage() {
        return autoOpenLastPage;
    }

    public void setAutoOpenLastPage(boolean autoOpenLastPage) {
        this.autoOpenLastPage = autoOpenLastPage;
    }

    public boolean isAutoHideToolBar() {
        return autoHideToolBar;
    }

    public void setAutoHideToolBar(boolean autoHideToolBar) {
        this.autoHideToolBar = autoHideToolBar;
    }

    public boolean isConfirmBeforeExit() {
        return confirmBeforeExit;
    }

    public void setConfirmBeforeExit(boolean confirmBeforeExit) {
        this.confirmBeforeExit = confirmBeforeExit;
    }

    public boolean isDefaultExplore() {
        return defaultExplore;
    }

    public void setDefaultExplore(boolean defaultExplore) {
        this.defaultExplore = defaultExplore;
    }

    public int getFontZoom() {
        return fontZoom;
    }

    public void setFontZoom(int fontZoom) {
        this.fontZoom = fontZoom;
    }

    public UserAgent getUserAgent() {
        // Returns the held object itself, so changes made to it change this model.
        return userAgent;
    }

    public void setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
    }
}
