package com.talderex.lexing.network.bean;

/**
 * 检查更新
 * */

public class VersionUpdateBean {


    /**
     * status : 0
     * msg : ok
     * versionName : 2.6.6
     * versionNum : 266
     * versionDate : 2016/08/29
     * versionDesc : 功能更新 风险测评
     * versionStatus : 1
     */

    public String status;
    public String msg;
    public String versionName;
    /**
     * Text; parse it before comparing versions, since as strings "1000" sorts before "266".
     */
    public String versionNum;
    public String versionDate;
    public String url;
    public String versionDesc;
    public String versionStatus;
}
