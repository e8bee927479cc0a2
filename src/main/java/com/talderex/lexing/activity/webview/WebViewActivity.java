/*
 * Hosts a WebViewFragment that loads the "web_url" intent extra, under a title bar whose text
 * comes first from the intent and then from each page the fragment finishes loading. The fragment
 * is created and added in findViewById, and setListener then registers this activity on it, so
 * findViewById must run before setListener. The title-bar back button and the system back key both
 * go to the fragment's goBackUntilFinishActivity. An optional pair of animation extras is applied
 * both when the activity opens and when it finishes.
 */
package com.talderex.lexing.activity.webview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.fragment.WebViewFragment;

public class WebViewActivity extends BaseActivity implements WebViewFragment.OnWebViewListener {

    private WebViewFragment webViewFragment;
    private int enterAnim;
    private int exitAnim;

    @Override
    protected void loadViewLayout() {
        // -1 means no animation was passed; a transition is applied only when both extras are
        // present.
        enterAnim = getIntent().getIntExtra("activity_enter_anim", -1);
        exitAnim = getIntent().getIntExtra("activity_exit_anim", -1);
        if (enterAnim!=-1 && exitAnim!=-1){
            overridePendingTransition(enterAnim, exitAnim);
        }
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void findViewById() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        webViewFragment = new WebViewFragment();

        // The URL is passed on unchanged under the same key, so a missing extra reaches the
        // fragment as null.
        String url = getIntent().getStringExtra("web_url");
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        webViewFragment.setArguments(bundle);

        fragmentTransaction.add(R.id.ll_webview, webViewFragment);
        // Unlike commit, this does not throw if the activity's state was already saved, but the
        // added fragment may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void processLogic() {

        // Falls back to the fixed app name when the extra is missing or empty.
        String title = getIntent().getStringExtra("title_name");
        if (!TextUtils.isEmpty(title)) {
            setTitleBarView(true, title, false, false);
        } else {
            setTitleBarView(true, "乐行理财", false, false);
        }

        // 按需隐藏标题栏
        boolean show_title = getIntent().getBooleanExtra("show_title",true);
        // Defaults to true, so the bar stays visible unless the caller passes false.
        if(show_title){
            titleBarView.setVisibility(View.VISIBLE);
        }else{
            titleBarView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListener() {
        // Needs webViewFragment from findViewById; called earlier it would be null.
        webViewFragment.setOnWebViewListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The same enter/exit pair is reused to animate the close, after super.finish.
        if (enterAnim!=-1 && exitAnim!=-1){
            overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                webViewFragment.goBackUntilFinishActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the activity depends entirely on the
        // fragment's goBackUntilFinishActivity.
        webViewFragment.goBackUntilFinishActivity();
    }

    /**
     * WebView页面加载完毕
     * @param isCanGoBack 是否可以后退
     * @param title 页面标题
     * @param url 页面url
     */
    @Override
    public void onPageFinished(boolean isCanGoBack, String title, String url) {
        // Each finished page replaces the title, so the intent title lasts only until the first
        // page loads.
        setTitleBarView(true, title, false, false);
    }
}
