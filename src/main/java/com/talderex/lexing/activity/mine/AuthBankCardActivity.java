/*
 * Collects a bank card number, opening bank, phone number and SMS code for the name and ID number
 * passed in the intent extras "name" and "id_number", and submits them to BIND_BANK_CARD. The
 * submit button is enabled only while the three input fields are non-empty and the agreement box
 * is checked, and change() recomputes this on every text or checkbox change. The opening bank is
 * picked in SupportBankActivity and comes back through onActivityResult. On success the cached
 * login user is marked real-named and bank-bound, and INVESTMENT_PRE_CODE is returned to the
 * caller before the screen finishes.
 */
package com.talderex.lexing.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.CMTBean;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.CheckUtils;
import com.talderex.lexing.util.JumpToWebView;
import com.talderex.lexing.util.SpannableStringUtils;
import com.talderex.lexing.util.StringUtil;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.util.VerCodeUtils;
import com.talderex.lexing.view.ClearEditText;

import java.util.LinkedHashMap;

/**
 * 绑定银行卡
 */
public class AuthBankCardActivity extends BaseActivity implements ClearEditText.ClearEditTextChangeCallBack, CompoundButton.OnCheckedChangeListener {
	private Intent intent;
	private String name;
	private String idNumber; // 身份证号
	private TextView tv_investment_pre2_instructions; // 说明
	private TextView tv_investment_pre2_name; // 姓名
	private ClearEditText cet_investment_pre2_bank_num; // 银行卡号
	private LinearLayout ll_investment_pre2_opening_bank; // 开户银行
	private TextView tv_investment_pre2_opening_bank_name; // 开户银行名字
	/**
	 * Set only from the "opening_bank_name" extra returned by SupportBankActivity, and sent as the
	 * bank type in submit.
	 */
	private String strBankType; // 银行类型
	private ClearEditText cet_investment_pre2_photo_num; // 手机号
	private ClearEditText cet_investment_pre2_ver_code; // 验证码
	private TextView tv_investment_pre2_get_code; // 获取验证码
	private CheckBox cb_investment_pre2_xieyi; // 服务协议复选框
	private TextView tv_investment_pre2_xieyi; // 服务协议
	private TextView tv_investment_pre2_btn; // 确定绑定按钮
	
	/**
	 * bankNum, phoneNumber and verCode are trimmed copies of the inputs taken on the confirm
	 * click; phoneNumber is also set when a code is requested.
	 */
	private String bankNum; // 银行卡号
	private String phoneNumber; // 手机号码
	private String verCode; // 验证码

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_investment_pre2);
		setTitleBarView(true, "认证绑卡", true, false);
		// The title bar's extra button gets this label; its click opens the supported-bank list in
		// onClick.
		title_bar_other_btn.setText("支持银行");
		intent = getIntent();
		// name and id_number come from the starting intent and are used unchanged for the
		// instruction text, the name label and the bind request.
		name = intent.getStringExtra("name");
		idNumber = intent.getStringExtra("id_number");
	}

	@Override
	protected void findViewById() {
		tv_investment_pre2_instructions = getView(R.id.tv_investment_pre2_instructions);
		tv_investment_pre2_name = getView(R.id.tv_investment_pre2_name);
		cet_investment_pre2_bank_num = getView(R.id.cet_investment_pre2_bank_num);
		ll_investment_pre2_opening_bank = getView(R.id.ll_investment_pre2_opening_bank);
		tv_investment_pre2_opening_bank_name = getView(R.id.tv_investment_pre2_opening_bank_name);
		cet_investment_pre2_photo_num = getView(R.id.cet_investment_pre2_photo_num);
		cet_investment_pre2_ver_code = getView(R.id.cet_investment_pre2_ver_code);
		tv_investment_pre2_get_code = getView(R.id.tv_investment_pre2_get_code);
		cb_investment_pre2_xieyi = getView(R.id.cb_investment_pre2_xieyi);
		tv_investment_pre2_xieyi = getView(R.id.tv_investment_pre2_xieyi);
		tv_investment_pre2_btn = getView(R.id.tv_investment_pre2_btn);
	}

	@Override
	protected void setListener() {
		ll_investment_pre2_opening_bank.setOnClickListener(this);
		tv_investment_pre2_get_code.setOnClickListener(this);
		tv_investment_pre2_xieyi.setOnClickListener(this);
		tv_investment_pre2_btn.setOnClickListener(this);
		// All three inputs and the checkbox feed change(), so the button state follows every edit.
		cet_investment_pre2_bank_num.setTextChangedCallBack(this);
		cet_investment_pre2_photo_num.setTextChangedCallBack(this);
		cet_investment_pre2_ver_code.setTextChangedCallBack(this);
		cb_investment_pre2_xieyi.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		change();
	}

	@Override
	public void textChanged(Editable s, EditText et) {
		change();
	}
	
	/** 改变按钮可点击状态 */
	private void change() {
		// Lengths are taken from the untrimmed text, so a field of only spaces counts as filled;
		// for example, card and phone filled, code empty and box checked disables the button.
		if (cet_investment_pre2_bank_num.getText().toString().length() == 0 || cet_investment_pre2_photo_num.getText().toString().length() == 0
				|| cet_investment_pre2_ver_code.getText().toString().length() == 0 || !cb_investment_pre2_xieyi.isChecked()) {
			btnEnable(false);
		} else {
			btnEnable(true);
		}
	}
	
	/** 按钮是否可点击 */
	private void btnEnable(boolean isClickable) {
		tv_investment_pre2_btn.setEnabled(isClickable);
	}

	@Override
	protected void processLogic() {
		// 在带有StringUtil.getContent() 的前面和后面添加不同的颜色
		LinkedHashMap<String, Integer> spanColors = new LinkedHashMap<String, Integer>();
		spanColors.put("请填写与", getResources().getColor(R.color.gray_8ea1b4));// 添加不同的颜色
		spanColors.put(StringUtil.getContent(name), getResources().getColor(R.color.title_bar));// 添加不同的颜色
		spanColors.put("身份一致的储蓄卡", getResources().getColor(R.color.gray_8ea1b4));// 添加不同的颜色
		tv_investment_pre2_instructions.setText(SpannableStringUtils.getSpannableString(spanColors));

		tv_investment_pre2_name.setText(StringUtil.getContent(name));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_other_btn: // 支持银行
			// Opened with is_from_support_bank true and without asking for a result, so a pick
			// made here does not fill the opening bank; the request below does that.
			Intent intent = new Intent(getApplicationContext(), SupportBankActivity.class);
			intent.putExtra("is_from_support_bank", true);
			startActivity(intent);
			break;
		case R.id.ll_investment_pre2_opening_bank: // 开户银行
			startActivityForResult(new Intent(getApplicationContext(), SupportBankActivity.class), 0);
			break;
		case R.id.tv_investment_pre2_get_code: // 获取验证码
			phoneNumber = cet_investment_pre2_photo_num.getText().toString().trim();
			// The code request goes out only if CheckUtils.checkPhoneNumber accepts the trimmed
			// number; the "4" type and the TextView are passed on to VerCodeUtils.
			if (CheckUtils.checkPhoneNumber(phoneNumber))
				VerCodeUtils.getVerificationCode(mContext, phoneNumber, "4", tv_investment_pre2_get_code);
			break;
		case R.id.tv_investment_pre2_xieyi: // 服务协议
			JumpToWebView.getIntance(this).jumpToServiceAgreement();
			break;
		case R.id.tv_investment_pre2_btn: // 确定绑定
			bankNum = cet_investment_pre2_bank_num.getText().toString().trim();
			phoneNumber = cet_investment_pre2_photo_num.getText().toString().trim();
			verCode = cet_investment_pre2_ver_code.getText().toString().trim();
			// The button is enabled only through change(), so this adds just the phone check; the
			// card number, code and opening bank are sent as they are.
			if (CheckUtils.checkPhoneNumber(phoneNumber)) {
				submit();
			}
			break;
		}
	}

	/** 提交绑定银行卡 */
	private void submit() {
		RequestListener<CMTBean> requestListener = new LXRequestListener<CMTBean>(this) {
			public void handlerSuccess(CMTBean obj) {
				if ("1".equals(obj.getStatus())) {
					// On success the cached user gets real-name state and bank status "1" and is
					// saved back through setSuccessLoginUser before the screen returns
					// INVESTMENT_PRE_CODE.
					User user = LXApplication.getInstance().getLoginUser();
					if (user != null) {
						user.setRealNameState("1");
						user.setBankStatus("1");
					}
					LXApplication.getInstance().setSuccessLoginUser(user);
					setResult(RealNameAuthActivity.INVESTMENT_PRE_CODE);
					finish();
				} else {
					ToastManager.showMsgToast(mContext, obj.getMsg());
				}
			}

			public void handlerError(int errCode, String errMsg) {
				ToastManager.showErrorToast(mContext, errMsg);
			}
		};
		User user = LXApplication.getInstance().getLoginUserDoLogin(this);
		if (user != null) {
			// appendParameters takes its values by position: user id, name, ID number, card
			// number, bank type, phone, code; keep this order when changing the request.
			String url = CMTRequestParameters.appendParameters(URLConstants.BIND_BANK_CARD, user.getUserId(), name, idNumber, bankNum, strBankType, phoneNumber, verCode);
			RequestManager.createRequest(url, requestListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode. INVESTMENT_PRE_CODE is passed back to the
		// caller and closes this screen; only a picked bank reads data, from the "opening_bank_name"
		// extra.
		switch (resultCode) {
		case RealNameAuthActivity.INVESTMENT_PRE_CODE:
			setResult(resultCode);
			finish();
			break;
		case SupportBankActivity.OPENING_BANK_SELECT_CODE:
			// The picked bank name is used both as the value sent in submit and as the shown
			// label.
			strBankType = data.getStringExtra("opening_bank_name");
			tv_investment_pre2_opening_bank_name.setText(data.getStringExtra("opening_bank_name"));
			break;
		}
	}
	
}
