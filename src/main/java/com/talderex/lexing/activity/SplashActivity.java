/*
 * Shows a splash screen and, after a delay, decides where to go: the main tabs when the stored
 * "version_name" preference equals the build's version name, or the guide otherwise. The decision
 * runs in a static handler that holds the activity through a soft reference, and the splash
 * finishes itself after navigating. onDestroy drops everything pending on the handler, so closing
 * early cancels navigation.
 */
package com.talderex.lexing.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talderex.lexing.BuildConfig;
import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.GlobalParams;
import com.talderex.lexing.util.PreferencesSaver;

import java.lang.ref.SoftReference;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity{
	/**
	 * Created in loadViewLayout on the main thread, so its messages run on the main thread.
	 */
	private Handler handler;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_splash);
		handler = new SplashHandler(this);
		// Cleared on the path to the main tab, here or by the guide's button.
		GlobalParams.isSplashRunning = true;
		// After 2000 ms, message 1 triggers the version check and navigation, unless the splash
		// is closed first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		},2000); 
	}

	@Override
	protected void findViewById() {

	}
	@Override
	protected void setListener() {
	}
   
	@Override
	protected void processLogic() {

	}

	@Override
	protected void onDestroy() {
		// Removes both the delayed runnable and any queued message 1.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	static class SplashHandler extends Handler {
		/**
		 * Soft so a queued message does not keep the activity strongly reachable.
		 */
		private SoftReference<SplashActivity> splashActivitySoftReference;
		public SplashHandler(SplashActivity splashActivity) {
			splashActivitySoftReference = new SoftReference<SplashActivity>(splashActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			final SplashActivity splashActivity =splashActivitySoftReference.get();
			switch (msg.what) {
			
			case  1:
				//判断当前软件版本号是否是最新的
				String version = PreferencesSaver.getStringAttr(splashActivity, "version_name");
				// A stored "1.0.0" matching VERSION_NAME "1.0.0" opens the main tabs; an empty or
				// different value opens the guide.
				if (!TextUtils.isEmpty(version) && BuildConfig.VERSION_NAME.equals(version)) {
					// 跳到首页
					splashActivity.startActivity(new Intent(splashActivity, MainTabActivity.class));
					//验证是否需要手势
					LXApplication.getInstance().verifyGestureLock();
					GlobalParams.isSplashRunning = false;
				} else {
					// 跳转到引导页
					splashActivity.startActivity(new Intent(splashActivity, GuideViewActivity.class));
				}

				// Finishes in both branches, so going back never returns to the splash.
				splashActivity.finish();
				break;
			default:
				break;
		    }
		}
	}
}
