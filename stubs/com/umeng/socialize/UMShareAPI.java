// Stand-in for the share service's client library: the entry that receives activity results from
// the platform apps. No platform app exists here, so there are never results to deliver.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * 分享服务入口（单例）。
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** ShareAction answers its callback in share() itself, so no result is pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
