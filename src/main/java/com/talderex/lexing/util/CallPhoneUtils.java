/*
 * Puts "tel:" in front of the number and starts ACTION_DIAL from the given activity, so the dialer
 * opens with the number filled in.
 */
package com.talderex.lexing.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话工具
 */
public class CallPhoneUtils {

    /**
     * 打开拨号界面并填入号码（不直接拨出，不需要权限）
     */
    public static void callPhone(Activity activity, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }
}
