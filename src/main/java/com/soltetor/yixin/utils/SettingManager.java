/*
 * Loads the settings model once per application instance from the "setting" preferences file. It
 * hands out that one mutable object and writes it back as a whole when asked.
 */
package com.soltetor.yixin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.soltetor.yixin.BaseApplication;
import com.soltetor.yixin.pojo.SettingModel;

/** 设置保存在 SharedPreferences 里（fastjson 的 JSON）。 */
public class SettingManager {
    private static SettingManager sInstance;

    private final Context mContext;
    private final SharedPreferences mSharedPre;
    private SettingModel mSettingModel;

    public static SettingManager instance() {
        // Rebuilt whenever BaseApplication.instance changes, so a new application reads its own
        // preferences instead of reusing a model loaded for an older one.
        if (sInstance == null || sInstance.mContext != BaseApplication.instance) {
            sInstance = new SettingManager(BaseApplication.instance);
        }
        return sInstance;
    }

    private SettingManager(Context context) {
        mContext = context;
        mSharedPre = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        String json = mSharedPre.getString("settingModel", null);
        // With no stored JSON, as on first run, a new SettingModel supplies the defaults.
        mSettingModel = json == null ? new SettingModel() : JSON.parseObject(json, SettingModel.class);
    }

    /**
     * Returns the live cached object. Changes made to it take effect at once in memory but are not
     * stored until saveSettingModel runs.
     */
    public SettingModel getSettingModel() {
        return mSettingModel;
    }

    public void saveSettingModel() {
        // Serializes the whole model under one key. apply writes to disk in the background, so
        // this returns before the file is updated.
        mSharedPre.edit().putString("settingModel", JSON.toJSONString(mSettingModel)).apply();
    }
}
