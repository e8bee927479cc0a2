/*
 * Shows the detail page for one bid, named by the "bid_id" extra: a header with yield, amounts,
 * progress, dates and three ranking blocks, all filled from one detail request, above a three-tab
 * ViewPager of fragments. processLogic builds the pager layout params, sends the detail request
 * through getNetData, then sets up the pager, whose scroll callbacks slide a tab indicator one
 * third of the screen wide and tell the ScrollableLayout which fragment scrolls. The response
 * picks one of three header layouts by bid status. Ranking-block clicks write the static sortType
 * and jiLuUserId, then switch to the record tab and refresh it. The buy button repeats the detail
 * request and opens the purchase page only for status "2" and a user who passes the login and
 * real-name/bank checks.
 */
package com.talderex.lexing.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.fragment.TouZiTab1Fragment;
import com.talderex.lexing.fragment.TouZiTab2Fragment;
import com.talderex.lexing.fragment.TouZiTab3Fragment;
import com.talderex.lexing.network.bean.TouZixqBean;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.CheckUtils;
import com.talderex.lexing.util.GlobalContainer;
import com.talderex.lexing.util.PixelUtil;
import com.talderex.lexing.util.SpannableStringUtils;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.view.ScrollableHelper;
import com.talderex.lexing.view.ScrollableLayout;

import java.util.ArrayList;

/**
 * 投资详情页面
 */
public class TouZixqActivity extends BaseActivity {

    private ScrollableLayout mScrollLayout;
    private ImageView iv_touzixq_tabline;
    private ViewPager vp_touzixq;
    /**
     * Width of one tab slot in pixels, a third of the screen width; used both as the indicator
     * width and as the step for its left margin.
     */
    private int mScreen1_3;
    /**
     * Wrap-content params with zero margins, built in setLayoutP and applied to the pager when the
     * detail response hides the buy bar.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Page index last reported by onPageSelected; onPageScrolled reads it to tell which direction
     * a drag is moving the indicator.
     */
    private int mCurrentPageIndex;
    private RelativeLayout rl_touzixq_lijitouzi;
    private LinearLayout ll_touzixq_detaile, ll_touzixq_risk, ll_touzixq_record, ll_touzixq_jiangbei, ll_touzixq_shandian, ll_touzixq_chuizi;
    private TextView tv_touzixq_detaile, tv_touzixq_risk, tv_touzixq_record, tv_touzixq_lijitouzi, tv_financial_item_state_des,
            tv_touzixq_title, tv_touzixq_shouyi, tv_touzixq_zonge, tv_touzixq_ketou, tv_touzixq_jindu,
            tv_touzixq_ketou_yutime, tv_touzixq_kaishijixi, tv_touzixq_kaishijixi_time, tv_touzixq_fanbenfuxi,
            tv_touzixq_fanbenfuxi_time,
            tv_touzixq_huangguan_jine, tv_touzixq_zuikuai_jine, tv_touzixq_baowei_jine, tv_touzixq_ketou_title, tv_touzixq_ketou_yutime_title, tv_touzi_zonge_title;
    private ImageView im_touzixq_yutime, im_touzixq_jixitime, im_touzixq_jixisuoding, im_touzixq_jiangbei, im_touzixq_zuikuai, im_chuizi_baowei, im_touzixq_qingkuang;
    /**
     * Bid id from the starting intent; it is sent in both detail requests and passed on to the
     * first and third tabs and to the purchase page.
     */
    private String bidId;
    private String vacantText = "空缺中";
    /**
     * Either the logged-in user's id or the literal "no", which goes into the request URL when
     * nobody is logged in.
     */
    private String userId;
    private ArrayList<Fragment> fragments;
    /**
     * Holds the same three fragments as fragments, in the same order, so a pager position can pick
     * the matching scroll container directly.
     */
    private ArrayList<ScrollableHelper.ScrollableContainer> scrollableContainers;
    private ProgressBar pb_touzixq_jiandu;

    /**
     * Shared filter values, reset to "0" each time the layout loads and overwritten by the
     * ranking-block clicks just before the record tab is refreshed. They are public static, so
     * they outlive this instance.
     */
    public static Object jiLuUserId;
    public static Object sortType;
    /**
     * Kept as a field because the ranking-block click handlers must call setRefreshing on this
     * exact pager fragment.
     */
    private TouZiTab3Fragment touZiTab3Fragment;

    /**
     * Taken from the last successful detail response and forwarded to the purchase page; it stays
     * null until getNetData succeeds.
     */
    private String platformType;
    /**
     * Created only for a bid in status "2" and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_touzixq);
        setTitleBarView(true, "投资详情", false, false);
        // Clearing the static filter here stops a value left by an earlier visit from leaking into
        // this bid's record tab.
        jiLuUserId = "0";
        sortType = "0";

        Intent intent = getIntent();
        bidId = intent.getStringExtra("bid_id");

        // When nobody is logged in, the request still goes out with "no" in place of a user id.
        User loginUser = LXApplication.getInstance().getLoginUser();
        if (loginUser != null) {
            userId = loginUser.getUserId();
        } else {
            userId = "no";
        }
    }

    @Override
    protected void findViewById() {
        tv_touzixq_title = getView(R.id.tv_touzixq_title);
        tv_financial_item_state_des = getView(R.id.tv_financial_item_state_des);
        tv_touzixq_shouyi = getView(R.id.tv_touzixq_shouyi);
        tv_touzixq_zonge = getView(R.id.tv_touzixq_zonge);
        tv_touzi_zonge_title = getView(R.id.tv_touzixq_zonge_title);
        tv_touzixq_ketou = getView(R.id.tv_touzixq_ketou);
        tv_touzixq_ketou_title = getView(R.id.tv_touzixq_ketou_title);
        pb_touzixq_jiandu = getView(R.id.pb_touzixq_jindu);
        tv_touzixq_jindu = getView(R.id.tv_touzixq_jindu);
        tv_touzixq_ketou_yutime_title = getView(R.id.tv_touzixq_ketou_yutime_title);
        tv_touzixq_ketou_yutime = getView(R.id.tv_touzixq_ketou_yutime);
        tv_touzixq_kaishijixi = getView(R.id.tv_touzixq_kaishijixi);
        tv_touzixq_kaishijixi_time = getView(R.id.tv_touzixq_kaishijixi_time);
        tv_touzixq_fanbenfuxi = getView(R.id.tv_touzixq_fanbenfuxi);
        tv_touzixq_fanbenfuxi_time = getView(R.id.tv_touzixq_fanbenfuxi_time);
        im_touzixq_yutime = getView(R.id.im_touzixq_yutime);
        im_touzixq_jixitime = getView(R.id.im_touzixq_jixitime);
        im_touzixq_jixisuoding = getView(R.id.im_touzixq_jixisuoding);
        im_touzixq_jiangbei = getView(R.id.im_touzixq_jiangbei);
        im_touzixq_zuikuai = getView(R.id.im_touzixq_zuikuai);
        im_chuizi_baowei = getView(R.id.im_chuizi_baowei);
        tv_touzixq_huangguan_jine = getView(R.id.tv_touzixq_huangguan_jine);
        tv_touzixq_zuikuai_jine = getView(R.id.tv_touzixq_zuikuai_jine);
        tv_touzixq_baowei_jine = getView(R.id.tv_touzixq_baowei_jine);
        tv_touzixq_detaile = getView(R.id.tv_touzixq_detaile);
        tv_touzixq_risk = getView(R.id.tv_touzixq_risk);
        tv_touzixq_record = getView(R.id.tv_touzixq_record);
        tv_touzixq_lijitouzi = getView(R.id.tv_touzixq_lijitouzi);
        vp_touzixq = getView(R.id.vp_touzixq);
        iv_touzixq_tabline = getView(R.id.iv_touzixq_tabline);
        ll_touzixq_jiangbei = getView(R.id.ll_touzixq_jiangbei);
        ll_touzixq_shandian = getView(R.id.ll_touzixq_shandian);
        ll_touzixq_chuizi = getView(R.id.ll_touzixq_chuizi);
        ll_touzixq_detaile = getView(R.id.ll_touzixq_detaile);
        ll_touzixq_risk = getView(R.id.ll_touzixq_risk);
        ll_touzixq_record = getView(R.id.ll_touzixq_record);
        rl_touzixq_lijitouzi = getView(R.id.rl_touzixq_lijitouzi);
        im_touzixq_qingkuang = getView(R.id.im_touzixq_qingkuang);
        mScrollLayout = getView(R.id.scrollableLayout);
    }

    @Override
    protected void setListener() {
        // The three ranking blocks get this activity as their listener, but onClick has no case
        // for them. The detail response can later replace these listeners with its own handlers.
        tv_touzixq_lijitouzi.setOnClickListener(this);
        ll_touzixq_detaile.setOnClickListener(this);
        ll_touzixq_risk.setOnClickListener(this);
        ll_touzixq_record.setOnClickListener(this);
        ll_touzixq_chuizi.setOnClickListener(this);
        ll_touzixq_shandian.setOnClickListener(this);
        ll_touzixq_jiangbei.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // setLayoutP runs first so that layoutParams already exists by the time the detail
        // response applies it to the pager.
        setLayoutP();
        getNetData();
        setViewPager();

    }

    /**
     * Builds the wrap-content, zero-margin params that status -4 and status 3/4/5 assign to the
     * pager.
     */
    public void setLayoutP() {

        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置margin
        layoutParams.setMargins(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tab headers only recolour their label and move the pager. The indicator and scroll
            // container then follow through the page-change listener.
            case R.id.ll_touzixq_detaile:
                setTextColor(tv_touzixq_detaile);
                vp_touzixq.setCurrentItem(0);
                break;
            case R.id.ll_touzixq_risk:
                setTextColor(tv_touzixq_risk);
                vp_touzixq.setCurrentItem(1);
                break;
            case R.id.ll_touzixq_record:
                setTextColor(tv_touzixq_record);
                vp_touzixq.setCurrentItem(2);

                break;
            // The buy button does not trust the status shown on screen; gouMaiClick fetches the
            // detail again before deciding.
            case R.id.tv_touzixq_lijitouzi:
                gouMaiClick();
                break;

        }
    }

    /**
     * Resets all three tab labels to grey #666666 and then colours only the given one with
     * R.color.title_bar, so exactly one label is highlighted at a time.
     */
    private void setTextColor(TextView tv) {
        tv_touzixq_detaile.setTextColor(Color.parseColor("#666666"));
        tv_touzixq_risk.setTextColor(Color.parseColor("#666666"));
        tv_touzixq_record.setTextColor(Color.parseColor("#666666"));
        tv.setTextColor(this.getResources().getColor(R.color.title_bar));
    }

    private void setViewPager() {

        // 得到屏幕宽度的1/3
        mScreen1_3 = PixelUtil.getScreenWidth(this) / 3;
        ViewGroup.LayoutParams lp = iv_touzixq_tabline.getLayoutParams();
        lp.width = mScreen1_3;
        iv_touzixq_tabline.setLayoutParams(lp);
        // initFragmentPager must run before the next line, because it creates
        // scrollableContainers.
        initFragmentPager(vp_touzixq, mScrollLayout);
        mScrollLayout.getHelper().setCurrentScrollableContainer(scrollableContainers.get(0));
        vp_touzixq.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs does not
        // recreate the web or record fragments.
        vp_touzixq.setOffscreenPageLimit(2);
        vp_touzixq.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_touzixq_tabline
                        .getLayoutParams();

                // Each branch turns the drag fraction into a margin. On a 360 slot: page 0 dragged
                // halfway right gives 0.5*360 = 180. From page 1 dragged left with position 0 and
                // offset 0.75, it gives 360 + (0.75-1)*360 = 270. Page 1 dragged right halfway
                // gives 360 + 180 = 540. Page 2 dragged left with offset 0.5 gives 720 - 180 =
                // 540. Any other pair leaves the margin as it was.
                if (mCurrentPageIndex == 0 && position == 0) {
                    lp.leftMargin = (int) (positionOffset * mScreen1_3 + mCurrentPageIndex
                            * mScreen1_3);
                } else if (mCurrentPageIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_3 + (positionOffset - 1)
                            * mScreen1_3);
                } else if (mCurrentPageIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_3 + mScreen1_3
                            * positionOffset);
                } else if (mCurrentPageIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_3 + (positionOffset - 1)
                            * mScreen1_3);
                }
                iv_touzixq_tabline.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        setTextColor(tv_touzixq_detaile);
                        break;
                    case 1:
                        setTextColor(tv_touzixq_risk);
                        break;
                    case 2:
                        setTextColor(tv_touzixq_record);
                        break;
                }
                // The index is saved after recolouring so onPageScrolled measures later drags from
                // the newly selected page.
                mCurrentPageIndex = position;
                // Tells the ScrollableLayout which fragment now receives scroll handling, using
                // the list that runs parallel to fragments.
                mScrollLayout.getHelper().setCurrentScrollableContainer(scrollableContainers.get(position));

            }
        });
    }

    /**
     * Builds the three tabs: the first gets a details web URL with bidId appended, the second a
     * fixed web URL, and the third the raw bid id. Each fragment goes into both fragments and
     * scrollableContainers, so each fragment is also a ScrollableContainer, and list index equals
     * pager position.
     */
    public void initFragmentPager(ViewPager viewPager, ScrollableLayout mScrollableLayout) {
        fragments = new ArrayList<>();
        scrollableContainers = new ArrayList<>();
        TouZiTab1Fragment touZiTab1Fragment = new TouZiTab1Fragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("web_url", URLConstants.TOUZI_BIAODEXIANGQING + bidId);
        touZiTab1Fragment.setArguments(bundle1);
        TouZiTab2Fragment touZiTab2Fragment = new TouZiTab2Fragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("web_url", URLConstants.TOUZI_FENGXIANKONGZHI);
        touZiTab2Fragment.setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("bid_id", bidId);
        touZiTab3Fragment = new TouZiTab3Fragment();
        touZiTab3Fragment.setArguments(bundle3);
        fragments.add(touZiTab1Fragment);
        fragments.add(touZiTab2Fragment);
        fragments.add(touZiTab3Fragment);
        scrollableContainers.add(touZiTab1Fragment);
        scrollableContainers.add(touZiTab2Fragment);
        scrollableContainers.add(touZiTab3Fragment);

        // The adapter reads the fragments list on demand, so getCount is 3 and getItem returns the
        // prebuilt instance for each position.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to this page's views after it is destroyed;
        // the timer exists only for status "2".
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends the detail request with bidId, userId and two "0" parameters. Only a response status
     * of "1" fills the page; any other status or a network error shows a toast and sets the yield
     * text to "- -".
     */
    public void getNetData() {

        String urlString = CMTRequestParameters.appendParameters(URLConstants.TOUZI_XIANGQING, bidId, userId, "0", "0");
        RequestManager.createRequest(urlString, new LXRequestListener<TouZixqBean>(this) {

            @Override
            public void handlerSuccess(final TouZixqBean bean) {
                if ("1".equals(bean.getStatus())) {
                    String status ;
                    // Without a bids object the status becomes the empty string, which matches
                    // none of the branches below.
                    if (bean.getBids() != null){
                       status  = bean.getBids().getBidStatus();
                    }else{
                       status = "";
                    }
                    final String apr = bean.getBids().getApr();
                    int shouyiColor = Color.parseColor("#f8726f");
                    // The yield is first drawn in red #f8726f; status -4 redraws it later in grey.
                    setShouYiColor(apr, shouyiColor);
                    tv_touzixq_title.setText(bean.getBids().getBidTitle());
                    tv_touzixq_jindu.setText(bean.getBids().getLoanSchedule() + "%");

                    platformType = bean.getBids().getPlatformType();
                    // A platform type of "1" hides the state description line. The value is also
                    // saved for the purchase page.
                    if ("1".equals(bean.getBids().getPlatformType())) {
                        tv_financial_item_state_des.setVisibility(View.GONE);
                    }

                    // The progress bar needs an integer string here; for example "45" sets
                    // progress 45. The same text with "%" appended is shown above it.
                    pb_touzixq_jiandu.setProgress(Integer.parseInt(bean.getBids().getLoanSchedule()));
                    tv_touzixq_zonge.setText(bean.getBids().getAmount());
                    tv_touzixq_ketou.setText(bean.getBids().getLeftAmount());
                    tv_touzixq_kaishijixi_time.setText(bean.getBids().getAuditTime());
                    tv_touzixq_fanbenfuxi.setText(bean.getBids().getRepayType());

                    // Status -4 greys the yield and progress drawable, hides the buy bar, shows a
                    // status icon and swaps the date labels. It uses the audit time as the date
                    // and the period in days as the lock length. The ranking icons switch to their
                    // "_no" variants.
                    if ("-4".equals(status)) {//流标
                        vp_touzixq.setLayoutParams(layoutParams);
                        int liubiao = Color.parseColor("#666666");
                        setShouYiColor(apr, liubiao);
                        Drawable drawable = getResources().getDrawable(R.drawable.progressbar_stroke_orange_ccc_liubiao);
                        pb_touzixq_jiandu.setProgressDrawable(drawable);
                        rl_touzixq_lijitouzi.setVisibility(View.GONE);
                        im_touzixq_qingkuang.setImageResource(R.drawable.ic_liubiao);
                        im_touzixq_qingkuang.setVisibility(View.VISIBLE);
                        im_touzixq_yutime.setImageResource(R.drawable.ic_shengyuriqi_no);
                        tv_touzixq_ketou_yutime_title.setText("流标日期");
                        tv_touzixq_ketou_yutime.setText(bean.getBids().getAuditTime());
                        im_touzixq_jixitime.setImageResource(R.drawable.ic_jixiriqi_no);
                        tv_touzixq_kaishijixi_time.setText("满标当日计息");
                        im_touzixq_jixisuoding.setImageResource(R.drawable.ic_fuxiriqi_no);
                        tv_touzixq_fanbenfuxi.setText("计息锁定");
                        tv_touzixq_fanbenfuxi_time.setText(bean.getBids().getPeriod() + "天");

                        // Each ranking block shows "空缺中" (vacantText) when there is no amount.
                        // Otherwise it binds a click that sets the static filter before switching
                        // to the record tab.
                        if (null != bean.getMaxInvest()) {// 皇冠
                            if (null != bean.getMaxInvest().getMaxInvestAmount()) {
                                double dou = Double.parseDouble(bean.getMaxInvest().getMaxInvestAmount());
                                // "%.0f" rounds to whole units; for example an amount of "5000.6"
                                // is shown as "5001元".
                                tv_touzixq_huangguan_jine.setText(String.format("%.0f", dou) + "元");
                                im_touzixq_jiangbei.setImageResource(R.drawable.ic_huangguan_no);
                                ll_touzixq_jiangbei.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sortType = "3";
                                        jiLuUserId = bean.getMaxInvest().getMaxInvestUserId();
                                        vp_touzixq.setCurrentItem(2);
                                        touZiTab3Fragment.setRefreshing();
                                    }
                                });
                            } else {
                                tv_touzixq_huangguan_jine.setText(vacantText);
                            }
                        }
                        if (null != bean.getFirstInverst()) {//最快
                            // A first-investment amount of exactly 0 counts as no investor and
                            // shows the vacant text.
                            if (bean.getFirstInverst().getFirstInvestAmount() != 0) {
                                tv_touzixq_zuikuai_jine.setText(String.format("%.0f", bean.getFirstInverst().getFirstInvestAmount()) + "元");
                                im_touzixq_zuikuai.setImageResource(R.drawable.ic_zuikuai_no);
                                ll_touzixq_shandian.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sortType = "1";
                                        jiLuUserId = bean.getFirstInverst().getFirstInvestUserId();
                                        vp_touzixq.setCurrentItem(2);
                                        touZiTab3Fragment.setRefreshing();
                                    }
                                });
                            } else {
                                tv_touzixq_zuikuai_jine.setText(vacantText);
                            }
                        }
                        if (null != bean.getLastInvest()) {//垫背
                            if (bean.getLastInvest().getLastInvestAmount() != 0) {
                                // The amount is concatenated as is, so its text follows the
                                // number's own string form rather than the "%.0f" rounding used
                                // above.
                                tv_touzixq_baowei_jine.setText(bean.getLastInvest().getLastInvestAmount() + "元");
                                im_chuizi_baowei.setImageResource(R.drawable.ic_baowei_no);
                            } else {
                                tv_touzixq_baowei_jine.setText(vacantText);
                            }
                        }


                    } else if ("3".equals(status) || "4".equals(status) || "5".equals(status)) {
                        vp_touzixq.setLayoutParams(layoutParams);
                        rl_touzixq_lijitouzi.setVisibility(View.GONE);
                        im_touzixq_qingkuang.setImageResource(R.drawable.ic_mianbaio);
                        im_touzixq_qingkuang.setVisibility(View.VISIBLE);
                        tv_touzixq_ketou_yutime_title.setText("满标日期");
                        tv_touzixq_ketou_yutime.setText(bean.getBids().getRealInvestExpireTime());
                        tv_touzixq_kaishijixi_time.setText(bean.getBids().getRealInvestExpireTime());
                        tv_touzixq_fanbenfuxi.setText("投资到期日");
                        tv_touzixq_fanbenfuxi_time.setText(bean.getBids().getRepaymentTime());
                        if (null != bean.getMaxInvest()) {// 皇冠
                            if (null != bean.getMaxInvest().getMaxInvestAmount()) {
                                double dou = Double.parseDouble(bean.getMaxInvest().getMaxInvestAmount());
                                tv_touzixq_huangguan_jine.setText(String.format("%.0f", dou) + "元");
                                im_touzixq_jiangbei.setImageResource(R.drawable.ic_huangguan);
                                ll_touzixq_jiangbei.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sortType = "3";
                                        jiLuUserId = bean.getMaxInvest().getMaxInvestUserId();
                                        vp_touzixq.setCurrentItem(2);
                                        touZiTab3Fragment.setRefreshing();
                                    }
                                });
                            } else {
                                tv_touzixq_huangguan_jine.setText(vacantText);
                            }
                        }
                        if (null != bean.getFirstInverst()) {//最快
                            if (bean.getFirstInverst().getFirstInvestAmount() != 0) {
                                tv_touzixq_zuikuai_jine.setText(String.format("%.0f", bean.getFirstInverst().getFirstInvestAmount()) + "元");
                                im_touzixq_zuikuai.setImageResource(R.drawable.ic_zuikuai);
                                ll_touzixq_shandian.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sortType = "1";
                                        jiLuUserId = bean.getFirstInverst().getFirstInvestUserId();
                                        vp_touzixq.setCurrentItem(2);
                                        touZiTab3Fragment.setRefreshing();
                                    }
                                });
                            } else {
                                tv_touzixq_zuikuai_jine.setText(vacantText);
                            }
                        }
                        if (null != bean.getLastInvest()) {//垫背
                            if (bean.getLastInvest().getLastInvestAmount() != 0) {
                                tv_touzixq_baowei_jine.setText(String.format("%.0f", bean.getLastInvest().getLastInvestAmount()) + "元");
                                im_chuizi_baowei.setImageResource(R.drawable.ic_baowei);
                                ll_touzixq_chuizi.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each ranking block writes its own sort code before
                                        // switching tabs: crown "3", fastest "1", last "2". It
                                        // also writes the matching investor id, so the refreshed
                                        // record tab sees both values.
                                        sortType = "2";
                                        jiLuUserId = bean.getLastInvest().getLastInvestUserId();
                                        vp_touzixq.setCurrentItem(2);
                                        touZiTab3Fragment.setRefreshing();
                                    }
                                });
                            } else {
                                tv_touzixq_baowei_jine.setText(vacantText);
                            }
                        }


                    } else if ("2".equals(status)) {//投资中
                        im_touzixq_qingkuang.setVisibility(View.GONE);
                        rl_touzixq_lijitouzi.setVisibility(View.VISIBLE);
                        String serverTime = bean.getBids().getServerTime();
                        // The server value is read as a count of seconds, and it is multiplied by
                        // 1000 to give the timer its total milliseconds. A non-numeric value makes
                        // Long.parseLong throw.
                        long diff = Long.parseLong(serverTime);
                        // Ticks every second for the remaining time, until the page closes.
                        // onFinish replaces the text with dashes once the time runs out.
                        countDownTimer = new CountDownTimer(diff * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                                // Adding 500 rounds to the nearest second. For example 90061400 ms
                                // becomes 90061 s, which splits into 1 day (86400), 1 hour (3600),
                                // 1 minute and 1 second and shows "01天01时01分01秒".
                                long secondsValue = (millisUntilFinished + 500) / 1000;//四舍五入
                                long TT = (secondsValue / 3600 / 24);
                                long HH = ((secondsValue - TT * 3600 * 24) / 3600);
                                long mm = ((secondsValue - TT * 3600 * 24 - HH * 3600) / 60);
                                long ss = (secondsValue - TT * 3600 * 24 - HH * 3600 - mm * 60);

                                tv_touzixq_ketou_yutime.setText(String.format("%02d天%02d时%02d分%02d秒", TT, HH, mm, ss));
                            }

                            @Override
                            public void onFinish() {
                                tv_touzixq_ketou_yutime.setText("-- -- --");
                            }
                        };
                        countDownTimer.start();


                        tv_touzixq_kaishijixi_time.setText("满标当日计息");
                        tv_touzixq_fanbenfuxi.setText("计息锁定");
                        tv_touzixq_fanbenfuxi_time.setText(bean.getBids().getPeriod() + "天");
                        if (null != bean.getMaxInvest()) {// 皇冠
                            if (null != bean.getMaxInvest().getMaxInvestAmount()) {
                                double dou = Double.parseDouble(bean.getMaxInvest().getMaxInvestAmount());
                                tv_touzixq_huangguan_jine.setText(String.format("%.0f", dou) + "元");
                                im_touzixq_jiangbei.setImageResource(R.drawable.ic_huangguan);
                                ll_touzixq_jiangbei.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sortType = "3";
                                        jiLuUserId = bean.getMaxInvest().getMaxInvestUserId();
                                        vp_touzixq.setCurrentItem(2);
                                        touZiTab3Fragment.setRefreshing();
                                    }
                                });
                            } else {
                                tv_touzixq_huangguan_jine.setText(vacantText);
                            }
                        }
                        if (null != bean.getFirstInverst()) {//最快
                            if (bean.getFirstInverst().getFirstInvestAmount() != 0) {
                                tv_touzixq_zuikuai_jine.setText(String.format("%.0f", bean.getFirstInverst().getFirstInvestAmount()) + "元");
                                im_touzixq_zuikuai.setImageResource(R.drawable.ic_zuikuai);
                                ll_touzixq_shandian.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sortType = "1";
                                        jiLuUserId = bean.getFirstInverst().getFirstInvestUserId();
                                        vp_touzixq.setCurrentItem(2);
                                        touZiTab3Fragment.setRefreshing();
                                    }
                                });
                            } else {
                                tv_touzixq_zuikuai_jine.setText(vacantText);
                            }
                        }
                        if (null != bean.getLastInvest()) {//垫背
                            if (bean.getLastInvest().getLastInvestAmount() != 0) {
                                tv_touzixq_baowei_jine.setText(bean.getLastInvest().getLastInvestAmount() + "元");
                                im_chuizi_baowei.setImageResource(R.drawable.ic_baowei);
                            } else {
                                tv_touzixq_baowei_jine.setText(vacantText);
                            }
                        }

                    }


                } else {
                    ToastManager.showMsgToast(TouZixqActivity.this, bean.getMsg());
                    tv_touzixq_shouyi.setText("- -");
                }
            }

            @Override
            public void handlerError(int errorCode, String errorMessage) {
                ToastManager.showErrorToast(TouZixqActivity.this, errorMessage);
                tv_touzixq_shouyi.setText("- -");
            }
        });
    }

    /**
     * Renders the yield rate as styled spans, passing 42 for the integer part, 36 for the fraction
     * and 15 for the trailing "%", all in the given colour. For example "12.5" becomes "12" + ".5"
     * + "%", and "8" becomes "8" + "%".
     */
    public void setShouYiColor(String apr, int shouyiColor) {
        ArrayList<SpannableStringUtils.TextSetting> shouyilist = new ArrayList<SpannableStringUtils.TextSetting>();
        if (apr.contains(".")) {
            // The dot is escaped because split takes a regex. A rate like "12." splits to just
            // ["12"], since trailing empty strings are dropped, so no fraction span is added.
            String[] split = apr.split("\\.");

            if (split.length > 0) {
                shouyilist.add(new SpannableStringUtils.TextSetting(split[0], 42, shouyiColor));
            }
            if (split.length > 1) {
                shouyilist.add(new SpannableStringUtils.TextSetting("." + split[1], 36, shouyiColor));
            }
        } else {
            shouyilist.add(new SpannableStringUtils.TextSetting(apr, 42, shouyiColor));
        }

        shouyilist.add(new SpannableStringUtils.TextSetting("%", 15, shouyiColor));
        tv_touzixq_shouyi.setText(SpannableStringUtils.getSpannableStr(shouyilist));
    }

    /**
     * Repeats the same detail request so the purchase decision uses the current bid status. Any
     * status other than "2" shows a sold-out toast, and a response status other than "1" shows the
     * server message.
     */
    public void gouMaiClick() {
        String urlString = CMTRequestParameters.appendParameters(URLConstants.TOUZI_XIANGQING, bidId, userId, "0", "0");

        RequestManager.createRequest(urlString, new LXRequestListener<TouZixqBean>(this) {

            @Override
            public void handlerSuccess(TouZixqBean bean) {
                if ("1".equals(bean.getStatus())) {
                    if ("2".equals(bean.getBids().getBidStatus())) {
                        // This origin marker goes into the global container before the login and
                        // real-name checks, so it is set even when those checks stop the flow.
                        GlobalContainer.getInstance().putParam("investment_button_from_where", 4);

                        // A null user ends the click without opening anything; a false result from
                        // the real-name and bank check does the same.
                        User user = LXApplication.getInstance().getLoginUserDoLogin(TouZixqActivity.this);
                        if (user == null) {   //未登录则不跳转
                            return;
                        }
                        if (!CheckUtils.checkRealNameAndBankState(TouZixqActivity.this, user)) {
                            return;
                        }
                        Intent intent = new Intent(TouZixqActivity.this, TouZixqGouMaiActivity.class);
                        intent.putExtra("bid_id", bidId);
                        intent.putExtra("user_id", user.getUserId());
                        // platformType is whatever the last successful getNetData stored, not a
                        // value from this second response.
                        intent.putExtra("platformType", platformType);
                        startActivity(intent);
                    } else {
                        ToastManager.showLongToast(TouZixqActivity.this, "已售罄");
                    }


                } else {

                    ToastManager.showMsgToast(TouZixqActivity.this, bean.getMsg());
                }
            }

            @Override
            public void handlerError(int errorCode, String errorMessage) {
                ToastManager.showErrorToast(TouZixqActivity.this, errorMessage);
            }
        });
    }
}
