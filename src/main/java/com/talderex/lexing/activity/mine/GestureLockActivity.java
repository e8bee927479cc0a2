/*
 * Shows a gesture pattern pad whose behaviour depends on the LockMode passed in the "lock_mode"
 * extra: setting, editing, clearing or verifying a pattern. processLogic configures the
 * CustomLockView, applies the mode, and then checks for a saved lockout. The view reports each
 * outcome through onCompleteListener. That listener rewrites the hint and finishes the screen on
 * success. After too many wrong tries outside edit mode, it saves the current time under
 * "error_time_millis" and starts a countdown. Because the timestamp is kept in preferences,
 * reopening the screen resumes the remaining wait; this class writes -1 there to mean no lockout.
 */
package com.talderex.lexing.activity.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.GlobalParams;
import com.talderex.lexing.util.PreferencesSaver;
import com.talderex.lexing.view.gesturelibrary.enums.LockMode;
import com.talderex.lexing.view.gesturelibrary.util.ConfigUtil;
import com.talderex.lexing.view.gesturelibrary.util.GestureLockUtils;
import com.talderex.lexing.view.gesturelibrary.view.CustomLockView;

public class GestureLockActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Lockout length is 5 * 60 * 1000 = 300000 ms, which the countdown shows as 300 seconds when
	 * it starts.
	 */
	private static final int FIXED_TIME_MILLIS = 5 * 60 * 1000;
	private CustomLockView lvLock;
	
	private TextView tvHint;
	
	private CountDownTimer countDownTimer;
	/**
	 * Mode taken from the intent; the later checks read this field, not lvLock.getMode().
	 */
	private LockMode lockMode;
	private TextView tvText;
	private TextView tv_left;
	private TextView tv_right;
	
	/**
	 * Callbacks from the pattern view; each one rewrites tvHint, so the latest event decides the
	 * message on screen.
	 */
	CustomLockView.OnCompleteListener onCompleteListener = new CustomLockView.OnCompleteListener() {
		
		@Override
		public void onComplete(String password,int[] indexs) {
			tvHint.setText(getPassWordHint());
			finish();
		}

		@Override
		public void onError(String errorTimes) {
			tvHint.setText("密码错误，还可以输入" + errorTimes + "次");
		}

		@Override
		public void onPasswordIsShort(int passwordMinLength) {
			tvHint.setText("为了保障安全，至少设置" + passwordMinLength + "个连接点");
		}
		
		@Override
		public void onAginInputPassword(LockMode mode,String password,int[] indexs) {
			//再来一次
			if (mode == LockMode.EDIT_PASSWORD && password.equals(GestureLockUtils.getPassword(mContext))) {
				tvHint.setText("请不要设置与原来相同的密码");
				lvLock.clearCurrent();
			} else {
				tvHint.setText("再来一次");
			}
			// Once a second drawing is requested, the forgot-password link is hidden, except in
			// setting mode where tv_right serves as the skip button.
			hideForgetPassword();
		}

		@Override
		public void onInputNewPassword() {
			//输入新密码
			tvHint.setText("请输入新密码");
			hideForgetPassword();
		}
		@Override
		public void onEnteredPasswordsDiffer() {
			//两次输入不一致，请重新输入
			tvHint.setText("密码不一致，请重新输入");
		}
		
		@Override
		public void onErrorNumberMany() {
			// Outside edit mode the lockout time is saved before the timer starts, so
			// setLockEnable can resume it later; in edit mode drawing is just blocked by a zero
			// try count, with no timer.
			if (lockMode != LockMode.EDIT_PASSWORD) {
				//密码错误次数过多，稍后重新绘制
				long currentTimeMillis = System.currentTimeMillis();
				PreferencesSaver.setLongAttr(getApplicationContext(), "error_time_millis", currentTimeMillis);
				
				startDownTimer(FIXED_TIME_MILLIS);
			} else {
				lvLock.setErrorNumber(0);
				tvHint.setText("密码错误次数超过限制，不能绘制");
			}
		}
	};
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_gesture_lock);
	}
	@Override
	protected void findViewById() {
		lvLock = (CustomLockView) findViewById(R.id.lv_lock);
		
		ViewGroup.LayoutParams params = lvLock.getLayoutParams();
		// Makes the pad square by setting its height to the screen width held by the application.
		params.height = LXApplication.getInstance().screenWidth;
		lvLock.setLayoutParams(params);
		
		tvHint = (TextView) findViewById(R.id.tv_hint);
		tvText = (TextView) findViewById(R.id.tv_text);
		
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		
	}
	
	@Override
	protected void setListener() {
		lvLock.setOnCompleteListener(onCompleteListener);
		
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}
	
	@Override
	protected void processLogic() {
		lvLock.setShow(true);
		// Five wrong tries allowed; startDownTimer drops this to 0 during a lockout and its
		// onFinish restores 5.
		lvLock.setErrorNumber(5);
		lvLock.setPasswordMinLength(4);
		lvLock.setSavePin(true);
		lvLock.setSaveLockKey("password");
		
		// The caller must supply a LockMode under "lock_mode", since switching on null throws.
		lockMode = (LockMode) getIntent().getSerializableExtra("lock_mode");
		setLockMode(lockMode);
		// Runs after setLockMode so that a pending lockout can replace the mode's hint with the
		// countdown text.
		setLockEnable();
	}
	
	/**
	 * Resumes a lockout saved earlier. Example: a mark from 120000 ms ago leaves 300000 - 120000 =
	 * 180000 ms, so the timer starts at 180 s. If 300000 ms or more have passed, the pad is reset
	 * and the mark set back to -1.
	 */
	private void setLockEnable() {
		long errorTimeMillis = PreferencesSaver.getLongAttr(getApplicationContext(), "error_time_millis");
		if (errorTimeMillis == -1) {
			return;
		}
		
		long currentTimeMillis = System.currentTimeMillis();
		long diffTimeMillis = currentTimeMillis - errorTimeMillis;
		
		if (diffTimeMillis < FIXED_TIME_MILLIS) {
			long millisInFuture = FIXED_TIME_MILLIS - diffTimeMillis;
			startDownTimer(millisInFuture);
		} else {
			reset();
			PreferencesSaver.setLongAttr(getApplicationContext(), "error_time_millis", -1L);
		}
	}

	private void setLockMode(LockMode mode) {
		String text = "";
		switch (mode) {
		case CLEAR_PASSWORD:
			//清除密码
			text = "清除密码";
			setTitleBarView(false, "", false, false);
			// The stored pattern from ConfigUtil under "password" is handed to the view as the old
			// password to check drawings against.
			setLockMode(LockMode.CLEAR_PASSWORD, ConfigUtil.getInstance(getApplicationContext()).getString("password"), text);
			
			break;
		case EDIT_PASSWORD:
			//修改密码
			text = "修改密码";
			setTitleBarView(true, "", false, false);
			setLockMode(LockMode.EDIT_PASSWORD, ConfigUtil.getInstance(getApplicationContext()).getString("password"), text);
			break;
		case SETTING_PASSWORD:
			//设置密码
			text = "设置密码";
			setTitleBarView(false, "", false, false);
			setLockMode(LockMode.SETTING_PASSWORD, null, text);
			
			// Setting a fresh pattern drops any saved lockout, so setLockEnable returns early.
			PreferencesSaver.setLongAttr(getApplicationContext(), "error_time_millis", -1L);
			break;
		case VERIFY_PASSWORD:
			//验证密码
			text = "验证密码";
			setTitleBarView(false, "", false, false);
			
			setLockMode(LockMode.VERIFY_PASSWORD, ConfigUtil.getInstance(getApplicationContext()).getString("password"), text);
			break;
		}
		tvText.setText(text);
	}

	/**
	 * Shared setup for every mode: it sets the view's mode and resets the try count to 5.
	 * Non-setting modes show only the right-hand forgot-password link. Setting mode shows the left
	 * redraw button and makes the right one INVISIBLE, which keeps its space.
	 */
	private void setLockMode(LockMode mode, String password, String text) {
		lvLock.setMode(mode);
		lvLock.setErrorNumber(5);
		lvLock.setClearPasssword(true);
		if (mode != LockMode.SETTING_PASSWORD) {
			tvHint.setText("请输入手势密码");
			lvLock.setOldPassword(password);
			
			tv_left.setVisibility(View.GONE);
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText("忘记密码");
		} else {
			
			//从忘记密码页面过来时提示输入新手势密码
			if (GlobalParams.isFromForgotPasswordActivity) {
				tvHint.setText("请输入新手势密码");
				//提示后重置标记变量
				GlobalParams.isFromForgotPasswordActivity = false;
			} else {
				tvHint.setText("您好，请绘制手势密码");
			}
			
			tv_left.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.INVISIBLE);
			tv_left.setText("重新绘制");
			tv_right.setText("跳过");
		}
		tvText.setText(text);
	}
	
	protected void startDownTimer(long millisInFuture) {
		// Zero tries left blocks drawing while the countdown runs.
		lvLock.setErrorNumber(0);
		countDownTimer = new CountDownTimer(millisInFuture, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors the value, so 299999 ms left shows as 299.
				tvHint.setText("密码错误次数超过限制，" + (millisUntilFinished / 1000) + "秒后重绘制");
			}
			
			@Override
			public void onFinish() {
				lvLock.setErrorNumber(5);
				tvHint.setText("您好，请绘制手势密码");
				
				// Clearing the mark stops setLockEnable from restarting the lockout next time.
				PreferencesSaver.setLongAttr(getApplicationContext(), "error_time_millis", -1L);
				
			}
		};
		countDownTimer.start();
	}
	
	protected void hideForgetPassword() {
		if (lockMode != LockMode.SETTING_PASSWORD) {
			tv_right.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Success text follows the view's current mode; result stays null if the mode matches none of
	 * the four cases.
	 */
	private String getPassWordHint() {
		String result = null;
		switch (lvLock.getMode()) {
		case CLEAR_PASSWORD:
			//"密码已经清除"
			result = "密码已经清除";
			break;
		case EDIT_PASSWORD:
			//"密码修改成功"
			result = "密码修改成功";
			break;
		case SETTING_PASSWORD:
			//"密码设置成功"
			result = "密码设置成功";
			break;
		case VERIFY_PASSWORD:
			//"密码正确"
			result = "密码正确";
			break;
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_left:
			reset();
			break;
		case R.id.tv_right:
			// tv_right opens forgot-password in every mode except setting, where it carries the
			// skip label and just closes the screen.
			if (lockMode != LockMode.SETTING_PASSWORD) {
			
			//在已经设置了手势密码的情况下点击忘记密码
			Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
			intent.putExtra("from_where", GestureLockActivity.class.getSimpleName());
			// Request code 0; onActivityResult decides by the result code alone.
			startActivityForResult(intent, 0);
			} else {
				//跳过
				finish();
				
			}
			break;
		}
	}
	//重新绘制
	private void reset() {
		lvLock.clearCurrent();
		tvHint.setText("您好，请绘制手势密码");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// RESULT_FINISH from the forgot-password screen closes this screen too; any other result
		// keeps it open.
		case ForgotPasswordActivity.RESULT_FINISH:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		if (lockMode == LockMode.EDIT_PASSWORD) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling skips onFinish, so a saved lockout mark stays and is resumed when the screen
		// opens again.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	
	
}
