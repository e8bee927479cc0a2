// Stand-in for the share service's client library: the share platforms.
package com.umeng.socialize.bean;

/**
 * 分享平台：微信、微信朋友圈、QQ、QQ空间、新浪微博。
 */
public enum SHARE_MEDIA {
    /**
     * Only five platforms here; the real enum lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
