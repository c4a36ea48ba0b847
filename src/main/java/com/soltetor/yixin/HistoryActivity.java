/*
 * Shows saved pages as a two-line list and returns the tapped URL to the caller as an activity
 * result. onCreate asks three overridable hooks for the title, the items and the extra key, so
 * subclasses change those without touching the list code.
 */
package com.soltetor.yixin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.soltetor.yixin.pojo.Item;
import com.soltetor.yixin.utils.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 历史记录：点一行把网址交回 MainActivity（请求码 1）。FavourateAcivity 沿用这个页面。 */
public class HistoryActivity extends BaseAcivity {
    private List<Item> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);

        ((TextView) findViewById(R.id.list_title)).setText(getListTitle());
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Kept in a field because the click handler maps a list position back to an Item; rows is
        // built in the same order, so position i in both lists is the same entry.
        mItems = loadItems();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Item item : mItems) {
            Map<String, String> row = new HashMap<>();
            row.put("name", item.getName());
            row.put("url", item.getUrl());
            rows.add(row);
        }
        ListView listView = findViewById(R.id.item_list);
        // SimpleAdapter binds key "name" to text1 and key "url" to text2 of each row map.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "url"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(getResultKey(), mItems.get(position).getUrl());
                // The caller reads the URL under getResultKey(), e.g. "historyUrl" here; the back
                // button finishes without setting a result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    protected String getListTitle() {
        return "历史记录";
    }

    protected List<Item> loadItems() {
        return CacheManager.instance().getHistoryList();
    }

    protected String getResultKey() {
        return "historyUrl";
    }
}
