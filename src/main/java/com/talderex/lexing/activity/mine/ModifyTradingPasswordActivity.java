/*
 * Displays the activity_modify_trading_password layout under the title "设置交易密码" through
 * BaseActivity's setup steps, adding no views, listeners or logic of its own.
 */
package com.talderex.lexing.activity.mine;

import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseActivity;

/**
 * 
 * 修改交易密码
 *
 */
public class ModifyTradingPasswordActivity extends BaseActivity{

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_modify_trading_password);
		setTitleBarView(true, "设置交易密码", false, false);
	}
	@Override
	protected void findViewById() {
		
	}
	@Override
	protected void setListener() {
		
	}
	@Override
	protected void processLogic() {
		
	}

	/**
	 * 校验旧密码成功
	 */
	protected void verifyPasswordSuccess() {
		
	}
}
