/*
 * Checks how RequestManager delivers an answer to its listener and how CMTRequestParameters builds
 * and splits URL parameters. A request is made with createRequest and its callbacks run later:
 * start, then success or error, then end, all on the main thread, which Recorder notes with each
 * event. Errors are told apart by their code: 1 for no network, 2 for an empty address, 3 for a
 * JSON mismatch, 4 for a login taken over elsewhere, or the HTTP status. The last error test stops
 * the server and points the proxy properties at its closed port, restoring the properties in
 * finally.
 */
package com.talderex.lexing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.talderex.lexing.activity.mine.ModifyTradingPasswordActivity;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.GlobalParams;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.AccountInfoBean;
import com.talderex.lexing.network.bean.TouZixqBean;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.network.request.BaseRequestListener;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.PreferencesSaver;
import com.talderex.lexing.util.ShoujiInfo;
import com.talderex.lexing.util.lexing.LXRequestUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** RequestManager / RequestRunnable / LXRequestListener, and CMTRequestParameters. */
public class RequestTest extends AppTestSupport {

    @Test
    public void getAnswersOnTheMainThreadWithTheLoadingDialog() throws Exception {
        User user = login("13800000001");
        // a fresh install whose first device id asked for is the x-guid
        GlobalParams.isFirstNetRun = true;
        ShoujiInfo.getX_Guid(LXApplication.getInstance());
        Map<String, String> headers = LXRequestUtils.getHttpRequestHeaders();
        // userId comes from the login; the other three are fixed values of the app.
        assertEquals("1001|1.0.0|1|official", headers.get("userId") + "|" + headers.get("version") + "|"
                + headers.get("appType") + "|" + headers.get("appSource"));
        // Only the uId length, 32 characters, is stable from run to run.
        assertEquals(32, headers.get("uId").length());

        // LXRequestListener takes this activity, and the dialog checks below depend on its loading
        // dialog.
        BaseActivity activity = start(ModifyTradingPasswordActivity.class, new Intent());
        List<String> events = new ArrayList<>();
        RequestManager.createRequest(CMTRequestParameters.appendParameters(URLConstants.ACCOUNT_INFO, user.getUserId()),
                new LXRequestListener<AccountInfoBean>(activity) {
                    public void handlerStart() {
                        // The super call runs first so the dialog is already showing when the
                        // event is recorded.
                        super.handlerStart();
                        events.add("start" + onMain() + dialog());
                    }
                    public void handlerSuccess(AccountInfoBean bean) {
                        // Status, isRealName and isBankAccountVerified are each "1" for this user,
                        // giving "111".
                        events.add("success " + bean.getStatus() + bean.getIsRealName() + bean.getIsBankAccountVerified() + onMain() + dialog());
                    }
                    public void handlerError(int code, String detail) {
                        events.add("error " + code);
                    }
                    public void handlerEnd() {
                        // super.handlerEnd hides the dialog, so the end event records it hidden.
                        super.handlerEnd();
                        events.add("end" + onMain() + dialog());
                    }
                });
        // createRequest returns before any callback, so nothing has been recorded yet.
        assertTrue(events.isEmpty()); // nothing ran on the caller's thread
        waitFor(() -> events.size() == 3);
        assertEquals("[start main showing, success 111 main showing, end main hidden]", events.toString());
    }

    @Test
    public void errorsReachTheListenerInOrder() throws Exception {
        // An empty address fails before any connection, with code 2.
        assertEquals("[start, error 2 请求地址为空, end]", run("", new Recorder<TouZixqBean>() {}));
        // A missing service passes the HTTP status through as the error code.
        assertEquals("[start, error 404 404错误, end]",
                run(URLConstants.HOST + "service/no/such", new Recorder<TouZixqBean>() {}));
        // the bid list's "bids" is an array, not the text this answer type holds there
        assertEquals("[start, error 3 Json解析异常, end]",
                run(CMTRequestParameters.appendParameters(URLConstants.BID_LIST_URL, "0", "10", "0"), new Recorder<BidsAsText>() {}));

        // taken over on another device: logged out before the listener hears of it
        User user = login("13800000001");
        // The server treats this login as taken over, so the next request answers with code 4.
        server.kickOut("13800000001");
        String url = CMTRequestParameters.appendParameters(URLConstants.ACCOUNT_INFO, user.getUserId());
        // The logout happens before handlerError runs, which is why Recorder sees no login user
        // and adds "logged out".
        assertEquals("[start, error 4 此账号已在其它设备登录，您将退出登录 logged out, end]", run(url, new Recorder<AccountInfoBean>() {}));
        assertNull(LXApplication.getInstance().getLoginUser());
        assertEquals("", PreferencesSaver.getStringAttr(LXApplication.getInstance(), "user"));

        // Requests here already go through the proxy in these properties; the port is read before
        // the server stops, so the proxy can be pointed at that now-closed local port and the
        // connection fails with code 1.
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1"); // the stand-in's address, now closed
        System.setProperty("http.proxyPort", port);
        try {
            assertEquals("[start, error 1 访问网络错误，请检查网络, end]", run(url, new Recorder<AccountInfoBean>() {}));
        } finally {
            // Cleared in finally so later code does not use the closed proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void parameterRules() {
        String[] params = {"1", null, ""};
        // Null and empty parameters both appear as "null" in the URL, joined by '-'.
        assertEquals("a/1-null-null", CMTRequestParameters.appendParameters("a/", params));
        // The caller's array is rewritten in place: its empty string becomes null.
        assertEquals("[1, null, null]", Arrays.toString(params));
        // The other form joins with '&', and an empty parameter also becomes "null".
        assertEquals("a?k=1&null", CMTRequestParameters.appendParametersOther("a?", "k=1", ""));
        // A null or empty base gives the empty string whatever the parameters.
        assertEquals("", CMTRequestParameters.appendParameters(null, "1"));
        assertEquals("", CMTRequestParameters.appendParametersOther("", "1"));
        assertEquals("a/", CMTRequestParameters.appendParameters("a/"));
        // getParameters returns the text after the last '/'; with no '/' or a null URL it returns
        // "".
        assertEquals("1-null-x", CMTRequestParameters.getParameters("a/b/1-null-x"));
        assertEquals("", CMTRequestParameters.getParameters("abc"));
        assertEquals("", CMTRequestParameters.getParameters(null));
        // Splitting on '-' drops a trailing empty piece but keeps one between two dashes.
        assertEquals("[1, 2]", CMTRequestParameters.getParArrayList("1-2-").toString());
        assertEquals("[1, , 2]", CMTRequestParameters.getParArrayList("1--2").toString());
        assertTrue(CMTRequestParameters.getParArrayList("").isEmpty());
    }

    private static String run(String url, Recorder<?> listener) {
        RequestManager.createRequest(url, listener);
        // Recorder marks callbacks made off the main thread with " off-main", so an end arriving
        // elsewhere would never match "end" and the wait would not succeed.
        waitFor(() -> listener.events.contains("end"));
        return listener.events.toString();
    }

    private static String onMain() {
        return Looper.myLooper() == Looper.getMainLooper() ? " main" : " off-main";
    }

    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // There may be no dialog yet; that counts as hidden.
        return d != null && d.isShowing() ? " showing" : " hidden";
    }

    /** An answer type that takes "bids" for text. */
    static class BidsAsText {
        /**
         * A String field where the answer holds an array makes parsing fail with code 3.
         */
        String bids;
    }

    /** Notes each callback, and whether it came on the main thread. */
    private abstract static class Recorder<T> extends BaseRequestListener<T> {
        /**
         * Filled by the callbacks and read only after run has seen "end".
         */
        final List<String> events = new ArrayList<>();

        private void note(String event) {
            events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off-main");
        }

        public void handlerStart() { note("start"); }
        public void handlerEnd() { note("end"); }
        public void handlerSuccess(T data) { note("success"); }
        public void handlerError(int code, String detail) {
            // Code 4 is the takeover case; checking the login user at this moment shows whether
            // the logout already happened.
            note("error " + code + " " + detail + (code == 4 && LXApplication.getInstance().getLoginUser() == null ? " logged out" : ""));
        }
    }
}
