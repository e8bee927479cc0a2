/*
 * Wraps android.util.Log behind a static switch; i takes an optional tag, while e always uses the
 * app tag.
 */
package com.talderex.lexing.util;

import android.util.Log;

/**
 * @describe 日志工具，isDebug 为 false 时不输出
 */
public class LogUtil {

    private static final String TAG = "LeXing";

    /**
     * 日志开关，由 BaseUtil.init 设置
     */
    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
