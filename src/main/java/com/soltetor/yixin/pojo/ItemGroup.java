/*
 * Immutable title of one settings group header.
 */
package com.soltetor.yixin.pojo;

public class ItemGroup {
    private String title;

    public ItemGroup(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
