// Stand-in for the share service's client library: an image to share, given by URL or by
// drawable resource id.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享的图片：网络地址或本地资源 ID，二者取其一。
 */
public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    /** 图片地址；由资源 ID 构造时为 null。 */
    public String getUrl() {
        return url;
    }

    /** 图片资源 ID；由地址构造时为 0。 */
    public int getResId() {
        return resId;
    }
}
