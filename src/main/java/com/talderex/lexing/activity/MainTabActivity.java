/*
 * Builds a four-tab main screen on a fragment tab host, with each tab's indicator view given an id
 * equal to its index so that clicks map straight to tab positions. Tab taps go through onClick,
 * which switches the host and the indicators' selected state together, refuses the last tab when
 * no user is returned, and reloads the home page when the first tab is tapped. onTabChanged
 * records the current tag, which onBackPressed uses to step back in a tab's web history or else
 * run a two-press exit. A network state receiver is registered in loadViewLayout and unregistered
 * in onDestroy.
 */
package com.talderex.lexing.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.fragment.FinancialFragment;
import com.talderex.lexing.fragment.FoundFragment;
import com.talderex.lexing.fragment.HomeFragment;
import com.talderex.lexing.fragment.MineFragment;
import com.talderex.lexing.fragment.TabFragmentHost;
import com.talderex.lexing.fragment.WebViewFragment;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.util.NetStateManager;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.util.UpDateAppUtils;

/**
 * 主界面（选项卡管理）
 */
public class MainTabActivity extends BaseActivity implements TabHost.OnTabChangeListener {
	private TabFragmentHost mTabHost;
	// 定义数组来存放Fragment界面
	@SuppressWarnings("rawtypes")
	private Class fragmentArray[] = { HomeFragment.class, FinancialFragment.class, FoundFragment.class, MineFragment.class };
	// 定义数组来存放按钮图片
	private int mImageViewArray[] = { R.drawable.selector_home_bottom_iv1, R.drawable.selector_home_bottom_iv2,
			R.drawable.selector_home_bottom_iv3, R.drawable.selector_home_bottom_iv4 };

	/**
	 * These labels double as tab tags and fragment tags, so fragments are looked up by them; their
	 * order must match fragmentArray and mImageViewArray.
	 */
	private String[] mTextViewArray = { "首页", "理财", "发现", "我的" };

	/**
	 * Tag of the selected tab, written by onTabChanged and compared with the labels in
	 * onBackPressed.
	 */
	private String tabId;

	@Override
	protected void loadViewLayout() {
		//注册网络状态监听
		NetStateManager.getInstance().registerNetStateReceiver(mContext);
		setContentView(R.layout.activity_main_tab);
	}

	@Override
	protected void findViewById() {
		mTabHost = (TabFragmentHost) findViewById(R.id.tabhost);
		// setup must come before any addTab; tab fragments are placed into realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);
		// 动态的增加4个标签(Tab)
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// 设置Tab按钮的图片和文字
			View tabItemView = getTabItemView(i);
			// The label is used as the tab tag.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextViewArray[i]).setIndicator(tabItemView);
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// The id is the tab index, so the "我的" view gets id 3 and onClick and
			// setButtonSelected can treat ids as indices.
			tabItemView.setId(i);
			// Set after addTab, so this activity's onClick is the listener that handles taps on
			// the indicator.
			tabItemView.setOnClickListener(this);
		}
	}

	@Override
	protected void setListener() {
		mTabHost.setOnTabChangedListener(this);
		// the first tab was selected before the listener was set
		onTabChanged(mTabHost.getCurrentTabTag());
	}

	@Override
	protected void processLogic() {
		//检查app升级
		UpDateAppUtils.checkAppUpdate(this, mContext);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in loadViewLayout.
		super.onDestroy();
		//注销网络状态监听
		NetStateManager.getInstance().unregisterNetStateReceiver(mContext);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 3:
			// 我的：需要登录后才能切换
			User user = LXApplication.getInstance().getLoginUserDoLogin(this);
			if (user != null) {
				setCurrentTab(v.getId());
			}
			break;
		default:
			// 设置当前状态
			setCurrentTab(v.getId());
			// Tapping home reloads it even when it is already the current tab.
			if (v.getId() == 0) {
				// 刷新首页
				HomeFragment firstTabFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(
						mTextViewArray[0]);
				if (firstTabFragment != null) {
					firstTabFragment.loadUrl();
				}
			}
			break;
		}

	}

	public void setCurrentTab(int id) {
		mTabHost.setCurrentTab(id);
		// Keeps each indicator's selected flag in step with the host's current tab.
		setButtonSelected(id);
	}

	private void setButtonSelected(int id) {
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			View view = mTabHost.getTabWidget().getChildAt(i);
			// Matches by id, which equals the child's index, so exactly one view ends up selected.
			if (view.getId() == id) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
		}

	}

	/**
	 * 创建底部Tab按钮视图
	 */
	private View getTabItemView(int index) {
		View view = View.inflate(mContext, R.layout.layout_tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextViewArray[index]);

		return view;
	}

	/**
	 * Uptime of the last two exit presses, oldest first; both start at 0.
	 */
	long[] mHits = new long[2];

	@Override
	public void onBackPressed() {
		// Only the home and found tabs are treated as holding a web view with history to step back
		// through.
		if (mTextViewArray[0].equals(tabId)) {
			HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(tabId);
			WebViewFragment webFragment = fragment.getWebViewFragment();
			if (webFragment.canGoBack()) {
				webFragment.goBack();
			} else {
				exitApp();
			}
		} else if (mTextViewArray[2].equals(tabId)) {
			FoundFragment fragment = (FoundFragment) getSupportFragmentManager().findFragmentByTag(tabId);
			WebViewFragment webFragment = fragment.getWebViewFragment();
			if (webFragment.canGoBack()) {
				webFragment.goBack();
			} else {
				exitApp();
			}
		} else {
			exitApp();
		}

	}

	/** 退出应用 **/
	private void exitApp() {
		// Shifts out the oldest time so the new press goes last and mHits[0] holds the previous
		// press.
		System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
		mHits[mHits.length - 1] = SystemClock.uptimeMillis();
		// Presses at 10000 and 11500 ms give mHits {10000, 11500}; 10000 is at least 11500 - 2000
		// = 9500, so the screen closes; a lone press leaves mHits[0] at its older value and shows
		// the toast.
		if (mHits[0] >= SystemClock.uptimeMillis() - 2000) {
			finish();
		} else {
			ToastManager.showShortToast(mContext, "再按一次退出");
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Kept so onBackPressed knows which tab's fragment to look up.
		this.tabId = tabId;
	}

}
