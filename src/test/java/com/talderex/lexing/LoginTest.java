/*
 * Exercises the password login, code login and registration screens against the shared test server
 * by typing into fields, clicking buttons, and reading toasts, started activities and results.
 * Local validation shows its toast at once, while anything that reaches the server answers
 * asynchronously, so the helpers wait for a toast or for the activity to finish before asserting.
 * A successful login is checked the same way everywhere: result 123456, the user kept in
 * LXApplication and in the "user" preference, and the gesture lock screen started in setting mode.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talderex.lexing.activity.mine.LoginByPassWordActivity;
import com.talderex.lexing.activity.mine.LoginByVfCodeActivity;
import com.talderex.lexing.activity.mine.RegistActivity;
import com.talderex.lexing.activity.mine.RegistEditCodeActivity;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.util.PreferencesSaver;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login (with CheckUtils' phone and password rules), code login and register. */
public class LoginTest extends AppTestSupport {

    /**
     * setText replaces the field's whole content, so each case overwrites the previous one.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and returns the toast shown (waiting for one when a request answers). */
    private static String toast(Activity a, int id, boolean waits) {
        // Resetting first means that a toast left from an earlier click cannot be mistaken for
        // this one, and the result is null when the click shows none.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        if (waits) {
            // Pass waits only when local checks pass and a request goes out; otherwise the toast
            // is already there.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String startedClass(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Keeps only the simple class name by stripping everything up to the last dot, and returns
        // null when nothing was started.
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Login success as the app keeps it: the user saved, the gesture check run, result 123456. */
    private static void assertLoggedIn(Activity a, String userId) {
        // The activity finishes only after the server answers, so this waits for it.
        waitFor(a::isFinishing);
        assertEquals(123456, shadowOf(a).getResultCode());
        User user = LXApplication.getInstance().getLoginUser();
        assertEquals(userId, user.getUserId());
        // Checks the raw JSON stored in preferences for the userId field with the expected value.
        assertTrue(PreferencesSaver.getStringAttr(a, "user").contains("\"userId\":\"" + userId + "\""));
        Intent gesture = shadowOf(a).getNextStartedActivity();
        // No pattern is stored in these tests, so the lock screen opens in setting mode.
        assertEquals("SETTING_PASSWORD", String.valueOf(gesture.getSerializableExtra("lock_mode")));
    }

    @Test
    public void passwordLoginSavesUserAndReturns123456() {
        Activity a = start(LoginByPassWordActivity.class, new Intent());
        assertEquals("密码登录", ((TextView) a.findViewById(R.id.title_bar_middle_tv)).getText().toString());
        type(a, R.id.input_phonenumber, "13800000001");
        type(a, R.id.input_password, "abc123");
        a.findViewById(R.id.tv_login_btn).performClick();
        // The test server answers this phone and password with user 1001.
        assertLoggedIn(a, "1001");
    }

    @Test
    public void passwordLoginChecksPhoneAndPassword() {
        Activity a = start(LoginByPassWordActivity.class, new Intent());
        // Checks run in a fixed order: empty phone, then a number of the wrong length or with a
        // first digit other than 1, then an empty password, then one shorter than six characters.
        assertEquals("手机号不能为空", toast(a, R.id.tv_login_btn, false));
        type(a, R.id.input_phonenumber, "1380000000");
        assertEquals("请输入正确手机号", toast(a, R.id.tv_login_btn, false));
        type(a, R.id.input_phonenumber, "23800000001");
        assertEquals("请输入正确手机号", toast(a, R.id.tv_login_btn, false));
        type(a, R.id.input_phonenumber, "13800000001");
        assertEquals("请输入密码", toast(a, R.id.tv_login_btn, false));
        type(a, R.id.input_password, "abc12");
        assertEquals("密码长度不能小于6位", toast(a, R.id.tv_login_btn, false));
        type(a, R.id.input_password, "abc124");
        // abc124 passes the local rules, so the server is asked and it rejects the password; this
        // is why the call waits.
        assertEquals("密码错误", toast(a, R.id.tv_login_btn, true));
        type(a, R.id.input_phonenumber, "13900000000");
        assertEquals("该手机号未注册", toast(a, R.id.tv_login_btn, true));
        // Failed attempts keep the screen open and leave no user logged in.
        assertFalse(a.isFinishing());
        assertNull(LXApplication.getInstance().getLoginUser());
    }

    @Test
    public void passwordLoginShowHideAndLinks() {
        Activity a = start(LoginByPassWordActivity.class, new Intent());
        EditText password = a.findViewById(R.id.input_password);
        CheckBox show = a.findViewById(R.id.passwod_cb);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The checkbox toggles the field between masked and plain text.
        show.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        a.findViewById(R.id.code_login).performClick();
        assertEquals("LoginByVfCodeActivity", startedClass(a));
        a.findViewById(R.id.tv_regist_btn).performClick();
        assertEquals("RegistActivity", startedClass(a));
        a.findViewById(R.id.forget_password).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(URLConstants.FORGET_PASSWORD, web.getStringExtra("web_url"));
        assertEquals("忘记密码", web.getStringExtra("title_name"));
        // success in a linked screen closes this one with the same result
        shadowOf(a).receiveResult(new Intent(a, RegistActivity.class), 123456, null);
        assertTrue(a.isFinishing());
        assertEquals(123456, shadowOf(a).getResultCode());
    }

    @Test
    public void codeLoginCountsDownAndLogsIn() {
        Activity a = start(LoginByVfCodeActivity.class, new Intent());
        TextView getCode = a.findViewById(R.id.get_code);
        assertCodeButtonReadable(a, R.id.get_code);
        type(a, R.id.input_phonenumber, "13800000001");
        // A sent code disables the button and replaces its label with a countdown.
        assertEquals("验证码已发送，请注意查收", toast(a, R.id.get_code, true));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后重发"));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(getCode.isEnabled());
        // Thirty seconds in, 30 s remain, so the countdown runs sixty seconds before the button is
        // enabled and relabelled.
        assertEquals("30秒后重发", getCode.getText().toString());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // The code the server recorded for this phone is typed in as the user would type it.
        type(a, R.id.input_password, server.codeFor("13800000001"));
        a.findViewById(R.id.tv_login_btn).performClick();
        assertLoggedIn(a, "1001");
    }

    @Test
    public void codeLoginChecksTheCode() {
        Activity a = start(LoginByVfCodeActivity.class, new Intent());
        TextView getCode = a.findViewById(R.id.get_code);
        type(a, R.id.input_phonenumber, "1380000000");
        // A number rejected locally sends no request and starts no countdown, so the button stays
        // enabled.
        assertEquals("请输入正确手机号", toast(a, R.id.get_code, false));
        assertTrue(getCode.isEnabled());
        type(a, R.id.input_phonenumber, "13900000000");
        assertEquals("该手机号未注册", toast(a, R.id.get_code, true));
        type(a, R.id.input_phonenumber, "13800000002");
        assertEquals("请输入验证码", toast(a, R.id.tv_login_btn, false));
        type(a, R.id.input_password, "12345");
        // A five-digit code is refused locally without a request, while a six-digit code that is
        // wrong is refused by the server.
        assertEquals("验证码输入错误", toast(a, R.id.tv_login_btn, false));
        type(a, R.id.input_password, "123456");
        assertEquals("验证码错误", toast(a, R.id.tv_login_btn, true));
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerSendsCodeAndSavesNewUser() throws Exception {
        // Registration validates here and then passes the number and password to the code screen,
        // which requests a code when it starts.
        Activity regist = start(RegistActivity.class, new Intent());
        type(regist, R.id.input_phonenumber, "13900000009");
        type(regist, R.id.input_password, "abc123");
        regist.findViewById(R.id.tv_login_btn).performClick();
        Activity code = next(regist);
        assertEquals("13900000009", ((TextView) code.findViewById(R.id.show_number)).getText().toString());
        assertCodeButtonReadable(code, R.id.get_code);
        // The code request is sent when the code screen starts, so the test waits until the server
        // has recorded a code.
        waitFor(() -> server.codeFor("13900000009") != null);
        // An empty code is refused locally, without waiting.
        assertEquals("验证码错误", toast(code, R.id.tv_login_btn, false));
        type(code, R.id.input_fvcode, server.codeFor("13900000009"));
        type(code, R.id.input_invite_code, "ab-12");
        code.findViewById(R.id.tv_login_btn).performClick();
        assertLoggedIn(code, "1004");
        assertEquals("13900000009", LXApplication.getInstance().getLoginUser().getMobileNo());
        // The 123456 result from the code screen closes the registration screen with the same
        // code.
        shadowOf(regist).receiveResult(new Intent(regist, code.getClass()), 123456, null);
        assertEquals(123456, shadowOf(regist).getResultCode());
        assertTrue(regist.isFinishing());
        // the password was kept whole, and no address in the app's log carried it
        Activity login = start(LoginByPassWordActivity.class, new Intent());
        type(login, R.id.input_phonenumber, "13900000009");
        type(login, R.id.input_password, "abc123");
        login.findViewById(R.id.tv_login_btn).performClick();
        assertLoggedIn(login, "1004");
        // Every entry logged under the request tag is checked, with the message shown on failure.
        for (ShadowLog.LogItem request : ShadowLog.getLogsForTag("请求数据：")) {
            assertFalse(request.msg, request.msg.contains("abc123"));
        }
    }

    @Test
    public void registerChecksPhoneAndPasswordRules() {
        Activity a = start(RegistActivity.class, new Intent());
        // Each row holds a phone, a password and the expected toast; a 13-character password, a
        // 5-character one and one with an underscore all break the rule, while 12 letters and
        // digits pass.
        String[][] cases = {
                {"", "abc123", "手机号不能为空"},
                {"1390000000", "abc123", "请输入正确手机号"},
                {"13900000009", "", "密码不能为空"},
                {"13900000009", "abc12", "密码为6-12位，数字和字母组合，不可含有符号"},
                {"13900000009", "abc12345678x9", "密码为6-12位，数字和字母组合，不可含有符号"},
                {"13900000009", "abc_123", "密码为6-12位，数字和字母组合，不可含有符号"},
        };
        for (String[] c : cases) {
            type(a, R.id.input_phonenumber, c[0]);
            type(a, R.id.input_password, c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], toast(a, R.id.tv_login_btn, false));
            // A refused case must not open the code screen.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        type(a, R.id.input_password, "Abc12345678x");
        a.findViewById(R.id.tv_login_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The password reaches the code screen exactly as typed, capital letter included.
        assertEquals("Abc12345678x", next.getStringExtra("password"));
        assertEquals("13900000009", next.getStringExtra("number"));

        EditText password = a.findViewById(R.id.input_password);
        a.findViewById(R.id.passwod_cb).performClick();
        // On this screen the visible state uses HideReturnsTransformationMethod.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        a.findViewById(R.id.passwod_cb).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerOfAKnownPhoneShowsTheServerMessage() {
        // Starting the code screen directly with a registered number makes the server refuse, and
        // no code is recorded for that phone.
        Intent intent = new Intent().putExtra("number", "13800000001").putExtra("password", "abc123");
        start(RegistEditCodeActivity.class, intent);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(server.codeFor("13800000001"));
    }
}
