/*
 * Exercises the Mine tab, the account-info screen and the trading-password screen as a logged-in
 * user, checking what each shows and which screen each tap starts. Every navigation check goes
 * through opened, which turns the next started intent into one comparable string: a title and URL,
 * a class name with its lock mode, or an action with its data. Started intents queue up, so setup
 * clears that queue and each click's result is read alone. Tests reach branches by changing the
 * live User object and the gesture config directly, and the verified-user test removes its stored
 * gesture in finally so later tests start without one.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.talderex.lexing.activity.MainTabActivity;
import com.talderex.lexing.activity.mine.AccountInfoActivity;
import com.talderex.lexing.activity.mine.ModifyTradingPasswordActivity;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.util.PreferencesSaver;
import com.talderex.lexing.view.gesturelibrary.util.ConfigUtil;
import com.zcw.togglebutton.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, account settings and the trading-password screen. */
public class MineTest extends AppTestSupport {

    /** The next started screen: "title url" for a web page, else class [lock mode] or action + data. */
    private static String opened(Activity from) {
        // getNextStartedActivity removes the oldest queued intent, so each call consumes one
        // start; null means nothing was started since the last read.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            return null;
        }
        // Web pages are recognised by their web_url extra before the component is looked at, so a
        // web screen is reported by title and URL rather than by class.
        if (i.hasExtra("web_url")) {
            return i.getStringExtra("title_name") + " " + i.getStringExtra("web_url");
        }
        // An implicit intent has no component and is reported as action plus data, e.g.
        // "android.intent.action.DIAL tel:010-55501234".
        if (i.getComponent() == null) {
            return i.getAction() + " " + i.getData();
        }
        String name = i.getComponent().getClassName();
        Object mode = i.getSerializableExtra("lock_mode");
        // Only the simple class name is kept: GestureLockActivity started with lock mode
        // SETTING_PASSWORD gives "GestureLockActivity SETTING_PASSWORD", and with no mode extra
        // just the name.
        return name.substring(name.lastIndexOf('.') + 1) + (mode == null ? "" : " " + mode);
    }

    private static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        // A missing view reads as the empty string, so waitFor conditions built on length stay
        // false instead of throwing while the screen is still being built.
        return view == null ? "" : view.getText().toString();
    }

    private static Activity mineTab(String phone) throws Exception {
        login(phone);
        Activity tabs = start(MainTabActivity.class, new Intent());
        // After the view found under id 3 is clicked, the helper waits until the phone number text
        // is non-empty, because the account data fills in asynchronously.
        tabs.findViewById(3).performClick();
        waitFor(() -> text(tabs, R.id.tv_mine_phone_num).length() > 0);
        // Starts made while the tabs were built are dropped, so the first click's opened() sees
        // only its own intent.
        shadowOf(tabs).clearNextStartedActivities();
        return tabs;
    }

    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns null when the click started nothing, which the tests use to assert a blocked
        // action.
        return opened(a);
    }

    @Test
    public void mineTabShowsAccountAndOpensEachRow() throws Exception {
        // The user logged in with this phone has id 1001, which every expected URL below ends
        // with.
        Activity tabs = mineTab("13800000001");
        assertEquals("13800000001", text(tabs, R.id.tv_mine_phone_num));
        assertEquals("200000.00", text(tabs, R.id.tv_keyong_yue));
        assertEquals("96000.00", text(tabs, R.id.tv_zaitou_jine));
        assertEquals("您有一张1.5%加息券待使用", text(tabs, R.id.tv_xiaoxi_tixing));
        ImageView message = tabs.findViewById(R.id.iv_mine_message);
        // Drawables can't be compared by value, so the icon is identified by the resource id it
        // was created from.
        assertEquals(R.drawable.icon_message_un, shadowOf(message.getDrawable()).getCreatedFromResId());

        // The same welfare URL, type=0 with empty bid fields, is expected from two different rows.
        String welfare = "我的福利 " + URLConstants.MY_WELFARE + "userId=1001&type=0&investAmount=no&bid=&bidpre=";
        assertEquals("消息中心 " + URLConstants.MESSAGE_CENTER + "1001", click(tabs, R.id.iv_mine_message));
        assertEquals("商品详情 " + URLConstants.SHOPPING_DES, click(tabs, R.id.tv_shangpin_xiangqing));
        assertEquals("AccountInfoActivity", click(tabs, R.id.tv_zhanghu_xinxi));
        assertEquals("邀请好友 " + URLConstants.INVITE_FRIENDS + "1001", click(tabs, R.id.tv_yaoqing_haoyou));
        assertEquals(welfare, click(tabs, R.id.tv_liji_chakan));
        assertEquals("充值 " + URLConstants.RECHARGE + "1001", click(tabs, R.id.btn_recharge));
        assertEquals("提现 " + URLConstants.WITHDRAWAL + "1001", click(tabs, R.id.btn_withdrawal));
        assertEquals("MyInvestmentActivity", click(tabs, R.id.tv_invet_record));
        assertEquals("资金流水 " + URLConstants.ZIJIN_LIUZHUAN + "1001", click(tabs, R.id.tv_zijin_liuzhuan));
        assertEquals(welfare, click(tabs, R.id.tv_wode_fuli));
        assertEquals("关于我们 " + URLConstants.ABOUT_WE, click(tabs, R.id.tv_touzi_zhinan));
        assertEquals(Intent.ACTION_DIAL + " tel:010-55501234", click(tabs, R.id.rl_zaixian_kefu));
    }

    @Test
    public void rechargeAndWithdrawPassTheBankAndPayPasswordChecks() throws Exception {
        Activity tabs = mineTab("13800000003");
        // For this user the reminder line shows the default greeting rather than a coupon notice.
        assertEquals("乐行,与您在财富路上不见不散", text(tabs, R.id.tv_xiaoxi_tixing));
        // no bank card: both buttons open the bank-card authorisation page instead
        String bankAuth = "认证绑卡 " + URLConstants.BANK_AUTH + "1003";
        assertEquals(bankAuth, click(tabs, R.id.btn_recharge));
        assertEquals(bankAuth, click(tabs, R.id.btn_withdrawal));
        // The live logged-in User is changed in place, so the next click sees the new state
        // without any reload.
        User user = LXApplication.getInstance().getLoginUser();
        user.setBankStatus("1");
        // With a bank card bound but no pay password, withdrawal leads to the pay-password setup
        // page instead.
        assertEquals("设置支付密码 " + URLConstants.SET_PAY_PASSWORD + "1003", click(tabs, R.id.btn_withdrawal));
        // An unrecognised pay-password status "9" makes withdrawal start nothing and show a toast.
        user.setPayPwdStatus("9");
        assertNull(click(tabs, R.id.btn_withdrawal));
        assertEquals("用户信息错误，请退出重新登录", ShadowToast.getTextOfLatestToast());
        // A null bank status blocks recharge the same way; the two toast texts differ in their
        // comma, and each is asserted exactly as the code shows it.
        user.setBankStatus(null);
        assertNull(click(tabs, R.id.btn_recharge));
        assertEquals("用户信息错误,请退出重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountInfoShowsStatesOpensRowsAndLogsOut() throws Exception {
        login("13800000003");
        ActivityController<AccountInfoActivity> screen = launch(AccountInfoActivity.class, new Intent());
        Activity a = screen.get();
        // The bank-state text appearing marks that the account-info answer has been applied to
        // every row.
        waitFor(() -> text(a, R.id.tv_bank_info_state).length() > 0);
        assertEquals("未实名", text(a, R.id.tv_realname_authentication_state));
        assertEquals("未绑定", text(a, R.id.tv_bank_info_state));
        assertEquals("修改", text(a, R.id.tv_password_login_state));
        assertEquals("未设置", text(a, R.id.tv_password_pay_state));
        assertEquals("未设置", text(a, R.id.tv_password_gestures_state));
        // Starts from launching the screen are dropped so each row click is read alone.
        shadowOf(a).clearNextStartedActivities();
        assertEquals("认证绑卡 " + URLConstants.BANK_AUTH + "1003", click(a, R.id.ll_bank_info));
        assertEquals("修改登录密码 " + URLConstants.EDIT_LOGIN_PASSWORD + "1003", click(a, R.id.ll_password_login));
        assertEquals("设置支付密码 " + URLConstants.SET_PAY_PASSWORD + "1003", click(a, R.id.ll_password_pay));
        assertEquals("GestureLockActivity SETTING_PASSWORD", click(a, R.id.ll_password_gestures));
        // a gesture set on that screen shows on return, and the row then edits it
        ConfigUtil.getInstance(a).putString("password", "0124");
        screen.pause().stop().restart().resume();
        assertEquals("修改", text(a, R.id.tv_password_gestures_state));
        assertEquals("GestureLockActivity EDIT_PASSWORD", click(a, R.id.ll_password_gestures));
        // While logged in the push alias is the phone number; logout must clear it together with
        // the login user and the stored "user" preference.
        assertEquals("13800000003", JPushInterface.getAlias());
        assertEquals("MainTabActivity", click(a, R.id.btn_exit_login));
        assertNull(LXApplication.getInstance().getLoginUser());
        assertEquals("", PreferencesSaver.getStringAttr(a, "user"));
        assertEquals("", JPushInterface.getAlias()); // no more pushes for the user
    }

    @Test
    public void accountInfoOfVerifiedUserAndGestureSwitch() throws Exception {
        login("13800000001");
        // The gesture is stored before the screen starts so it opens already showing 修改; finally
        // removes it because the config outlives this test.
        ConfigUtil.getInstance(LXApplication.getInstance()).putString("password", "0124");
        try {
            Activity a = start(AccountInfoActivity.class, new Intent());
            waitFor(() -> text(a, R.id.tv_bank_info_state).length() > 0);
            assertEquals("已实名", text(a, R.id.tv_realname_authentication_state));
            assertEquals("已绑定", text(a, R.id.tv_bank_info_state));
            assertEquals("修改", text(a, R.id.tv_password_pay_state));
            assertEquals("修改", text(a, R.id.tv_password_gestures_state));
            shadowOf(a).clearNextStartedActivities();
            assertEquals("银行卡信息 " + URLConstants.BANK_INFO + "1001", click(a, R.id.ll_bank_info));
            assertEquals("修改支付密码 " + URLConstants.EDIT_PAY_PASSWORD + "1001", click(a, R.id.ll_password_pay));
            assertEquals("GestureLockActivity EDIT_PASSWORD", click(a, R.id.ll_password_gestures));

            ToggleButton toggle = a.findViewById(R.id.tb_shoushi_mima_kaiguan);
            // The toggle reads a preference whose default is true, so with nothing stored it
            // starts on.
            assertTrue(toggle.isToggleOn());
            toggle.performClick();
            assertFalse(PreferencesSaver.getBooleanAttrDefaultTrue(a, "is_open_gestures_password"));
            // A fresh instance of the screen reads the false written by the click, so the choice
            // persists.
            ToggleButton again = start(AccountInfoActivity.class, new Intent()).findViewById(R.id.tb_shoushi_mima_kaiguan);
            assertFalse(again.isToggleOn());
        } finally {
            ConfigUtil.getInstance(LXApplication.getInstance()).remove("password");
        }
    }

    @Test
    public void tradingPasswordScreenHasItsTitle() {
        // Needs no login; only the title and the back button's finish are checked.
        Activity a = start(ModifyTradingPasswordActivity.class, new Intent());
        assertEquals("设置交易密码", text(a, R.id.title_bar_middle_tv));
        a.findViewById(R.id.title_bar_back_btn).performClick();
        assertTrue(a.isFinishing());
    }
}
