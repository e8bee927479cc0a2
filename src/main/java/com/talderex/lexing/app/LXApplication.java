/*
 * Application singleton that keeps the logged-in user in memory and persists it as JSON under the
 * "user" preference key. Login and logout update that key, the "already_login" flag and the JPush
 * alias, which is the user's mobile number. On start it registers foreground callbacks, measures
 * the screen, sets up crash logging, push and sharing, and points the push alias at any stored
 * user. Each time the app comes to the foreground, unless the splash is running, it asks a
 * logged-in user to set up or enter a gesture password if that feature is on.
 */
package com.talderex.lexing.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.talderex.lexing.activity.mine.LoginByPassWordActivity;
import com.talderex.lexing.config.GlobalParams;
import com.talderex.lexing.helper.CrashHandler;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.util.BaseUtil;
import com.talderex.lexing.util.LogUtil;
import com.talderex.lexing.util.PreferencesSaver;
import com.talderex.lexing.view.gesturelibrary.util.GestureLockUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.util.Set;

public class LXApplication extends Application implements ForegroundCallbacks.Listener {


	/**
	 * Set in onCreate; getInstance returns null before then.
	 */
	private static LXApplication instance;
	private User loginUser;

	public int screenWidth;
	/**
	 * Measured once at startup from the default display, so the values are not updated after
	 * rotation.
	 */
	public int screenHeigth;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first: initJPush reaches getLoginUser, which reads preferences through this
		// static instance.
		instance = this;
		ForegroundCallbacks foregroundCallbacks = new ForegroundCallbacks();
		foregroundCallbacks.addListener(this);
		registerActivityLifecycleCallbacks(foregroundCallbacks);
		measureInit();
		BaseUtil.init(this, new MyOnCrashListener(), true);
		initJPush();
		initYouMengShare();
	}

	/**
	 * 初始化友盟分享的信息
	 */
	private void initYouMengShare() {
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		Config.OpenEditor = true;
	}

	/**
	 * 初始化极光推送
	 */
	private void initJPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		User user = getLoginUser();
		// When nobody is logged in, null leaves the alias as it is.
		setJPushAlias(user == null ? null : user.getMobileNo());
	}

	/**
	 * 设置极光推送的别名Alias
	 */
	private void setJPushAlias(String alias) {
		JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
			}
		});
	}

	@Override
	public void onBecameForeground() {
		// No gesture check is made while GlobalParams.isSplashRunning is true.
		if(!GlobalParams.isSplashRunning){
			verifyGestureLock();//每次回到前台，锁屏手势
		}
	}

	@Override
	public void onBecameBackground() {

	}

	/**
	 * 获取Application实例
	 * @return 实例对象
	 */
	public static LXApplication getInstance() {
		return instance;
	}


	/**
	 * 获取登录用户的信息
	 */
	public User getLoginUser() {
		// Preferences are read on every call, but the JSON is parsed only while nothing is cached.
		// After logout the stored "" keeps the result null.
		String userPrefer = PreferencesSaver.getStringAttr(instance,"user");
		if (loginUser == null && !TextUtils.isEmpty(userPrefer)) {
				loginUser = new Gson().fromJson(userPrefer, User.class);
		}
		return loginUser;
	}

	/**
	 * 获取登录用户的信息,如果用户没有登录，走startActivity
	 */
	public User getLoginUserDoLogin(Activity activity) {
		String userPrefer = PreferencesSaver.getStringAttr(instance,"user");
		// With no cached user and nothing stored, this starts the login screen and still returns
		// null at once.
		if (loginUser == null) {
			if(TextUtils.isEmpty(userPrefer)){
				Intent intent = new Intent(activity,LoginByPassWordActivity.class);
				activity.startActivity(intent);
			}else {
				loginUser = new Gson().fromJson(userPrefer, User.class);
			}
		}
		return loginUser;
	}

	/**
	 * 登录成功后设置用户信息
	 * @param user 成功登陆的用户
	 * @param username 登录时填写的用户名
	 */
	public void setSuccessLoginUser(User user,String username) {
		// The typed username is stored separately from the user JSON, before the user is saved.
		PreferencesSaver.setStringAttr(this, "login_usrnm", username);
		setSuccessLoginUser(user);
	}

	public void setSuccessLoginUser(User user) {
		loginUser = user;
		if (user == null) {
			PreferencesSaver.setStringAttr(this, "user", "");
		} else {
			PreferencesSaver.setStringAttr(this, "user", new Gson().toJson(user));
		}
		// The flag is set to true even when user is null, which clears the stored JSON.
		PreferencesSaver.setBooleanAttr(this, "already_login", true);
		setJPushAlias(user == null ? null : user.getMobileNo());
	}

	/**
	 * 退出登录，清楚登录用户的信息
	 */
	public void setExitLoginUser() {
		// Clears the saved username, the cached and stored user, and the login flag, so
		// getLoginUser returns null afterwards.
		PreferencesSaver.setStringAttr(getBaseContext(), "login_usrnm", "");
		loginUser = null;
		PreferencesSaver.setStringAttr(this, "user", "");
		PreferencesSaver.setBooleanAttr(this, "already_login", false);
		// An empty alias clears the device's alias; null would leave it.
		setJPushAlias("");
	}

	private void measureInit() {
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeigth = dm.heightPixels;
	}

	private final class MyOnCrashListener implements CrashHandler.OnCrashListener {
		@Override
		public void onCrash(String errorMsg) {
			LogUtil.e(errorMsg);
		}
	}


	/**
	 * 程序回到前台，检查是否打开了手势密码加锁功能
	 */
	public void verifyGestureLock() {
		// Locking needs a login and the feature switch, which counts as on when never set. Without
		// a stored gesture it asks the user to create one, otherwise to verify it.
		boolean isAlreadyLogin = PreferencesSaver.getBooleanAttr(this,"already_login");
		String password = GestureLockUtils.getPassword(LXApplication.getInstance());
		boolean needGesturePassword = PreferencesSaver.getBooleanAttrDefaultTrue(this,"is_open_gestures_password");
		if (isAlreadyLogin && needGesturePassword) {
			if (password == null) {
				GestureLockUtils.setPassword(LXApplication.getInstance());
			} else {
				GestureLockUtils.verifyPassword(LXApplication.getInstance());
			}
		}
	}
}
