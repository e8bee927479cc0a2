/*
 * Adds a title and two date forms to CMTBean; check status before treating the inherited msg as
 * body text.
 */
package com.talderex.lexing.network.bean;

/**
 * 消息详情。成功时 msg 是消息正文，失败时是提示信息。
 */
public class MyXiaoXiXiangQingBean extends CMTBean {

    private String msgTitle;
    private String msgDate;
    private String msgDateChinese;

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgDateChinese() {
        return msgDateChinese;
    }
}
