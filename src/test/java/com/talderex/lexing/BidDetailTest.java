/*
 * Drives the bid detail screen under Robolectric against the test lending server, reading views by
 * id and the app's requests from its log. Each test opens a bid through open, which waits for the
 * title to load and then drains any queued gesture-lock start, so started later pops the activity
 * a tap launches. Helpers flatten views into " | "-joined strings, so one assertEquals covers a
 * whole panel. buy changes server state over plain HTTP between steps, so login state and
 * purchases carry through a test and the order of steps matters.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talderex.lexing.activity.mine.LoginByPassWordActivity;
import com.talderex.lexing.activity.mine.TouZixqActivity;
import com.talderex.lexing.activity.mine.TouZixqGouMaiActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.view.MyRecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.talderex.lexing.BidListTest.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bid detail screen and its investment records. */
public class BidDetailTest extends AppTestSupport {

    /** Opens the detail as the bid list does. */
    private static Activity open(String bidId) {
        // bid_status "2" is passed as-is. The title starts empty, so a non-empty title is what
        // marks the detail as loaded.
        Intent intent = new Intent().putExtra("bid_id", bidId).putExtra("bid_status", "2");
        Activity detail = start(TouZixqActivity.class, intent);
        waitFor(() -> text(detail, R.id.tv_touzixq_title).length() > 0);
        // Draining after the load leaves the start queue empty, so the first start a test pops
        // comes from its own tap.
        skipGestureLock(detail);
        return detail;
    }

    static Intent started(Activity a) {
        // Blocks until some start is queued, then takes it off the queue, so two calls in a row
        // return two different starts.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Takes the gesture lock a logged-in user meets on coming to the foreground off the queue. */
    static void skipGestureLock(Activity a) {
        // Each call removes one queued start, so the empty body is enough: the loop ends once the
        // queue is empty, after any number of entries including none.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    /**
     * Each id must name a TextView or the cast fails; ids showing "8.5%" and "90天" give "8.5% |
     * 90天".
     */
    static String text(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) a.findViewById(id)).getText().toString());
        }
        return String.join(" | ", out);
    }

    /** Visibility of the bid's state badge and of the invest button. */
    private static String shown(Activity a) {
        // Combines both visibility constants into one string such as "8/0" for GONE then VISIBLE,
        // so tests compare both with one assertion.
        return a.findViewById(R.id.im_touzixq_qingkuang).getVisibility() + "/" + a.findViewById(R.id.rl_touzixq_lijitouzi).getVisibility();
    }

    /** Invests through the API, as from another device. */
    static void buy(String bidId, String userId, int amount) throws Exception {
        // The amount has two more '&'-joined values, -1 each, appended before it is placed into
        // the URL with the bid and user ids.
        String url = CMTRequestParameters.appendParameters(URLConstants.TOUZI_QUERENGOUMAI_BUTTON,
                bidId, userId, amount + "&-1&-1");
        String json = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The body is the failure message, so a rejected purchase shows the server's reply; only a
        // status of "1" passes.
        assertTrue(json, json.contains("\"status\":\"1\""));
    }

    private static String day(int days) {
        // ISO year-month-day text, the form the screen's dates are compared against; day(-5) is
        // five days before today.
        return LocalDate.now().plusDays(days).toString();
    }

    private static long seconds(String countdown) {
        // Splits on the four unit characters, so "02天23时59分30秒" gives 02, 23, 59, 30, and the sum
        // is ((2*24+23)*60+59)*60+30 = 259170 seconds.
        String[] p = countdown.split("[天时分秒]");
        return ((Long.parseLong(p[0]) * 24 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 60 + Long.parseLong(p[3]);
    }

    private static XRecyclerView records(Activity detail) {
        // The records list is wrapped in MyRecyclerView; the inner XRecyclerView holds the adapter
        // and the view holders.
        return ((MyRecyclerView) detail.findViewById(R.id.mrv_recyclerView)).getxRecyclerView();
    }

    private static String row(XRecyclerView list, int position) {
        // A holder exists only for a laid-out row, so callers wait for it before reading.
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The crown, fastest and last badges of a record row: + lit, - dim. */
    private static String badges(XRecyclerView list, int position) {
        String out = "";
        // Holds pairs of view id then lit drawable id. The loop steps by two and compares each
        // image's source resource with its pair, so "+-+" means crown and last lit, fastest dim.
        int[] ids = {R.id.huangguan, R.drawable.ic_huangguan, R.id.zuikuai, R.drawable.ic_zuikuai, R.id.baowei, R.drawable.ic_baowei};
        for (int i = 0; i < 6; i += 2) {
            ImageView view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(ids[i]);
            out += shadowOf(view.getDrawable()).getCreatedFromResId() == ids[i + 1] ? "+" : "-";
        }
        return out;
    }

    /**
     * Bid 2014 is open, with 45000 of 100000 left, so it counts down and offers the invest button.
     */
    @Test
    public void openBidCountsDownAndInvestOpensPurchase() throws Exception {
        login("13800000001");
        Activity detail = open("2014");
        assertEquals("乐行季享E014 | 8.5% | 100000 | 45000 | 55% | 满标当日计息 | 计息锁定 | 90天 | 30000元 | 20000元",
                text(detail, R.id.tv_touzixq_title, R.id.tv_touzixq_shouyi, R.id.tv_touzixq_zonge, R.id.tv_touzixq_ketou,
                        R.id.tv_touzixq_jindu, R.id.tv_touzixq_kaishijixi_time, R.id.tv_touzixq_fanbenfuxi,
                        R.id.tv_touzixq_fanbenfuxi_time, R.id.tv_touzixq_huangguan_jine, R.id.tv_touzixq_zuikuai_jine));
        // Badge hidden and invest button shown is the open-bid state; lost and full bids give the
        // reverse.
        assertEquals(View.GONE + "/" + View.VISIBLE, shown(detail));
        String before = text(detail, R.id.tv_touzixq_ketou_yutime);
        // Only the minutes' last digit and the seconds vary, because the bid has just under three
        // days left.
        assertTrue(before, before.matches("02天23时5\\d分\\d\\d秒"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds of looper time must lower the countdown by exactly 2. The values are
        // compared in seconds, so crossing a minute, as from 59分01秒 to 58分59秒, still matches.
        assertEquals(seconds(before) - 2, seconds(text(detail, R.id.tv_touzixq_ketou_yutime)));

        detail.findViewById(R.id.tv_touzixq_lijitouzi).performClick();
        Intent buy = started(detail);
        // 1001 is the id of the user logged in above, and platformType is "0".
        assertEquals(TouZixqGouMaiActivity.class.getName() + " 2014 1001 0", buy.getComponent().getClassName() + " "
                + buy.getStringExtra("bid_id") + " " + buy.getStringExtra("user_id") + " " + buy.getStringExtra("platformType"));

        // a closed page stops counting
        ActivityController<TouZixqActivity> closed = launch(TouZixqActivity.class, detail.getIntent());
        waitFor(() -> text(closed.get(), R.id.tv_touzixq_ketou_yutime).length() > 0);
        closed.pause().stop().destroy();
        // The value is read after destroy and again two seconds later; if they are equal, the
        // timer stopped with the page.
        String atClose = text(closed.get(), R.id.tv_touzixq_ketou_yutime);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(atClose, text(closed.get(), R.id.tv_touzixq_ketou_yutime));
    }

    /**
     * Each tap re-runs its checks in order: login, then bank card, then the amount the bid has
     * left.
     */
    @Test
    public void investRechecksLoginBankAndBid() throws Exception {
        // No one is logged in yet, so the first tap goes to the password login screen.
        Activity detail = open("2014");
        View invest = detail.findViewById(R.id.tv_touzixq_lijitouzi);
        invest.performClick();
        assertEquals(LoginByPassWordActivity.class.getName(), started(detail).getComponent().getClassName());
        // no bank card: the card authorisation page
        login("13800000003");
        invest.performClick();
        // The card page's URL ends with the user's id, 1003.
        assertEquals(URLConstants.BANK_AUTH + "1003", started(detail).getStringExtra("web_url"));
        // the bid sold out since the page opened
        login("13800000001");
        // 45000 is what the page showed as still open, so this outside purchase fills the bid
        // while the screen keeps its old figures.
        buy("2014", "1001", 45000);
        invest.performClick();
        waitFor(() -> "已售罄".equals(ShadowToast.getTextOfLatestToast()));
        // A null start shows that the sold-out check stopped the tap before any purchase screen
        // opened.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void lostAndFullBidViews() {
        Activity lost = open("2006");
        String closed = View.VISIBLE + "/" + View.GONE;
        assertEquals(closed, shown(lost));
        assertEquals("", text(lost, R.id.tv_financial_item_state_des)); // it pays monthly: no fixed repay type
        // The lost bid shows its lost date 25 days back in place of a countdown, and only the
        // crown amount.
        assertEquals("流标日期 | " + day(-25) + " | 满标当日计息 | 计息锁定 | 180天 | 10000元", text(lost, R.id.tv_touzixq_ketou_yutime_title,
                R.id.tv_touzixq_ketou_yutime, R.id.tv_touzixq_kaishijixi_time, R.id.tv_touzixq_fanbenfuxi,
                R.id.tv_touzixq_fanbenfuxi_time, R.id.tv_touzixq_huangguan_jine));
        Spanned rate = (Spanned) ((TextView) lost.findViewById(R.id.tv_touzixq_shouyi)).getText();
        // The rate's first character is greyed to 666666 on a closed bid.
        assertEquals(0xFF666666, rate.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

        Activity full = open("2009");
        assertEquals(closed, shown(full));
        // On the full bid, the full date doubles as the interest start, and maturity is 90 days
        // after it: day(85) from day(-5).
        assertEquals("满标日期 | " + day(-5) + " | " + day(-5) + " | 投资到期日 | " + day(85) + " | 30000元 | 20000元 | 30000元",
                text(full, R.id.tv_touzixq_ketou_yutime_title, R.id.tv_touzixq_ketou_yutime, R.id.tv_touzixq_kaishijixi_time,
                        R.id.tv_touzixq_fanbenfuxi, R.id.tv_touzixq_fanbenfuxi_time, R.id.tv_touzixq_huangguan_jine,
                        R.id.tv_touzixq_zuikuai_jine, R.id.tv_touzixq_baowei_jine));
    }

    /** The colours of the risk, detail and record tab labels. */
    private static String colors(Activity a) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {R.id.tv_touzixq_risk, R.id.tv_touzixq_detaile, R.id.tv_touzixq_record}) {
            // Alpha is masked off so "%06X" prints six digits; opaque text 0xFFF25A55 gives
            // F25A55.
            out.append(String.format(" %06X", ((TextView) a.findViewById(id)).getCurrentTextColor() & 0xFFFFFF));
        }
        return out.toString().trim();
    }

    /**
     * Lets the pager scroll to its page as it would on screen, in short frames. A tab line that
     * lands on the last tab takes its last step from the last frame before the page settles, so
     * it stops a few pixels short, by as much as the frames' timing gives.
     */
    static void settle(ViewPager pager) {
        // 120 frames of 8 ms give 960 ms of looper time, and computeScroll advances the pager's
        // scroller at each frame.
        for (int i = 0; i < 120; i++) {
            ShadowLooper.idleMainLooper(8, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    @Test
    public void tabsAndRankingRowsFilterRecords() {
        Activity detail = open("2009");
        ViewPager pager = detail.findViewById(R.id.vp_touzixq);
        View line = detail.findViewById(R.id.iv_touzixq_tabline);
        // The tab line moves in thirds of the screen width, one third per tab.
        int third = detail.getResources().getDisplayMetrics().widthPixels / 3;
        detail.findViewById(R.id.ll_touzixq_risk).performClick();
        settle(pager);
        // Here the line lands exactly on one third; the record tab below is allowed a tenth of a
        // third of slack, as settle describes.
        assertEquals(third, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);
        assertEquals("F25A55 666666 666666", colors(detail));
        for (int i = 0; i < 2; i++) {
            WebView web = pager.getChildAt(i).findViewById(R.id.webview_fragment);
            // Page 0 loads the bid's own detail URL with its id, and page 1 loads the shared
            // risk-control URL.
            assertEquals(i == 0 ? URLConstants.TOUZI_BIAODEXIANGQING + "2009" : URLConstants.TOUZI_FENGXIANKONGZHI,
                    shadowOf(web).getLastLoadedUrl());
        }

        detail.findViewById(R.id.ll_touzixq_record).performClick();
        settle(pager);
        assertEquals(2 * third, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin, third / 10);
        assertEquals("666666 666666 F25A55", colors(detail));
        XRecyclerView list = records(detail);
        // The wait needs both the count and a bound holder for the last row, because row text is
        // read from holders.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("138****0002 | " + day(-5) + " |  16:45:00 | 30000.00 |", row(list, 0));
        // Of the two records, the first holds crown and last and the second holds fastest.
        assertEquals("+-+ -+-", badges(list, 0) + " " + badges(list, 1));

        // a ranking row shows its investor's records in its order
        int[] rows = {R.id.ll_touzixq_shandian, R.id.ll_touzixq_chuizi, R.id.ll_touzixq_jiangbei};
        String[] phones = {"138****0001", "138****0002", "138****0002"};
        for (int i = 0; i < 3; i++) {
            // These are copied into effectively final locals for the lambda. n counts the record
            // requests expected so far: one initial load plus one per ranking row tapped.
            int n = i + 2;
            String phone = phones[i];
            detail.findViewById(rows[i]).performClick();
            waitFor(() -> requests("bid/investRecords/").size() == n && list.getAdapter().getItemCount() == 1
                    && list.findViewHolderForAdapterPosition(0) != null && row(list, 0).startsWith(phone));
        }
        // Each entry reads bid, user, the tapped row's index, offset and page size; the unfiltered
        // load uses user 0 and index 0.
        assertEquals(List.of("2009-0-0-0-10", "2009-1001-1-0-10", "2009-1002-2-0-10", "2009-1002-3-0-10"),
                requests("bid/investRecords/"));
    }

    @Test
    public void recordsPageAndShowNoDataWhenEmpty() throws Exception {
        // Ten purchases of 10 by user 1002 come before the older record, so the first page of ten
        // holds only these.
        for (int i = 0; i < 10; i++) {
            buy("2011", "1002", 10);
        }
        Activity detail = open("2011");
        XRecyclerView list = records(detail);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(9) != null);
        // The newest record has only the last badge lit, and the next has none.
        assertEquals("--+ ---", badges(list, 0) + " " + badges(list, 1));
        BidListTest.scrollToEnd(list);
        // The second page adds a single record, the older one from user 1001, which holds crown
        // and fastest.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.findViewHolderForAdapterPosition(10) != null);
        assertTrue(row(list, 10).startsWith("138****0001 | " + day(-1) + " |  08:40:00 | 1000.00"));
        assertEquals("++-", badges(list, 10));
        // The second request differs only in its offset, which is 10.
        assertEquals(List.of("2011-0-0-0-10", "2011-0-0-10-10"), requests("bid/investRecords/"));

        Activity empty = open("2010");
        // Bid 2010 has no records, so the no-data image replaces the list.
        waitFor(() -> empty.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records(empty).getVisibility());
    }
}
