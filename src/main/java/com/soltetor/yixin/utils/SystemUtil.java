/*
 * Supplies an identifier for this install, kept in the "system" preferences file.
 */
package com.soltetor.yixin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltetor.yixin.BaseApplication;

import java.util.UUID;

public class SystemUtil {
    /** 本次安装的标识：第一次用时生成，存在 SharedPreferences 里。 */
    public static synchronized String getUUid() {
        SharedPreferences preferences = BaseApplication.instance.getSharedPreferences("system", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, and the method is synchronized, so two racing first
            // calls cannot each store a different UUID.
            preferences.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
