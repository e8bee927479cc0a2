/*
 * One page of records for a bid, wrapped with CMTBean's status and msg.
 */
package com.talderex.lexing.network.bean;

import java.util.List;

/**
 * 标的投资记录一页
 */
public class TouZixqJiLuBean extends CMTBean {

    private List<TouZixqJiLuListBean> investList;

    public List<TouZixqJiLuListBean> getInvestList() {
        return investList;
    }
}
