/*
 * Share content sent by a web page: title, description, target link and image address, all as
 * text, with no status field.
 */
package com.talderex.lexing.network.bean;

/**
 * 网页通过 JS 回传的分享内容
 */
public class ShareInfoBean {

    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
