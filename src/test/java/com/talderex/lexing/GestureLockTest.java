/*
 * Drives the gesture lock screen under Robolectric by starting GestureLockActivity through the
 * GestureLockUtils entry points the app uses, then dispatching finger strokes to its
 * CustomLockView and reading back the hint text. The stored pattern lives in ConfigUtil under
 * "password" and the lockout time lives in PreferencesSaver under "error_time_millis". Both
 * outlive each activity instance, so steps within one test build on each other, and the pattern is
 * cleared around every test. open() must come before draw(), because draw() needs the view that
 * setup() lays out and the main looper idled.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talderex.lexing.activity.MainTabActivity;
import com.talderex.lexing.activity.ShareActivity;
import com.talderex.lexing.activity.SplashActivity;
import com.talderex.lexing.activity.mine.ForgotPasswordActivity;
import com.talderex.lexing.activity.mine.GestureLockActivity;
import com.talderex.lexing.util.PreferencesSaver;
import com.talderex.lexing.view.gesturelibrary.enums.LockMode;
import com.talderex.lexing.view.gesturelibrary.util.ConfigUtil;
import com.talderex.lexing.view.gesturelibrary.util.GestureLockUtils;
import com.talderex.lexing.view.gesturelibrary.view.CustomLockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The gesture lock set, verified, edited and cleared by touches on its CustomLockView. */
public class GestureLockTest extends AppTestSupport {
    /**
     * Assigned in noPattern before every test, so the tests and the open() helper can use it
     * without fetching it again.
     */
    private Application app;

    @Before
    @After
    public void noPattern() {
        app = RuntimeEnvironment.getApplication();
        ConfigUtil.getInstance(app).remove("password"); // the store is a process-wide singleton
    }

    /**
     * The modes run in this order because each needs the pattern the previous step stored: set
     * 0125, verify it, hand off to forgot-password, edit it to 3456, then clear it.
     */
    @Test
    public void setVerifyEditClear() throws Exception {
        GestureLockActivity a = open(GestureLockUtils::setPassword).get();
        assertEquals("设置密码 | 您好，请绘制手势密码", text(a, R.id.tv_text) + " | " + hint(a));
        // Three cells fall below the four-cell minimum, so the attempt is refused before any
        // confirmation is asked for.
        assertEquals("为了保障安全，至少设置4个连接点", draw(a, "012"));
        assertEquals("再来一次", draw(a, "0125"));
        // A confirmation that does not match sends the flow back to the first drawing, which is
        // why 0125 has to be drawn twice more.
        assertEquals("密码不一致，请重新输入", draw(a, "0124"));
        assertEquals("再来一次", draw(a, "0125"));
        // The screen stays open until a confirmation matches.
        assertFalse(a.isFinishing());
        assertEquals("密码设置成功", draw(a, "0125"));
        assertTrue(a.isFinishing());
        assertEquals("0125", GestureLockUtils.getPassword(app));

        a = open(GestureLockUtils::verifyPassword).get();
        assertEquals("验证密码 | 请输入手势密码", text(a, R.id.tv_text) + " | " + hint(a));
        // Back is ignored while verifying, so the activity is not finishing afterwards.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Tries count down from five, so one wrong pattern leaves four.
        assertEquals("密码错误，还可以输入4次", draw(a, "0124"));
        assertEquals("密码正确", draw(a, "0125"));
        assertTrue(a.isFinishing());

        a = open(GestureLockUtils::verifyPassword).get();
        assertEquals("忘记密码", text(a, R.id.tv_right));
        a.findViewById(R.id.tv_right).performClick();
        Intent forgot = shadowOf(a).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals("GestureLockActivity", forgot.getStringExtra("from_where"));
        // Result code 200 from the forgot-password screen also finishes the lock screen.
        shadowOf(a).receiveResult(forgot, 200, null);
        assertTrue(a.isFinishing());

        a = open(GestureLockUtils::editPassword).get();
        assertEquals("修改密码", text(a, R.id.tv_text));
        // Editing first checks the old pattern, and a wrong one costs a try just as in verify
        // mode.
        assertEquals("密码错误，还可以输入4次", draw(a, "036"));
        assertEquals("请输入新密码", draw(a, "0125"));
        // A new pattern equal to the current one is refused, and the flow still waits for a new
        // pattern.
        assertEquals("请不要设置与原来相同的密码", draw(a, "0125"));
        assertEquals("再来一次", draw(a, "3456"));
        assertEquals("密码修改成功", draw(a, "3456"));
        assertTrue(a.isFinishing());
        assertEquals("3456", GestureLockUtils.getPassword(app));

        a = open(GestureLockUtils::clearPassword).get();
        assertEquals("清除密码", text(a, R.id.tv_text));
        // Clearing asks for the current pattern and then removes it, so getPassword returns null
        // afterwards.
        assertEquals("密码已经清除", draw(a, "3456"));
        assertNull(GestureLockUtils.getPassword(app));
    }

    /**
     * Five wrong tries in verify mode save the wall-clock time and lock drawing for 300 s, and
     * that lock has to survive a relaunch and expire on its own.
     */
    @Test
    public void fiveWrongTriesLockForFiveMinutesAcrossLaunches() {
        ConfigUtil.getInstance(app).putString("password", "0125");
        ActivityController<GestureLockActivity> c = open(GestureLockUtils::verifyPassword);
        lockOut(c.get());
        assertEquals("密码错误次数超过限制，300秒后重绘制", hint(c.get()));
        assertEquals("密码错误次数超过限制，300秒后重绘制", draw(c.get(), "0125")); // locked: not drawn
        long saved = PreferencesSaver.getLongAttr(app, "error_time_millis");
        // The saved value is wall-clock millis taken at the fifth failure, so it lies within a few
        // seconds of now.
        assertTrue(Math.abs(System.currentTimeMillis() - saved) < 5000);
        // Destroying the first instance means the next launch can learn of the lock only from the
        // saved time.
        c.pause().stop().destroy();

        // a new launch two minutes later (the saved wall time moved back) resumes the lockout
        PreferencesSaver.setLongAttr(app, "error_time_millis", saved - 120_000);
        GestureLockActivity a = open(GestureLockUtils::verifyPassword).get();
        // Every non-digit is stripped from the hint to leave the seconds remaining: 300 minus the
        // 120 already elapsed gives 180, less the moments the test itself takes, hence the 170 to
        // 180 window.
        int left = Integer.parseInt(draw(a, "0125").replaceAll("\\D", ""));
        assertTrue(left + "s", left > 170 && left <= 180);
        // Advancing the main looper one second past the remaining time lets the countdown finish,
        // after which the hint returns to normal and the saved time is reset to -1.
        ShadowLooper.idleMainLooper(left + 1, TimeUnit.SECONDS);
        assertEquals("您好，请绘制手势密码", hint(a));
        assertEquals(-1L, PreferencesSaver.getLongAttr(app, "error_time_millis"));
        assertEquals("密码正确", draw(a, "0125"));

        // a launch after the five minutes clears the saved time
        PreferencesSaver.setLongAttr(app, "error_time_millis", System.currentTimeMillis() - 360_000);
        // 360 s ago is past the 300 s window, so this launch unlocks at once and resets the saved
        // time.
        a = open(GestureLockUtils::verifyPassword).get();
        assertEquals("您好，请绘制手势密码", hint(a));
        assertEquals(-1L, PreferencesSaver.getLongAttr(app, "error_time_millis"));
        assertEquals("密码正确", draw(a, "0125"));

        // editing only refuses further drawing, with no timed lockout
        a = open(GestureLockUtils::editPassword).get();
        // Five wrong tries in edit mode block drawing without saving any time, so the saved value
        // stays -1.
        lockOut(a);
        assertEquals("密码错误次数超过限制，不能绘制", draw(a, "0125"));
        assertEquals(-1L, PreferencesSaver.getLongAttr(app, "error_time_millis"));
    }

    /**
     * A first run goes splash, then guide, then main tabs. Each later return to the foreground
     * opens the lock screen only when a user is logged in: in setting mode without a stored
     * pattern, and in verify mode with one.
     */
    @Test
    public void afterTheGuideReturningToTheForegroundAsksForTheLockWhenLoggedIn() throws Exception {
        PreferencesSaver.setStringAttr(app, "version_name", ""); // a first run: splash, guide, main tabs
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper two seconds so that the splash screen has started its next
        // activity before following() looks for it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ActivityController<Activity> guide = following(splash);
        guide.get().findViewById(R.id.btn_guide_start).performClick();
        ActivityController<Activity> c = following(guide);
        assertEquals(MainTabActivity.class, c.get().getClass());
        // Discards the starts recorded so far, so the checks below see only what the foreground
        // returns start.
        shadowOf(app).clearNextStartedActivities();
        // Pausing, stopping, restarting and resuming the same activity stands in for leaving the
        // app and coming back.
        c.pause().stop().restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity()); // logged out
        login("13800000001");
        c.pause().stop().restart().resume();
        assertEquals(LockMode.SETTING_PASSWORD, startedLockMode());
        ConfigUtil.getInstance(app).putString("password", "0125");
        c.pause().stop().restart().resume();
        assertEquals(LockMode.VERIFY_PASSWORD, startedLockMode());
        // another activity starting while one is started is not a return to the foreground
        ActivityController<ShareActivity> d = Robolectric.buildActivity(ShareActivity.class).setup();
        // With ShareActivity still started, stopping the main tabs does not leave the app, so
        // nothing is started.
        c.pause().stop();
        assertNull(shadowOf(app).getNextStartedActivity());
        // With the gesture password preference switched off, even a real return to the foreground
        // starts no lock screen.
        PreferencesSaver.setBooleanAttr(app, "is_open_gestures_password", false);
        d.pause().stop();
        c.restart();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the activity that the given one started, then stops and destroys the given one. */
    private ActivityController<Activity> following(ActivityController<? extends Activity> from) throws Exception {
        // Takes the most recently started intent off the application's queue, so each call
        // consumes it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The recorded intent is passed along, so the new activity receives the extras the app put
        // on it.
        ActivityController<Activity> next = Robolectric.buildActivity(typeOf(intent), intent).setup();
        from.pause().stop().destroy();
        return next;
    }

    private LockMode startedLockMode() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), intent.getComponent().getClassName());
        // The mode travels as a serializable LockMode extra under "lock_mode".
        return (LockMode) intent.getSerializableExtra("lock_mode");
    }

    /**
     * Five wrong patterns use up all the tries that verify mode counts down from five.
     */
    private static void lockOut(GestureLockActivity a) {
        for (int i = 0; i < 5; i++) {
            draw(a, "0124");
        }
    }

    /** Opens the lock screen the way the app does, from the application context. */
    private ActivityController<GestureLockActivity> open(Consumer<Context> how) {
        // The util starts the activity from the application context. Robolectric only records that
        // start, so the intent is read back from the shadow application and replayed through
        // buildActivity.
        how.accept(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<GestureLockActivity> c = Robolectric.buildActivity(GestureLockActivity.class, intent).setup();
        // Runs the work posted during setup, so the initial hint is in place before the caller
        // reads it or draws.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Touches the cells (0..8, row by row) in order with one finger and returns the hint. */
    private static String draw(Activity a, String cells) {
        CustomLockView v = a.findViewById(R.id.lv_lock);
        // Each cell is a third of the view's shorter side, and the three-by-three grid is centred
        // in the view.
        float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
        assertTrue(size > 0);
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < cells.length(); k++) {
            int i = cells.charAt(k) - '0';
            // For a 900 by 1200 view, size is 300 and the offsets are 0 and 150, so cell 5 (column
            // 2, row 1) is touched at x 750, y 600.
            float x = (v.getWidth() - 3 * size) / 2 + (i % 3 + 0.5f) * size;
            float y = (v.getHeight() - 3 * size) / 2 + (i / 3 + 0.5f) * size;
            // The first cell is a DOWN and later cells are MOVEs, all with the same timestamp; an
            // UP at the last cell then ends the stroke.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == cells.length() - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idling lets hint updates that the view posts to the main looper appear before the text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return hint(a);
    }

    private static String hint(Activity a) {
        return text(a, R.id.tv_hint);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
