/*
 * Checks the my-investments screen, whose three tabs each hold a MyInvestmentFragment identified
 * by its type field. page finds a page's list by type, tab taps a header and lets the pager
 * settle, and the tests then wait on adapter counts because rows arrive asynchronously. Every list
 * request is logged by the test server, and the final request-log assertion proves each page loads
 * once when first shown and once more per scroll-to-end, not on every revisit. A second test
 * covers the global refresh flag that makes the shown page reload on return.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talderex.lexing.activity.MyInvestmentActivity;
import com.talderex.lexing.config.GlobalParams;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.fragment.MyInvestmentFragment;
import com.talderex.lexing.view.MyRecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.talderex.lexing.BidListTest.requests;
import static com.talderex.lexing.BidListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My investments, three pages of the user's investments. */
public class MyInvestmentsTest extends AppTestSupport {

    /**
     * Returns the inner XRecyclerView of the fragment whose type matches; it throws if no fragment
     * of that type is attached yet.
     */
    private static XRecyclerView page(Activity screen, int type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // Every attached fragment is cast, so this relies on the manager holding only
            // MyInvestmentFragment instances.
            if (((MyInvestmentFragment) f).type == type) {
                return ((MyRecyclerView) f.getView().findViewById(R.id.xrv)).getxRecyclerView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static int color(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    /** Taps a tab and lets the pager scroll to it frame by frame. */
    private static void tab(Activity screen, int id) {
        screen.findViewById(id).performClick();
        BidDetailTest.settle(screen.findViewById(R.id.id_viewpager));
    }

    private static String opened(Activity screen, View link) {
        link.performClick();
        // Only the web_url extra matters here, because each link on a row opens a web page.
        return shadowOf(screen).getNextStartedActivity().getStringExtra("web_url");
    }

    @Test
    public void pagesLoadWhenFirstShownAndPage() throws Exception {
        login("13800000001");
        // Six investments are seeded for this user, so ten more buys of 10 make 16: ten come on
        // the first load and six more after scrolling to the end.
        for (int i = 0; i < 10; i++) {
            BidDetailTest.buy("2011", "1001", 10);
        }
        Activity screen = start(MyInvestmentActivity.class, new Intent());
        // The gesture-lock screen is skipped so the investments screen is the one under test.
        BidDetailTest.skipGestureLock(screen);
        XRecyclerView holding = page(screen, 0);
        waitFor(() -> holding.getAdapter().getItemCount() == 10);
        BidListTest.scrollToEnd(holding);
        waitFor(() -> holding.getAdapter().getItemCount() == 16);
        // A recycler binds only rows near the viewport, so the row is scrolled to and waited for
        // before its views are read.
        holding.scrollToPosition(15);
        waitFor(() -> holding.findViewHolderForAdapterPosition(15) != null);
        assertTrue(texts(row(holding, 15)).startsWith("乐行半年享G008 | LX201601008 | 还款中 | 20000"));
        holding.scrollToPosition(0);
        waitFor(() -> holding.findViewHolderForAdapterPosition(0) != null);
        View first = row(holding, 0);
        // Row 0 is the newest investment, one of the ten buys of 10 made above.
        assertEquals("乐行新手专享H011 | LX201601011 | 募集中 | 10 | 投资金额(元) | 0.10 | 待收收益(元) | 30 | 剩余天数 |",
                texts(first));
        String url = URLConstants.YITOUZI_XIANGQING + "1001&bid=2011&type=0";
        // The row body and its right-hand area open the same details URL; joining both results
        // lets one assertion cover the two links.
        assertEquals(url + url, opened(screen, first.findViewById(R.id.layout_body)) + opened(screen, first.findViewById(R.id.rl_right)));
        // The selected tab's text colour and the plain colour of the others.
        int title = 0xFFF25A55, plain = 0xFF34495E;

        tab(screen, R.id.id_ll_already_redeemed);
        // The indicator of the third tab sits two thirds across the width; e.g. a 480-pixel screen
        // gives third 160 and an expected margin of 320 within 16.
        int third = screen.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(2 * third, ((LinearLayout.LayoutParams) screen.findViewById(R.id.id_iv_tabline).getLayoutParams()).leftMargin, third / 10);
        assertEquals(title, color(screen, R.id.id_tv_already_redeemed));
        assertEquals(plain, color(screen, R.id.id_tv_possession));
        XRecyclerView settled = page(screen, 2);
        waitFor(() -> settled.getAdapter().getItemCount() == 4 && settled.findViewHolderForAdapterPosition(0) != null);
        View done = row(settled, 0);
        assertTrue(texts(done).startsWith("乐行优选C006 | LX201601006 | 查看协议 | 10000"));
        // On a settled investment the right-hand area opens the agreement page instead of the
        // details page.
        assertEquals(URLConstants.YITOUZI_DIANZIQIANZHANG + "1001&bid=2006", opened(screen, done.findViewById(R.id.rl_right)));
        assertEquals(URLConstants.YITOUZI_XIANGQING + "1001&bid=2006&type=0", opened(screen, done.findViewById(R.id.layout_body)));

        tab(screen, R.id.id_ll_appointment);
        assertEquals(title, color(screen, R.id.id_tv_appointment));
        assertEquals(plain, color(screen, R.id.id_tv_already_redeemed));
        // The middle tab's indicator is one third across, within a pixel.
        assertEquals(third, ((LinearLayout.LayoutParams) screen.findViewById(R.id.id_iv_tabline).getLayoutParams()).leftMargin, 1);
        // By now there are four list requests: two for the holding page, one for settled and one
        // for appointments.
        waitFor(() -> requests("invest/myList/").size() == 4);
        // The appointment page's list container, two parents up, is hidden.
        assertEquals(View.GONE, ((View) page(screen, 1).getParent().getParent()).getVisibility());
        // each page loads only when first shown
        tab(screen, R.id.id_ll_possession);
        tab(screen, R.id.id_ll_already_redeemed);
        // Gives any request that revisiting the tabs might trigger a chance to run before the log
        // is read.
        waitFor(() -> true);
        // The last field of each logged request matches the page type, and revisiting tabs added
        // nothing; only the scroll made a second holding request.
        assertEquals(List.of("1001-0-10-0", "1001-10-20-0", "1001-0-10-2", "1001-0-10-1"), requests("invest/myList/"));
    }

    @Test
    public void refreshFlagReloadsTheLoadedPageOnReturn() throws Exception {
        login("13800000001");
        ActivityController<MyInvestmentActivity> screen = launch(MyInvestmentActivity.class, new Intent());
        XRecyclerView holding = page(screen.get(), 0);
        // The six seeded investments, before the extra purchase.
        waitFor(() -> holding.getAdapter().getItemCount() == 6);
        BidDetailTest.buy("2011", "1001", 10);
        // The flag is read when the screen resumes: a pause and resume reloads the holding page to
        // seven rows and resets the flag to false.
        GlobalParams.mRefreshInverstList = true; // as set after an investment elsewhere
        screen.pause().resume();
        waitFor(() -> holding.getAdapter().getItemCount() == 7);
        assertFalse(GlobalParams.mRefreshInverstList);
    }
}
