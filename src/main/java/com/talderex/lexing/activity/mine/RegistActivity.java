/*
 * Registration step one. It takes a phone number and password, checks them with
 * CheckUtils.checkPhoneNumberAndPassword and, if they pass, starts RegistEditCodeActivity with
 * both values for the verification-code step. It also links to code login, password login and the
 * user agreement, and a checkbox toggles whether the password is shown. Any screen started from
 * here that finishes with result 123456 makes this page set the same code and close. A finished
 * registration or login therefore unwinds the whole chain back to whoever opened this page.
 */
package com.talderex.lexing.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.util.CheckUtils;
import com.talderex.lexing.util.JumpToWebView;
import com.talderex.lexing.view.ClearEditText;

/**
 * 手机号登陆注册页
 * 
 */
public class RegistActivity extends BaseActivity implements
		ClearEditText.ClearEditTextChangeCallBack,CompoundButton.OnCheckedChangeListener {

	private ClearEditText inputNumber;
	private ClearEditText inputPassword;
	private TextView codeLogin;
	private TextView passWordLogin;
	private TextView nextT;
	private TextView userRule;
	private CheckBox passwordCb;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_regist);
		setTitleBarView(true, "注册", false, false);
	}

	@Override
	protected void findViewById() {
		inputNumber = getView(R.id.input_phonenumber);
		inputPassword = getView(R.id.input_password);
		codeLogin = getView(R.id.code_login);
		passWordLogin = getView(R.id.password_login);
		nextT = getView(R.id.tv_login_btn);
		userRule = getView(R.id.user_rule);
		passwordCb = getView(R.id.passwod_cb);

		
	}

	@Override
	protected void setListener() {
		codeLogin.setOnClickListener(this);
		passWordLogin.setOnClickListener(this);
		nextT.setOnClickListener(this);
		// The next button is enabled from the start, and textChanged below does nothing. The input
		// is therefore validated only at click time.
		nextT.setEnabled(true);
		userRule.setOnClickListener(this);

		passwordCb.setOnCheckedChangeListener(this);
		
		// Below API 19, the title bar is given a white background, a black title and a red back
		// icon.
		if (Build.VERSION.SDK_INT < 19) {
			titleBarView.setBackgroundColor(Color.WHITE);
			title_bar_middle_tv.setTextColor(Color.BLACK);
			title_bar_back_btn.setImageResource(R.drawable.icon_back_red);
		}
		
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void textChanged(Editable s, EditText et) {
		
	}

	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// HideReturnsTransformationMethod shows the characters plainly.
			// PasswordTransformationMethod masks them again when the box is unchecked.
			inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else {
			inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick is not called, so the title bar's back button is handled here with
		// onBackPressed.
		switch (v.getId()) {
		case R.id.title_bar_back_btn:
			onBackPressed();
			break;
		case R.id.tv_login_btn:// 下一步
			String number = inputNumber.getText().toString();
			String passwrod = inputPassword.getText().toString();
			if (CheckUtils.checkPhoneNumberAndPassword(number,passwrod)) {
				Intent intent = new Intent();
				intent.setClass(this, RegistEditCodeActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("password", passwrod);
				// The request code 2000 is never checked on return. Only the result code matters
				// in onActivityResult.
				startActivityForResult(intent, 2000);
			}
			break;
		case R.id.code_login:
			Intent intent1 = new Intent().setClass(this,
					LoginByVfCodeActivity.class);
			// Both login screens are started with request code 0 and go through the same result
			// handling. A result of 123456 from either of them also closes this page.
			startActivityForResult(intent1, 0);
			break;
		case R.id.password_login:
			Intent passwordLoginIntent = new Intent().setClass(this,
					LoginByPassWordActivity.class);
			startActivityForResult(passwordLoginIntent, 0);
			break;
		case R.id.user_rule:
			JumpToWebView.getIntance(this).jumpToUserRule();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 123456 is the result RegistEditCodeActivity sets after a successful registration.
		// Setting it again before finish passes it one more level up.
		if (resultCode==123456) {
			setResult(123456);// 登陆成功，通知上级页面关闭
			finish();
		}
	}
}
