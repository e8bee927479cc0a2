package com.talderex.lexing.network.bean;

/**
 * 网页通过 JS 回传的设置支付密码、登录密码结果，只有 status 和 msg
 */
public class JSBean extends CMTBean {
}
