package com.talderex.lexing.network.bean;

/**
 * result is a primitive, so a bean that is never assigned reads false.
 */
public class ContractBean {

    /**
     * result : true
     * msg : 发送成功
     */

    public boolean result;
    public String msg;

}
