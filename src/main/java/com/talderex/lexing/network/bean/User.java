/*
 * Parsed from login and register responses, and also saved and restored as the signed-in user. Its
 * setters let callers change the status flags on that copy, and each flag stays the text "0" or
 * "1" rather than a boolean.
 */
package com.talderex.lexing.network.bean;

/**
 * 登录、注册返回的用户，也作为已登录用户以 JSON 存在偏好设置里。各状态为 "0" 未完成、"1" 已完成。
 */
public class User extends CMTBean {

    private String userId;
    private String mobileNo;
    /** 实名认证状态 */
    private String realNameState;
    /** 支付密码状态 */
    private String payPwdStatus;
    /** 登录密码状态 */
    private String pwdStatus;
    /** 银行卡绑定状态 */
    private String bankStatus;

    public String getUserId() {
        return userId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setRealNameState(String realNameState) {
        this.realNameState = realNameState;
    }

    public String getPayPwdStatus() {
        return payPwdStatus;
    }

    public void setPayPwdStatus(String payPwdStatus) {
        this.payPwdStatus = payPwdStatus;
    }

    public void setPwdStatus(String pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public String getBankStatus() {
        return bankStatus;
    }

    public void setBankStatus(String bankStatus) {
        this.bankStatus = bankStatus;
    }
}
