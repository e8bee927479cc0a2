/*
 * Models a response that pairs one bid's details with its first, last and largest investments,
 * plus a message and a status string. The class imports Gson's SerializedName, and under Gson's
 * default naming each field reads the JSON key of the same name, except bids, which the annotation
 * maps from the key "bid". When a key is absent, String fields stay null, while the primitive
 * fields in LastInvestBean and FirstInverstBean stay 0. Nothing here validates or converts values;
 * callers parse the strings they need.
 */
package com.talderex.lexing.network.bean;

import com.google.gson.annotations.SerializedName;

public class TouZixqBean {

    /**
     * bid : {"bidId":20202,"bidTitle":"建源中科一号","bidNumber":"JY20160101","bidType":0,"period":360,"repaymentType":3,"repaymentTime":"01/12/2016","amount":177676,"leftAmount":0,"apr":17,"minInvestAmount":100000,"time":15,"bidStatus":4,"end":1,"endDate":"29/10/2016 14:46:09","investPeriod":-160,"loanSchedule":100}
     * lastInvest : {"lastInvestAmount":104932.45,"lastInvestUserId":14876,"lastInvestId":26144}
     * firstInverst : {"firstInvestAmount":29910.27,"firstInvestId":24495,"firstInvestUserId":11476}
     * maxInvest : {"maxInvestAmount":14107.01,"maxInvestUserId":1776}
     * platformType : 0
     * msg : get first&last & max investor ok!
     * status : 1
     */

    @SerializedName("bid")
    private BidsBean bids;
    /**
     * Gson matches this field to the key "firstInverst" spelled exactly this way; renaming the
     * field without adding a SerializedName would leave it unfilled.
     */
    private FirstInverstBean firstInverst;
    private LastInvestBean lastInvest;
    /**
     * Unlike the first and last investment types, MaxInvestBean keeps its amount and user id as
     * Strings, so comparing it with them requires parsing first.
     */
    private MaxInvestBean maxInvest;
    private String msg;
    /**
     * Kept as a String; Gson reads a JSON number such as 1 as "1", so checks must compare text.
     */
    private String status;


    /**
     * Returns the object read from the "bid" key; it is null when that key is missing.
     */
    public BidsBean getBids() {
        return bids;
    }

    public void setBids(BidsBean bids) {
        this.bids = bids;
    }

    public FirstInverstBean getFirstInverst() {
        return firstInverst;
    }

    public void setFirstInverst(FirstInverstBean firstInverst) {
        this.firstInverst = firstInverst;
    }

    public LastInvestBean getLastInvest() {
        return lastInvest;
    }

    public void setLastInvest(LastInvestBean lastInvest) {
        this.lastInvest = lastInvest;
    }

    public MaxInvestBean getMaxInvest() {
        return maxInvest;
    }

    public void setMaxInvest(MaxInvestBean maxInvest) {
        this.maxInvest = maxInvest;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gson stores a numeric maxInvestAmount as its literal text, so 14107.01 arrives as "14107.01"
     * and needs Double.parseDouble before any sum or comparison.
     */
    public static class MaxInvestBean {
        /**
         * maxInvestAmount : 14107.01
         * maxInvestUserId : 1776
         */

        private String maxInvestAmount;
        private String maxInvestUserId;

        public String getMaxInvestAmount() {
            return maxInvestAmount;
        }

        public void setMaxInvestAmount(String maxInvestAmount) {
            this.maxInvestAmount = maxInvestAmount;
        }

        public String getMaxInvestUserId() {
            return maxInvestUserId;
        }

        public void setMaxInvestUserId(String maxInvestUserId) {
            this.maxInvestUserId = maxInvestUserId;
        }
    }

    /**
     * Its fields are typed, so a value that is not a number makes Gson fail the parse instead of
     * passing it on; a missing lastInvestAmount reads as 0.0, not null, so a real zero cannot be
     * told apart from an absent value.
     */
    public static class LastInvestBean {
        /**
         * lastInvestAmount : 104932.45
         * lastInvestUserId : 14876
         * lastInvestId : 26144
         */

        private double lastInvestAmount;
        /**
         * Held as an int, so an id above Integer.MAX_VALUE would not fit; the sample 14876 is well
         * within range.
         */
        private int lastInvestUserId;
        private int lastInvestId;

        public double getLastInvestAmount() {
            return lastInvestAmount;
        }

        public void setLastInvestAmount(double lastInvestAmount) {
            this.lastInvestAmount = lastInvestAmount;
        }

        public int getLastInvestUserId() {
            return lastInvestUserId;
        }

        public void setLastInvestUserId(int lastInvestUserId) {
            this.lastInvestUserId = lastInvestUserId;
        }

        public int getLastInvestId() {
            return lastInvestId;
        }

        public void setLastInvestId(int lastInvestId) {
            this.lastInvestId = lastInvestId;
        }
    }

    /**
     * Same layout as LastInvestBean but with first-investment values; its different field order
     * does not matter to Gson, which matches fields by name.
     */
    public static class FirstInverstBean {
        /**
         * firstInvestAmount : 29910.27
         * firstInvestId : 24495
         * firstInvestUserId : 11476
         */

        private double firstInvestAmount;
        private int firstInvestId;
        private int firstInvestUserId;

        public double getFirstInvestAmount() {
            return firstInvestAmount;
        }

        public void setFirstInvestAmount(double firstInvestAmount) {
            this.firstInvestAmount = firstInvestAmount;
        }

        public int getFirstInvestId() {
            return firstInvestId;
        }

        public void setFirstInvestId(int firstInvestId) {
            this.firstInvestId = firstInvestId;
        }

        public int getFirstInvestUserId() {
            return firstInvestUserId;
        }

        public void setFirstInvestUserId(int firstInvestUserId) {
            this.firstInvestUserId = firstInvestUserId;
        }
    }

    /**
     * Every field is a String, so values such as apr 17 or amount 177676 arrive as "17" and
     * "177676" and must be parsed before arithmetic. Several fields, among them serverTime,
     * isNewbie and interestStartDate, are not in the sample and stay null whenever their key is
     * absent.
     */
    public static class BidsBean {
        /**
         * bidId : 20202
         * bidTitle : 建源中科一号
         * bidNumber : JY20160101
         * bidType : 0
         * period : 360
         * repaymentType : 3
         * repaymentTime : 01/12/2016
         * amount : 177676
         * leftAmount : 0
         * apr : 17
         * minInvestAmount : 100000
         * time : 15
         * bidStatus : 4
         * end : 1
         * endDate : 29/10/2016 14:46:09
         * investPeriod : -160
         * loanSchedule : 100
         */

        private String bidId;
        private String bidType;
        private String amount;
        private String period;
        private String repaymentTime;
        private String serverTime;
        /**
         * Kept as the raw date text the server sends; nothing here parses it, so using it as a
         * time needs a parser that matches that format.
         */
        private String endDate;
        /**
         * Arrives as text such as "100"; this class does not derive it from amount or leftAmount.
         */
        private String loanSchedule;
        private String bidTitle;
        private String apr;
        private String time;
        /**
         * 为0为非，为1为即新标
         */
        private String isNewbie;
        private String minInvestAmount;
        /**
         * 起息日期
         */
        private String interestStartDate;
        private String bidStatus;
        private String platformType;
        private String end;
        /**
         * Can be negative, as the sample's -160 shows, so code that parses it should not assume a
         * non-negative count.
         */
        private String investPeriod;
        private String leftAmount;
        /**
         * 缺项
         * 实际投资结束时间
         */
        private String realInvestExpireTime;
        /**
         * 缺项
         * 审核时间
         */
        private String auditTime;

        public String getBidId() {
            return bidId;
        }

        public void setBidId(String bidId) {
            this.bidId = bidId;
        }

        public String getBidTitle() {
            return bidTitle;
        }

        public void setBidTitle(String bidTitle) {
            this.bidTitle = bidTitle;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMinInvestAmount() {
            return minInvestAmount;
        }

        public void setMinInvestAmount(String minInvestAmount) {
            this.minInvestAmount = minInvestAmount;
        }

        /**
         * getRepayType and setRepayType use the field declared below them; Gson fills that field
         * only from a key named "repayType", which is a different key from repaymentType in the
         * sample.
         */
        public String getRepayType() {
            return repayType;
        }

        public void setRepayType(String repayType) {
            this.repayType = repayType;
        }

        private String repayType;

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public String getBidType() {
            return bidType;
        }

        public void setBidType(String bidType) {
            this.bidType = bidType;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getRepaymentTime() {
            return repaymentTime;
        }

        public void setRepaymentTime(String repaymentTime) {
            this.repaymentTime = repaymentTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getLeftAmount() {
            return leftAmount;
        }

        public void setLeftAmount(String leftAmount) {
            this.leftAmount = leftAmount;
        }

        public String getApr() {
            return apr;
        }

        public void setApr(String apr) {
            this.apr = apr;
        }

        public String getBidStatus() {
            return bidStatus;
        }

        public void setBidStatus(String bidStatus) {
            this.bidStatus = bidStatus;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getInvestPeriod() {
            return investPeriod;
        }

        public void setInvestPeriod(String investPeriod) {
            this.investPeriod = investPeriod;
        }

        public String getLoanSchedule() {
            return loanSchedule;
        }

        public void setLoanSchedule(String loanSchedule) {
            this.loanSchedule = loanSchedule;
        }

        /**
         * Filled only when the bid object itself holds a platformType key; a platformType at the
         * top level of the response has no field here to go into.
         */
        public String getPlatformType() {
            return platformType;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        /**
         * Returns raw text, so a caller can test it with "1".equals(getIsNewbie()), which also
         * returns false when the value is null.
         */
        public String getIsNewbie() {
            return isNewbie;
        }

        public void setIsNewbie(String isNewbie) {
            this.isNewbie = isNewbie;
        }

        public String getInterestStartDate() {
            return interestStartDate;
        }

        public void setInterestStartDate(String interestStartDate) {
            this.interestStartDate = interestStartDate;
        }

        /**
         * This value and auditTime come back as unparsed text and stay null unless the response
         * includes them.
         */
        public String getRealInvestExpireTime() {
            return realInvestExpireTime;
        }

        public void setRealInvestExpireTime(String realInvestExpireTime) {
            this.realInvestExpireTime = realInvestExpireTime;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }
    }
}
