/*
 * Shows investment records in a three-page ViewPager of MyInvestmentFragment instances, one per
 * header label. Tapping a header and swiping both highlight one label after resetting all three to
 * the plain color. An underline image a third of the screen wide follows the pager: onPageScrolled
 * moves its left margin from the last selected page index, which onPageSelected keeps in
 * mCurrentPageIndex. Header taps scroll the pager smoothly, so the underline slides along the same
 * path as a swipe.
 */
package com.talderex.lexing.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.adapter.TitleFragmentPagerAdapter;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.fragment.MyInvestmentFragment;
import com.talderex.lexing.util.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class MyInvestmentActivity extends BaseActivity {

    /**
     * Underline under the selected header, resized to a third of the screen in findViewById.
     */
    private ImageView iv_tabline;

    private LinearLayout id_ll_possession;//持有
    private LinearLayout id_ll_appointment;//预约
    private LinearLayout id_ll_already_redeemed;//已赎回
    private TextView tv_possession;//持有
    private TextView tv_appointment;//预约
    private TextView tv_already_redeemed;//已赎回

    private ViewPager viewPager;
    /**
     * Last page reported by onPageSelected; it starts at 0, matching the first page, and tells
     * onPageScrolled which way a swipe is going.
     */
    private int mCurrentPageIndex; // 当前页面
    /**
     * One third of the screen width in pixels: both the underline width and the distance it moves
     * per page.
     */
    private int mScreen1_3;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_investment);
        setTitleBarView(true, "投资记录", false, false);
    }

    @Override
    protected void findViewById() {

        id_ll_possession = getView(R.id.id_ll_possession);
        id_ll_appointment = getView(R.id.id_ll_appointment);
        id_ll_already_redeemed = getView(R.id.id_ll_already_redeemed);
        tv_possession = getView(R.id.id_tv_possession);
        tv_appointment = getView(R.id.id_tv_appointment);
        tv_already_redeemed = getView(R.id.id_tv_already_redeemed);
        iv_tabline = getView(R.id.id_iv_tabline);
        viewPager = getView(R.id.id_viewpager);

        id_ll_possession.setOnClickListener(this);
        id_ll_appointment.setOnClickListener(this);
        id_ll_already_redeemed.setOnClickListener(this);

        // 获取的是1/3屏幕的宽度
        mScreen1_3 = PixelUtil.getScreenWidth(this) / 3;
        // 通过设置布局的宽度，设置下划线的宽度为屏幕宽度的1/3
        ViewGroup.LayoutParams lp = iv_tabline.getLayoutParams();
        // For a 1080 px wide screen this is 360 px.
        lp.width = mScreen1_3;
        iv_tabline.setLayoutParams(lp);

        List<Fragment> fragments = new ArrayList<Fragment>();
        // Index 0, 1 and 2 create the held, appointment and redeemed pages, in header order.
        for (int i = 0; i < 3; i++) {
            fragments.add(MyInvestmentFragment.newInstance(this, i));
        }
        TitleFragmentPagerAdapter myFragmentPagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(myFragmentPagerAdapter);
        // A limit of 2 keeps all three pages alive, so none is rebuilt when switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 重置颜色
                resetTextView();
                // 设置选中的字体颜色
                switch (position) {
                    // Positions follow header order: 0 held, 1 appointment, 2 redeemed.
                    case 0:
                        tv_possession.setTextColor(getResources().getColor(R.color.title_bar));
                        break;
                    case 1:
                        tv_appointment.setTextColor(getResources().getColor(R.color.title_bar));
                        break;
                    case 2:
                        tv_already_redeemed.setTextColor(getResources().getColor(R.color.title_bar));
                        break;
                }
                // 记录当前 页面位置
                mCurrentPageIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                // The cast assumes the underline sits in a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabline.getLayoutParams();
                /**
                 * 利用positionOffset来进行判断左滑和右滑，加上position来定位当前页面
                 */
                if (mCurrentPageIndex == 0 && position == 0)// 0 -> 1
                {
                    // In onPageScrolled position is the left page of the visible pair and
                    // positionOffset runs 0 to 1; with a 360 px third, offset 0.5 gives 180.
                    lp.leftMargin = (int) (positionOffset * mScreen1_3 + mCurrentPageIndex * (mScreen1_3));

                } else if (mCurrentPageIndex == 1 && position == 0)// 1 -> 0
                {
                    // Moving back from page 1, position is 0 and the offset falls from 1 to 0;
                    // offset 0.25 gives 360 + (0.25 - 1) * 360 = 90.
                    lp.leftMargin = (int) (mCurrentPageIndex * (mScreen1_3) + (positionOffset - 1) * mScreen1_3);
                } else if (mCurrentPageIndex == 1 && position == 1)// 1-> 2
                {
                    // From page 1 toward 2, offset 0.5 gives 360 + 180 = 540.
                    lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_3 + mScreen1_3 * positionOffset);

                } else if (mCurrentPageIndex == 2 && position == 1) // 2 -> 1
                {
                    // From page 2 toward 1, offset 0.5 gives 720 - 180 = 540; any other pairing of
                    // current page and position leaves the margin unchanged.
                    lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_3 + (positionOffset - 1) * mScreen1_3);
                }
                // 给下划线设置偏移，注意LinearLayout的LayoutParams
                iv_tabline.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 重置按钮颜色
     */
    protected void resetTextView() {
        // All labels go back to the plain color before one is highlighted.
        tv_possession.setTextColor(getResources().getColor(R.color.black_34495e));
        tv_appointment.setTextColor(getResources().getColor(R.color.black_34495e));
        tv_already_redeemed.setTextColor(getResources().getColor(R.color.black_34495e));
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clears the old highlight first; when the page actually changes, onPageSelected then
        // repeats the coloring and records mCurrentPageIndex.
        resetTextView();
        switch (v.getId()) {
            case R.id.id_ll_possession:
                tv_possession.setTextColor(getResources().getColor(R.color.title_bar));
                // Smooth scrolling fires onPageScrolled, so the underline slides instead of
                // jumping.
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.id_ll_appointment:
                tv_appointment.setTextColor(getResources().getColor(R.color.title_bar));
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.id_ll_already_redeemed:
                tv_already_redeemed.setTextColor(getResources().getColor(R.color.title_bar));
                viewPager.setCurrentItem(2, true);
                break;
        }
    }

    @Override
    protected void processLogic() {
    }

}
