/*
 * Supplies the scrollable view for this TouZixqJiLuFragment tab as a ScrollableHelper container:
 * the inner XRecyclerView while it is visible, otherwise, when it is GONE or INVISIBLE,
 * getScrollView().
 */
package com.talderex.lexing.fragment;

import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talderex.lexing.view.ScrollableHelper;

public class TouZiTab3Fragment extends TouZixqJiLuFragment implements ScrollableHelper.ScrollableContainer {

    @Override
    public View getScrollableView() {
        XRecyclerView view = mRecyclerView.getxRecyclerView();
        int visibility = view.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            return getScrollView();
        } else {
            return view;
        }
    }
}
