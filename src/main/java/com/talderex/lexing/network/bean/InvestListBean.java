/*
 * Holds an invest list response: status, msg and addRate strings and a list of DatasBean entries,
 * all as public fields with no methods.
 */
package com.talderex.lexing.network.bean;

import java.util.List;

public class InvestListBean {

    /**
     * status : 0
     * msg : success
     * datas : [{"bidId":1239,"bidTitle":"私贷宝2016-017","bidNumber":"BID160401055","bidType":2,"period":822,"expireDays":202,"preInvestFlag":false,"cancelPreInvestFlag":false,"amount":200000,"receiveInterest":26249.4,"repaymentType":3,"bidStatus":4}]
     * addRate : 0
     */

    public String status;
    public String msg;
    public String addRate;
    /**
     * Has no initializer, so datas stays null until assigned; callers must check it before
     * iterating, unlike the empty-list default in MyInvestmentBean.
     */
    public List<DatasBean> datas;

    /**
     * Every field is a String, even those whose sample values are numbers or booleans, so testing
     * preInvestFlag means comparing against the text "true" or "false" rather than a boolean
     * check.
     */
    public static class DatasBean {
        /**
         * bidId : 1239
         * bidTitle : 私贷宝2016-017
         * bidNumber : BID160401055
         * bidType : 2
         * period : 822
         * expireDays : 202
         * preInvestFlag : false
         * cancelPreInvestFlag : false
         * amount : 200000
         * receiveInterest : 26249.4
         * repaymentType : 3
         * bidStatus : 4
         */

        public String bidId;
        public String bidTitle;
        public String bidNumber;
        public String bidType;
        public String period;
        public String expireDays;
        public String preInvestFlag;
        public String cancelPreInvestFlag;
        public String amount;
        public String receiveInterest;
        public String repaymentType;
        public String bidStatus;
    }
}
