/*
 * Exercises the bid list on the main tab screen: loading, paging, pull-to-refresh, row styling by
 * status and the offline view. Tests open the tab, wait on the adapter count and read rows through
 * texts. requests parses the app's own request log so a test can assert exactly which pages were
 * fetched; it and scrollToEnd are shared with BidDetailTest. The tall screen qualifier lets a
 * whole page of ten rows be laid out at once, because holders exist only for laid-out rows.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talderex.lexing.activity.MainTabActivity;
import com.talderex.lexing.activity.mine.TouZixqActivity;
import com.talderex.lexing.view.MyRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bid list on the 理财 tab. */
@Config(qualifiers = "h2000dp")
public class BidListTest extends AppTestSupport {

    private static Activity openTab() {
        Activity tabs = start(MainTabActivity.class, new Intent());
        tabs.findViewById(1).performClick();
        // The list view can be found only after the tap takes effect, hence the wait.
        waitFor(() -> tabs.findViewById(R.id.mrv_recyclerView) != null);
        return tabs;
    }

    private static XRecyclerView list(Activity tabs) {
        return ((MyRecyclerView) tabs.findViewById(R.id.mrv_recyclerView)).getxRecyclerView();
    }

    /** The parameters of the app's requests to the route, in order, as it logs them. */
    static List<String> requests(String route) {
        // Keeps the log lines under the request tag that contain the route and returns what
        // follows it, so a URL ending "bid/list/10-10-0" yields "10-10-0". Entries stay in logging
        // order and include repeats.
        return ShadowLog.getLogsForTag("请求数据：").stream().map(l -> l.msg)
                .filter(u -> u.contains(route)).map(u -> u.substring(u.indexOf(route) + route.length()))
                .collect(Collectors.toList());
    }

    /** Scrolls to the last row and stops there, when the list asks for more. */
    static void scrollToEnd(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        // scrollToPosition only jumps and reports no scroll state, so once the last row is laid
        // out the idle callback, where the list checks whether to load more, is called directly.
        list.scrollToPosition(last);
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static View row(RecyclerView list, int position) {
        // A missing holder makes this throw, so callers wait for the position to be laid out
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pages are 10 rows and the second page holds 4, so a total of 14 ends paging.
     */
    @Test
    public void loadsPagesRefreshesAndOpensDetail() {
        Activity tabs = openTab();
        XRecyclerView list = list(tabs);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(row(list, 0)).startsWith("乐行季享E014 | LX201601014 | 进行中"));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(13);
        waitFor(() -> list.findViewHolderForAdapterPosition(13) != null);
        assertTrue(texts(row(list, 13)).startsWith("乐行稳盈B001"));
        // a page under 10 ends paging; pulling down from the top refreshes from offset 0
        scrollToEnd(list);
        list.scrollToPosition(0);
        waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        // The two events drag 500 px down over 100 ms, starting at the top, which the list takes
        // as a pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refresh replaces the rows, so the count falls back to 10 before another page is
        // asked for.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        // The scrollToEnd after the short page sent nothing, so only four entries appear: first
        // page, second page, refresh, then the second page again.
        assertEquals(List.of("0-10-0", "10-10-0", "0-10-0", "10-10-0"), requests("bid/list/"));

        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        row(list, 1).performClick();
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TouZixqActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 holds bid 2013, the one below 2014 at the top.
        assertEquals("2013", detail.getStringExtra("bid_id"));
    }

    private static int bg(View v) {
        // Reads the header's fill colour without alpha, so 0xFF1FBF85 gives 1FBF85.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor() & 0xFFFFFF;
    }

    @Test
    public void rowStylesFollowStatusAndType() {
        Activity tabs = openTab();
        XRecyclerView list = list(tabs);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(9) != null);
        // per row: state, header colour, state colour, label colour
        StringBuilder out = new StringBuilder();
        // Only rows 0 to 8 are read; the expected string covers nine bids.
        for (int i = 0; i < 9; i++) {
            View row = row(list, i);
            TextView state = row.findViewById(R.id.tv_financial_item_sold_state);
            out.append(String.format("%s %06X %06X %06X, ", state.getText(), bg(row.findViewById(R.id.ll_financial_item_name_bj)),
                    state.getCurrentTextColor() & 0xFFFFFF, ((TextView) row.findViewById(R.id.tv_financial_item_yield_des)).getCurrentTextColor() & 0xFFFFFF));
        }
        // bids 2014..2006: types 0 to 4 open, then 2009 to 2007 full, 2006 lost
        String open = " F8726F 666666, ", shut = " CCCCCC CCCCCC CCCCCC, ";
        // Open rows vary the header colour by type and share F8726F state text and a 666666 label;
        // closed rows are CCCCCC throughout.
        assertEquals("进行中 1FBF85" + open + "进行中 F8726F" + open + "进行中 F5A623" + open + "进行中 F5A623" + open + "进行中 4A90E2" + open
                + "已售罄" + shut + "已售罄" + shut + "已售罄" + shut + "已流标" + shut, out.toString());
        assertEquals("乐行季享E014 | LX201601014 | 进行中 | 8.5% | 预期年化收益率 | 90天 | 投资期限 | 到期还本付息 | 还款方式 |",
                texts(row(list, 0)));
    }

    @Test
    public void offlineShowsNoNetViewAndItsTapRetries() {
        // goOffline returns the proxy port in effect before it, and setting that port back
        // restores the network.
        String port = goOffline();
        Activity tabs = openTab();
        View noNet = tabs.findViewById(R.id.iv_no_net);
        waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        // The failed load toasts a network error and keeps both the list and the no-data view
        // hidden.
        assertEquals("访问网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list(tabs).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.iv_no_data).getVisibility());
        System.setProperty("http.proxyPort", port);
        // Tapping the no-net view retries the load.
        noNet.performClick();
        waitFor(() -> list(tabs).getAdapter().getItemCount() == 10);
        // rows keep the list shown even while offline
        assertEquals(View.VISIBLE, list(tabs).getVisibility());
        assertEquals(View.GONE, noNet.getVisibility());
    }
}
