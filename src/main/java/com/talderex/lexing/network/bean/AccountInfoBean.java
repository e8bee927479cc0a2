/*
 * Holds four account flags next to CMTBean's status and msg. The flags stay strings, so callers
 * compare text, and a field left unset reads as null.
 */
package com.talderex.lexing.network.bean;

/**
 * 账户信息，各项为 "0" 未完成、"1" 已完成
 */
public class AccountInfoBean extends CMTBean {

    private String isRealName;
    private String isBankAccountVerified;
    private String havePassword;
    private String havePayPassword;

    public String getIsRealName() {
        return isRealName;
    }

    public String getIsBankAccountVerified() {
        return isBankAccountVerified;
    }

    public String getHavePassword() {
        return havePassword;
    }

    public String getHavePayPassword() {
        return havePayPassword;
    }
}
