/*
 * Holds one entry with iTime, iMobile and iAmount strings and a list of identificateur strings,
 * exposed through getters and setters that store and return references as given.
 */
package com.talderex.lexing.network.bean;

import java.util.ArrayList;
import java.util.List;

public class TouZixqJiLuListBean {
    private String iTime;
    private String iMobile;
    private String iAmount;
    /**
     * Starts empty, so getIdentificateur returns a list rather than null until the setter replaces
     * it.
     */
    private List<String> identificateur = new ArrayList<>();

    public String getITime() {
        return iTime;
    }

    public void setITime(String iTime) {
        this.iTime = iTime;
    }

    public String getIMobile() {
        return iMobile;
    }

    public void setIMobile(String iMobile) {
        this.iMobile = iMobile;
    }

    public String getIAmount() {
        return iAmount;
    }

    public void setIAmount(String iAmount) {
        this.iAmount = iAmount;
    }

    public List<String> getIdentificateur() {
        return identificateur;
    }

    public void setIdentificateur(List<String> identificateur) {
        this.identificateur = identificateur;
    }
}
