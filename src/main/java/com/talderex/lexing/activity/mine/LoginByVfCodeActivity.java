/*
 * Logs the user in with a phone number and a verification code. The get-code link asks
 * VerCodeUtils for a code once the number passes InputUtils. The login button also requires a code
 * of at least 6 characters before requesting URLConstants.VFCODE_LOGIN with the number and code. A
 * "1" status stores the user, calls verifyGestureLock and returns 123456. The register and
 * password-login screens it opens report 123456 back here, and that is forwarded the same way.
 */
package com.talderex.lexing.activity.mine;

import android.content.Intent;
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
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.InputUtils;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.util.VerCodeUtils;
import com.talderex.lexing.view.ClearEditText;

/**
 * 验证码登录
 *
 * Phone-and-code login. Like password login, it reports success with result code 123456.
 */
public class LoginByVfCodeActivity extends BaseActivity{
	private ClearEditText input_Number;
	private ClearEditText input_Code;
	private TextView getCode; 
	
	private TextView regist_now;//立即注册
	private TextView passwordLogin;
	private TextView login_btn;
	
	/**
	 * Request code for the register screen; onActivityResult ignores it and checks only the result
	 * code.
	 */
	private int requestCode = 2000;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login_by_vf_code);
		setTitleBarView(true, "验证码登录", false, false);
	}
	
	@Override
	protected void findViewById() {
		input_Number = getView(R.id.input_phonenumber);
		input_Code = getView(R.id.input_password);
		getCode = getView(R.id.get_code);
		login_btn = getView(R.id.tv_login_btn);
		regist_now = getView(R.id.tv_regist_btn);
		passwordLogin = getView(R.id.password_login);
	}

	@Override
	protected void setListener() {
		getCode.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		passwordLogin.setOnClickListener(this);
		regist_now.setOnClickListener(this);
		
		//系统版本低于19时,标题栏改为白底黑字
		if(Build.VERSION.SDK_INT < 19){
			titleBarView.setBackgroundColor(Color.WHITE);
			title_bar_middle_tv.setTextColor(Color.BLACK);
			title_bar_back_btn.setImageResource(R.drawable.icon_back_red);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_login_btn:
			// 登录按钮
			goLogin();
			break;
		case R.id.tv_regist_btn:
			Intent intent = new Intent();
			intent.setClass(this, RegistActivity.class);
			startActivityForResult(intent,requestCode);
			break;
		case R.id.get_code:
			String number = input_Number.getText().toString();
			if(InputUtils.isPhoneNumberRight(mContext, number)){
				// Only sent for a number that passes validation; the get-code view itself is
				// handed to the helper.
				VerCodeUtils.getVerificationCode(mContext, number, "7", getCode);
			}
			break;
		case R.id.password_login:
			Intent intent1 = new Intent().setClass(this, LoginByPassWordActivity.class);
			// With CLEAR_TOP, if a password-login screen is already in the task, the screens above
			// it, this one included, are closed instead of a new copy being stacked on top.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent1, 0);
			break;
		}
	}
	
	/**
	 * 登录界面按钮（登录前判断）
	 */
	private void goLogin(){
		String FVCode = input_Code.getText().toString();
		String number = input_Number.getText().toString();
		if(InputUtils.isPhoneNumberRight(this, number)){
			// An empty code and a code shorter than 6 characters get separate messages; longer
			// codes are sent unchanged.
			if(TextUtils.isEmpty(FVCode)){
				ToastManager.showMsgToast(this, "请输入验证码");
			}else if(FVCode.length()<6){
				ToastManager.showMsgToast(this, "验证码输入错误");
			}else{
				String url = CMTRequestParameters.appendParameters(URLConstants.VFCODE_LOGIN, number,FVCode);
				// Unlike password login, this uses createRequest rather than createPostRequest,
				// and the code is appended without encodeParameter.
				RequestManager.createRequest(url,new LXRequestListener<User>(this) {
					@Override
					public void handlerSuccess(User bean) {
						if(bean.getStatus().equals("1")){
							// 登陆成功，保存用户
							LXApplication.getInstance().setSuccessLoginUser(bean);
							LXApplication.getInstance().verifyGestureLock();
							setResult(123456);
							finish();
						}else{
							ToastManager.showMsgToast(mContext, bean.getMsg());
						}
					}
					@Override
					public void handlerError(int errorCode,String errorMessage) {
						ToastManager.showMsgToast(mContext, errorMessage);
					}
				});
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Register and password-login both report back here; only 123456 closes this screen,
		// passing the same code on.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==123456){
			setResult(123456);
			finish();
		}
	}

	@Override
	protected void processLogic() {
		
	}

}
