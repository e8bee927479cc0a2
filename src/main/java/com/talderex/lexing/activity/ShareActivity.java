/*
 * Shows a sharing panel whose title, text, link and image come from intent extras. Each platform
 * button builds a share action with the fields that are not empty and hands it one static
 * callback. That callback, built in a static initializer, forwards results to listeners set
 * through static setters and then finishes the instance recorded in onCreate, so the listeners and
 * that instance reference are shared by every panel. Tapping the root layout closes the panel, and
 * closing always plays a slide-down animation.
 */
package com.talderex.lexing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talderex.lexing.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 
 * 分享界面
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	private String shareTitle;// 分享的标题
	private String shareText; // 分享的文本
	private String shareUrl;// 分享的地址
	private String shareImageUrl;// 分享的图片Url
	private int shareImageDrawableId;// 分享的图片资源ID。如果不为0，则shareImageUrl无效
	private String fromWhere;// 从哪里过来的
	private String bidId;// 项目ID
	private String investId;
	private String investMoneyNew;


	private boolean isFromInvitationFriend;// 是否来之邀请好友功能

	/**
	 * One callback for every share; it reads only static fields, so it works for whichever panel
	 * is current.
	 */
	private static UMShareListener umShareListener;

	/**分享结果监听**/
	private static OnShareSuccessListener onShareSuccessListener;
	/**
	 * Called only after a result, never after an error or cancel.
	 */
	public interface OnShareSuccessListener{
		public void onShareSuccess();
	}

	/**
	 * Static, so the listener stays in force for later panels until it is replaced.
	 */
	public static void setOnShareSuccessListener(OnShareSuccessListener onShareSuccessListener) {
		ShareActivity.onShareSuccessListener = onShareSuccessListener;
	}

	/*** 分享的平台点击监听 ***/
	private static OnShareClickListener onShareClickListener;
	/**
	 * Told which platform was picked before the share starts.
	 */
	public interface OnShareClickListener {
		public void onShareClickListener(SHARE_MEDIA share_MEDIA);
	}

	public static void setOnShareClickListener(OnShareClickListener onShareClickListener) {
		ShareActivity.onShareClickListener = onShareClickListener;
	}

	static {
		umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				// Order on success: external callback, success listener, then closing the panel.
				if(myUMShareListener!=null){
					myUMShareListener.onResult(platform);
				}
				if (onShareSuccessListener != null) {
					onShareSuccessListener.onShareSuccess();
				}
				if(activity!=null){
					activity.finish();
				}

			}
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				if(myUMShareListener!=null){
					myUMShareListener.onError(platform, t);
				}
				if(activity!=null){
					activity.finish();
				}
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				if(myUMShareListener!=null){
					myUMShareListener.onCancel(platform);
				}
				if(activity!=null){
					activity.finish();
				}
			}
		};
	}

    /**
     * Read only when a callback runs, so the listener built in the earlier static block may refer
     * to it.
     */
    private static UMShareListener myUMShareListener;

    /**
     * Most recently created panel, closed by the shared callback.
     */
    private static Activity activity;
	/**
	 * 设置外部的分享结果回调
	 * @param umShareListener
     */
    public static void setUmShareListener(UMShareListener umShareListener) {
        myUMShareListener = umShareListener;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Recorded so the static callback can close this panel.
		activity=this;
		// The root layout acts as a tap-outside-to-close area.
		findViewById(R.id.rl_share_root).setOnClickListener(this);
		findViewById(R.id.tv_share_xinlang).setOnClickListener(this);
		findViewById(R.id.tv_share_weixin).setOnClickListener(this);
		findViewById(R.id.tv_share_weixin_pengyouquan).setOnClickListener(this);
		findViewById(R.id.tv_share_qq).setOnClickListener(this);
		findViewById(R.id.tv_share_qq_kongjian).setOnClickListener(this);

		Intent intent = getIntent();
		// Missing string extras come back as null and a missing drawable id as 0, and share then
		// leaves those parts out.
		shareTitle = intent.getStringExtra("share_title");
		shareText = intent.getStringExtra("share_text");
		shareUrl = intent.getStringExtra("share_url");
		shareImageUrl = intent.getStringExtra("share_image_url");
		shareImageDrawableId = intent.getIntExtra("share_image_drawable_id", 0);
	}

	/**
	 * 开启应用的字体和模式设定,不随手机设置改变
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		// Runs on every resource lookup, so the default configuration is applied again each time.
		res.updateConfiguration(configuration, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_share_root:
			finish();
			break;
		case R.id.tv_share_weixin:
			// 微信分享
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.tv_share_weixin_pengyouquan:
			// 微信朋友圈分享
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.tv_share_qq:
			// QQ分享
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.tv_share_qq_kongjian:
			// QQ空间分享
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.tv_share_xinlang:
			// 新浪分享
			share(SHARE_MEDIA.SINA);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds and sends one share: TextUtils.isEmpty treats null and "" alike, so empty fields are
	 * not added.
	 */
	protected void share(SHARE_MEDIA media) {
		if (onShareClickListener != null) {
			onShareClickListener.onShareClickListener(media);
		}

		ShareAction shareAction = new ShareAction(this)
				.setPlatform(media)
				.setCallback(umShareListener);
		if (!TextUtils.isEmpty(shareTitle)) {
			shareAction.withTitle(shareTitle);
		}
		if (!TextUtils.isEmpty(shareText)) {
			shareAction.withText(shareText);
		}
		if (!TextUtils.isEmpty(shareUrl)) {
			shareAction.withTargetUrl(shareUrl);
		}

		// 分享图片
		UMImage image = null;
		if (!TextUtils.isEmpty(shareImageUrl)) {
			image = new UMImage(this, shareImageUrl);
		}
		// Checked after the URL, so a non-zero drawable id replaces a URL image; with neither set,
		// no image is attached.
		if (shareImageDrawableId != 0) {
			image = new UMImage(this, shareImageDrawableId);
		}
		if (image != null) {
			shareAction.withMedia(image);
		}

		shareAction.share();
	}

	@Override
	public void finish() {
		super.finish();
		// 设置关闭动画
		overridePendingTransition(R.anim.translate_down2myself,
				R.anim.translate_myself2down);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results from other activities to the share API so it can finish shares that
		// returned through them.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
