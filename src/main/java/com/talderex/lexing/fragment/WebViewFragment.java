/*
 * Hosts a WebView page whose URL comes from the "web_url" argument and connects that page to
 * native screens. initData loads the page with the app's HTTP headers. The WebViewClient switches
 * among three views through showView: the loading animation when a page starts, then the error
 * panel if onReceivedError set isError, otherwise the page itself. OnWebViewListener, when set, is
 * told about back-navigation, the title and the URL only after a successful load. A
 * WebAppInterface exposed to page scripts as "getCall" lets the page update flags on the logged-in
 * User, return a selection, share, open the investment screen or close the activity. Back
 * navigation walks the WebView history first and finishes the activity only when the history is
 * empty.
 */
package com.talderex.lexing.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.talderex.lexing.R;
import com.talderex.lexing.activity.MainTabActivity;
import com.talderex.lexing.activity.mine.TouZixqActivity;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseFragment;
import com.talderex.lexing.network.bean.JSBankAccountBean;
import com.talderex.lexing.network.bean.JSBean;
import com.talderex.lexing.network.bean.RealNameDataBean;
import com.talderex.lexing.network.bean.ShareInfoBean;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.util.ActivityUtils;
import com.talderex.lexing.util.GlobalContainer;
import com.talderex.lexing.util.JumpToWebView;
import com.talderex.lexing.util.LogUtil;
import com.talderex.lexing.util.ShareUtils;
import com.talderex.lexing.util.lexing.LXRequestUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment {

	private static final String TAG = "WebView";

	protected WebView webView;
	private ImageView iv_fragment_webview_reset;
	/**
	 * Set by onReceivedError and read by the next onPageFinished, which clears it so the following
	 * load starts without an error.
	 */
	protected boolean isError;
	private String url;

	public MyWebChromeClient webChromeClient;

	private RelativeLayout rl_load_data;

	private AnimationDrawable animationDrawable;
	private Dialog loadDataDialog;
	private LinearLayout ll_fragment_webview_error;

	public static interface OnWebViewListener{
		public void onPageFinished(boolean isCanGoBack,String title,String url);
	}

	private OnWebViewListener onWebViewListener;



	private HashMap<String,String> titlesMap = new HashMap<String,String>();
	@Override
	public View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_webview, container, false);
	}

	@Override
	protected void findViewById() {
		webView = getView(R.id.webview_fragment);
		ll_fragment_webview_error = getView(R.id.ll_fragment_webview_error);
		// 加载对话框
		rl_load_data = getView(R.id.rl_load_data);
		// Makes the loading box square by using load_data_width for both its height and its width.
		ViewGroup.LayoutParams linearParams = rl_load_data.getLayoutParams();
		linearParams.height = (int) getResources().getDimension(R.dimen.load_data_width);
		linearParams.width = linearParams.height;
		rl_load_data.setLayoutParams(linearParams);

		ImageView loadingImageView = (ImageView)rl_load_data.findViewById(R.id.loadingImageView);
		// The loading image's background must be an AnimationDrawable, otherwise this cast throws.
		// showView starts and stops it.
		animationDrawable = (AnimationDrawable)loadingImageView.getBackground();
		iv_fragment_webview_reset = getView(R.id.iv_fragment_webview_reset);
	}

	@Override
	public void setListener() {
		iv_fragment_webview_reset.setOnClickListener(this);
	}

	@Override
	public void processLogic() {
		initData();
	}

	/**
	 * 返回
	 */
	public void goBackUntilFinishActivity() {
		// Steps back one history entry while one exists. Only on the first page does it close the
		// hosting activity.
		if (canGoBack()) {
			goBack();
		} else {
			mActivity.finish();
		}
	}

	/**
	 * 滚动到顶部
	 */
	public void setScrollTop() {
		if (webView != null) {
			webView.setScrollY(0);
		}
	}

	public void goBack(){
		webView.goBack();// 返回前一个页面
	}

	public boolean canGoBack(){
		return webView.canGoBack();
	}

	/**
	 * 跳转到顶层页
	 */
	public void goTopUrl(){
		// Calls goBack repeatedly for as long as canGoBack reports an earlier history entry.
		while(canGoBack()){
			goBack();
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void initData() {
		// Only this first load sends the headers from LXRequestUtils. loadUrl below and links
		// followed inside the page do not add them.
		url = getArguments().getString("web_url");
		
		//添加请求头
		Map<String, String> httpRequestHeaders = LXRequestUtils.getHttpRequestHeaders();
		webView.loadUrl(url,httpRequestHeaders);
		LogUtil.i(TAG, url);
		LogUtil.i(TAG, "请求头："+httpRequestHeaders.toString());
		WebSettings webSettings = webView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
		webView.setVerticalScrollBarEnabled(true);// 垂直滚动条显示
		webChromeClient = new MyWebChromeClient();
		// WebChromeClient主要处理解析，渲染网页等浏览器做的事情
		webView.setWebChromeClient(webChromeClient);
		// WebViewClient就是帮助WebView处理各种通知、请求事件的
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// 显示加载更多
				showView(true, false, false);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// 显示加载错误
				hideLoadDataAnim();
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hides the animation and sets the flag. The page is not hidden here;
				// onPageFinished then shows the error panel instead of the page.
				isError = true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (isError) {
					showView(false, false, true);
					isError = false;
				} else {
					// 显示加载结束
					showView(false, true, false);
					// The listener is optional and only hears about pages that finished without an
					// error.
					if(onWebViewListener != null){
						onWebViewListener.onPageFinished(canGoBack(),view.getTitle(),url);
					}
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String insideUrl) {
				LogUtil.i(TAG, insideUrl);
				// Returns the default result, so links keep loading inside this WebView; the URL
				// is only logged.
				return super.shouldOverrideUrlLoading(view, insideUrl);
			}
		});
		/**
		 * 如果想要调用java里的方法，你就必须要实现一个接口，并把该借口注入到Javascipt Context中
		 * 在JavaScipt里就可以直接用window.getCall.方法名();来执行java方法了
		 * 参数就是实现类
		 */
		webView.addJavascriptInterface(new WebAppInterface(), "getCall");
        //HTML5 localStorage
		webSettings.setDomStorageEnabled(true);
		// Database storage goes into the app-private "databases" directory, whose path is computed
		// just below.
		webSettings.setDatabaseEnabled(true);
		// 获取缓存的路径
		String databasePath = webView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
		LogUtil.i(TAG, "databasePath:"+databasePath);
		// 设置缓存的路径
		webSettings.setDatabasePath(databasePath);

		// 开启Application H5 Caches功能
		webSettings.setAppCacheEnabled(true);
		// 设置缓存的大小
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		// 设置缓存路径
		String appCachePath = mActivity.getCacheDir().getAbsolutePath();
		LogUtil.i(TAG,"AppCache:" + appCachePath);
		// The application cache lives in the activity's cache directory, with the 8 MiB limit set
		// above (1024 * 1024 * 8 = 8,388,608 bytes).
		webSettings.setAppCachePath(appCachePath);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		//LOAD_NO_CACHE不使用缓存，只从网络获取数据。
		//LOAD_DEFAULT 依赖 cache-control,有custom cache就使用custom cache,没有就看看内存有没有，内存再没有就看看文件有没有，文件再没有才访问网络
		//LOAD_CACHE_ONLY使用当前的缓存，不从网络获取数据。
		//LOAD_CACHE_ELSE_NETWORK只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
		LogUtil.i(TAG,"getCacheMode:"+webSettings.getCacheMode());
		// The old cache mode is logged first, then replaced with LOAD_DEFAULT.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}
	/**
	 * 输入url
	 * @param url 网址
	 */
	public void loadUrl(String url){
		if(webView !=null){
		    LogUtil.i(TAG,url);
			// Does nothing before findViewById has bound the WebView. Unlike initData, it sends no
			// extra headers.
			webView.loadUrl(url);
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_fragment_webview_reset:
			// Reloading runs onPageStarted again, which brings back the loading view and hides the
			// error panel.
			webView.reload();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	protected void showView(boolean isShowLoadView, boolean isShowWebview, boolean isShowErrorView) {
		// Each client callback passes exactly one true flag. INVISIBLE keeps the hidden views'
		// layout space, unlike GONE.
		if (isShowLoadView) {
			rl_load_data.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}
		else {
			rl_load_data.setVisibility(View.INVISIBLE);
			animationDrawable.stop();
		}
		webView.setVisibility(isShowWebview ? View.VISIBLE : View.INVISIBLE);
		ll_fragment_webview_error.setVisibility(isShowErrorView ? View.VISIBLE : View.INVISIBLE);
	}

	@SuppressLint("JavascriptInterface")
	public class WebAppInterface {
		/**
		 * JS Interface 实人认证（与原生交互）
		 */
		@JavascriptInterface
		public void isRealNameData(String data) {

			try {
				// Null or empty data skips parsing, and parse errors are caught and printed, so
				// the page gets no reply either way. Status "1" marks the user as real-name
				// verified and stores the user again through setSuccessLoginUser.
				if (data != null && data.length() > 0) {
					Gson gson = new Gson();
					RealNameDataBean realNameDataBean = gson.fromJson(data, RealNameDataBean.class);
					if ("1".equals(realNameDataBean.getStatus())) {
						User user = LXApplication.getInstance().getLoginUser();
						if (user != null) {
							user.setRealNameState("1");
						}
						LXApplication.getInstance().setSuccessLoginUser(user);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.i("js调用：isRealNameData", data);
		}
		/**
		 * JS Interface 设置支付密码（与原生交互）
		 */
		@JavascriptInterface
		public void isSetPayPasswordData(String data) {
			try {
				if (data != null && data.length() > 0) {
					Gson gson = new Gson();
					JSBean jsBean = gson.fromJson(data, JSBean.class);
					if ("1".equals(jsBean.getStatus())) {
						User user = LXApplication.getInstance().getLoginUser();
						if (user != null) {
							user.setPayPwdStatus("1");
						}
						LXApplication.getInstance().setSuccessLoginUser(user);
						// On success this handler also closes the activity, unlike isRealNameData;
						// isSetLoginPasswordData below does the same for the login-password flag.
						mActivity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.i("js调用：isSetPayPasswordData", data);
		}
		/**
		 * JS Interface 设置登录密码（与原生交互）
		 */
		@JavascriptInterface
		public void isSetLoginPasswordData(String data) {
			try {
				if (data != null && data.length() > 0) {
					Gson gson = new Gson();
					JSBean jsBean = gson.fromJson(data, JSBean.class);
					if ("1".equals(jsBean.getStatus())) {
						User user = LXApplication.getInstance().getLoginUser();
						if (user != null) {
							user.setPwdStatus("1");
						}
						LXApplication.getInstance().setSuccessLoginUser(user);
						mActivity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.i("js调用：isSetLoginPasswordData", data);
		}
		/**
		 * 我的福利页面选中的福利
		 */
		@JavascriptInterface
		public void myWelfareSelectItemData(String data) {
			Intent intent = new Intent();
			intent.putExtra("js_xuanze_jiaxijuan", data);
			// Passes the raw string back to the calling activity under "js_xuanze_jiaxijuan" with
			// result code 123, without parsing it, and then closes the activity.
			mActivity.setResult(123, intent);
			mActivity.finish();
			LogUtil.i("js调用：myWelfareSelectItemData", data);
		}
		/**
		 * 我的银行卡页面，绑定银行卡结果
		 */
		@JavascriptInterface
		public void isBankAccountVerifiedData(String data) {
			try {
				if (data != null && data.length() > 0) {
					Gson gson = new Gson();
					JSBankAccountBean jsBean = gson.fromJson(data, JSBankAccountBean.class);// 银行卡验证
					// This bean uses a numeric code of 1 for success, where the other handlers
					// compare a string status with "1".
					if (1 == jsBean.getCode()) {
						User user = LXApplication.getInstance().getLoginUser();
						if (user != null) {
							user.setBankStatus("1");
						}
						LXApplication.getInstance().setSuccessLoginUser(user);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.i("js调用：isBankAccountVerifiedData", data);
		}
		/**
		 * 邀请好友页面分享使用
		 */
		@JavascriptInterface
		public void getInviteFriendsShareData(String data) {
			try {
				if (data != null && data.length() > 0) {
					Gson gson = new Gson();
					final ShareInfoBean shareInfoBean = gson.fromJson(data, ShareInfoBean.class);
					// Passes the page's title, description, link and image URL straight to
					// ShareUtils.
					ShareUtils.share(mActivity, shareInfoBean.getTitle(), shareInfoBean.getDesc(), shareInfoBean.getLink(), shareInfoBean.getImgUrl());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.i("js调用：getInviteFriendsShareData", data);
		}
		/**
		 * 进入理财页,用户交互
		 */
		@JavascriptInterface
		public void enterFinancialPageData(String data) {
			Intent intent = new Intent(mActivity,TouZixqActivity.class);
			// Only the text before the first underscore is used as bid_id, so "12_3" gives "12".
			// Data with no underscore opens the screen with no bid_id extra.
			if(!TextUtils.isEmpty(data) && data.contains("_")){
				String[] split = data.split("_");
				if (split.length>0) {
					intent.putExtra("bid_id",split[0]);
				}
			}
			mActivity.startActivity(intent);
			LogUtil.i("js调用：enterFinancialPageData",data);
		}
		/**
		 * 邀请好友，用户交互
		 */
		@JavascriptInterface
		public void InviteFriendsClicked() {
			// 登录跳转
			User user = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
			// When no user comes back, nothing is opened.
			if (user != null) {
				JumpToWebView.getIntance(mActivity).jumpToInviteFriends(user.getUserId());
			}
			LogUtil.i("js调用：InviteFriendsClicked");
		}
		/**
		 * 判断充值完是否需要跳转到理财
		 */
		@JavascriptInterface
		public void gotoInvestmentIsYesData() {
			// The value stored under "investment_button_from_where" picks the exit. Value 3 goes
			// to the home activity with argument 1; every other listed value, and the default,
			// just finishes the activity.
			Integer param = GlobalContainer.getInstance().getParam("investment_button_from_where", Integer.class);
			switch (param) {
			case 1:
				mActivity.finish();
				break;
			case 2:
				mActivity.finish();
				break;
			case 3:
				// JavaScript interface methods are not called on the UI thread, so the navigation
				// is posted through the WebView to run on the UI thread.
				webView.post(new Runnable() {
					@Override
					public void run() {
						ActivityUtils.finishToHomeActivity(mActivity, 1);
					}
				});
				break;
			case 4:
				mActivity.finish();
				break;
			case 5:
				mActivity.finish();
				break;
			default:
				mActivity.finish();
				break;
			}
			LogUtil.i("js调用：gotoInvestmentIsYesData",param+"");
		}
		/**
		 * 完成,调用关闭网页（和原生交互）
		 */
		@JavascriptInterface
		public void isCompleteData() {
			mActivity.finish();// 关闭当前页面
			LogUtil.i("js调用：isCompleteData");
		}
		/**
		 * 点击去投资但未登录，去登录后跳转到理财
		 */
		@JavascriptInterface
		public void backToFinancial() {
			webView.post(new Runnable() {
				@Override
				public void run() {
					// Switches the host to tab 1 only when it is a MainTabActivity; any other host
					// is left as it is.
					if (mActivity instanceof MainTabActivity) {// 返回到理财
						((MainTabActivity) mActivity).setCurrentTab(1);
					}
				}
			});
			LogUtil.i("js调用：backToFinancial");
		}
	}

	public OnWebViewListener getOnWebViewListener() {
		return onWebViewListener;
	}

	public void setOnWebViewListener(OnWebViewListener onWebViewListener) {
		this.onWebViewListener = onWebViewListener;
	}

	/**
	 * Keeps the upload callback from the page in mUploadMessage and opens a chooser for any
	 * openable content. getmUploadMessage exposes that callback so it can be answered with the
	 * picked file.
	 */
	class MyWebChromeClient extends WebChromeClient {

		public ValueCallback<Uri> getmUploadMessage() {
			return mUploadMessage;
		}

		ValueCallback<Uri> mUploadMessage;

		/**
		 * The shorter overloads fill in an empty accept type and an empty capture, then delegate
		 * to the three-argument version.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg, acceptType, "");
		}
		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
				String capture) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			// Uses the fragment's startActivityForResult with request code 100, so the chooser
			// result comes back to this fragment.
			startActivityForResult(
					Intent.createChooser(i, "File Chooser"), 100);
		}
	}
}
