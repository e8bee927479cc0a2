/*
 * Robolectric tests of the launch path, run against the server that AppTestSupport starts. They
 * cover the splash screen's delay and its routing by the saved version name, the gesture-lock
 * prompt for a logged-in user, and cancelling on back. They also cover the application's crash
 * handler, which logs under the LeXing tag and then hands the exception to the handler installed
 * before it.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.talderex.lexing.activity.GuideViewActivity;
import com.talderex.lexing.activity.MainTabActivity;
import com.talderex.lexing.activity.SplashActivity;
import com.talderex.lexing.activity.mine.GestureLockActivity;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.util.PreferencesSaver;
import com.talderex.lexing.view.gesturelibrary.enums.LockMode;
import com.talderex.lexing.view.gesturelibrary.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch through splash and guide, and crash reporting. */
public class AppStartTest extends AppTestSupport {

    /**
     * Saves the given version, launches the splash as the launcher would, and advances the main
     * looper clock. Nothing may have started after 1.9 s, and the splash must be finishing at 2 s,
     * which pins its delay to that window. Callers then inspect the intents it started.
     */
    private static Activity splash(String savedVersion) {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesSaver.setStringAttr(app, "version_name", savedVersion);
        Activity splash = start(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void firstRunShowsGuideWhichSavesVersionAndOpensMain() throws Exception {
        // A saved version that differs from BuildConfig.VERSION_NAME leads to the guide.
        Activity guide = next(splash(""));
        assertEquals(GuideViewActivity.class, guide.getClass());
        // The start button must store the current version, finish the guide and open the main
        // tabs.
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(BuildConfig.VERSION_NAME, PreferencesSaver.getStringAttr(guide, "version_name"));
        assertTrue(guide.isFinishing());
        assertEquals(MainTabActivity.class, next(guide).getClass());
    }

    @Test
    public void versionBranches() throws Exception {
        // another saved version: the guide again
        Activity splash = splash("0.9");
        assertEquals(GuideViewActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the same version: main tabs, then the gesture check asks a logged-in user to set a gesture
        login("13800000001");
        ConfigUtil.getInstance(splash).remove("password");
        splash = splash(BuildConfig.VERSION_NAME);
        // The main tabs were started before the lock screen, so they come off the recorded intents
        // second.
        Intent lock = shadowOf(splash).getNextStartedActivity(); // the latest first
        assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(LockMode.SETTING_PASSWORD, lock.getSerializableExtra("lock_mode"));
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Back and destruction come before the delay ends; idling 3 s afterwards shows the pending
        // start was dropped along with the activity.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void uncaughtExceptionIsLoggedThenPassedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<>();
        try {
            // Installed before onCreate so that the app's handler takes this one as the handler to
            // pass exceptions on to; the previous handler is restored in finally for other tests.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
            LXApplication.getInstance().onCreate(); // installs the handler as at start
            RuntimeException crash = new IllegalStateException("boom");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();
            // join ensures the thread's handler has run. The same exception must arrive exactly
            // once, and the last LeXing log must be an error naming its class and message.
            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LeXing");
            assertEquals(Log.ERROR, logs.get(logs.size() - 1).type);
            assertTrue(logs.get(logs.size() - 1).msg.contains("IllegalStateException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
