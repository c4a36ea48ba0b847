/*
 * Bookmarks screen that reuses the history list, overriding only its title, its data source (the
 * collection table, newest first) and the result extra key.
 */
package com.soltetor.yixin;

import com.soltetor.yixin.pojo.Item;
import com.soltetor.yixin.utils.CacheManager;

import java.util.List;

/** 收藏夹：同历史记录页，网址交回 MainActivity（请求码 2）。 */
public class FavourateAcivity extends HistoryActivity {
    @Override
    protected String getListTitle() {
        return "收藏夹";
    }

    @Override
    protected List<Item> loadItems() {
        return CacheManager.instance().getCollectionList();
    }

    @Override
    protected String getResultKey() {
        return "collectionUrl";
    }
}
