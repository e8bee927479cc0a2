// Stand-in for the statistics service's client library (no statistics server exists here): it
// measures how long each page stays resumed and writes that to the log.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面统计。onResume 记下页面开始时间，onPause 记录停留时长。页面按类名区分。
 */
public class StatService {

    private static final String TAG = "StatService";

    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();

    public static void onResume(Context context) {
        start(context.getClass().getName());
    }

    public static void onPause(Context context) {
        end(context.getClass().getName());
    }

    public static void onResume(Fragment fragment) {
        start(fragment.getClass().getName());
    }

    public static void onPause(Fragment fragment) {
        end(fragment.getClass().getName());
    }

    private static void start(String page) {
        resumedAt.put(page, SystemClock.elapsedRealtime());
    }

    private static void end(String page) {
        Long start = resumedAt.remove(page);
        if (start != null) {
            // Only writes the duration to the log; the real statistics library reports page visits
            // to its service.
            Log.d(TAG, page + " " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
