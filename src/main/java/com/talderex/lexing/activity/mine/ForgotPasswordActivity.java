/*
 * Resets the gesture password after the user proves ownership of the logged-in account's phone
 * number with an SMS code. It stays open only when started with the "from_where" extra equal to
 * GestureLockActivity's simple name; any other value shows an error toast and finishes, and
 * processLogic also finishes when no logged-in user is returned. The phone number is taken from
 * the user, not typed in. On a successful RESET_GESTURE_PASSWORD_URL call the screen returns
 * RESULT_FINISH, sets GlobalParams.isFromForgotPasswordActivity and starts gesture setup through
 * GestureLockUtils.setPassword.
 */
package com.talderex.lexing.activity.mine;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.GlobalParams;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.CMTBean;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.CheckUtils;
import com.talderex.lexing.util.StringUtil;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.util.VerCodeUtils;
import com.talderex.lexing.view.ClearEditText;
import com.talderex.lexing.view.gesturelibrary.util.GestureLockUtils;

/**
 * 忘记密码 从手势密码页面进入
 */
 
public class ForgotPasswordActivity extends BaseActivity implements ClearEditText.ClearEditTextChangeCallBack {
	private TextView tv_forgot_password_photo_num; // 手机号码
	private ClearEditText cet_forgot_password_ver_code; // 验证码
	private TextView tv_forgot_password_get_code;   // 获取验证码
	private TextView tv_forgot_password_btn; // 提交按钮
	
	private String phoneNumber; // 手机号码
	/**
	 * Set to "6" only on the gesture path in loadViewLayout, and passed to VerCodeUtils as the
	 * code type.
	 */
	private String type; // 验证码类型
	private String fromWhere; // 从哪个页面进来
	/**
	 * Result code set on a successful reset and returned to the starting activity.
	 */
	public static final int RESULT_FINISH = 200;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_forgot_password);
		fromWhere = getIntent().getStringExtra("from_where");
		if (GestureLockActivity.class.getSimpleName().equals(fromWhere)) {
			setTitleBarView(true, "忘记手势密码", false, false);
			type = "6";
		} else {
			ToastManager.showShortToast(mContext, "开启此页面错误");
			finish();
		}
	}

	@Override
	protected void findViewById() {
		tv_forgot_password_photo_num = getView(R.id.tv_forgot_password_photo_num);
		cet_forgot_password_ver_code = getView(R.id.cet_forgot_password_ver_code);
		tv_forgot_password_get_code = getView(R.id.tv_forgot_password_get_code);
		tv_forgot_password_btn = getView(R.id.tv_forgot_password_btn);
	}
	
	@Override
	protected void setListener() {
		tv_forgot_password_get_code.setOnClickListener(this);
		tv_forgot_password_btn.setOnClickListener(this);
		cet_forgot_password_ver_code.setTextChangedCallBack(this);
	}

	@Override
	public void textChanged(Editable s, EditText et) {
		// The submit button is enabled whenever the code field is non-empty; the phone number
		// plays no part because it is read from the user.
		if (cet_forgot_password_ver_code.getText().toString().length() == 0) {
			btnEnable(false);
		} else {
			btnEnable(true);
		}
	}
	
	/** 按钮是否可点击 */
	private void btnEnable(boolean isClickable) {
		tv_forgot_password_btn.setEnabled(isClickable);
	}
	
	@Override
	protected void processLogic() {
		User user = LXApplication.getInstance().getLoginUserDoLogin(this);
		if (user != null) {
			// The number comes from the logged-in user and is only displayed, so the code is sent
			// to the account's own phone.
			phoneNumber = user.getMobileNo();
			tv_forgot_password_photo_num.setText(StringUtil.getContent(phoneNumber));
		} else {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_forgot_password_get_code: // 获取验证码
			if (CheckUtils.checkPhoneNumber(phoneNumber)) {
				VerCodeUtils.getVerificationCode(mContext, phoneNumber, type, tv_forgot_password_get_code);
			}
			break;
		case R.id.tv_forgot_password_btn: // 提交
			String verCode = cet_forgot_password_ver_code.getText().toString().trim();
			// For the exact name that loadViewLayout checks, endsWith is true, so this passes on
			// the only path that keeps the screen open.
			if (GestureLockActivity.class.getSimpleName().endsWith(fromWhere)) {
				submit(phoneNumber, verCode);
			}
			break;
		}
	}

	/** 提交重置手势密码 */
	private void submit(String phoneNumber, String verCode) {
		RequestListener<CMTBean> requestListener = new LXRequestListener<CMTBean>(this) {
			public void handlerSuccess(CMTBean obj) {
				if ("1".equals(obj.getStatus())) {
					setResult(RESULT_FINISH);
					// On success the order is result code, global flag, gesture setup, then
					// finish, so the flag is already true when setPassword is called.
					GlobalParams.isFromForgotPasswordActivity = true;
					GestureLockUtils.setPassword(mContext);
					finish();
				} else {
					ToastManager.showMsgToast(mContext, obj.getMsg());
				}
			}
			
			public void handlerError(int errCode, String errMsg) {
				ToastManager.showErrorToast(getApplicationContext(), errMsg);
			}
		};
		User user = LXApplication.getInstance().getLoginUserDoLogin(this);
		if (user != null) {
			String url = CMTRequestParameters.appendParameters(URLConstants.RESET_GESTURE_PASSWORD_URL, phoneNumber, verCode);
			// The loading animation starts only when a request is actually sent, after the user
			// check.
			showLoadDataAnim();
			RequestManager.createRequest(url, requestListener);
		}
	}
	
}
