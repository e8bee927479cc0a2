/*
 * Holds a response that lists investments: status, msg and addRate strings plus a list of
 * MyInvestmentItemBean entries. Each entry repeats the fields of InvestListBean.DatasBean, adds
 * investId, preInvestId and daysLeftPreInvest, and has no bidStatus.
 */
package com.talderex.lexing.network.bean;

import java.util.ArrayList;
import java.util.List;

public class MyInvestmentBean {


    /**
     * datas : [{"bidId":1255,"investId":329,"bidTitle":"私贷宝2016-017","bidNumber":"BID160401056","bidType":2,"period":819,"expireDays":199,"preInvestId":"","preInvestFlag":false,"cancelPreInvestFlag":false,"daysLeftPreInvest":0,"amount":200000,"receiveInterest":14241.27,"repaymentType":3}]
     * addRate : 0
     * status : 0
     * msg : success
     */

    public String addRate;
    public String status;
    public String msg;
    /**
     * Starts as an empty list, so a bean whose datas was never assigned yields zero items rather
     * than a null.
     */
    public List<MyInvestmentItemBean> datas = new ArrayList<>();

    /**
     * All fields are Strings, so numeric ones such as amount or receiveInterest must be parsed
     * before arithmetic; for example, "14241.27" becomes 14241.27 through Double.parseDouble.
     */
    public static class MyInvestmentItemBean {
        /**
         * bidId : 1255
         * investId : 329
         * bidTitle : 私贷宝2016-017
         * bidNumber : BID160401056
         * bidType : 2
         * period : 819
         * expireDays : 199
         * preInvestId :
         * preInvestFlag : false
         * cancelPreInvestFlag : false
         * daysLeftPreInvest : 0
         * amount : 200000
         * receiveInterest : 14241.27
         * repaymentType : 3
         */

        public String bidId;
        public String investId;
        public String bidTitle;
        public String bidNumber;
        public String bidType;
        public String period;
        public String expireDays;
        public String preInvestId;
        public String preInvestFlag;
        public String cancelPreInvestFlag;
        public String daysLeftPreInvest;
        public String amount;
        public String receiveInterest;
        public String repaymentType;

    }
}
