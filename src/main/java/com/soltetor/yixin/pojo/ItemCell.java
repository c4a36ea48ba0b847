/*
 * State of one settings row: a title, an optional subtitle, whether a switch is shown, and the
 * switch value, which the adapter updates on each toggle before writing the setting.
 */
package com.soltetor.yixin.pojo;

public class ItemCell {
    private String title;
    private String subTitle;
    private boolean hasSwitch;
    private boolean value;

    public ItemCell(String title, String subTitle, boolean hasSwitch, boolean value) {
        this.title = title;
        this.subTitle = subTitle;
        this.hasSwitch = hasSwitch;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * A null subtitle makes the adapter hide the subtitle line.
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isHasSwitch() {
        return hasSwitch;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
