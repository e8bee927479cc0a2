/*
 * Lets this WebViewFragment tab serve as a ScrollableHelper container by returning its inherited
 * webView.
 */
package com.talderex.lexing.fragment;

import android.view.View;

import com.talderex.lexing.view.ScrollableHelper;

public class TouZiTab2Fragment extends WebViewFragment implements ScrollableHelper.ScrollableContainer {


    @Override
    public View getScrollableView() {
        return webView;
    }
}
