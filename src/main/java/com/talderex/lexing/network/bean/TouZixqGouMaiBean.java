/*
 * Feeds the confirm-purchase page, reusing MineInfoBean.Ticket for coupons so both pages share one
 * coupon shape.
 */
package com.talderex.lexing.network.bean;

import java.util.ArrayList;

/**
 * 确认购买页信息：confirmMap 为标的与余额，ticketList 为用户可用的券
 */
public class TouZixqGouMaiBean extends CMTBean {

    private ConfirmMap confirmMap;
    private ArrayList<MineInfoBean.Ticket> ticketList;

    public ConfirmMap getConfirmMap() {
        return confirmMap;
    }

    public ArrayList<MineInfoBean.Ticket> getTicketList() {
        return ticketList;
    }

    /**
     * leftAmount 为整数文本（可投金额），balance 为可用余额，period 为天数，apr 为年化百分数
     */
    public static class ConfirmMap {
        private String bidTitle;
        private String leftAmount;
        /**
         * The only numeric field here. balance is a double and reads 0.0 when unset, while
         * leftAmount stays text and must be parsed before the two are compared.
         */
        private double balance;
        private String period;
        private String apr;

        public String getBidTitle() {
            return bidTitle;
        }

        public String getLeftAmount() {
            return leftAmount;
        }

        public double getBalance() {
            return balance;
        }

        public String getPeriod() {
            return period;
        }

        public String getApr() {
            return apr;
        }
    }
}
