/*
 * Makes this WebViewFragment tab a ScrollableHelper container whose scrollable view is the
 * inherited webView.
 */
package com.talderex.lexing.fragment;

import android.view.View;

import com.talderex.lexing.view.ScrollableHelper;

public class TouZiTab1Fragment extends WebViewFragment implements ScrollableHelper.ScrollableContainer {

    @Override
    public View getScrollableView() {
        return webView;
    }

}
