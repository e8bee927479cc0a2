/*
 * An unset code stays 0, which is not the success value 1.
 */
package com.talderex.lexing.network.bean;

/**
 * 网页通过 JS 回传的绑卡结果，code 为 1 表示绑定成功
 */
public class JSBankAccountBean {

    private int code;

    public int getCode() {
        return code;
    }
}
