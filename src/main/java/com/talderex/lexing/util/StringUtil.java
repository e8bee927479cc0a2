/*
 * Turns null or empty text into a default, since TextUtils.isEmpty treats both alike; text made
 * only of whitespace is returned unchanged.
 */
package com.talderex.lexing.util;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 内容为空时返回空字符串，不会返回 null
     */
    public static String getContent(String content) {
        return getContent(content, "");
    }

    /**
     * 内容为空时返回默认值
     */
    public static String getContent(String content, String defaultContent) {
        return TextUtils.isEmpty(content) ? defaultContent : content;
    }
}
