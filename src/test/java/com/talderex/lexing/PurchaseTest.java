/*
 * Drives the purchase screen from its first load to the purchase-done screen, then checks the
 * server state through a second visit. The expected incomes follow from the amount, the yearly
 * rate plus any coupon, and the 90 of 360 days in the existing comment; a coupon comes back from
 * the welfare page as an activity result that the test delivers by hand. The second test walks the
 * purchase checks through a table of bad inputs, each expecting its own toast, and finally
 * confirms nothing was bought.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talderex.lexing.activity.MainTabActivity;
import com.talderex.lexing.activity.mine.TouZixqGouMaiActivity;
import com.talderex.lexing.activity.webview.WebViewActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.fragment.WebViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.talderex.lexing.BidDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Confirming a purchase and the purchase-done screen. */
public class PurchaseTest extends AppTestSupport {

    /** Opens the purchase screen as the bid detail's 立即投资 does. */
    private static Activity open(String bidId, String userId) {
        // The same extras the bid detail's invest button passes: bid id, user id and a platform
        // type.
        Intent intent = new Intent().putExtra("bid_id", bidId).putExtra("user_id", userId).putExtra("platformType", "0");
        Activity buy = start(TouZixqGouMaiActivity.class, intent);
        // The investable-amount text appears once the bid data has loaded; the gesture lock is
        // skipped after that.
        waitFor(() -> text(buy, R.id.tv_touzixq_goumai_ketou).length() > 0);
        BidDetailTest.skipGestureLock(buy);
        return buy;
    }

    @Test
    public void buysWithCouponAndShowsDone() throws Exception {
        login("13800000001");
        Activity buy = open("2014", "1001");
        // income: 8.5% a year for 90 of 360 days
        assertEquals("乐行季享E014 | 100元起投，100元的倍数递增 | 45000 | 200000.00 | 45000 | 956.25 | 你没有选择加息券",
                text(buy, R.id.tv_touzixq_goumai_title, R.id.tv_touzixq_goumai_state, R.id.tv_touzixq_goumai_ketou,
                        R.id.tv_touzixq_goumai_yue, R.id.et_touzixq_goumai_money, R.id.tv_touzixq_goumai_shouyi,
                        R.id.tv_touzixq_goumai_jiaxiquan));
        // 1000 at 8.5% for 90 of 360 days is 1000 × 0.085 × 0.25 = 21.25.
        buy.findViewById(R.id.tv_touzixq_goumai_jin1).performClick();
        assertEquals("21.25", text(buy, R.id.tv_touzixq_goumai_shouyi));
        // 10000 at the same terms gives 212.50.
        buy.findViewById(R.id.tv_touzixq_goumai_jin3).performClick();
        assertEquals("10000 | 212.50", text(buy, R.id.et_touzixq_goumai_money, R.id.tv_touzixq_goumai_shouyi));

        // the coupon page hands back its pick, made before an amount is typed
        buy.findViewById(R.id.im_touzixq_goumai_shanchu).performClick();
        buy.findViewById(R.id.ll_touzixq_goumai_jiaxiquan).performClick();
        // peekNextStartedActivity leaves the intent queued, so next(buy) can still take it and the
        // same intent can later be matched to the result.
        Intent pick = shadowOf(buy).peekNextStartedActivity();
        assertEquals(URLConstants.MY_WELFARE + "userId=1001&type=1&investAmount=no&bid=&bidpre=", pick.getStringExtra("web_url"));
        Activity welfare = next(buy);
        WebView page = welfare.findViewById(R.id.webview_fragment);
        ((WebViewFragment.WebAppInterface) shadowOf(page).getJavascriptInterface("getCall")).myWelfareSelectItemData("{\"rate\":\"1.5\",\"id\":\"501\"}");
        // The welfare screen's result code and intent are fed back into buy as the answer to pick,
        // as if it had finished and returned.
        ShadowActivity done = shadowOf(welfare);
        shadowOf(buy).receiveResult(pick, done.getResultCode(), done.getResultIntent());
        // The amount was cleared before the pick, so income is 0.00 while the coupon text already
        // shows.
        assertEquals("0.00 | 你选择了一张1.5%的加息券", text(buy, R.id.tv_touzixq_goumai_shouyi, R.id.tv_touzixq_goumai_jiaxiquan));
        buy.findViewById(R.id.tv_touzixq_goumai_jin3).performClick();
        // With the 1.5% coupon the rate is 10%: 10000 × 0.10 × 0.25 = 250.00.
        assertEquals("250.00", text(buy, R.id.tv_touzixq_goumai_shouyi));

        ((CheckBox) buy.findViewById(R.id.cb_touzixq_goumai_tongyi)).setChecked(true);
        buy.findViewById(R.id.rl_touzixq_goumai_goumai).performClick();
        // The next started activity is the done screen, which appears only after the server has
        // accepted the purchase.
        waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // The balance shown drops by the amount bought, 200000 − 10000.
        assertEquals("190000.00", text(buy, R.id.tv_touzixq_goumai_yue));
        Activity succeed = next(buy);
        assertEquals("乐行季享E014 | 10000   元", text(succeed, R.id.tv_succeed_biaodi, R.id.tv_succeed_goumaijin));
        succeed.findViewById(R.id.tv_succeed_chakanxieyi).performClick();
        Intent web = shadowOf(succeed).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName() + URLConstants.YITOUZI_XIANGQING + "1001&bid=2014&type=0 投资详情",
                web.getComponent().getClassName() + web.getStringExtra("web_url") + " " + web.getStringExtra("title_name"));
        succeed.findViewById(R.id.tv_succeed_fanhuishouye).performClick();
        Intent home = shadowOf(succeed).getNextStartedActivity();
        // Masking the flags gives the flag's own value when clear-top is set and 0 otherwise, so
        // the one string checks both the target class and the flag.
        assertEquals(MainTabActivity.class.getName() + Intent.FLAG_ACTIVITY_CLEAR_TOP,
                home.getComponent().getClassName() + (home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP));

        // the server took the amount and the coupon
        Activity again = open("2014", "1001");
        // The investable amount fell from 45000 to 35000, and the used coupon is no longer
        // offered, so the coupon row starts nothing.
        assertEquals("190000.00 | 35000", text(again, R.id.tv_touzixq_goumai_yue, R.id.tv_touzixq_goumai_ketou));
        again.findViewById(R.id.ll_touzixq_goumai_jiaxiquan).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void checksAgreementAmountInvestableAndBalance() throws Exception {
        login("13800000002");
        // This user's balance, 50000, is below the bid's 70000 investable.
        Activity buy = open("2012", "1002");
        // prefill: the balance, below the 70000 investable
        assertEquals("50000", text(buy, R.id.et_touzixq_goumai_money));
        // a coupon picked with an amount there counts at once
        shadowOf(buy).callOnActivityResult(0, 123, new Intent().putExtra("js_xuanze_jiaxijuan", "{\"rate\":\"1.5\",\"id\":\"501\"}"));
        // Because an amount is already present, the coupon is counted into the income at once
        // rather than waiting for the next amount change.
        assertEquals("2925.00 | 你选择了一张1.5%的加息券", text(buy, R.id.tv_touzixq_goumai_shouyi, R.id.tv_touzixq_goumai_jiaxiquan));
        EditText amount = buy.findViewById(R.id.et_touzixq_goumai_money);
        buy.findViewById(R.id.im_touzixq_goumai_shanchu).performClick();
        // Clearing the amount empties the field and sets income to 0.00.
        assertEquals(" | 0.00", text(buy, R.id.et_touzixq_goumai_money, R.id.tv_touzixq_goumai_shouyi));
        buy.findViewById(R.id.tv_touzixq_goumai_baowei).performClick();
        // This button fills the investable amount, 70000, even though it exceeds the balance.
        assertEquals("70000", amount.getText().toString());

        // The cases follow the order of the checks: the agreement first with an otherwise valid
        // 1000, then empty or fractional amounts, over investable, over balance (60000 ≤ 70000 but
        // > 50000), then a non-multiple of 100.
        String[][] cases = {
                {"1000", "乐行协议未同意"},
                {"", "请输入正确的投资金额"},
                {"0.5", "请输入正确的投资金额"},
                {"100.5", "请输入正确的投资金额"},
                {"70100", "对不起，输入的金额大于可投金额！可投金额为:70000"},
                {"60000", "余额不足请充值"},
                {"150", "100元起投，100元的倍数递增"}};
        // The agreement box is ticked for every case except the one whose message starts with 乐行.
        for (String[] c : cases) {
            amount.setText(c[0]);
            ((CheckBox) buy.findViewById(R.id.cb_touzixq_goumai_tongyi)).setChecked(!c[1].startsWith("乐行"));
            // The toast record is reset so the wait can't be satisfied by the previous case's
            // message.
            ShadowToast.reset();
            buy.findViewById(R.id.rl_touzixq_goumai_goumai).performClick();
            waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // No case reached the done screen, and the balance is untouched.
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertEquals("50000.00", text(buy, R.id.tv_touzixq_goumai_yue));
    }
}
