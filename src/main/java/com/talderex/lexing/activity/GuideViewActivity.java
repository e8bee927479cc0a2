/*
 * Shows the guide layout and waits for its start button. The click stores the running build's
 * version name under "version_name", opens MainTabActivity, clears the splash flag and closes the
 * guide.
 */
package com.talderex.lexing.activity;

import android.content.Intent;
import android.view.View;

import com.talderex.lexing.BuildConfig;
import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.GlobalParams;
import com.talderex.lexing.util.PreferencesSaver;

/**
 * 引导页：首次安装或升级后由启动页打开，点击“立即体验”记录当前版本并进入首页
 */
public class GuideViewActivity extends BaseActivity {
	private View btnStart;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_guide_view);
	}

	@Override
	protected void findViewById() {
		btnStart = findViewById(R.id.btn_guide_start);
	}

	@Override
	protected void setListener() {
		btnStart.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_guide_start) {
			// 记录当前版本，下次启动不再进入引导页
			PreferencesSaver.setStringAttr(this, "version_name", BuildConfig.VERSION_NAME);
			startActivity(new Intent(this, MainTabActivity.class));
			// Cleared once the guide leaves, so by GlobalParams' rule a later return to the
			// foreground no longer counts as splash time.
			GlobalParams.isSplashRunning = false;
			finish();
		}
	}
}
