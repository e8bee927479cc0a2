/*
 * Wraps an XRecyclerView together with two placeholder images, one for no network and one for no
 * data, and picks which of the three is visible from the adapter's item count and the network
 * state. Callers hand their adapter to the handler methods after each load; these finish the
 * refresh or load-more animation and update the adapter. Every handler except
 * handlerSuccessOnlyHasRefresh then calls checkDataAndNet, which makes the choice and stores the
 * adapter so that later network-state callbacks can repeat it. The network listener is registered
 * on attach and removed on detach.
 */
package com.talderex.lexing.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseAdapter;
import com.talderex.lexing.util.NetStateManager;

import java.util.List;

/**
 * 可自由配置下拉刷新，上拉加载以及无网、无数据界面的recyclerview
 *
 * Shows exactly one of three views at a time: the list, the no-network image or the no-data
 * image.
 */

public class MyRecyclerView extends RelativeLayout {

    /**
     * Kept for the network-availability checks made in the handler methods.
     */
    private Context context;

    private XRecyclerView xRecyclerView;
    private ImageView iv_no_net, iv_no_data;
    private BaseAdapter adapter;
    private NetStateManager.OnNetStateChangeListener netStateListener;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View view = View.inflate(context, R.layout.layout_m_recyclerview, null);
        this.context = context;

        xRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        iv_no_net = (ImageView) view.findViewById(R.id.iv_no_net);
        // One listener serves both placeholder images; it reads noNetViewOnClickListener at click
        // time, so a listener set after construction still works, and while it is null clicks do
        // nothing.
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noNetViewOnClickListener != null) {
                    noNetViewOnClickListener.onClick(view);
                }
            }
        };
        iv_no_net.setOnClickListener(l);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        iv_no_data.setOnClickListener(l);

        addView(view);

        // Network changes are acted on only after checkDataAndNet has stored an adapter, and only
        // while the view is attached.
        netStateListener = new NetStateManager.OnNetStateChangeListener() {
            @Override
            public void onNetStateChange(boolean isAvailable) {
                if (MyRecyclerView.this.adapter != null) {
                    checkDataAndNet(MyRecyclerView.this.adapter, isAvailable);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NetStateManager.getInstance().addOnNetStateChangeListener(netStateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops the NetStateManager singleton from holding this view,
        // through the anonymous listener, after the view has left the window.
        NetStateManager.getInstance().removeOnNetStateChangeListener(netStateListener);
        super.onDetachedFromWindow();
    }

    public XRecyclerView getxRecyclerView() {
        return xRecyclerView;
    }

    /**
     * 处理正常结果回调，包含上拉与下拉返回的状态
     */
    public <T> void handlerSuccessHasRefreshAndLoad(BaseAdapter adapter, boolean isRefreshData, List<T> list) {
        // A null adapter skips everything, including ending the refresh or load-more animation.
        if (adapter != null) {
            if (isRefreshData) {
                adapter.clear();
                adapter.addList(list);
                // A refresh resets the no-more flag so that load-more works again after an earlier
                // page ended the list.
                xRecyclerView.setIsnomore(false);
                xRecyclerView.refreshComplete();
            } else {
                adapter.addList(list);
                xRecyclerView.loadMoreComplete();
            }
            // A null list or one with fewer than 10 items counts as the last page: 7 items stops
            // further loading, while exactly 10 leaves it on until a shorter page arrives.
            if (list == null || list.size() < 10) {//判断是否完结数据
                xRecyclerView.noMoreLoading();
            }
            checkDataAndNet(adapter, NetStateManager.getInstance().isAvailable(context));
        }
    }
    /**
     * 处理正常结果回调,只有下拉刷新
     */
    public <T> void handlerSuccessOnlyHasRefresh(BaseAdapter adapter,  List<T> list){
        // Unlike the other handlers, this one does not call checkDataAndNet, so the placeholders
        // are left as they are and the adapter is not stored for network callbacks.
        if (adapter != null) {
            adapter.clear();
            adapter.addList(list);
            xRecyclerView.refreshComplete();
        }
    }

    /**
     * 处理错误回调
     */
    public void handlerError(BaseAdapter adapter) {
        // Both animations are ended because this method cannot tell whether the failed request was
        // a refresh or a load-more; the adapter must be non-null, since checkDataAndNet reads its
        // item count.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
        checkDataAndNet(adapter, NetStateManager.getInstance().isAvailable(context));
    }

    /**
     * Any items show the list; an empty adapter shows the no-data image when online and the
     * no-network image when offline, e.g. 0 items with no connection shows the no-network image.
     */
    private void checkDataAndNet(BaseAdapter adapter, boolean isAvailable) {
        // Storing the adapter here is what lets netStateListener act from now on.
        this.adapter = adapter;
        int itemCount = adapter.getItemCount();
        if (itemCount != 0) {
            showView(true, false, false);
        } else {
            if (isAvailable) {
                showView(false, false, true);
            } else {
                showView(false, true, false);
            }
        }
    }

    /**
     * 配置显示不显示
     */
    private void showView(boolean showRecyclerView, boolean showNoNetView, boolean showNoDataView) {
        // GONE rather than INVISIBLE, so the hidden views take up no space in the layout.
        xRecyclerView.setVisibility(showRecyclerView?View.VISIBLE:View.GONE);
        iv_no_net.setVisibility(showNoNetView?View.VISIBLE:View.GONE);
        iv_no_data.setVisibility(showNoDataView?View.VISIBLE:View.GONE);
    }

    //***********************************************************************xRecyclerView扩展应用接口

    /**
     * 配置下拉刷新和上拉加载
     */
    public void setPullRefreshAndLoadingMoreEnabled(boolean pullRefreshEnabled, boolean loadingMoreEnabled) {
        xRecyclerView.setPullRefreshEnabled(pullRefreshEnabled);
        xRecyclerView.setLoadingMoreEnabled(loadingMoreEnabled);
    }

    public void setLoadingListener(XRecyclerView.LoadingListener loadingListener) {
        xRecyclerView.setLoadingListener(loadingListener);
    }

    /**
     * The adapter is only passed on and not stored; the placeholder logic uses the BaseAdapter
     * given to the handler methods instead.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        xRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        xRecyclerView.setLayoutManager(layout);
    }

    public void setRefreshing(boolean refreshing) {
        xRecyclerView.setRefreshing(refreshing);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        xRecyclerView.setLoadingMoreEnabled(enabled);
    }

    ///*********************************************************************************************额外接口



    private OnClickListener noNetViewOnClickListener;

    //无网、无数据布局点击监听
    public void setNoNetViewOnClickListener(OnClickListener noNetViewOnClickListener) {
        this.noNetViewOnClickListener = noNetViewOnClickListener;
    }
}
