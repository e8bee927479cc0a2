/*
 * Wraps Toast.makeText(...).show() for short and long toasts; showMsgToast and showErrorToast both
 * show a short toast and differ only in where they are called. Calls need a thread with a Looper,
 * normally the main thread.
 */
package com.talderex.lexing.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具
 */
public class ToastManager {

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示服务器返回的提示信息
     */
    public static void showMsgToast(Context context, String msg) {
        showShortToast(context, msg);
    }

    /**
     * 显示网络请求的错误信息
     */
    public static void showErrorToast(Context context, String errorMessage) {
        showShortToast(context, errorMessage);
    }
}
