// Stand-in for the share service's client library: one share request. No platform app exists
// here, so share() keeps the request (see getLastShare) and reports it as shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 一次分享：平台、回调、标题、文本、链接和图片。share() 保存本次分享并回调 onResult。
 */
public class ShareAction {

    private static ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /** Keeps this request as the last share, then tells the callback it was shared. */
    public void share() {
        lastShare = this;
        if (callback != null) {
            // onResult runs before share() returns and never onError or onCancel; the real library
            // answers after the platform app replies.
            callback.onResult(platform);
        }
    }

    /** 最近一次调用 share() 的分享；还没有分享过时为 null。 */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }
}
