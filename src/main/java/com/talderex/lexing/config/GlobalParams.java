package com.talderex.lexing.config;

/**
 * 全局静态标志
 */
public class GlobalParams {

    /** 启动页正在显示，此时回到前台不弹手势密码 */
    public static boolean isSplashRunning;
    /** 从忘记手势密码页进入手势设置 */
    public static boolean isFromForgotPasswordActivity;
    /** 我的投资列表需要刷新 */
    public static boolean mRefreshInverstList;
    /** 设备标识尚未生成（ShoujiInfo 生成一次后置为 false） */
    public static boolean isFirstNetRun = true;
}
