/*
 * A named list of items, built by ConfigManager from each entry of the config's pages array.
 */
package com.soltetor.yixin.pojo;

import java.util.List;

public class Page {
    private String name;
    private List<Item> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
