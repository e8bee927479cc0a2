/*
 * Shows a logged-in user's account page: phone number, asset and balance figures, a message icon,
 * a ticket line and a web panel, plus buttons that lead to other pages. The BaseFragment hooks
 * inflate the layout, bind the views, register this fragment as the click listener, then size the
 * header and web panel from the screen width. Each onResume requests account data, which setData
 * writes into the views, and reloads the web panel; onPause blanks the panel. Most actions first
 * fetch the login user and do nothing when it is null.
 */
package com.talderex.lexing.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talderex.lexing.BuildConfig;
import com.talderex.lexing.R;
import com.talderex.lexing.activity.MyInvestmentActivity;
import com.talderex.lexing.activity.mine.AccountInfoActivity;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.base.BaseFragment;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.MineInfoBean;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.CallPhoneUtils;
import com.talderex.lexing.util.CheckUtils;
import com.talderex.lexing.util.GlobalContainer;
import com.talderex.lexing.util.JumpToWebView;
import com.talderex.lexing.util.StringUtil;
import com.talderex.lexing.util.ToastManager;

import java.util.ArrayList;

/**
 * @description 我的主页
 */
public class MineFragment extends BaseFragment {

	private TextView tv_mine_phone_num;// 手机号
	private ImageView iv_mine_message;// 消息
	private TextView tv_zaitou_jine;// 总资产
	private TextView tv_shangpin_xiangqing;// 产品详情
	private TextView tv_zhanghu_xinxi;// 账户信息
	private TextView tv_yaoqing_haoyou;// 邀请好友
	private TextView tv_xiaoxi_tixing;// 消息提醒
	private TextView tv_liji_chakan;// 立即查看
	private TextView tv_keyong_yue;// 可用余额
	private Button btn_recharge;// 充值
	private Button btn_withdrawal;// 提现
	private LinearLayout ll_webview;
	private WebView webView;
	private TextView tv_invet_record;// 投资记录
	private TextView tv_zijin_liuzhuan;// 资金流转
	private TextView tv_wode_fuli;// 我的福利
	private TextView tv_touzi_zhinan;// 投资指南
	private RelativeLayout rl_zaixian_kefu;// 在线客服
    private TextView tv_dangqian_banben;

	/**
	 * Holds the first ticket of the latest successful response; stays null until a response with
	 * tickets arrives.
	 */
	private MineInfoBean.Ticket ticket;


	@Override
	public View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	protected void findViewById() {

		tv_mine_phone_num = getView(R.id.tv_mine_phone_num);
		iv_mine_message = getView(R.id.iv_mine_message);
		tv_zaitou_jine = getView(R.id.tv_zaitou_jine);
		tv_shangpin_xiangqing = getView(R.id.tv_shangpin_xiangqing);
		tv_zhanghu_xinxi = getView(R.id.tv_zhanghu_xinxi);
		tv_yaoqing_haoyou = getView(R.id.tv_yaoqing_haoyou);
		tv_xiaoxi_tixing = getView(R.id.tv_xiaoxi_tixing);
		tv_liji_chakan = getView(R.id.tv_liji_chakan);
		tv_keyong_yue = getView(R.id.tv_keyong_yue);
		btn_recharge = getView(R.id.btn_recharge);
		btn_withdrawal = getView(R.id.btn_withdrawal);
		ll_webview = getView(R.id.ll_webview);
		webView = getView(R.id.webview);
		tv_invet_record = getView(R.id.tv_invet_record);
		tv_zijin_liuzhuan = getView(R.id.tv_zijin_liuzhuan);
		tv_wode_fuli = getView(R.id.tv_wode_fuli);
		tv_touzi_zhinan = getView(R.id.tv_touzi_zhinan);
		rl_zaixian_kefu = getView(R.id.rl_zaixian_kefu);
        tv_dangqian_banben = getView(R.id.tv_dangqian_banben);
	}

	@Override
	public void setListener() {

		iv_mine_message.setOnClickListener(this);
		tv_shangpin_xiangqing.setOnClickListener(this);
		tv_zhanghu_xinxi.setOnClickListener(this);
		tv_yaoqing_haoyou.setOnClickListener(this);
		tv_liji_chakan.setOnClickListener(this);
		btn_recharge.setOnClickListener(this);
		btn_withdrawal.setOnClickListener(this);
		tv_invet_record.setOnClickListener(this);
		tv_zijin_liuzhuan.setOnClickListener(this);
		tv_wode_fuli.setOnClickListener(this);
		tv_touzi_zhinan.setOnClickListener(this);
		rl_zaixian_kefu.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void processLogic() {

		// Header height follows the screen width at a fixed ratio: a 1080-pixel-wide screen gives
		// 1080 / 1.875 = 576 pixels, cast down to int.
		RelativeLayout rl_mine_top = getView(R.id.rl_mine_top);
		final ViewGroup.LayoutParams layoutParams = rl_mine_top.getLayoutParams();
		layoutParams.height = (int) (LXApplication.getInstance().screenWidth / 1.875);

		// Every link tap inside the panel is intercepted: returning true keeps the WebView from
		// loading the URL itself, and a logged-in user is sent to the jumpToShouYiDes page
		// instead; with no user the tap does nothing.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				User user = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
				if (user != null) {
					JumpToWebView.getIntance(mActivity).jumpToShouYiDes(user.getUserId());
				}
				return true;
			}
		});
		// 设置可以支持缩放
		WebSettings webSettings = webView.getSettings();
		// JavaScript is turned on for the page loaded in loadWebViewUrl; the lint warning for this
		// is suppressed on the method.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); // 设置出现缩放工具 是否可以缩放
		ViewGroup.LayoutParams layoutParams2 = ll_webview.getLayoutParams();
		// The web panel keeps a 1362:910 width-to-height shape: a 1080-pixel screen gives 1080 *
		// 910 / 1362 = 721.6, truncated to 721.
		layoutParams2.height = (int) (LXApplication.getInstance().screenWidth * 910.0 / 1362.0);

        // The label shows the build's version name, so a version name of 2.1 reads "V 2.1".
        tv_dangqian_banben.setText(String.format("V %s", BuildConfig.VERSION_NAME));
	}
	@Override
	public void onResume() {
		super.onResume();
        // Both loads run on every resume, not only the first, so the figures and the web panel
        // refresh whenever the user comes back to this page.
        getNetData();
		loadWebViewUrl();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Loading a blank page unloads the panel's content while the fragment is paused; onResume
		// loads the real page again.
		webView.loadUrl("about:blank");
	}


	/**
	 * @description 加载本次收益的动态网页
	 */
	private void loadWebViewUrl() {
		// With no login user nothing loads, and the panel keeps what it last showed, such as the
		// blank page set in onPause.
		User user = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
		if (user != null) {
			// The back/forward list is cleared before the new load, so it does not carry pages
			// from earlier visits.
			webView.clearHistory();
			webView.loadUrl(URLConstants.MINE_SHOU_YI + user.getUserId());
		}
	}
	/**
	 * @description 获取网络数据
	 */
	private void getNetData() {
		User user = LXApplication.getInstance().getLoginUserDoLogin(mActivity );
		if (user != null) {
			String urlString = CMTRequestParameters.appendParameters(URLConstants.MINE_INFO, user.getUserId(), "0","0");
			RequestManager.createRequest(urlString, new LXRequestListener<MineInfoBean>((BaseActivity) mActivity) {

				@Override
				public void handlerSuccess(MineInfoBean bean) {
					// Only status "1" counts as success; any other status shows the server's msg
					// and leaves the views as they were, while transport failures go to
					// handlerError with their own toast.
					if ("1".equals(bean.getStatus())) {
						setData(bean);
					} else {
						ToastManager.showMsgToast(mActivity, bean.getMsg());
					}
				}

				@Override
				public void handlerError(int errorCode, String errorMessage) {
					ToastManager.showErrorToast(mActivity, errorMessage);
				}
			});
		}
	}

	private void setData(MineInfoBean bean) {
		tv_mine_phone_num.setText(StringUtil.getContent(bean.getMobile()));
		String newsCount = StringUtil.getContent(bean.getNewsCount(),"0");
		// Any count above zero picks the unread icon, so "3" gives icon_message_un and "0" gives
		// icon_message; Integer.parseInt needs a decimal integer string here and throws on
		// anything else.
		int count  = Integer.parseInt(newsCount);
		iv_mine_message.setImageResource(count >0 ? R.drawable.icon_message_un:R.drawable.icon_message);
		tv_zaitou_jine.setText(StringUtil.getContent(bean.getFinancialAssets()));
		ArrayList<MineInfoBean.Ticket> ticketList = bean.getTicketList();
		// Only the first ticket is shown and kept in ticket; a null or empty list shows the fixed
		// greeting text instead.
		if (ticketList != null && ticketList.size() != 0) {
			// 有券列表
			ticket = bean.getTicketList().get(0);
			tv_xiaoxi_tixing.setText(ticket.getDetails());
			tv_liji_chakan.setVisibility(View.VISIBLE);
		} else {
			// 没有券
			tv_xiaoxi_tixing.setText("乐行,与您在财富路上不见不散");
			tv_liji_chakan.setVisibility(View.VISIBLE);
		}

		tv_keyong_yue.setText( StringUtil.getContent(bean.getBalance()));


	}


	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch below then routes by view id.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_mine_message:
				User user = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
				if (user != null) {
					JumpToWebView.getIntance(getActivity()).jumpToMessage(user.getUserId());
				}

				break;
			case R.id.tv_shangpin_xiangqing:
				JumpToWebView.getIntance(getActivity()).jumpToGoodsDetails();
				break;
			case R.id.tv_zhanghu_xinxi:
				startActivity(new Intent(getContext(), AccountInfoActivity.class));
				break;
			case R.id.tv_yaoqing_haoyou:
				// loginUser is declared here and reused by the tv_liji_chakan case, because all
				// cases of one switch share a single scope.
				User loginUser = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
				if (loginUser != null) {
					JumpToWebView.getIntance(getActivity()).jumpToInviteFriends(loginUser.getUserId());
				}

				break;
			// Same target as tv_wode_fuli: both open jumpToMyWelfare for the login user.
			case R.id.tv_liji_chakan:
				loginUser = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
				if (loginUser != null) {
					JumpToWebView.getIntance(getActivity()).jumpToMyWelfare(loginUser.getUserId());
				}
				break;
			case R.id.btn_withdrawal:
                User user1 = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
                if (user1 != null) {
                    // When the real-name and bank check fails, return ends the handler with no
                    // jump.
                    if (!CheckUtils.checkRealNameAndBankState(mActivity, user1)) {
                        return;
                    }
					// Pay password status picks the route: "0" opens the set-password page, "1"
					// opens withdrawal, and any other value, null included, shows a toast asking
					// the user to log out and log in again.
					if ("0".equals(user1.getPayPwdStatus())) {
                        JumpToWebView.getIntance(mActivity).jumpToSetPayPassword(user1.getUserId());
					} else if ("1".equals(user1.getPayPwdStatus())){
                        JumpToWebView.getIntance(mActivity).jumpToWithdrawal(user1.getUserId());
                    } else {
						ToastManager.showLongToast(mActivity, "用户信息错误，请退出重新登录");
					}
                }
				break;
			case R.id.btn_recharge:
			    // The origin marker is stored before the login check, so it is set even when no
			    // user is found and no jump follows.
			    GlobalContainer.getInstance().putParam("investment_button_from_where",3);
				User user2 = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
				if (user2 != null) {
                    if (!CheckUtils.checkRealNameAndBankState(mActivity, user2)) {
                        return;
                    }
					JumpToWebView.getIntance(getActivity()).jumpToRecharge(user2.getUserId());
				}

				break;
			case R.id.tv_invet_record:
				startActivity(new Intent(getContext(), MyInvestmentActivity.class));
				break;
			case R.id.tv_zijin_liuzhuan:
				User user3 = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
				if (user3 != null) {
					JumpToWebView.getIntance(getActivity()).jumpToZiJinLiuZhuan(user3.getUserId());
				}

				break;
			case R.id.tv_wode_fuli:
				User user4 = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
				if (user4 != null) {
					JumpToWebView.getIntance(getActivity()).jumpToMyWelfare(user4.getUserId());
				}
				break;
			case R.id.tv_touzi_zhinan:
				JumpToWebView.getIntance(getActivity()).jumpToAboutWe();
				break;
			case R.id.rl_zaixian_kefu:
				// Tapping the support row dials the fixed number through CallPhoneUtils.
				CallPhoneUtils.callPhone(mActivity, "010-55501234");
				break;
		}
	}


}
