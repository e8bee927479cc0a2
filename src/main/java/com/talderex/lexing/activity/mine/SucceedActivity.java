/*
 * Confirms a completed purchase. The amount, item id, item name and user id arrive as intent
 * extras, read in loadViewLayout, and processLogic shows the name and the amount followed by the
 * yuan unit. One button opens the investment-detail web page for this user and item. The other
 * finishes back to the home activity through ActivityUtils.
 */
package com.talderex.lexing.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.util.ActivityUtils;
import com.talderex.lexing.util.JumpToWebView;

/**
 * 购买成功界面
 * 
 */
public class SucceedActivity extends BaseActivity {

	private TextView tv_succeed_fanhuishouye;
	private TextView tv_succeed_chakanxieyi;
	private TextView tv_succeed_biaodi;
	private TextView tv_succeed_goumaijin;
	private String money;
	private String bidId;
	private String biaoName;

	private String userId;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_succeed);
		setTitleBarView(true, "购买成功", false, false);
		// The extras are read before the views exist and displayed only in processLogic. Because
		// of string concatenation, a missing amount prints as "null   元".
		money = getIntent().getStringExtra("bid_money");
		bidId = getIntent().getStringExtra("bid_id");
		biaoName = getIntent().getStringExtra("bid_name");
		userId = getIntent().getStringExtra("user_id");
	}

	@Override
	protected void findViewById() {
		tv_succeed_biaodi = getView(R.id.tv_succeed_biaodi);
		tv_succeed_chakanxieyi = getView(R.id.tv_succeed_chakanxieyi);
		tv_succeed_fanhuishouye = getView(R.id.tv_succeed_fanhuishouye);
		tv_succeed_goumaijin = getView(R.id.tv_succeed_goumaijin);
	}

	@Override
	protected void setListener() {
		tv_succeed_chakanxieyi.setOnClickListener(this);
		tv_succeed_fanhuishouye.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tv_succeed_biaodi.setText(biaoName);
		tv_succeed_goumaijin.setText(money+"   元");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The detail URL appends the user id, then the item id as bid, and fixes type to 0. The
		// two checks are separate ifs, but since the ids differ, at most one runs per click.
		if (v.getId() == R.id.tv_succeed_chakanxieyi) {
			JumpToWebView.getIntance(this).jumpToHasTitleWebView(
					URLConstants.YITOUZI_XIANGQING+userId+"&bid="+bidId+"&type=0", "投资详情");
		}
		if (v.getId() == R.id.tv_succeed_fanhuishouye) {
			ActivityUtils.finishToHomeActivity(this);
		}
	}

}
