// Stand-in for the push service's client library (no push server exists here): it keeps the
// alias the app gives it and answers alias requests at once.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

/**
 * 推送服务入口。只保存别名；不连接任何推送服务器。
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static String alias;

    /** 调试模式下记录每次别名设置。 */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** No push server exists here, so there is no connection to start. */
    public static void init(Context context) {
    }

    /**
     * Keeps the alias (null leaves it as it is, "" clears it) and reports success (code 0) to the
     * callback, with no tags.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias;
        }
        if (debugMode) {
            Log.d(TAG, "alias = " + alias);
        }
        if (callback != null) {
            // The callback runs before setAlias returns; the real push library answers later,
            // after its service replies.
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }

    /** 当前别名，未设置时为 null，已清除时为 ""。 */
    public static String getAlias() {
        return alias;
    }
}
