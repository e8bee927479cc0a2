/*
 * A thin wrapper that returns CheckUtils.checkPhoneNumber's result for the given number.
 */
package com.talderex.lexing.util;

import android.content.Context;

/**
 * 输入校验工具
 */
public class InputUtils {

    /**
     * 校验手机号，不正确时提示（见 CheckUtils.checkPhoneNumber）
     */
    public static boolean isPhoneNumberRight(Context context, String phoneNumber) {
        return CheckUtils.checkPhoneNumber(phoneNumber);
    }
}
