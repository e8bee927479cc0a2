/*
 * Binds one investment record per list row, with the public type field choosing what the row
 * shows. Type 0 fills amount, interest and remaining days, a status tag chosen from bidStatus, and
 * opens the investment-detail page from both the row body and the right button. Type 2 shows
 * interest and a fixed agreement label whose button opens the agreement page, while the body still
 * opens the detail page. Every page URL is the user id read once in the constructor plus the
 * record's bidId, appended to a URLConstants prefix. Both types colour the name area from bidType
 * via switchBindBackground.
 */
package com.talderex.lexing.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseAdapter;
import com.talderex.lexing.base.BaseViewHolder;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.InvestListBean;
import com.talderex.lexing.util.JumpToWebView;

public class InvestListAdapter extends BaseAdapter<InvestListBean.DatasBean> {

    public Context context;
    /**
     * Read once at construction, so the context passed in must be an Activity for the cast to
     * succeed.
     */
    private final String userId;
    /**
     * Only 0 and 2 are handled; with any other value a row sets just its title and amount, and its
     * other views keep whatever the recycled view showed.
     */
    public int type;

    public InvestListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.context = context;
        userId = LXApplication.getInstance().getLoginUserDoLogin((Activity) context).getUserId();
    }

    /**
     * Call before rows are bound; rows already shown keep their old content until they are bound
     * again.
     */
    public void type(int type){
        this.type = type;
    }



    @Override
    public void convert(BaseViewHolder holder, final InvestListBean.DatasBean item) {
        LinearLayout body = holder.getView(R.id.layout_body);
        TextView tvLeftLeft = holder.getView(R.id.tv_left_left);
        TextView tvLeftRight = holder.getView(R.id.tv_left_right);
        TextView tvRight = holder.getView(R.id.tv_right);
        RelativeLayout rlRight = holder.getView(R.id.rl_right);

        TextView tv_body_left_0 = holder.getView(R.id.tv_body_left_0);
        TextView tv_body_center_0 = holder.getView(R.id.tv_body_center_0);
        TextView tv_body_right_0 = holder.getView(R.id.tv_body_right_0);


        tvLeftLeft.setText(item.bidTitle);

        // The amount is printed with no decimals, rounding half up: "1000.50" shows as "1001". A
        // null or non-numeric amount throws.
        tv_body_left_0.setText(String.format("%.0f", Double.parseDouble(item.amount)));

        if(0 == type){
            // An empty or null bid number shows as "--".
            tvLeftRight.setText(TextUtils.isEmpty(item.bidNumber) ? "--" : item.bidNumber);
            tv_body_right_0.setText(item.expireDays);
            tv_body_center_0.setText(item.receiveInterest);

            rlRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail URL is the prefix, then the user id, then the bid and type=0;
                    // with user id "42" and bidId "7" it ends in "42&bid=7&type=0".
                    JumpToWebView.getIntance((Activity)context).jumpToHasTitleWebView(URLConstants.YITOUZI_XIANGQING+userId+"&bid="+item.bidId+"&type=0","投资详情");
                }
            });
            // Tapping the row body opens the same detail page as the right button.
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpToWebView.getIntance((Activity)context).jumpToHasTitleWebView(URLConstants.YITOUZI_XIANGQING+userId+"&bid="+item.bidId+"&type=0","投资详情");
                }
            });
            //背景颜色
            switchBindBackground(item.bidType, holder);

            //状态标签
            if("2".equals(item.bidStatus)){
                // Status "2" gets the raising tag, "3" and "4" share the repaying tag, and "5"
                // shows repaid with the same colours. Any other status leaves tvRight as the
                // recycled view had it.
                tvRight.setText("募集中");
                tvRight.setTextColor(ContextCompat.getColor(context,R.color.invest_list_right_mujizhong));
                tvRight.setBackgroundResource(R.drawable.shape_invest_list_right_mujizhong);
            }else if("3".equals(item.bidStatus) || "4".equals(item.bidStatus)){
                tvRight.setText("还款中");
                tvRight.setTextColor(ContextCompat.getColor(context,R.color.invest_list_right_lijiyuyue));
                tvRight.setBackgroundResource(R.drawable.shape_invest_list_right_lijiyuyue);
            }else if("5".equals(item.bidStatus)){
                tvRight.setText("已还款");
                tvRight.setTextColor(ContextCompat.getColor(context,R.color.invest_list_right_lijiyuyue));
                tvRight.setBackgroundResource(R.drawable.shape_invest_list_right_lijiyuyue);
            }
        }else if(2 == type){
            // Type 2 does not set the centre cell, so it keeps its previous text.
            switchBindBackground(item.bidType, holder);

            tvLeftRight.setText(TextUtils.isEmpty(item.bidNumber) ? "--" : item.bidNumber);
            tv_body_right_0.setText(item.receiveInterest);

            // The right-hand label here is always the fixed agreement text, whatever the bid
            // status.
            tvRight.setText("查看协议");
            tvRight.setTextColor(ContextCompat.getColor(context,R.color.invest_list_right_chakanxieyi));
            tvRight.setBackgroundResource(R.drawable.shape_invest_list_right_chakanxieyi);

            rlRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The agreement URL carries the user id and bid but no type parameter.
                    JumpToWebView.getIntance((Activity)context).jumpToHasTitleWebView(URLConstants.YITOUZI_DIANZIQIANZHANG+userId+"&bid="+item.bidId,"乐行投资收益协议");
                }
            });

            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row body opens the detail page in both types; only the right button
                    // differs.
                    JumpToWebView.getIntance((Activity)context).jumpToHasTitleWebView(URLConstants.YITOUZI_XIANGQING+userId+"&bid="+item.bidId+"&type=0","投资详情");
                }
            });
        }
    }

    /**
     * Maps bidType "0", "1", "3" and "4" to green, red, yellow and blue. Any other value, "2"
     * included, leaves the background unchanged, so a recycled row keeps its previous colour.
     */
    private void switchBindBackground(String bidType, BaseViewHolder holder) {

        if("0".equals(bidType)){
            holder.getView(R.id.ll_financial_item_name_bj).setBackgroundResource(R.drawable.bg_green);
        } else if("1".equals(bidType)){
            holder.getView(R.id.ll_financial_item_name_bj).setBackgroundResource(R.drawable.bg_red);
        } else if("3".equals(bidType)){
            holder.getView(R.id.ll_financial_item_name_bj).setBackgroundResource(R.drawable.bg_yellow);
        } else if("4".equals(bidType)){
            holder.getView(R.id.ll_financial_item_name_bj).setBackgroundResource(R.drawable.bg_blue);
        }
    }

}
