/*
 * Base for Robolectric app tests. Before each test a LendingApiServer starts and answers as the
 * HTTP proxy, so the app's own URLConstants work unchanged; after each test it stops, even when
 * the test failed. The static helpers drive the main looper, log a user in, start activities and
 * follow the intents they fire, cut the network, and read visible text, so tests can walk through
 * screens as a user would.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.util.CMTRequestParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import lendingapi.LendingApiServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with the lending-API stand-in answering through the HTTP proxy
 * setting, as the app's own URLs name it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected LendingApiServer server;

    @Before
    public void startServer() throws Exception {
        server = LendingApiServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Each pass runs the main-looper tasks posted so far, such as callbacks from
                // request threads, and then checks the condition; the 10 ms sleep lets those
                // threads move on.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws AssertionError, which the catch below does not take, so it
                    // surfaces unchanged; other exceptions from the condition or the sleep are
                    // wrapped.
                    fail("condition not met in time");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a seed user in on the server and keeps it as the app's login user, as login does. */
    protected static User login(String phone) throws Exception {
        // Builds the login URL the app itself uses, with the phone and the fixed test password as
        // parameters; the call runs synchronously on the test thread with its own client.
        String url = CMTRequestParameters.appendParameters(URLConstants.PASSWORD_LOGIN, phone, "abc123");
        String json = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The JSON answer is parsed into User and set as the app's current login user.
        User user = new Gson().fromJson(json, User.class);
        LXApplication.getInstance().setSuccessLoginUser(user);
        return user;
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        return launch(type, intent).get();
    }

    /** Starts the activity and returns its controller, to pause, resume or destroy it later. */
    protected static <A extends Activity> ActivityController<A> launch(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume to visible; idling then runs
        // what those steps posted.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The activity the given one started last, started in turn. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        // Takes the most recently started intent off the list, so each call sees an earlier one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        return start(typeOf(intent), intent);
    }

    /** The activity class that the intent names. */
    @SuppressWarnings("unchecked")
    protected static Class<Activity> typeOf(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Takes the app offline: no active network, and the proxy port pointing nowhere. Returns the port. */
    protected static String goOffline() {
        // With no active network and the proxy port set to 1, requests cannot reach the server;
        // the returned old port lets a test restore it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        return port;
    }

    /** Fails unless the 获取验证码 view shows its text in the app colour on its white button. */
    protected static void assertCodeButtonReadable(Activity a, int id) {
        assertEquals(a.getColor(R.color.app_color), ((TextView) a.findViewById(id)).getCurrentTextColor());
    }

    /** The texts of the visible TextViews under the view, in order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // trim drops only the final space: TextViews A and B give A | B |.
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree; any non-empty TextView counts,
        // including buttons and edit fields.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
