/*
 * Shows the account settings screen with the state of real-name verification, bank card, login
 * password, pay password and gesture password, and sends each row to the screen that sets or
 * changes it. The gesture state is read locally through GestureLockUtils on each onResume. The
 * other four states come from the ACCOUNT_INFO request fired right after it, whose handler stores
 * the raw "0"/"1" strings in fields through setData. onClick reads those same fields, so until a
 * response arrives the password rows do nothing. The gesture toggle writes its state to
 * preferences under "is_open_gestures_password", and processLogic restores it from there.
 */
package com.talderex.lexing.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.AccountInfoBean;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.ActivityUtils;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.CheckUtils;
import com.talderex.lexing.util.GlobalContainer;
import com.talderex.lexing.util.JumpToWebView;
import com.talderex.lexing.util.PreferencesSaver;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.view.gesturelibrary.util.GestureLockUtils;
import com.zcw.togglebutton.ToggleButton;

/** 帐户信息（设置） */
public class AccountInfoActivity extends BaseActivity {
	private TextView tv_realname_authentication_state; // 实名认证状态
	private TextView tv_bank_info_state; // 银行卡信息状态
	private TextView tv_password_login_state; // 登录密码状态
	private TextView tv_password_pay_state; // 支付密码状态
	private TextView tv_password_gestures_state; // 手势密码状态
	private ToggleButton tb_shoushi_mima_kaiguan; // 手势开关
	/**
	 * Raw server flags for the four rows, set only by setData: "0" and "1" each select a label and
	 * a click action, while null (before the first response) or any other value selects neither.
	 */
	private String realNameState; // 实名认证状态
	private String bankCardState; // 银行卡绑定状态
	private String loginPasswordState; // 登录密码状态
	private String payPasswordState; // 支付密码状态
	/**
	 * Null when GestureLockUtils reports no saved gesture; it is read again on every onResume, so
	 * onClick chooses set or edit from the latest value.
	 */
	private String gesturesPassword; // 手势密码
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_account_info);
		setTitleBarView(true, "账户信息", false, false);
	}
	
	@Override
	protected void findViewById() {
		// setListener and processLogic use these views, so they must be looked up before either of
		// them runs.
		tv_realname_authentication_state = getView(R.id.tv_realname_authentication_state);
		tv_bank_info_state = getView(R.id.tv_bank_info_state);
		tv_password_login_state = getView(R.id.tv_password_login_state);
		tv_password_pay_state = getView(R.id.tv_password_pay_state);
		tb_shoushi_mima_kaiguan = getView(R.id.tb_shoushi_mima_kaiguan);
		tv_password_gestures_state = getView(R.id.tv_password_gestures_state);
	}
	
	@Override
	protected void setListener() {
		setOnClickLitener(R.id.ll_realname_authentication, R.id.ll_bank_info, R.id.ll_password_login, R.id.ll_password_pay, R.id.ll_password_gestures, R.id.btn_exit_login);
		// Each flip writes the new state straight to preferences under the key processLogic reads,
		// so there is no separate save step.
		tb_shoushi_mima_kaiguan.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				PreferencesSaver.setBooleanAttr(mContext, "is_open_gestures_password", on);
			}
		});
	}
	
	@Override
	protected void processLogic() {
		// 隐藏实名认证布局
		getView(R.id.ll_realname_authentication).setVisibility(View.GONE);
		// Reads the key the toggle listener writes, so the switch shows the last saved choice each
		// time the screen is created.
		boolean isOpenGesturesPassword = PreferencesSaver.getBooleanAttrDefaultTrue(this, "is_open_gestures_password");
		if (isOpenGesturesPassword) {
			tb_shoushi_mima_kaiguan.toggleOn();
		} else {
			tb_shoushi_mima_kaiguan.toggleOff();
		}
	}

	protected void onResume() {
		super.onResume();
		// A null password means no gesture is set. The label and the click branch for the gesture
		// row follow it.
		gesturesPassword = GestureLockUtils.getPassword(mContext);
		if (gesturesPassword == null) {
			tv_password_gestures_state.setText("未设置");
			tv_password_gestures_state.setTextColor(getResources().getColor(R.color.red_F8726F));
		} else {
			tv_password_gestures_state.setText("修改");
			tv_password_gestures_state.setTextColor(getResources().getColor(R.color.green_25de9b));
		}
		// Fetching on every resume refreshes the four server states when the user comes back from
		// a set or edit page.
		getNetData();
	}
	
	public void getNetData() {
		// Only status "1" passes the bean to setData; any other status shows the server message
		// and leaves the labels and state fields as they were, so onClick keeps using the previous
		// flags.
		LXRequestListener<AccountInfoBean> requestListener = new LXRequestListener<AccountInfoBean>(this) {
			public void handlerSuccess(AccountInfoBean obj) {
				if ("1".equals(obj.getStatus())) {
					setData(obj);
				} else {
					ToastManager.showMsgToast(mContext, obj.getMsg());
				}
			}
			
			public void handlerError(int errCode, String errMsg) {
				ToastManager.showErrorToast(mContext, errMsg);
			}
		};
		// When no logged-in user is returned, no request is made and the labels keep their layout
		// text.
		User user = LXApplication.getInstance().getLoginUserDoLogin(this);
		if (user != null) {
			String url = CMTRequestParameters.appendParameters(URLConstants.ACCOUNT_INFO, user.getUserId());
			RequestManager.createRequest(url, requestListener);
		}
	}
	
	/** 设置数据 */
	private void setData(AccountInfoBean accountInfoBean) {
		// 设置实名认证数据
		realNameState = accountInfoBean.getIsRealName();
		// Each block below maps "0" to a red not-done label and "1" to a green done label; any
		// other value, including null, leaves that row's text and color unchanged.
		if ("0".equals(realNameState)) {
			tv_realname_authentication_state.setText("未实名");
			tv_realname_authentication_state.setTextColor(getResources().getColor(R.color.red_F8726F));
		} else if ("1".equals(realNameState)) {
			tv_realname_authentication_state.setText("已实名");
			tv_realname_authentication_state.setTextColor(getResources().getColor(R.color.green_25de9b));
			// Removes every compound drawable from the label once the account is verified.
			tv_realname_authentication_state.setCompoundDrawables(null, null, null, null);
		}
		// 设置银行卡数据
		bankCardState = accountInfoBean.getIsBankAccountVerified();
		if ("0".equals(bankCardState)) {
			tv_bank_info_state.setText("未绑定");
			tv_bank_info_state.setTextColor(getResources().getColor(R.color.red_F8726F));
		} else if ("1".equals(bankCardState)) {
			tv_bank_info_state.setText("已绑定");
			tv_bank_info_state.setTextColor(getResources().getColor(R.color.green_25de9b));
		}
		// 设置登录密码数据
		loginPasswordState = accountInfoBean.getHavePassword();
		if ("0".equals(loginPasswordState)) {
			tv_password_login_state.setText("未设置");
			tv_password_login_state.setTextColor(getResources().getColor(R.color.red_F8726F));
		} else if ("1".equals(loginPasswordState)) {
			tv_password_login_state.setText("修改");
			tv_password_login_state.setTextColor(getResources().getColor(R.color.green_25de9b));
		}
		// 设置支付密码数据
		payPasswordState = accountInfoBean.getHavePayPassword();
		if ("0".equals(payPasswordState)) {
			tv_password_pay_state.setText("未设置");
			tv_password_pay_state.setTextColor(getResources().getColor(R.color.red_F8726F));
		} else if ("1".equals(payPasswordState)) {
			tv_password_pay_state.setText("修改");
			tv_password_pay_state.setTextColor(getResources().getColor(R.color.green_25de9b));
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_realname_authentication: // 实名认证
			// Only the not-verified state starts verification; "1" or a missing state does
			// nothing.
			if ("0".equals(realNameState)) {
				User user = LXApplication.getInstance().getLoginUserDoLogin(this);
				if (user != null) {
					// Stores 1 under investment_button_from_where in GlobalContainer before the
					// jump; the bank case stores 2 under the same key.
					GlobalContainer.getInstance().putParam("investment_button_from_where", 1);
					JumpToWebView.getIntance(this).jumpToRealNameAuth(user.getUserId());
				}
			}
			break;
		case R.id.ll_bank_info: // 银行卡信息
			User user2 = LXApplication.getInstance().getLoginUserDoLogin(this);
			if (user2 != null) {
				GlobalContainer.getInstance().putParam("investment_button_from_where", 2);
				// The bank page opens only if CheckUtils.checkRealNameAndBankState returns true,
				// but the from-where value has already been stored even when it returns false.
				if (CheckUtils.checkRealNameAndBankState(this, user2))
					JumpToWebView.getIntance(this).jumpToBankCardInfo(user2.getUserId());
			}
			break;
		case R.id.ll_password_login: // 登录密码
			// The login and pay password rows send "0" to the set page and "1" to the edit page,
			// both with the user id; with no server state yet, neither branch runs.
			if ("0".equals(loginPasswordState)) {
				User user = LXApplication.getInstance().getLoginUserDoLogin(this);
				if (user != null) {
					JumpToWebView.getIntance(this).jumpToSetLoginPassword(user.getUserId());
				}
			} else if ("1".equals(loginPasswordState)) {
				User user = LXApplication.getInstance().getLoginUserDoLogin(this);
				if (user != null) {
					JumpToWebView.getIntance(this).jumpToEditLoginPassword(user.getUserId());
				}
			}
			break;
		case R.id.ll_password_pay: // 支付密码
			if ("0".equals(payPasswordState)) {
				User user = LXApplication.getInstance().getLoginUserDoLogin(this);
				if (user != null) {
					JumpToWebView.getIntance(this).jumpToSetPayPassword(user.getUserId());
				}
			} else if ("1".equals(payPasswordState)) {
				User user = LXApplication.getInstance().getLoginUserDoLogin(this);
				if (user != null) {
					JumpToWebView.getIntance(this).jumpToEditPayPassword(user.getUserId());
				}
			}
			break;
		case R.id.ll_password_gestures: // 手势密码
			// Unlike the other rows, this one uses the locally read gesturesPassword, so it works
			// before the network response.
			if (gesturesPassword == null) {
				GestureLockUtils.setPassword(mContext);
			} else {
				GestureLockUtils.editPassword(mContext);
			}
			break;
		case R.id.btn_exit_login: // 退出登录
			// Clears the logged-in user before finishing back to the home activity.
			LXApplication.getInstance().setExitLoginUser();
			ActivityUtils.finishToHomeActivity(this);
			break;
		}
	}

}
