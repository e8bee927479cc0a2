/*
 * Shows the home web page for the current user. loadUrl builds the URL from the logged-in user's
 * id and puts a new WebViewFragment with it into the content area. Page-finished callbacks then
 * update the title bar, and the back button steps back through web history.
 */
package com.talderex.lexing.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseFragment;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.User;

public class HomeFragment extends BaseFragment implements WebViewFragment.OnWebViewListener {
    private WebViewFragment  webViewFragment;

    @Override
    public View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void findViewById() {
    setTitleBarView(false,"首页", false, false);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        loadUrl();

    }

    /**
     * Each call creates a fresh WebViewFragment and replaces the previous one, so calling it again
     * reloads the page for whoever is logged in at that moment.
     */
    public void loadUrl() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        webViewFragment = new WebViewFragment();
        webViewFragment.setOnWebViewListener(this);
        Bundle bundler = new Bundle();
        bundler.putString("web_url", getUrl());
        webViewFragment.setArguments(bundler);
        ft.replace(R.id.rl_home_content, webViewFragment);
        ft.commitAllowingStateLoss();
    }

    private String getUrl() {
        User user = LXApplication.getInstance().getLoginUser();
        // With no logged-in user, only URLConstants.HOME is used; otherwise the id is appended
        // directly, so id "42" gives HOME + "42".
        String str = user == null ? "" : user.getUserId();
        return URLConstants.HOME + str;
    }

    @Override
    public void onPageFinished(boolean isCanGoBack, String title, String url) {
        // Each time a page finishes, the web view's back-navigation flag and page title are passed
        // to the title bar.
        setTitleBarView(isCanGoBack, title, false, false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                webViewFragment.goBack();
                break;
        }
    }

    public WebViewFragment getWebViewFragment() {
        return webViewFragment;
    }
}
