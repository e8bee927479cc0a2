/*
 * Purchase result. data is only filled on success, and amount stays text for display.
 */
package com.talderex.lexing.network.bean;

/**
 * 确认购买的返回：成功时 data 为本次投资的金额和标的名称
 */
public class TouZiBean extends CMTBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String amount;
        private String bidTitle;

        public String getAmount() {
            return amount;
        }

        public String getBidTitle() {
            return bidTitle;
        }
    }
}
