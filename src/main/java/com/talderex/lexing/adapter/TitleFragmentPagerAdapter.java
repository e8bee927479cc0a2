/*
 * Feeds a ViewPager one Fragment per page from a list the caller builds, with page i being element
 * i and the page count being the list size.
 */
package com.talderex.lexing.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按给定顺序逐页显示一组 Fragment 的 ViewPager 适配器。
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept as passed, so later changes to it change the pages.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
