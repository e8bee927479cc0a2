package com.talderex.lexing.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

//必须按照如下方式添加此Activity
public class WBShareActivity extends WBShareCallBackActivity {
}
