/*
 * Base for most responses; subclasses add their own fields beside the inherited status and msg.
 */
package com.talderex.lexing.network.bean;

/**
 * 接口返回的公共部分：status 为 "1" 表示成功，否则 msg 为提示信息。只含这两项的返回直接用此类，
 * 其它返回继承它。
 */
public class CMTBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
