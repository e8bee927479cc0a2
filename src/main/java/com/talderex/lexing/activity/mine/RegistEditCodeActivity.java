/*
 * Registration step two. It reads the number and password from the intent, shows the number and
 * immediately requests a verification code through VerCodeUtils, passing the get_code view along;
 * tapping that view requests again. Submitting builds a registration URL from the number, the
 * code, an optional invite code and the password, and posts it. On status "1", the returned user
 * gets fixed initial flags and is stored in LXApplication as the logged-in user. The gesture-lock
 * check then runs, and the page finishes with result 123456, which RegistActivity relays upward.
 */
package com.talderex.lexing.activity.mine;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.network.request.BaseRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.util.VerCodeUtils;
import com.talderex.lexing.view.ClearEditText;

/**
 * 填写注册验证码
 * 
 */
public class RegistEditCodeActivity extends BaseActivity {

	private TextView showNumber;
	private TextView commit;
	private TextView get_code;
	private ClearEditText inputInviteCode;
	private ClearEditText inputFVcode;
	//上个界面传递的信息
	private String number;
	private String passwrod;
	
	private int requestCode = 2000;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_regist_edit_code);
		setTitleBarView(true, "注册", false, false);
	}

	@Override
	protected void findViewById() {
		showNumber = getView(R.id.show_number);
		commit = getView(R.id.tv_login_btn);
		get_code = getView(R.id.get_code);
		inputInviteCode = getView(R.id.input_invite_code);
		inputFVcode = getView(R.id.input_fvcode);
		commit.setEnabled(true);
	}

	@Override
	protected void setListener() {
		commit.setOnClickListener(this);
		get_code.setOnClickListener(this);
		if (Build.VERSION.SDK_INT < 19) {
			titleBarView.setBackgroundColor(Color.WHITE);
			title_bar_middle_tv.setTextColor(Color.BLACK);
			title_bar_back_btn.setImageResource(R.drawable.icon_back_red);
		}
	}

	@Override
	protected void processLogic() {
		// processLogic runs after findViewById, so showNumber already exists here. The first code
		// is requested as soon as the page opens, with no tap needed.
		number = getIntent().getStringExtra("number");
		passwrod = getIntent().getStringExtra("password");
		showNumber.setText(number);
		VerCodeUtils.getVerificationCode(mContext, number, "0", get_code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_back_btn:
				onBackPressed();
				break;
			case R.id.tv_login_btn://完成注册
				goRegist();
				break;
			case R.id.get_code:
				VerCodeUtils.getVerificationCode(mContext, number, "0", get_code);
				break;
			default:
				break;
		}
	}

	private void goRegist() {
		String inviteCode = inputInviteCode.getText().toString();
		String FVCode = inputFVcode.getText().toString();
		// Only emptiness is checked locally. An empty field is reported as a wrong code, and the
		// server decides everything else.
		if (!TextUtils.isEmpty(FVCode)) {
			String urlString ;
			// Fields are joined with "-" and the tail with "&". Without an invite code, that slot
			// gets the same "000000" literal as the slot after it, so the server receives the same
			// number of fields either way. The code, the invite code and the password go through
			// CMTRequestParameters.encodeParameter, but the phone number is inserted as it came
			// in.
			if (!TextUtils.isEmpty(inviteCode)) {
				urlString = URLConstants.REGISTER_URL+number+"-"+CMTRequestParameters.encodeParameter(FVCode)+"-"+CMTRequestParameters.encodeParameter(inviteCode)+"-"+"000000-"+CMTRequestParameters.encodeParameter(passwrod)+"&"+"000000&"+"000000";
			}else {
				urlString = URLConstants.REGISTER_URL+number+"-"+CMTRequestParameters.encodeParameter(FVCode)+"-"+"000000-"+"000000-"+CMTRequestParameters.encodeParameter(passwrod)+"&"+"000000&"+"000000";
			}
			RequestManager.createPostRequest(urlString, new BaseRequestListener<User>() {
				@Override
				public void handlerSuccess(User user) {
					// Before the user is stored, the pay-password and bank status are set to "0"
					// and the password status to "1". These values are set here, not taken from
					// the response.
					if ("1".equals(user.getStatus())) {
						user.setPayPwdStatus("0");
						user.setBankStatus("0");
						user.setPwdStatus("1");
						// The user is stored first and the gesture lock checked next. Result
						// 123456 then lets RegistActivity close as well.
						LXApplication.getInstance().setSuccessLoginUser(user);
						LXApplication.getInstance().verifyGestureLock();
						setResult(123456);
						finish();
					}else {
						// Any status other than "1" leaves the page open and shows the server's
						// message, so the user can submit again.
						ToastManager.showMsgToast(mContext, user.getMsg());
					}
				}

				@Override
				public void handlerError(int errorCode, String errorMessage) {
					ToastManager.showErrorToast(mContext, errorMessage);
				}
			});
		}else {
			ToastManager.showMsgToast(this, "验证码错误");
		}
	}
}
