/*
 * Response for the user's home page. financialAssets and balance stay text, and ticketList is null
 * when it is never set.
 */
package com.talderex.lexing.network.bean;

import java.util.ArrayList;

/**
 * 我的主页信息：手机号、未读消息数、在投金额、可用余额及券列表
 */
public class MineInfoBean extends CMTBean {

    private String mobile;
    /** 未读消息数，整数文本 */
    private String newsCount;
    private String financialAssets;
    private String balance;
    /**
     * TouZixqGouMaiBean reuses the Ticket type, so changing Ticket affects the purchase page too.
     */
    private ArrayList<Ticket> ticketList;

    public String getMobile() {
        return mobile;
    }

    public String getNewsCount() {
        return newsCount;
    }

    public String getFinancialAssets() {
        return financialAssets;
    }

    public String getBalance() {
        return balance;
    }

    public ArrayList<Ticket> getTicketList() {
        return ticketList;
    }

    /**
     * 用户持有的一张券（加息券等）
     */
    public static class Ticket {
        /** 券的说明文字 */
        private String details;

        public String getDetails() {
            return details;
        }
    }
}
