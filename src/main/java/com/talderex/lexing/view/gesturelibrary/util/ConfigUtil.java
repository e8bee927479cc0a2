/*
 * Stores gesture passwords as strings in their own private preferences file, apart from
 * PreferencesSaver's file. getInstance builds a new object around that file each time. Writes and
 * removals use apply, and reads return null, not an empty string, for an absent key.
 */
package com.talderex.lexing.view.gesturelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手势密码的存储，使用单独的 SharedPreferences 文件。
 */
public class ConfigUtil {

    private static final String FILE_NAME = "gesture_lock_config";
    private final SharedPreferences preferences;

    private ConfigUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 每次按传入 context 所属应用的存储文件取用，不缓存 context。
     */
    public static ConfigUtil getInstance(Context context) {
        return new ConfigUtil(context);
    }

    /**
     * 未保存过该 key 时返回 null。
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
