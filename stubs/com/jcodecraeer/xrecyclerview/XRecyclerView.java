// Stand-in for a pull-to-refresh / load-more list library: a RecyclerView that asks its
// LoadingListener for a refresh (downward drag at the top, or setRefreshing(true)) and for the
// next page (scrolled to the last item). It draws no header or footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下拉刷新、上拉加载的 RecyclerView。
 * <p>
 * 状态：refreshing（刷新中，直到 refreshComplete）、loadingMore（加载中，直到 loadMoreComplete）、
 * noMore（没有更多，直到 setIsnomore(false)）。加载更多只在启用、未在刷新或加载、且未到底时触发。
 */
public class XRecyclerView extends RecyclerView {

    /** 下拉超过这个距离（dp）松手才刷新。 */
    private static final int PULL_DISTANCE_DP = 60;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;

    /** 按下时的 y，以及按下时列表是否在顶部；只有从顶部开始的下拉才算刷新。 */
    private float downY;
    private boolean downAtTop;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** true starts a refresh and calls onRefresh; false ends the current one. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startRefresh();
        } else {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        // Only clears the flag; the real library also collapses its refresh header here.
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** 数据已到底：结束本次加载，之后不再加载更多。 */
    public void noMoreLoading() {
        loadingMore = false;
        // Only sets the flags; the real library also switches its footer to a no-more state.
        noMore = true;
    }

    public void setIsnomore(boolean isNoMore) {
        noMore = isNoMore;
    }

    private void startRefresh() {
        refreshing = true;
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            downAtTop = !canScrollVertically(-1);
            break;
        case MotionEvent.ACTION_UP:
            // The pull is judged only at ACTION_UP, from the down point; the real library moves
            // its refresh header on each ACTION_MOVE.
            float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (downAtTop && pullRefreshEnabled && !refreshing && ev.getY() - downY > pullDistance) {
                startRefresh();
            }
            downAtTop = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            downAtTop = false;
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a real downward scroll: the (0, 0) call after each layout must not start a load.
        if (dy > 0) {
            checkLoadMore();
        }
    }

    /** 滚到最后一项时请求下一页。 */
    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        if (loadingListener == null || !loadingMoreEnabled || loadingMore || refreshing || noMore
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int lastPosition = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            lastPosition = Math.max(lastPosition, getChildAdapterPosition(getChildAt(i)));
        }
        if (lastPosition == adapter.getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
