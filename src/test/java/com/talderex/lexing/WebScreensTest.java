/*
 * Checks the web-based screens: the Home (首页) and Found (发现) tabs of MainTabActivity, the
 * JavaScript bridge each web view exposes as "getCall", and the WebViewActivity pages opened
 * through JumpToWebView. The tests call the WebViewClient callbacks and the bridge methods
 * directly. They read the results back from Robolectric's ShadowWebView and ShadowActivity, from
 * the saved user record in PreferencesSaver, and from the tab host. main() finishes any
 * MainTabActivity left from an earlier test before starting a new one, so the fragments looked up
 * by tag belong to the fresh screen.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talderex.lexing.activity.MainTabActivity;
import com.talderex.lexing.activity.ShareActivity;
import com.talderex.lexing.activity.mine.TouZixqActivity;
import com.talderex.lexing.activity.webview.WebViewActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.fragment.WebViewFragment;
import com.talderex.lexing.util.AppManager;
import com.talderex.lexing.util.GlobalContainer;
import com.talderex.lexing.util.JumpToWebView;
import com.talderex.lexing.util.PreferencesSaver;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home / Found web tabs, the page-to-app bridge and the web page screen. */
public class WebScreensTest extends AppTestSupport {

    /**
     * A bridge payload with status "1", which the bridge calls below treat as success; e.g.
     * isRealNameData(OK) saves realNameState "1".
     */
    private static final String OK = "{\"status\":\"1\"}";

    /**
     * Asks AppManager again after each finish and stops only when it finds no MainTabActivity.
     */
    private static MainTabActivity main() {
        // a fresh process: no main screen left from earlier tests in the activity stack
        for (Activity a; (a = AppManager.getAppManager().findActivity(MainTabActivity.class.getName())) != null; ) {
            a.finish();
        }
        return start(MainTabActivity.class, new Intent());
    }

    /**
     * Tab fragments and WebViewActivity pages both use the view id webview_fragment, so one lookup
     * serves any root view.
     */
    private static WebView web(View root) {
        return root.findViewById(R.id.webview_fragment);
    }

    /**
     * Fragments are found by their tag, the tab label such as "首页"; getView is null until the
     * fragment's view exists, so call this only after the tab has been shown.
     */
    private static WebView tabWeb(MainTabActivity main, String tag) {
        return web(main.getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    private static String title(View root) {
        return ((TextView) root.findViewById(R.id.title_bar_middle_tv)).getText().toString();
    }

    /**
     * Returns a View visibility constant, which the tests compare against VISIBLE or INVISIBLE.
     */
    private static int backShown(View root) {
        return root.findViewById(R.id.title_bar_back_btn).getVisibility();
    }

    /**
     * Reads the object registered with addJavascriptInterface under "getCall", so the tests can
     * call bridge methods directly, as a page script would.
     */
    private static WebViewFragment.WebAppInterface js(WebView web) {
        return (WebViewFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("getCall");
    }

    /**
     * The saved user is a JSON object string under the key "user"; this returns one field as text,
     * e.g. savedUser("bankStatus") gives "1" after a verified bank card.
     */
    private static String savedUser(String field) {
        String json = PreferencesSaver.getStringAttr(org.robolectric.RuntimeEnvironment.getApplication(), "user");
        return JsonParser.parseString(json).getAsJsonObject().get(field).getAsString();
    }

    @Test
    public void homeAndFoundLoadWithHeadersAndMirrorTitleAndBack() throws Exception {
        login("13800000001");
        MainTabActivity main = main();
        View home = main.getSupportFragmentManager().findFragmentByTag("首页").getView();
        WebView web = tabWeb(main, "首页");
        ShadowWebView shadow = shadowOf(web);
        // The home URL is URLConstants.HOME with the user id appended, "1001" here, the same value
        // the userId header carries.
        assertEquals(URLConstants.HOME + "1001", shadow.getLastLoadedUrl());
        // Holds the header map passed with the last loadUrl call.
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        assertEquals("1001", headers.get("userId"));
        assertEquals("1.0.0", headers.get("version"));
        assertEquals("1", headers.get("appType"));
        assertEquals("首页", title(home));
        // Before any page can go back, the back button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, backShown(home));
        WebViewClient client = shadow.getWebViewClient();
        // Calling onPageStarted directly stands for a load beginning; the loading view
        // rl_load_data must then show.
        client.onPageStarted(web, "http://api.app.example/html/a.html", null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_load_data).getVisibility());
        // Set before onPageFinished, which the test expects to read canGoBack and show the back
        // button.
        shadow.setCanGoBack(true);
        client.onPageFinished(web, "http://api.app.example/html/a.html");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.rl_load_data).getVisibility());
        assertNotNull(web.getTitle());
        assertEquals(web.getTitle(), title(home));
        assertEquals(View.VISIBLE, backShown(home));
        // With history, the title bar's back button goes back inside the web view instead of
        // leaving the tab; the shadow counts exactly one goBack.
        home.findViewById(R.id.title_bar_back_btn).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        // a failed load shows the error view and leaves the title bar
        client.onPageStarted(web, "http://api.app.example/html/b.html", null);
        // The order started, error, finished must leave the error view shown and the web view
        // INVISIBLE even after onPageFinished.
        client.onReceivedError(web, -2, "offline", "http://api.app.example/html/b.html");
        client.onPageFinished(web, "http://api.app.example/html/b.html");
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_fragment_webview_error).getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());

        ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // Runs pending main looper work so the switch to tab 2 completes and the 发现 fragment has a
        // view.
        ShadowLooper.idleMainLooper();
        View found = main.getSupportFragmentManager().findFragmentByTag("发现").getView();
        WebView foundWeb = tabWeb(main, "发现");
        // Unlike Home, the Found URL has no user id appended, though the userId header is still
        // sent.
        assertEquals(URLConstants.FIND, shadowOf(foundWeb).getLastLoadedUrl());
        assertEquals("1001", shadowOf(foundWeb).getLastAdditionalHttpHeaders().get("userId"));
        assertEquals("发现", title(found));
        shadowOf(foundWeb).getWebViewClient().onPageFinished(foundWeb, URLConstants.FIND);
        assertEquals(foundWeb.getTitle(), title(found));
        // Back stays hidden on Found because canGoBack was never set on this web view's shadow.
        assertEquals(View.INVISIBLE, backShown(found));
    }

    @Test
    public void bridgeCallsActOnUserAndScreens() throws Exception {
        login("13800000003");
        MainTabActivity main = main();
        TabHost host = main.findViewById(R.id.tabhost);
        WebViewFragment.WebAppInterface homeJs = js(tabWeb(main, "首页"));
        // From "2010_1" the part before the underscore becomes the bid_id extra, "2010", of the
        // started TouZixqActivity.
        homeJs.enterFinancialPageData("2010_1");
        // getNextStartedActivity takes and removes the oldest started intent, so each call reads
        // the intent started by the bridge call just before it.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TouZixqActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2010", detail.getStringExtra("bid_id"));
        // title and link become share_title and share_url of ShareActivity; desc and imgUrl are
        // not checked here.
        homeJs.getInviteFriendsShareData("{\"title\":\"T\",\"desc\":\"D\",\"link\":\"L\",\"imgUrl\":\"I\"}");
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("T", share.getStringExtra("share_title"));
        assertEquals("L", share.getStringExtra("share_url"));
        // The switch to tab 1 only shows after the main looper runs.
        homeJs.backToFinancial();
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.getCurrentTab());

        JumpToWebView.getIntance(main).jumpToRealNameAuth("1003");
        Activity page = next(main);
        WebViewFragment.WebAppInterface js = js(web(page.getWindow().getDecorView()));
        // Status "0" saves realNameState "0", so the field follows the payload and is not written
        // only on success.
        js.isRealNameData("{\"status\":\"0\"}");
        assertEquals("0", savedUser("realNameState"));
        js.isRealNameData(OK);
        assertEquals("1", savedUser("realNameState"));
        // This call reads a "code" field rather than "status"; code 1 saves bankStatus "1".
        js.isBankAccountVerifiedData("{\"code\":1}");
        assertEquals("1", savedUser("bankStatus"));
        // A status other than "1" leaves the page open; OK saves payPwdStatus "1" and finishes the
        // page.
        js.isSetPayPasswordData("{\"status\":\"0\"}");
        assertFalse(page.isFinishing());
        js.isSetPayPasswordData(OK);
        assertEquals("1", savedUser("payPwdStatus"));
        assertTrue(page.isFinishing());
        // The raw JSON is handed back unchanged as the js_xuanze_jiaxijuan extra, with result code
        // 123.
        js.myWelfareSelectItemData("{\"id\":\"501\"}");
        assertEquals(123, shadowOf(page).getResultCode());
        assertEquals("{\"id\":\"501\"}", shadowOf(page).getResultIntent().getStringExtra("js_xuanze_jiaxijuan"));

        // after a recharge: from the Mine tab (3) back to the bid list, from elsewhere just close
        host.setCurrentTab(0);
        // gotoInvestmentIsYesData reads this value; tab 0 is set first so that a switch to tab 1
        // can be seen.
        GlobalContainer.getInstance().putParam("investment_button_from_where", 3);
        JumpToWebView.getIntance(main).jumpToRecharge("1003");
        Activity recharge = next(main);
        js(web(recharge.getWindow().getDecorView())).gotoInvestmentIsYesData();
        // Idled because the tab switch happens on the main looper; the second case below needs no
        // idle, since the tab must stay at 0.
        ShadowLooper.idleMainLooper();
        assertTrue(recharge.isFinishing());
        assertEquals(1, host.getCurrentTab());
        host.setCurrentTab(0);
        // With source 1 the page only closes and the tab stays at 0.
        GlobalContainer.getInstance().putParam("investment_button_from_where", 1);
        JumpToWebView.getIntance(main).jumpToRecharge("1003");
        recharge = next(main);
        js(web(recharge.getWindow().getDecorView())).gotoInvestmentIsYesData();
        assertTrue(recharge.isFinishing());
        assertEquals(0, host.getCurrentTab());
    }

    @Test
    public void webPageScreenTitleAnimationsAndBack() throws Exception {
        // No login here; this test checks only the version header, not userId.
        MainTabActivity main = main();
        JumpToWebView.getIntance(main).jumpToCommonProblems();
        Activity page = next(main);
        View root = page.getWindow().getDecorView();
        WebView web = web(root);
        assertEquals(URLConstants.PROBLEM_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("1.0.0", shadowOf(web).getLastAdditionalHttpHeaders().get("version"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.title_bar).getVisibility());
        assertEquals("常见问题", title(root));
        assertEquals(View.VISIBLE, backShown(root));
        // After the load finishes, the fixed title 常见问题 gives way to the page title.
        shadowOf(web).getWebViewClient().onPageFinished(web, URLConstants.PROBLEM_URL);
        assertEquals(web.getTitle(), title(root));
        shadowOf(web).setCanGoBack(true);
        // While canGoBack is true, back goes back in the web history and the page does not finish.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // With no history left, the title bar's back button finishes the page.
        root.findViewById(R.id.title_bar_back_btn).performClick();
        assertTrue(page.isFinishing());

        JumpToWebView.getIntance(main).jumpToNoTitleWebView(URLConstants.FIND);
        root = next(main).getWindow().getDecorView();
        // This variant hides the title bar with GONE, so it takes no space in the layout.
        assertEquals(View.GONE, root.findViewById(R.id.title_bar).getVisibility());
        assertEquals(URLConstants.FIND, shadowOf(web(root)).getLastLoadedUrl());

        JumpToWebView.getIntance(main).jumpToXuanZeJiaXiJuan(URLConstants.FIND, "选择加息券");
        // Robolectric records but does not launch started activities, so the test starts
        // WebViewActivity itself from the recorded intent; the request code is 0.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        page = start(WebViewActivity.class, pick.intent);
        assertEquals(R.anim.translate_down2myself, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
        // This page opens with the pair translate_down2myself and translate_myself2up, unlike the
        // share panel, whose exit is translate_myself2down.
        assertEquals(R.anim.translate_myself2up, shadowOf(page).getPendingTransitionExitAnimationResourceId());
        assertEquals("选择加息券", title(page.getWindow().getDecorView()));
        // Without history, back closes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
