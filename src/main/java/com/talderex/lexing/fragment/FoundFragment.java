/*
 * Shows a web page for this tab. processLogic places a WebViewFragment loading URLConstants.FIND
 * into the content area, and that fragment calls back onPageFinished to update the title bar. The
 * title bar's back button steps back through the page history of the web view.
 */
package com.talderex.lexing.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseFragment;
import com.talderex.lexing.config.URLConstants;

public class FoundFragment extends BaseFragment implements WebViewFragment.OnWebViewListener {
    private WebViewFragment webViewFragment;

    @Override
    public View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_found, container, false);
    }

    @Override
    protected void findViewById() {
    setTitleBarView(false,"发现", false, false);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        webViewFragment = new WebViewFragment();
        webViewFragment.setOnWebViewListener(this);
        Bundle bundler = new Bundle();
        bundler.putString("web_url", URLConstants.FIND);
        webViewFragment.setArguments(bundler);
        ft.replace(R.id.rl_found_content, webViewFragment);
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, with the risk that it is not restored.
        ft.commitAllowingStateLoss();
    }
    @Override
    public void onPageFinished(boolean isCanGoBack, String title, String url) {
        setTitleBarView(isCanGoBack, title, false, false);

    }

    @Override
    public void onClick(View v) {
        // webViewFragment is only assigned in processLogic, so this relies on that having run
        // first.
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
