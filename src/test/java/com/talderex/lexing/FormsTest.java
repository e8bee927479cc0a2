/*
 * Covers the forgot-gesture, real-name, bank card, supported-bank and message-detail screens
 * against the test lending server. type enters text, text reads it back, and withText and tapRow
 * find a list row by its label where no id is known. server.codeFor gives the code the server
 * issued to a number, so a test can enter a wrong code and then the right one. Some tests change
 * shared state and put it back: the proxy port used to go offline, a static flag set by the
 * forgot-password flow, and the server itself, which one test stops and restarts.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talderex.lexing.activity.mine.AuthBankCardActivity;
import com.talderex.lexing.activity.mine.ForgotPasswordActivity;
import com.talderex.lexing.activity.mine.MyXiaoXiXiangQingActivity;
import com.talderex.lexing.activity.mine.RealNameAuthActivity;
import com.talderex.lexing.activity.mine.SupportBankActivity;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.config.GlobalParams;
import com.talderex.lexing.util.NetStateManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import lendingapi.LendingApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot gesture, real-name / bank card / supported banks, and message detail. */
public class FormsTest extends AppTestSupport {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View withText(View view, String text) {
        // The search goes depth-first in child order and checks a view before its children; the
        // first exact match wins, and null means none.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row holding the text. */
    private static void tapRow(Activity a, String text) {
        // The label itself usually has no listener, so the walk climbs to the nearest ancestor
        // with one. The text must be present and such an ancestor must exist.
        View row = withText(a.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void forgotGestureSendsCodeResetsAndOpensGestureSetting() throws Exception {
        login("13800000001");
        // GestureLockActivity is the only from_where the screen accepts; the end of the test shows
        // any other entry closing at once.
        Intent intent = new Intent().putExtra("from_where", "GestureLockActivity");
        Activity a = start(ForgotPasswordActivity.class, intent);
        try {
            assertEquals("忘记手势密码", text(a, R.id.title_bar_middle_tv));
            assertEquals("13800000001", text(a, R.id.tv_forgot_password_photo_num));
            View submit = a.findViewById(R.id.tv_forgot_password_btn);
            assertFalse(submit.isEnabled());
            assertCodeButtonReadable(a, R.id.tv_forgot_password_get_code);
            a.findViewById(R.id.tv_forgot_password_get_code).performClick();
            // The server records a code for the number once the request goes through, so its
            // presence is what the wait checks.
            waitFor(() -> server.codeFor("13800000001") != null);
            // The x prefix makes a wrong code that still enables submit, so the server's rejection
            // shows as a toast.
            type(a, R.id.cet_forgot_password_ver_code, "x" + server.codeFor("13800000001"));
            assertTrue(submit.isEnabled());
            // The toast is reset so the wait below sees only the new one.
            ShadowToast.reset();
            submit.performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            type(a, R.id.cet_forgot_password_ver_code, server.codeFor("13800000001"));
            submit.performClick();
            waitFor(a::isFinishing);
            // On success the screen finishes with RESULT_FINISH, sets the static flag and starts
            // the gesture screen in setting mode.
            assertEquals(ForgotPasswordActivity.RESULT_FINISH, shadowOf(a).getResultCode());
            assertTrue(GlobalParams.isFromForgotPasswordActivity);
            Intent gesture = shadowOf(a).getNextStartedActivity();
            // Stripping everything up to the last dot leaves the bare class name.
            assertEquals("GestureLockActivity", gesture.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertEquals("SETTING_PASSWORD", String.valueOf(gesture.getSerializableExtra("lock_mode")));
        } finally {
            // The flag is static and would carry into later tests, so it is cleared even when an
            // assertion fails.
            GlobalParams.isFromForgotPasswordActivity = false;
        }
        // opened from anywhere else it closes at once
        Activity wrong = start(ForgotPasswordActivity.class, new Intent());
        assertTrue(wrong.isFinishing());
        assertEquals("开启此页面错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameChecksIdCardAndOpensBankCard() {
        Activity a = start(RealNameAuthActivity.class, new Intent());
        View next = a.findViewById(R.id.tv_investment_pre1_btn);
        assertFalse(next.isEnabled());
        type(a, R.id.cet_investment_pre1_name, "张三");
        assertFalse(next.isEnabled());
        // The bad ids are one digit short, an 18-character number ending in Y, and blanks. Each
        // still enables the button, so the check happens on tap.
        String[] bad = {"11010519491231002", "1101051949123100Y", "  "};
        for (String id : bad) {
            type(a, R.id.cet_investment_pre1_id_number, id);
            assertTrue(next.isEnabled());
            ShadowToast.reset();
            next.performClick();
            assertEquals(id, "请输入正确身份证号", ShadowToast.getTextOfLatestToast());
            // A null start shows that a rejected number opens no screen.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Eighteen digits, or seventeen plus x in either case, pass and go on to the bank card
        // screen with both values.
        for (String id : new String[] {"110105194912310021", "11010519491231002x", "11010519491231002X"}) {
            type(a, R.id.cet_investment_pre1_id_number, id);
            next.performClick();
            Intent bank = shadowOf(a).getNextStartedActivity();
            assertEquals(AuthBankCardActivity.class.getName(), bank.getComponent().getClassName());
            assertEquals("张三", bank.getStringExtra("name"));
            assertEquals(id, bank.getStringExtra("id_number"));
        }
        // a bound card (result 100) closes this screen too
        shadowOf(a).receiveResult(new Intent(a, AuthBankCardActivity.class), 100, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bankCardFormEnablesItsButtonSendsCodePicksBankAndBinds() throws Exception {
        // 13800000003 is the user without a bound card, as in BidDetailTest.
        login("13800000003");
        Intent intent = new Intent().putExtra("name", "张三").putExtra("id_number", "11010519491231002X");
        Activity a = start(AuthBankCardActivity.class, intent);
        assertEquals("张三", text(a, R.id.tv_investment_pre2_name));
        assertEquals("请填写与张三身份一致的储蓄卡", text(a, R.id.tv_investment_pre2_instructions));
        View bind = a.findViewById(R.id.tv_investment_pre2_btn);
        type(a, R.id.cet_investment_pre2_bank_num, "6222020200112233445");
        type(a, R.id.cet_investment_pre2_photo_num, "13700000007");
        type(a, R.id.cet_investment_pre2_ver_code, "123456");
        // All fields are filled but the agreement is unticked, so binding stays off; ticking it
        // enables binding and emptying the code turns it off again.
        assertFalse(bind.isEnabled());
        CheckBox agree = a.findViewById(R.id.cb_investment_pre2_xieyi);
        agree.performClick();
        assertTrue(bind.isEnabled());
        type(a, R.id.cet_investment_pre2_ver_code, "");
        assertFalse(bind.isEnabled());

        assertCodeButtonReadable(a, R.id.tv_investment_pre2_get_code);
        a.findViewById(R.id.tv_investment_pre2_get_code).performClick();
        waitFor(() -> server.codeFor("13700000007") != null);
        // A ten-digit number makes the code button refuse with a toast.
        type(a, R.id.cet_investment_pre2_photo_num, "1370000000");
        ShadowToast.reset();
        a.findViewById(R.id.tv_investment_pre2_get_code).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        // 支持银行 browses the list; the opening-bank row picks from it
        a.findViewById(R.id.title_bar_other_btn).performClick();
        Intent browse = shadowOf(a).getNextStartedActivity();
        // The title-bar button opens the list only for browsing, which the extra marks.
        assertTrue(browse.getBooleanExtra("is_from_support_bank", false));
        a.findViewById(R.id.ll_investment_pre2_opening_bank).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(SupportBankActivity.class.getName(), pick.getComponent().getClassName());
        // Robolectric only records a started intent, so the picker is started by hand and its
        // result passed back with receiveResult.
        Activity banks = start(SupportBankActivity.class, pick);
        waitFor(() -> withText(banks.getWindow().getDecorView(), "中国建设银行") != null);
        tapRow(banks, "中国建设银行");
        assertTrue(banks.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(a, R.id.tv_investment_pre2_opening_bank_name));

        // 确定绑定: a wrong code shows the server's message; the issued one binds and closes
        type(a, R.id.cet_investment_pre2_photo_num, "13700000007");
        // A five-digit code still enables binding; the server then rejects it.
        type(a, R.id.cet_investment_pre2_ver_code, "12345");
        assertTrue(bind.isEnabled());
        ShadowToast.reset();
        bind.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a, R.id.cet_investment_pre2_ver_code, server.codeFor("13700000007"));
        bind.performClick();
        waitFor(a::isFinishing);
        // Binding ends the screen with INVESTMENT_PRE_CODE and sets the logged-in user's bank
        // status to "1".
        assertEquals(RealNameAuthActivity.INVESTMENT_PRE_CODE, shadowOf(a).getResultCode());
        assertEquals("1", LXApplication.getInstance().getLoginUser().getBankStatus());
    }

    @Test
    public void supportedBanksListRetriesOfflineThenShowsLimitsAndBrowses() throws Exception {
        // The manager's private listener list is read by reflection to watch the screen register
        // on create and unregister on destroy.
        Field field = NetStateManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(NetStateManager.getInstance());
        int before = listeners.size();
        String port = goOffline();
        // launch keeps a controller so the screen can be destroyed at the end.
        ActivityController<SupportBankActivity> screen = launch(SupportBankActivity.class, new Intent().putExtra("is_from_support_bank", true));
        Activity banks = screen.get();
        assertEquals(before + 1, listeners.size());
        assertEquals("支持银行", text(banks, R.id.title_bar_middle_tv));
        View noNet = banks.findViewById(R.id.iv_no_net);
        waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        // Restoring the saved port brings the network back, and the tap on the no-net view then
        // reloads.
        System.setProperty("http.proxyPort", port);
        noNet.performClick();
        waitFor(() -> withText(banks.getWindow().getDecorView(), "中国工商银行") != null);
        String shown = texts(banks.getWindow().getDecorView());
        // Each row shows the bank with its single-payment and daily limits.
        assertTrue(shown, shown.contains("中国工商银行 | 单笔限额：5万    单日限额：5万"));
        assertTrue(shown, shown.contains("中国建设银行 | 单笔限额：5万    单日限额：10万"));
        tapRow(banks, "中国工商银行");
        // While browsing, a tap only toasts the bank's name and the screen stays open, unlike the
        // picking flow above.
        assertEquals("中国工商银行", ShadowToast.getTextOfLatestToast());
        assertFalse(banks.isFinishing());
        // closed, the list no longer hears network changes
        screen.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void messageDetailShowsTheMessage() {
        Activity a = start(MyXiaoXiXiangQingActivity.class, new Intent().putExtra("msgId", "36"));
        waitFor(() -> text(a, R.id.tv_xiaoxi_xiangqing_title).length() > 0);
        assertEquals("国庆节期间到账时间说明", text(a, R.id.tv_xiaoxi_xiangqing_title));
        assertEquals("2016-09-28", text(a, R.id.tv_xiaoxi_xiangqing_msgdate));
        assertEquals("2016年09月28日", text(a, R.id.tv_xiaoxi_xiangqing_time));
        assertTrue(text(a, R.id.tv_xiaoxi_xiangqing_content).startsWith("\u3000国庆节期间提现"));
    }

    @Test
    public void messageDetailShowsDashesOnFailure() throws Exception {
        // the server lacks the message
        Field seed = LendingApiServer.class.getDeclaredField("seed");
        // The server's seed data is reached by reflection and its message list emptied, so every
        // id is unknown.
        seed.setAccessible(true);
        Object store = seed.get(server);
        Field messages = store.getClass().getDeclaredField("messages");
        messages.setAccessible(true);
        ((List<?>) messages.get(store)).clear();
        Activity a = start(MyXiaoXiXiangQingActivity.class, new Intent().putExtra("msgId", "35"));
        waitFor(() -> text(a, R.id.tv_xiaoxi_xiangqing_content).length() > 0);
        // The content falls back to "--" and the server's message is toasted.
        assertEquals("--", text(a, R.id.tv_xiaoxi_xiangqing_content));
        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
        // the server is gone: the request fails on the proxy's closed port
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        try {
            Activity b = start(MyXiaoXiXiangQingActivity.class, new Intent().putExtra("msgId", "35"));
            waitFor(() -> text(b, R.id.tv_xiaoxi_xiangqing_content).length() > 0);
            assertEquals("--", text(b, R.id.tv_xiaoxi_xiangqing_content));
            assertEquals("访问网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            // Both properties are cleared and a new server started as proxy, so the inherited
            // server field holds a running server again.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server = LendingApiServer.startAsProxy();
        }
    }
}
