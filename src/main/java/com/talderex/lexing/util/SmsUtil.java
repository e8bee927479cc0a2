/*
 * Finds the SMS service-center number by scanning the SMS content provider newest message first
 * and returning the first non-empty service_center value. One instance is kept statically, built
 * from the first activity passed in. The cursor is closed in finally on every return path.
 */
package com.talderex.lexing.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 短信工具：从手机短信中读取短信中心号码（需要 READ_SMS 权限）
 */
public class SmsUtil {

    private static SmsUtil instance;

    private final Context context;

    private SmsUtil(Context context) {
        this.context = context;
    }

    public static SmsUtil getInstance(Activity activity) {
        if (instance == null) {
            // Only the application context is kept, so the static instance does not hold on to the
            // activity.
            instance = new SmsUtil(activity.getApplicationContext());
        }
        return instance;
    }

    /**
     * 最近一条带短信中心号码（service_center）的短信里的号码；没有短信或查询无结果时返回空字符串
     */
    public String getSmsCenter() {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"),
                new String[]{"service_center"}, null, null, "date desc");
        if (cursor == null) {
            return "";
        }
        try {
            while (cursor.moveToNext()) {
                String center = cursor.getString(0);
                if (!TextUtils.isEmpty(center)) {
                    return center;
                }
            }
            return "";
        } finally {
            cursor.close();
        }
    }
}
