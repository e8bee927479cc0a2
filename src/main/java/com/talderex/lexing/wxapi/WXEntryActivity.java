package com.talderex.lexing.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 必须是包名+.wxapi.WXEntryActivity 才会回调到本Activity中
 */
public class WXEntryActivity extends WXCallbackActivity {

}
