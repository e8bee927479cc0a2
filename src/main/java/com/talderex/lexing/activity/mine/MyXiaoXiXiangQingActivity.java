/*
 * Shows the detail of one message. Once the base class has run the layout, view lookup and
 * listener steps, processLogic fetches the message by the id in the launching intent and fills
 * four text views from the response. A status of "1" fills the title, the date, the body and the
 * second date form. Any other status, or a network error, shows a toast and puts "--" in the body,
 * and the other views keep what the layout gave them.
 */
package com.talderex.lexing.activity.mine;

import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.MyXiaoXiXiangQingBean;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.ToastManager;

/**
 * 消息详情
 *
 */
public class MyXiaoXiXiangQingActivity extends BaseActivity {

	private TextView tv_xiaoxi_xiangqing_title;
	private TextView tv_xiaoxi_xiangqing_msgdate;
	private TextView tv_xiaoxi_xiangqing_content;
	private TextView tv_xiaoxi_xiangqing_time;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_myxiaoxixiangqing);
		setTitleBarView(true, "消息详情", false, false);
	}

	@Override
	protected void findViewById() {
		tv_xiaoxi_xiangqing_title = getView(R.id.tv_xiaoxi_xiangqing_title);
		tv_xiaoxi_xiangqing_msgdate = getView(R.id.tv_xiaoxi_xiangqing_msgdate);
		tv_xiaoxi_xiangqing_content = getView(R.id.tv_xiaoxi_xiangqing_content);
		tv_xiaoxi_xiangqing_time = getView(R.id.tv_xiaoxi_xiangqing_time);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		getNetData();
	}

	/**
	 * The id is appended to the path as is. If the "msgId" extra is absent, string concatenation
	 * appends the text "null" and that path is requested.
	 */
	public void getNetData() {
		// The opener names the message in the "msgId" extra.
		String urlString = URLConstants.HOST + "service/news/getNewsDetail/" + getIntent().getStringExtra("msgId");
		RequestManager.createRequest(urlString,
				new LXRequestListener<MyXiaoXiXiangQingBean>(this) {
					@Override
					public void handlerSuccess(MyXiaoXiXiangQingBean bean) {
						// Comparing against the literal first means a null status goes to the else
						// branch instead of throwing.
						if ("1".equals(bean.getStatus())) {
							tv_xiaoxi_xiangqing_title.setText(bean.getMsgTitle());
							tv_xiaoxi_xiangqing_msgdate.setText(bean.getMsgDate());
							// The leading ideographic space makes the body start one full-width
							// character in.
							tv_xiaoxi_xiangqing_content.setText("\u3000"+bean.getMsg());
							tv_xiaoxi_xiangqing_time.setText(bean.getMsgDateChinese());
						}else {
							// On a failed status, the server's msg field becomes the toast text
							// instead of the body.
							ToastManager.showMsgToast(MyXiaoXiXiangQingActivity.this, bean.getMsg());
							tv_xiaoxi_xiangqing_content.setText("--");
						}
					}

					@Override
					public void handlerError(int errorCode, String errorMessage) {
						ToastManager.showErrorToast(MyXiaoXiXiangQingActivity.this,
								errorMessage);
						tv_xiaoxi_xiangqing_content.setText("--");
					}
				});
	}

}
