/*
 * Subclasses the support library's FragmentTabHost with only its two constructors and adds no
 * behaviour of its own.
 */
package com.talderex.lexing.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 主界面底部标签宿主，沿用支持库 FragmentTabHost 的切换逻辑。
 */
public class TabFragmentHost extends FragmentTabHost {

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
