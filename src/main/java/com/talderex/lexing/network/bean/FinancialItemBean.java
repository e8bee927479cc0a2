/*
 * One bid row as the server sends it, with every value kept as text. Callers parse apr and period
 * themselves and must handle null for fields left unset.
 */
package com.talderex.lexing.network.bean;

/**
 * 标的列表中的一项。status "2" 投资中，"3"/"4"/"5" 已满标，"-4" 流标；bidType 0-4 决定标题底色。
 */
public class FinancialItemBean {

    private String bidId;
    /**
     * Compared as text: "3", "4" and "5" all mean full, so a full-bid check must test each of
     * them.
     */
    private String status;
    private String bidType;
    private String bidTitle;
    private String bidNumber;
    /** 年化利率（百分数） */
    private String apr;
    /** 期限（天） */
    private String period;
    /** 还款方式说明 */
    private String repayType;

    public String getBidId() {
        return bidId;
    }

    public String getStatus() {
        return status;
    }

    public String getBidType() {
        return bidType;
    }

    public String getBidTitle() {
        return bidTitle;
    }

    public String getBidNumber() {
        return bidNumber;
    }

    public String getApr() {
        return apr;
    }

    public String getPeriod() {
        return period;
    }

    public String getRepayType() {
        return repayType;
    }
}
