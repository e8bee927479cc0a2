/*
 * Reads and writes single string, boolean and long values in one private preferences file, which
 * getPreferences opens on every call. Setters use apply, so the next get sees the new value at
 * once while the disk write happens later. Each getter supplies its own default for an absent key,
 * so a stored -1 reads the same as no value. Reading a key as the wrong type throws
 * ClassCastException.
 */
package com.talderex.lexing.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置存取工具，所有键值都保存在同一个 SharedPreferences 文件中
 */
public class PreferencesSaver {

    private static final String PREFERENCES_NAME = "lexing_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未保存时返回空字符串
     */
    public static String getStringAttr(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setStringAttr(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 未保存时返回 false
     */
    public static boolean getBooleanAttr(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * 未保存时返回 true
     */
    public static boolean getBooleanAttrDefaultTrue(Context context, String key) {
        // Uses the same keys as getBooleanAttr; only the default for an absent key differs.
        return getPreferences(context).getBoolean(key, true);
    }

    public static void setBooleanAttr(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 未保存时返回 -1
     */
    public static long getLongAttr(Context context, String key) {
        return getPreferences(context).getLong(key, -1L);
    }

    public static void setLongAttr(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
