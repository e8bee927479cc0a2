/*
 * Shows a paged list of bids in a pull-to-refresh recycler view and opens a bid's detail screen
 * when a row is tapped. processLogic wires it all together. The adapter's convert styles each row
 * from the bid's status, bid type, rate and period. The loading listener sets the shared start
 * offset and then calls getNetData, which requests ten rows from that offset and hands the reply
 * back to the recycler view. The no-network view also calls getNetData, reusing whatever start was
 * last set.
 */
package com.talderex.lexing.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talderex.lexing.R;
import com.talderex.lexing.activity.mine.TouZixqActivity;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.base.BaseAdapter;
import com.talderex.lexing.base.BaseFragment;
import com.talderex.lexing.base.BaseViewHolder;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.FinancialBean;
import com.talderex.lexing.network.bean.FinancialItemBean;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.SpannableStringUtils;
import com.talderex.lexing.util.StringUtil;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.view.MyRecyclerView;

import java.util.ArrayList;

public class FinancialFragment extends BaseFragment {
    private MyRecyclerView mRecyclerView;
    private BaseAdapter<FinancialItemBean> adapter;
    /**
     * Offset of the first row to request. The loading listener sets it, and getNetData reads it
     * both for the URL and to tell handlerSuccessHasRefreshAndLoad whether this is the first page.
     */
    private int start;

    @Override
    public View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_financial, container, false);
    }

    @Override
    protected void findViewById() {
        setTitleBarView(false, "燕赵财险全程提供债权保障服务", false, false);
        // On this screen the title bar shows only its title: the back button and the right-hand
        // area are hidden.
        getView(R.id.title_bar_back_btn).setVisibility(View.GONE);
        getView(R.id.title_bar_right_rl).setVisibility(View.GONE);

        mRecyclerView = getView(R.id.mrv_recyclerView);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Retries with the current start, so after a failed load-more it asks again for the same
        // offset rather than starting over from zero.
        mRecyclerView.setNoNetViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData();
            }
        });
        // For each row, the colors and backgrounds are first chosen from the status and then
        // applied to every view, so each branch below must assign llBjResources,
        // backgroundResources, valueColor and labelColor.
        adapter = new BaseAdapter<FinancialItemBean>(mActivity, R.layout.item_fragment_financial) {

            @Override
            public void convert(BaseViewHolder holder, final FinancialItemBean itemBean) {
                LinearLayout ll_financial_item_name_bj = holder.getView(R.id.ll_financial_item_name_bj);
                TextView tv_financial_item_name = holder.getView(R.id.tv_left_left);
                TextView tv_financial_item_name_des = holder.getView(R.id.tv_left_right);
                TextView tv_financial_item_sold_state = holder.getView(R.id.tv_financial_item_sold_state);
                TextView tv_financial_item_yield_des = holder.getView(R.id.tv_financial_item_yield_des);
                TextView tv_financial_item_yield = holder.getView(R.id.tv_financial_item_yield);
                TextView tv_financial_item_invest_date_des = holder.getView(R.id.tv_financial_item_invest_date_des);
                TextView tv_financial_item_invest_date = holder.getView(R.id.tv_financial_item_invest_date);
                TextView tv_financial_item_safe_way = holder.getView(R.id.tv_financial_item_safe_way);
                TextView tv_financial_item_state_des = holder.getView(R.id.tv_financial_item_state_des);

                // valueColor: highlighted values; labelColor: labels
                int valueColor;
                int labelColor;
                // Default state label, kept for any status other than "2" and "-4".
                String stateDes = "已售罄";
                // The bottom state view shows the repay type, not the status.
                String stateDesStr = itemBean.getRepayType();

                int llBjResources;
                int backgroundResources;
                // Status "2" gets red values, gray labels and a name background chosen by bid
                // type.
                if ("2".equals(itemBean.getStatus())) {
                    stateDes = "进行中";
                    backgroundResources = R.drawable.shape_rectangle_stroke_titlebar;
                    valueColor = ContextCompat.getColor(mActivity, R.color.red_F8726F);
                    labelColor = ContextCompat.getColor(mActivity, R.color.black_666666);
                    // Bid types "2" and "3" share the yellow background, and "4" shares blue with
                    // every other value, including null, because equals called on the literal
                    // returns false for null.
                    if ("0".equals(itemBean.getBidType())) {
                        llBjResources = R.drawable.bg_green;
                    } else if ("1".equals(itemBean.getBidType())) {
                        llBjResources = R.drawable.bg_red;
                    } else if ("2".equals(itemBean.getBidType())) {
                        llBjResources = R.drawable.bg_yellow;
                    } else if ("3".equals(itemBean.getBidType())) {
                        llBjResources = R.drawable.bg_yellow;
                    } else if ("4".equals(itemBean.getBidType())) {
                        llBjResources = R.drawable.bg_blue;
                    } else {
                        llBjResources = R.drawable.bg_blue;
                    }
                } else {
                    // Every other status, null included, lands here with gray values, gray labels
                    // and gray backgrounds; only "-4" changes the label.
                    backgroundResources = R.drawable.shape_rectangle_stroke_gray_cccccc;
                    valueColor = ContextCompat.getColor(mActivity, R.color.gray_cccccc);
                    // In the inactive branch values are gray too, so values and labels look the
                    // same.
                    labelColor = valueColor;
                    llBjResources = R.drawable.bg_gray;
                    if ("-4".equals(itemBean.getStatus())) {
                        stateDes = "已流标";
                    }
                }
                ll_financial_item_name_bj.setBackgroundResource(llBjResources);
                String itemName = StringUtil.getContent(itemBean.getBidTitle());
                tv_financial_item_name.setText(itemName);
                String itemNameDes = StringUtil.getContent(itemBean.getBidNumber());
                tv_financial_item_name_des.setText(itemNameDes);
                tv_financial_item_sold_state.setText(stateDes);
                tv_financial_item_sold_state.setTextColor(valueColor);
                tv_financial_item_sold_state.setBackgroundResource(backgroundResources);
                tv_financial_item_yield_des.setTextColor(labelColor);
                // The rate is split at the decimal point so the whole part is drawn larger than
                // the fraction: "12.5" becomes "12" at size 42, ".5" at size 36, then "%" at size
                // 15.
                String apr = StringUtil.getContent(itemBean.getApr());
                ArrayList<SpannableStringUtils.TextSetting> textList = new ArrayList<>();
                if (apr.contains(".")) {
                    // split drops trailing empty parts, so the length checks matter. "12." gives
                    // only "12", ".5" gives an empty first part and then ".5", a lone "." gives no
                    // parts and leaves just "%", and "1.2.3" shows only "1.2".
                    String[] strs = apr.split("\\.");
                    if (strs.length > 0) {
                        SpannableStringUtils.TextSetting yieldTextA = new SpannableStringUtils.TextSetting(strs[0], 42, valueColor);
                        textList.add(yieldTextA);
                    }

                    if (strs.length > 1) {
                        SpannableStringUtils.TextSetting yieldTextB = new SpannableStringUtils.TextSetting("." + strs[1], 36, valueColor);
                        textList.add(yieldTextB);
                    }
                } else {
                    // A rate without a point is drawn whole at size 42.
                    SpannableStringUtils.TextSetting yieldTextA = new SpannableStringUtils.TextSetting(apr, 42, valueColor);
                    textList.add(yieldTextA);
                }

                SpannableStringUtils.TextSetting yieldTextB = new SpannableStringUtils.TextSetting("%", 15, valueColor);
                textList.add(yieldTextB);
                tv_financial_item_yield.setText(SpannableStringUtils.getSpannableStr(textList));
                tv_financial_item_invest_date_des.setTextColor(labelColor);
                // The period is drawn at size 36, followed by the day unit at size 12.
                String date = StringUtil.getContent(itemBean.getPeriod());
                ArrayList<SpannableStringUtils.TextSetting> textList2 = new ArrayList<>();
                SpannableStringUtils.TextSetting textDate = new SpannableStringUtils.TextSetting(date, 36, valueColor);
                textList2.add(textDate);
                SpannableStringUtils.TextSetting textUnit = new SpannableStringUtils.TextSetting("天", 12, valueColor);
                textList2.add(textUnit);
                tv_financial_item_invest_date.setText(SpannableStringUtils.getSpannableStr(textList2));
                tv_financial_item_safe_way.setTextColor(labelColor);
                tv_financial_item_state_des.setText(stateDesStr);
                tv_financial_item_state_des.setTextColor(valueColor);
            }
        };
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first row.
                start = 0;
                getNetData();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the rows after those already held: with an item count of 20,
                // the next request uses start 20.
                start = adapter.getItemCount();
                getNetData();
            }
        });
        // Starts the first load; it comes after setAdapter and setLoadingListener so both are in
        // place when the refresh runs.
        mRecyclerView.setRefreshing(true);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<FinancialItemBean>() {
            @Override
            public void onClick(int position, FinancialItemBean item) {
                // The detail screen receives the bid id and its status under the keys "bid_id" and
                // "bid_status".
                Intent intent = new Intent(mActivity, TouZixqActivity.class);
                intent.putExtra("bid_id", item.getBidId());
                intent.putExtra("bid_status", item.getStatus());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the list URL from start, a page size of 10 and a fixed "0" argument. The listener is
     * built from mActivity cast to BaseActivity, so the host activity must be a BaseActivity.
     */
    public void getNetData() {
        String url = CMTRequestParameters.appendParameters(URLConstants.BID_LIST_URL, start + "", "10", "0");
        RequestManager.createRequest(url, new LXRequestListener<FinancialBean>((BaseActivity) mActivity) {
            @Override
            public void handlerSuccess(final FinancialBean result) {
                // Only status "1" counts as success; any other status shows the server message and
                // then goes through handlerError, just like a network failure.
                if ("1".equals(result.getStatus())) {
                    // start == 0 tells the recycler view whether these bids are a first page or a
                    // further page.
                    mRecyclerView.handlerSuccessHasRefreshAndLoad(adapter, start == 0, result.getBids());
                } else {
                    ToastManager.showMsgToast(mActivity, result.getMsg());
                    mRecyclerView.handlerError(adapter);
                }
            }

            @Override
            public void handlerError(final int statusCode, String errorInfo) {
                ToastManager.showErrorToast(mActivity, errorInfo);
                mRecyclerView.handlerError(adapter);
            }
        });
    }
}
