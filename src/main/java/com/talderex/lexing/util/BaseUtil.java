/*
 * Sets LogUtil's switch and installs CrashHandler with the given listener. Call it once at
 * startup, because each call chains another handler.
 */
package com.talderex.lexing.util;

import android.content.Context;

import com.talderex.lexing.helper.CrashHandler;

/**
 * 基础工具初始化：崩溃处理与日志开关
 */
public class BaseUtil {

    /**
     * @param isDebug 是否输出 LogUtil 日志
     */
    public static void init(Context context, CrashHandler.OnCrashListener onCrashListener, boolean isDebug) {
        LogUtil.isDebug = isDebug;
        CrashHandler.install(onCrashListener);
    }
}
