/*
 * Holds configuration parsed from a bundled JSON asset: load fills Global's ConfigModel from the
 * top-level keys and fills pages from the pages array.
 */
package com.soltetor.yixin.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soltetor.yixin.pojo.ConfigModel;
import com.soltetor.yixin.pojo.Page;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 应用配置，启动时从 assets/config.json 读取一次
 */
public class ConfigManager {
    private static ConfigManager sInstance;

    public List<Page> pages = new ArrayList<>();

    public static ConfigManager instance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    public void load(Context context) {
        try (InputStream is = context.getAssets().open("config.json")) {
            // The \A delimiter makes next() return the whole stream as one token; an empty file
            // throws and lands in the catch.
            JSONObject json = JSON.parseObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
            Global.instance().configModel = json.toJavaObject(ConfigModel.class);
            pages = json.getJSONArray("pages").toJavaList(Page.class);
        } catch (Exception e) {
            Log.e("abc", Log.getStackTraceString(e));
        }
    }
}
