/*
 * Holds one response that carries a status string, a message and a list of FinancialItemBean bid
 * entries, all exposed through plain getters and setters with no validation or conversion.
 */
package com.talderex.lexing.network.bean;

import java.util.ArrayList;

public class FinancialBean {

    /**
     * bids : [{"bidSign":"BID201609003","status":1,"repaymentType":3,"bidTitle":"基金定投见证宝M1684006","amount":73000,"total":1,"bidId":2741,"apr":7.86,"period":91,"productTypeId":0,"details":"产品限额:7.3万　预期年化:7.86%　期限:91天\n简述:稳定收益的投资方式，放心，赚钱，省心"},{"bidSign":"BID201609002","status":1,"repaymentType":3,"bidTitle":"基金定投见证宝M1684005","amount":73000,"total":1,"bidId":2740,"apr":7.86,"period":91,"productTypeId":0,"details":"产品限额:7.3万　预期年化:7.86%　期限:91天\n简述:稳定收益的投资方式，放心，赚钱，省心"},{"bidSign":"BID201609001","status":1,"repaymentType":3,"bidTitle":"基金定投见证宝M000021","amount":73000,"total":1,"bidId":2739,"apr":7.86,"period":91,"productTypeId":0,"details":"产品限额:7.3万　预期年化:7.86%　期限:91天\n简述:稳定收益的投资方式，放心，赚钱，省心"}]
     */

    private String status;
    private String msg;
    /**
     * bidSign : BID201609003
     * status : 1
     * repaymentType : 3
     * bidTitle : 基金定投见证宝M1684006
     * amount : 73000
     * total : 1
     * bidId : 2741
     * apr : 7.86
     * period : 91
     * productTypeId : 0
     * details : 产品限额:7.3万　预期年化:7.86%　期限:91天
     简述:稳定收益的投资方式，放心，赚钱，省心
     */

    private ArrayList<FinancialItemBean> bids = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this bean; the list starts empty, so iterating before any data is set yields no items.
     */
    public ArrayList<FinancialItemBean> getBids() {
        return bids;
    }

    /**
     * Stores the given reference as is, null included; after setBids(null), getBids returns null
     * instead of the initial empty list.
     */
    public void setBids(ArrayList<FinancialItemBean> bids) {
        this.bids = bids;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
