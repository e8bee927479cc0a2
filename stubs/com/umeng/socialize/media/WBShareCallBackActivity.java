// Stand-in for the share service's client library: the activity the microblog app calls back
// into. No such app exists here, so there is nothing to receive and it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微博分享回调页。没有回调可处理，打开即关闭。
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
