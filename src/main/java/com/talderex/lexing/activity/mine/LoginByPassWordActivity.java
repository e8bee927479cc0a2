/*
 * Logs the user in with phone number and password. The login button checks the number through
 * InputUtils and requires a non-empty password of at least 6 characters, then posts both to
 * URLConstants.PASSWORD_LOGIN. A status of "1" stores the user in LXApplication, calls its
 * verifyGestureLock and closes. The code-login and register links open their screens for a result,
 * and any 123456 they return is passed upward the same way, so the caller gets one success code
 * whatever route was taken.
 */
package com.talderex.lexing.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.talderex.lexing.util.JumpToWebView;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.view.ClearEditText;

/**
 * 密码登录
 *
 * Phone-and-password login. On success, result code 123456 is returned to the caller.
 */
public class LoginByPassWordActivity extends BaseActivity implements ClearEditText.ClearEditTextChangeCallBack, CompoundButton.OnCheckedChangeListener {
	private ClearEditText inputPhoneNumber;
	private ClearEditText inputPassword;
	
	// 密码可见checkbox
	private CheckBox passwodCb;
	
	// 忘记密码
	private TextView forget_password;
	// 验证码登陆tv
	private TextView code_login;
	// 立即注册tv
	private TextView registNow;
	// 登录btn
	private TextView login_btn;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login_by_pass_word);
	
		setTitleBarView(true, "密码登录", false, false);
	}
	
	@Override
	protected void findViewById() {
		inputPassword = getView(R.id.input_password);
		inputPhoneNumber = getView(R.id.input_phonenumber);
		
		passwodCb = getView(R.id.passwod_cb);
		forget_password = getView(R.id.forget_password);
		code_login = getView(R.id.code_login);
		registNow = getView(R.id.tv_regist_btn);
		login_btn = getView(R.id.tv_login_btn);
	}

	@Override
	protected void setListener() {
		passwodCb.setOnCheckedChangeListener(this);
		code_login.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		registNow.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		
		//系统版本低于19时,标题栏改为白底黑字
		if(Build.VERSION.SDK_INT < 19){
			titleBarView.setBackgroundColor(Color.WHITE);
			title_bar_middle_tv.setTextColor(Color.BLACK);
			title_bar_back_btn.setImageResource(R.drawable.icon_back_red);
		}
	}

	@Override
	protected void processLogic() {
		
	}

	/**
	 * Required by ClearEditText.ClearEditTextChangeCallBack; edits get no reaction here.
	 */
	@Override
	public void textChanged(Editable s, EditText et) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forget_password:
			JumpToWebView.getIntance(this).jumpForgetPassword();
			break;
		case R.id.tv_login_btn:
			String phoneNumber = inputPhoneNumber.getText().toString();
			String passWord = inputPassword.getText().toString();
			// The password checks run only after the number passes; a bad number sends no request.
			if(InputUtils.isPhoneNumberRight(mContext, phoneNumber)){
				// 密码非空判断
				if (TextUtils.isEmpty(passWord)) {
					ToastManager.showMsgToast(mContext, "请输入密码");
					return;
				}
				// 密码长度判断
				if (passWord.length() <6) {
					ToastManager.showMsgToast(mContext, "密码长度不能小于6位");
					return;
				}
				// The password goes through encodeParameter before it is appended to the login
				// URL, while the phone number is appended as typed.
				String url = CMTRequestParameters.appendParameters(URLConstants.PASSWORD_LOGIN, phoneNumber,CMTRequestParameters.encodeParameter(passWord));
				RequestManager.createPostRequest(url,new LXRequestListener<User>(this) {
					@Override
					public void handlerSuccess(User bean) {
						// Writing "1".equals means a null status counts as failure and shows the
						// server message.
						if("1".equals(bean.getStatus())){
							// 登陆成功，保存用户
							LXApplication.getInstance().setSuccessLoginUser(bean);
							// The user is stored before verifyGestureLock is called and before the
							// success code is set.
							LXApplication.getInstance().verifyGestureLock();
							setResult(123456);
							finish();
						}else {
							ToastManager.showMsgToast(mContext, bean.getMsg());
						}
					}
					@Override
					public void handlerError(int errorCode, String errorMessage) {
						ToastManager.showErrorToast(mContext, errorMessage);
					}
				});
			}
			break;
		case R.id.code_login:
			// 验证码登陆
			Intent intent = new Intent().setClass(this, LoginByVfCodeActivity.class);
			// Opened for a result so that a success there can be forwarded by onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_regist_btn:
			// 立即注册
			startActivityForResult(new Intent().setClass(this, RegistActivity.class), 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 123456 is forwarded; any other result leaves this screen open.
		if(resultCode == 123456){
			setResult(123456);
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches switch the input type and move the cursor to the end of the text; with 8
		// characters typed, the cursor goes to position 8.
		if (isChecked) {
			Editable etable = inputPassword.getText();
			Selection.setSelection(etable, etable.length());
			inputPassword.setInputType(
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			inputPassword.setSelection(inputPassword.getText().length());
		} else {
			Editable etable = inputPassword.getText();
			Selection.setSelection(etable, etable.length());
			inputPassword.setInputType( InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			inputPassword.setSelection(inputPassword.getText().length());
		}
	}
	
}
