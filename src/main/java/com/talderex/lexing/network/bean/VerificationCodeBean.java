package com.talderex.lexing.network.bean;

/**
 * 发送验证码的返回，只有 status 和 msg
 */
public class VerificationCodeBean extends CMTBean {
}
