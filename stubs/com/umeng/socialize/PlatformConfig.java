// Stand-in for the share service's client library: the keys of each share platform.
package com.umeng.socialize;

/**
 * 各分享平台的 appId/appKey。这里只保存，不向平台注册。
 */
public class PlatformConfig {

    public static String weixinAppId;
    public static String weixinAppSecret;
    public static String qqAppId;
    public static String qqAppKey;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }
}
