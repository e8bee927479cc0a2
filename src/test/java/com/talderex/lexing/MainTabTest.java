/*
 * Checks MainTabActivity through its TabHost: the tab labels and icons, the login gate on the
 * fourth tab, back handling through web history and the two-press exit, the update dialog driven
 * by the test server's latest version, and the list's no-network view following connectivity
 * broadcasts. Each test starts a fresh activity with start(). Tab taps idle the main looper, so
 * fragment changes are applied before fragments are looked up by their tab label.
 */
package com.talderex.lexing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.talderex.lexing.activity.MainTabActivity;
import com.talderex.lexing.activity.mine.LoginByPassWordActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.fragment.FoundFragment;
import com.talderex.lexing.fragment.HomeFragment;
import com.talderex.lexing.fragment.WebViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs, back and exit, the update check, and the network state. */
public class MainTabTest extends AppTestSupport {

    private static MainTabActivity main() {
        return start(MainTabActivity.class, new Intent());
    }

    private static TabHost host(MainTabActivity main) {
        return main.findViewById(R.id.tabhost);
    }

    private static void tap(MainTabActivity main, int tab) {
        host(main).getTabWidget().getChildTabViewAt(tab).performClick();
        // Idling applies the fragment changes that the tap posted, so the tab's fragment can be
        // found afterwards.
        ShadowLooper.idleMainLooper();
    }

    private static WebView web(WebViewFragment fragment) {
        return fragment.getView().findViewById(R.id.webview_fragment);
    }

    /**
     * Tab fragments are tagged with their tab label, for example "首页" for Home.
     */
    private static Fragment tabFragment(MainTabActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsMineNeedsLoginAndHomeTapReloads() throws Exception {
        MainTabActivity main = main();
        TabWidget tabs = host(main).getTabWidget();
        assertEquals(4, tabs.getTabCount());
        String[] labels = {"首页", "理财", "发现", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i] + " |", texts(tabs.getChildTabViewAt(i)));
            assertNotNull(((ImageView) tabs.getChildTabViewAt(i).findViewById(R.id.imageview)).getDrawable());
        }
        // While logged out, tapping the fourth tab keeps Home selected and starts password login
        // instead.
        tap(main, 3);
        assertEquals(0, host(main).getCurrentTab());
        assertEquals(LoginByPassWordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The third tab needs no login, and selection moves from the first tab to it.
        tap(main, 2);
        assertEquals(2, host(main).getCurrentTab());
        assertTrue(tabs.getChildTabViewAt(2).isSelected());
        assertFalse(tabs.getChildTabViewAt(0).isSelected());
        login("13800000001");
        tap(main, 3);
        assertEquals(3, host(main).getCurrentTab());
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(main, 0);
        HomeFragment home = (HomeFragment) tabFragment(main, "首页");
        WebViewFragment shown = home.getWebViewFragment();
        tap(main, 0); // again on Home: a new page with the user's id
        assertNotSame(shown, home.getWebViewFragment());
        // The Home page URL has the logged-in user's id 1001 appended.
        assertEquals(URLConstants.HOME + "1001", shadowOf(web(home.getWebViewFragment())).getLastLoadedUrl());
    }

    @Test
    public void backWalksWebHistoryThenTwoBacksWithinTwoSecondsExit() {
        MainTabActivity main = main();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the device has been up a while
        // first tab, before any tab change
        WebView homeWeb = web(((HomeFragment) tabFragment(main, "首页")).getWebViewFragment());
        shadowOf(homeWeb).setCanGoBack(true);
        // Back first steps through the current tab's web history and shows no toast.
        main.onBackPressed();
        assertEquals(1, shadowOf(homeWeb).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(homeWeb).setCanGoBack(false);
        // With no history left, the first back only shows the exit toast.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2.1 s is past the two-second window, so the next back counts as a new first press:
        // another toast and no exit, making two toasts in all.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        tap(main, 2);
        WebView foundWeb = web(((FoundFragment) tabFragment(main, "发现")).getWebViewFragment());
        shadowOf(foundWeb).setCanGoBack(true);
        // The third tab's web history is walked the same way, without exiting.
        main.onBackPressed();
        assertEquals(1, shadowOf(foundWeb).getGoBackInvocations());
        assertFalse(main.isFinishing());
        tap(main, 1);
        // Less than two seconds of looper time have passed since the press that showed the second
        // toast, so this back on the second tab finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogOptionalOrForced() {
        // With the second argument "2" the dialog can be cancelled; with "3" below it cannot.
        server.setLatestVersion("1.1.0", "2");
        main();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(optional).getTitle().toString());
        assertTrue(shadowOf(optional).isCancelable());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(optional.isShowing());

        server.setLatestVersion("1.1.0", "3");
        MainTabActivity main = main();
        // Waits for a dialog other than the one already dismissed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != optional);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The positive button opens the download URL with ACTION_VIEW, and a forced dialog is
        // still showing afterwards.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://api.app.example/download/lexing.apk", download.getDataString());
        assertTrue(forced.isShowing());
    }

    @Test
    public void listShowsNoNetworkViewOfflineAndFollowsChanges() {
        MainTabActivity main = main();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped, the list's first load fails as if
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop(); // the requests fail as offline
        tap(main, 1);
        View list = main.findViewById(R.id.mrv_recyclerView);
        View noNet = list.findViewById(R.id.iv_no_net);
        View noData = list.findViewById(R.id.iv_no_data);
        waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noData.getVisibility());
        // back online: the receiver tells the list, which is still empty
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast reaches the activity's receiver, which tells the list; the list is
        // connected but still empty, so it shows the no-data view.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(View.VISIBLE, noData.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(null);
        // Losing the network again brings the no-network view back.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, noNet.getVisibility());
    }
}
