// Stand-in for the share service's client library: the activity the chat app calls back into. No
// such app exists here, so there is nothing to receive and it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信分享回调页。没有回调可处理，打开即关闭。
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
