/*
 * Lists one kind of the user's investments in a paged, pull-to-refresh recycler view; the kind is
 * the type that newInstance sets. type picks the row layout and whether the list or tv_content is
 * shown. Data loads the first time the page becomes visible to a logged-in user, then again on
 * refresh, on load-more, on a tap of the no-network view, and on resume when
 * GlobalParams.mRefreshInverstList is set. Every request asks for rows from start onward, and the
 * listener hands each answer to the recycler view along with whether start was 0.
 */
package com.talderex.lexing.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talderex.lexing.R;
import com.talderex.lexing.adapter.InvestListAdapter;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.base.BaseFragment;
import com.talderex.lexing.config.GlobalParams;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.InvestListBean;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.ToastManager;
import com.talderex.lexing.view.MyRecyclerView;

/**
 * @description  我的投资列表
 */
public class MyInvestmentFragment extends BaseFragment {
    /**
     * Kind of list, 0, 1 or 2; it is sent with every request and also passed to the adapter.
     */
    public int type;
    /**
     * Offset of the first row requested; 0 means the first page.
     */
    protected int start;
    /**
     * Page size: each request covers the span from start to start + length.
     */
    protected int length = 10;
    private String addRate;
    private String userId;
    private MyRecyclerView xRecyclerView;
    private InvestListAdapter adapter;
    private ImageView xlistview_empty;
    private TextView tv_content;
    /**
     * Set only once a first load has started for a logged-in user, so a page shown while no user
     * is found tries again the next time it is shown.
     */
    private boolean mHasLoadedOnce = false;


    /**
     * type and the host activity are set directly on the new instance, so both are ready before
     * findViewById and the first visibility change.
     */
    public static Fragment newInstance(Activity activity, int type) {
        MyInvestmentFragment pageFragment = new MyInvestmentFragment();
        pageFragment.type = type;
        pageFragment.mActivity = (FragmentActivity) activity;
        return pageFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading waits for the first time the page is shown and runs once; the guard skips it
        // while mActivity is null.
        if (isVisibleToUser && !mHasLoadedOnce && mActivity != null) {
            User user = LXApplication.getInstance().getLoginUserDoLogin(mActivity);
            if (user != null) {
                userId = user.getUserId();
                start = 0;
                loadJsonData();
                mHasLoadedOnce = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page not loaded yet leaves the flag: it loads afresh when first shown.
        if (GlobalParams.mRefreshInverstList && mHasLoadedOnce) {
            GlobalParams.mRefreshInverstList = false;
            start = 0;
            loadJsonData();
        }
    }

    @Override
    public View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_investment, null);
    }

    @Override
    protected void findViewById() {
        xRecyclerView = getView(R.id.xrv);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_content = getView(R.id.tv_content);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new MyLoadingListener());
        xRecyclerView.setNoNetViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with the current start, so a failed load-more asks for the same page
                // again.
                loadJsonData();
            }
        });
        // type has to be 0, 1 or 2 here, since only those branches create the adapter used below;
        // type 1 still gets an adapter, but the list is hidden and tv_content shown instead.
        if (type == 0) {
            xRecyclerView.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);

            adapter = new InvestListAdapter(mActivity, R.layout.item_my_investment_chi_you);
        } else if (type == 1) {
            xRecyclerView.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);// 预约列表

            adapter = new InvestListAdapter(mActivity, R.layout.item_my_investment_yu_yue);
        } else if (type == 2) {
            xRecyclerView.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);

            adapter = new InvestListAdapter(mActivity, R.layout.item_my_investment_shui_hui);

        }
        adapter.type(type);
        xRecyclerView.setAdapter(adapter);
    }


    @Override
    public void setListener() {


    }

    @Override
    public void processLogic() {


    }

    private void loadJsonData() {
        // The first page sends start 0 and end 10; once ten rows are loaded, load-more sends 10
        // and 20. The numbers go as strings, followed by type.
        String urlString = CMTRequestParameters.appendParameters(URLConstants.INVET_RECORD_URL, userId,
                start + "", (start + length) + "", type + "");
        RequestManager.createRequest(urlString, new MyLXRequestListener((BaseActivity) mActivity));
    }

    private final class MyLoadingListener implements XRecyclerView.LoadingListener {


        @Override
        public void onRefresh() {
            start = 0;
            loadJsonData();
        }

        @Override
        public void onLoadMore() {
            // The next page begins right after the rows the adapter already holds, so 20 rows give
            // start 20.
            start = adapter.getItemCount();
            loadJsonData();
        }
    }

    private final class MyLXRequestListener extends LXRequestListener<InvestListBean> {

        public MyLXRequestListener(BaseActivity baseActivity) {
            super(baseActivity);
        }

        @Override
        public void handlerSuccess(InvestListBean bean) {
            if ("1".equals(bean.status)) {
                // Only status "1" counts as success; start == 0 tells the recycler view whether
                // this answer is the first page or a further one.
                xRecyclerView.handlerSuccessHasRefreshAndLoad(adapter, start == 0, bean.datas);
            } else {
                ToastManager.showMsgToast(mActivity, bean.msg);
                xRecyclerView.handlerError(adapter);
            }
        }

        @Override
        public void handlerError(int errorCode, String errorMessage) {
            ToastManager.showErrorToast(mActivity, errorMessage);
            xRecyclerView.handlerError(adapter);
        }
    }


}
