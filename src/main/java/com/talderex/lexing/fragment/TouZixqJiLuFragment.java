/*
 * Shows a paged list of investment records for one bid in a pull-to-refresh recycler view.
 * initView reads the bid id from the fragment arguments. processLogic builds the adapter and the
 * loading callbacks, then starts the first refresh, which calls getNetData. getNetData builds the
 * request URL from the bid id, the user id and sort type held statically on TouZixqActivity, the
 * current offset and a page size of 10. The recycler view replaces its rows when the offset is 0
 * and appends them otherwise. Each row shows a mobile number, the date and time split from one
 * string, an amount and three badge images.
 */
package com.talderex.lexing.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talderex.lexing.R;
import com.talderex.lexing.activity.mine.TouZixqActivity;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.base.BaseAdapter;
import com.talderex.lexing.base.BaseFragment;
import com.talderex.lexing.base.BaseViewHolder;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.TouZixqJiLuBean;
import com.talderex.lexing.network.bean.TouZixqJiLuListBean;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.view.MyRecyclerView;

import java.util.List;

public class TouZixqJiLuFragment extends BaseFragment {

    protected MyRecyclerView      mRecyclerView;
    private   ScrollView          scrollView;
    //适配器
    private   BaseAdapter<TouZixqJiLuListBean> adapter;
    private   String              bidId;
    /**
     * Offset of the first record to request. It is reset to 0 on refresh and set to the current
     * item count on load-more, and the start == 0 test in getNetData uses it to choose between
     * replacing and appending.
     */
    private   int                 start;

    @Override
    public View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_financial_notitle, container, false);
        initView(view);
        return view;
    }

    /**
     * Reads "bid_id" from the arguments. If no arguments were set, bidId stays null and is still
     * passed into the request URL.
     */
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bidId = bundle.getString("bid_id");
        }
        Log.e("Id= "+bidId,"bidId=");
    }

    @Override
    protected void findViewById() {
        mRecyclerView = getView(R.id.mrv_recyclerView);
        scrollView=getView(R.id.scrollView);
    }

    /**
     * Exposes the layout's scroll view to other code, such as the hosting activity.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public void setListener() {
    }

    @Override
    public void processLogic() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BaseAdapter<TouZixqJiLuListBean>(mActivity, R.layout.item_investment_record_chi_you) {
            @Override
            public void convert(BaseViewHolder holder, TouZixqJiLuListBean itemBean) {
                TextView phone = holder.getView(R.id.phone);
                TextView time = holder.getView(R.id.time);
                TextView time2 = holder.getView(R.id.time2);
                TextView money = holder.getView(R.id.money);
                ImageView huangguan = holder.getView(R.id.huangguan);
                ImageView zuikuai = holder.getView(R.id.zuikuai);
                ImageView baowei = holder.getView(R.id.baowei);
                //日期分割
                String iTime = itemBean.getITime();
                // Splits the time at its first space, so "ab cd" gives "ab" for time and " cd",
                // with the leading space kept, for time2.
                String substring = iTime.substring(0, iTime.indexOf(" "));
                String substring2 = iTime.substring(iTime.indexOf(" "), iTime.length());

                phone.setText(itemBean.getIMobile());
                time.setText(substring);
                time2.setText(substring2);
                money.setText(itemBean.getIAmount());
                // All three badges are first reset to their "_no" images because row holders are
                // recycled. Without this reset, a row would keep badges from an item bound to it
                // earlier.
                zuikuai.setImageResource(R.drawable.ic_zuikuai_no);
                huangguan.setImageResource(R.drawable.ic_huangguan_no);
                baowei.setImageResource(R.drawable.ic_baowei_no);
                List<String> shuZu = itemBean.getIdentificateur();
                if (shuZu!=null&&shuZu.size()>0) {
                    // Each tag turns on one badge: "max" sets huangguan, "first" sets zuikuai and
                    // "last" sets baowei. Other tags are ignored, and repeated tags just set the
                    // same image again.
                    for(String s:shuZu){
                        switch (s) {
                            case "max":
                                huangguan.setImageResource(R.drawable.ic_huangguan);
                                break;
                            case "first":
                                zuikuai.setImageResource(R.drawable.ic_zuikuai);
                                break;
                            case "last":
                                baowei.setImageResource(R.drawable.ic_baowei);
                                break;
                        }
                    }
                }


            }
        };
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                start = 0;
                getNetData();
            }

            @Override
            public void onLoadMore() {
                // The next page starts at the number of rows already shown, so after two full
                // pages of 10 the request uses offset 20.
                start = adapter.getItemCount();
                getNetData();
            }
        });
        // Tapping the no-network view retries with the offset left unchanged.
        mRecyclerView.setNoNetViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData();
            }
        });

        // The loading listener is registered above, before this call, so the refresh that starts
        // the first load has a handler.
        setRefreshing();
    }

    /**
     * Does nothing when the views are not yet bound.
     */
    public void setRefreshing() {
        if (mRecyclerView!=null) {
            mRecyclerView.setRefreshing(true);
        }

    }

    public void getNetData() {// 100_0_0_0_10
        // Parameters are appended in this order: bid id, user id, sort type, offset and page size
        // "10".
        String urlString = CMTRequestParameters.appendParameters(URLConstants.TOUZI_JILU, bidId, TouZixqActivity.jiLuUserId+"", TouZixqActivity.sortType+"", start+"", "10");
        RequestManager.createRequest(urlString, new LXRequestListener<TouZixqJiLuBean>((BaseActivity) mActivity) {
            @Override
            public void handlerSuccess(TouZixqJiLuBean touZixqJiLuBean) {
                // Only status "1" counts as success. Any other status shows the server's message
                // and puts the list into its error state, the same way a transport failure does
                // below.
                if ("1".equals(touZixqJiLuBean.getStatus())) {
                    mRecyclerView.handlerSuccessHasRefreshAndLoad(adapter, start == 0, touZixqJiLuBean.getInvestList());
                } else {
                    ToastManager.showMsgToast(mActivity, touZixqJiLuBean.getMsg());
                    mRecyclerView.handlerError(adapter);
                }
            }

            @Override
            public void handlerError(int errorCode, String result) {
                ToastManager.showErrorToast(mActivity, result);
                mRecyclerView.handlerError(adapter);
            }
        });
    }
}
