/*
 * Checks the CacheManager singleton's rules. History keeps one row per URL, newest first. Keyword
 * history keeps one entry per word in the same way. Favourites refuse a second item whose URL is
 * already stored.
 */
package com.soltetor.yixin.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltetor.yixin.AppTestBase;
import com.soltetor.yixin.pojo.Item;
import com.soltetor.yixin.utils.CacheManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CacheRulesTest extends AppTestBase {
    /**
     * Only the name and URL are set, and the assertions below key both history and favourites on
     * the URL.
     */
    static Item item(String name, String url) {
        Item item = new Item();
        item.setName(name);
        item.setUrl(url);
        return item;
    }

    @Test
    public void oneRowPerUrlOrWordNewestFirstAndNoDuplicateFavourite() {
        CacheManager c = CacheManager.instance();
        c.updateHistory(item("a", "http://a/"));
        c.updateHistory(item("b", "http://b/"));
        // This item has the same URL as "a" under a new name, so the test expects it to replace
        // that row and move to the top, giving [a2, b] rather than three rows.
        c.updateHistory(item("a2", "http://a/"));
        List<Item> h = c.getHistoryList();
        assertEquals(2, h.size());
        assertEquals("a2", h.get(0).getName());
        assertEquals("http://b/", h.get(1).getUrl());

        c.updateHistoryKeyWord("x");
        c.updateHistoryKeyWord("y");
        // Repeating "x" moves it ahead of "y" instead of adding a third entry.
        c.updateHistoryKeyWord("x");
        assertEquals(Arrays.asList("x", "y"), c.getHistoryKeyWordList());

        assertTrue(c.updateCollection(item("b", "http://b/")) > 0);
        // The same URL under another name is refused with -1, while a new URL above gave a
        // positive result.
        assertEquals(-1, c.updateCollection(item("b2", "http://b/")));
        c.updateCollection(item("c", "http://c/"));
        // The refused b2 is not stored, so only b and c remain, with the newer c first.
        assertEquals(2, c.getCollectionList().size());
        assertEquals("c", c.getCollectionList().get(0).getName());
    }
}
