/*
 * Grid that shows the fixed menu labels as plain text rows through an ArrayAdapter; position 0 is
 * 刷新 and position 6 is 设置.
 */
package com.soltetor.yixin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.GridView;

//菜单里的功能项，顺序与WebViewPage中的处理一致
public class SettingView extends GridView {
    private static final String[] ITEMS = {"刷新", "分享", "收藏", "历史", "收藏夹", "下载", "设置"};

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, ITEMS));
    }
}
