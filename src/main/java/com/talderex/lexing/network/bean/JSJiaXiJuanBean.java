/*
 * Both values stay text; callers parse rate themselves, and there is no status field.
 */
package com.talderex.lexing.network.bean;

/**
 * 我的福利网页通过 JS 回传的所选加息券：rate 为百分数文本（如 "1.5"），id 为券号
 */
public class JSJiaXiJuanBean {

    private String rate;
    private String id;

    public String getRate() {
        return rate;
    }

    public String getId() {
        return id;
    }
}
