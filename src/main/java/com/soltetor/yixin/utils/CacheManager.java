/*
 * SQLite store for browsing history, search keywords and bookmarks, one table each. A UNIQUE
 * column keeps one row per URL or word. History and keywords use replace, which deletes the old
 * row and inserts a new one with a higher _id, so a reused entry moves to the front; bookmarks
 * ignore duplicates. Every list query sorts by _id descending, and the singleton is bound to the
 * application object.
 */
package com.soltetor.yixin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltetor.yixin.BaseApplication;
import com.soltetor.yixin.pojo.Item;

import java.util.ArrayList;
import java.util.List;

/** 历史记录、搜索关键字和收藏夹，存在 SQLite 里；列表都是最新的在前。 */
public class CacheManager extends SQLiteOpenHelper {
    private static CacheManager sInstance;

    private final Context mContext;

    public static CacheManager instance() {
        // Rebuilt whenever BaseApplication.instance differs from the context it was made with;
        // callers must wait until the application's onCreate has set that field.
        if (sInstance == null || sInstance.mContext != BaseApplication.instance) {
            sInstance = new CacheManager(BaseApplication.instance);
        }
        return sInstance;
    }

    private CacheManager(Context context) {
        // Database file cache.db at schema version 1; onCreate below runs only when the file does
        // not exist yet.
        super(context, "cache.db", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraints are what let replace and CONFLICT_IGNORE detect an existing URL
        // or word.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT UNIQUE, icon_url TEXT)");
        db.execSQL("CREATE TABLE keyword (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT UNIQUE)");
        db.execSQL("CREATE TABLE collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT UNIQUE, icon_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 同一网址只留一行：replace 删掉旧行再插入，新行的 _id 最大
    public void updateHistory(Item item) {
        getWritableDatabase().replace("history", null, toValues(item));
    }

    public List<Item> getHistoryList() {
        return queryItems("history");
    }

    public void updateHistoryKeyWord(String keyWord) {
        ContentValues values = new ContentValues();
        values.put("word", keyWord);
        // Example: searching "a", "b", then "a" again leaves two rows, listed as a, b.
        getWritableDatabase().replace("keyword", null, values);
    }

    public List<String> getHistoryKeyWordList() {
        List<String> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("keyword", new String[]{"word"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    // 返回新行的 id；网址已收藏过（url 唯一）时不插入，返回 -1
    public long updateCollection(Item item) {
        return getWritableDatabase().insertWithOnConflict("collection", null, toValues(item), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<Item> getCollectionList() {
        return queryItems("collection");
    }

    private static ContentValues toValues(Item item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("url", item.getUrl());
        values.put("icon_url", item.getIcon_url());
        return values;
    }

    private List<Item> queryItems(String table) {
        List<Item> list = new ArrayList<>();
        // Column indexes 0 to 2 follow this projection order; the cursor is closed once every row
        // is read.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"name", "url", "icon_url"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            Item item = new Item();
            item.setName(cursor.getString(0));
            item.setUrl(cursor.getString(1));
            item.setIcon_url(cursor.getString(2));
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
