/*
 * Walks one launch path screen by screen: the splash screen, then, after the main looper has run
 * two seconds ahead, either the main tabs or the guide, whose start button leads to them, then the
 * 理财 tab until its list has items. Each step takes the activity started from the current one and
 * prints its class name and texts.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talderex.lexing.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (README): the host's part of a launch under Robolectric. The application from
 * the manifest, the launcher SplashActivity, 2 s, then whatever the app opens; prints each screen.
 * Not a test of its own: surefire runs it only when asked with -Dtest=StartApp.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = start(SplashActivity.class, launch);
        show(screen);
        // Runs the main looper's posted work up to two seconds ahead, so work the splash screen
        // posted with a delay of up to 2 s runs here.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen = next(screen);
        show(screen);
        if (!screen.getClass().getSimpleName().equals("MainTabActivity")) {
            // the guide on a first run: its button opens the main tabs
            screen.findViewById(R.id.btn_guide_start).performClick();
            screen = next(screen);
            show(screen);
        }
        screen.findViewById(1).performClick(); // the 理财 tab
        final Activity tabs = screen;
        // Passes only once the list view exists and its adapter holds at least one item.
        waitFor(() -> {
            RecyclerView list = tabs.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter().getItemCount() > 0;
        });
        show(tabs);
    }

    /**
     * Prints one line per screen, "== ClassName: " followed by texts() of the whole window decor
     * view.
     */
    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": "
                + texts(screen.getWindow().getDecorView()));
    }
}
