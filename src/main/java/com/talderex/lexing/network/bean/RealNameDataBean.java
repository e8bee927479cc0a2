package com.talderex.lexing.network.bean;

/**
 * 网页通过 JS 回传的实名认证结果，只有 status 和 msg
 */
public class RealNameDataBean extends CMTBean {
}
