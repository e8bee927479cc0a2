package com.talderex.lexing.network.bean;

/**
 * 每个返回先按此解析，检查 status 是否为 "-999"（账号已在其它设备登录），只有 status 和 msg
 */
public class NetBean extends CMTBean {
}
