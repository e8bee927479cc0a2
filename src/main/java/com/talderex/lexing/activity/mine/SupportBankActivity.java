/*
 * Lists the supported banks, each with logo, name, single-transaction limit and daily limit, in a
 * recycler view filled by a request to OPENING_BANK_URL. Tapping a row always toasts the bank
 * name. Unless the launching intent set is_from_support_bank to true, the tap also returns the
 * name to the caller under result code OPENING_BANK_SELECT_CODE and closes the page. The same
 * screen thus works both as a plain list and as a picker. Refresh, load-more and the no-network
 * view all lead to getData.
 */
package com.talderex.lexing.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.base.BaseAdapter;
import com.talderex.lexing.base.BaseViewHolder;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.OpeningBankBean;
import com.talderex.lexing.network.bean.OpeningBankBean.OpeningBankItemBean;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.PicassoUtils;
import com.talderex.lexing.util.StringUtil;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.view.MyRecyclerView;

public class SupportBankActivity extends BaseActivity {

    private MyRecyclerView mRecyclerView;

    /**
     * A caller that gets this result code reads "opening_bank_name" from the returned intent.
     */
    public static final int OPENING_BANK_SELECT_CODE = 123;

    private BaseAdapter<OpeningBankItemBean> adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_suppor_bank);
        setTitleBarView(true, "支持银行", false, false);
    }

    @Override
    protected void findViewById() {
        mRecyclerView = getView(R.id.mrv_recyclerView);
    }

    @Override
    protected void setListener() {
        // Refresh and load-more both repeat the same complete fetch, because getData takes no page
        // or offset.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        mRecyclerView.setNoNetViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(v);
            }
        });
    }

    @Override
    protected void processLogic() {
        // The adapter must exist before getData is called, because the success callback appends to
        // adapter.getList().
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseAdapter<OpeningBankItemBean>(mContext, R.layout.item_opening_bank) {
            @Override
            public void convert(BaseViewHolder holder, OpeningBankItemBean itemBean) {
                ImageView iv_item_opening_bank_icon = holder.getView(R.id.iv_item_opening_bank_icon);
                TextView tv_item_opening_bank_name = holder.getView(R.id.tv_item_opening_bank_name);
                TextView tv_item_opening_bank_des = holder.getView(R.id.tv_item_opening_bank_des);


                PicassoUtils.setImgage(mContext,itemBean.getLogo(),iv_item_opening_bank_icon);
                tv_item_opening_bank_name.setText(StringUtil.getContent(itemBean.getBankName()));
                // Every server value goes through StringUtil.getContent before display. The
                // description shows the single-transaction limit first, then the daily limit.
                String oneDay = StringUtil.getContent(itemBean.getOneDay());
                String onePen = StringUtil.getContent(itemBean.getOnePen());
                tv_item_opening_bank_des.setText("单笔限额："+onePen+"    单日限额："+oneDay);

            }
        };

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshAndLoadingMoreEnabled(false, false);
        // The first load starts here, after the adapter is attached, so the callback always has a
        // list to fill.
        getData();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<OpeningBankItemBean>() {
            @Override
            public void onClick(int position, OpeningBankItemBean item) {
                ToastManager.showLongToast(mContext, item.getBankName());
                // Opened to pick (not to browse): the bank goes back to the bank-card form.
                if (!getIntent().getBooleanExtra("is_from_support_bank", false)) {
                    // setResult comes before finish, so the caller receives the bank name in
                    // onActivityResult.
                    setResult(OPENING_BANK_SELECT_CODE, new Intent().putExtra("opening_bank_name", item.getBankName()));
                    finish();
                }
            }
        });
    }

    public void getData() {


        RequestManager.createRequest(URLConstants.OPENING_BANK_URL, new LXRequestListener<OpeningBankBean>(this) {
            @Override
            public void handlerSuccess(OpeningBankBean bean) {
                // Records are appended to the adapter's list and the view is redrawn. The success
                // and error paths both end by passing the adapter to mRecyclerView.handlerError.
                adapter.getList().addAll(bean.getRecordList());
                adapter.notifyDataSetChanged();
                mRecyclerView.handlerError(adapter);
            }

            @Override
            public void handlerError(int errorCode, String errorMessage) {
                mRecyclerView.handlerError(adapter);
            }
        });
    }

    /**
     * Called from the no-network click listener with the tapped view, which it ignores.
     */
    public void getNetData(View view){
        getData();
    }
}
