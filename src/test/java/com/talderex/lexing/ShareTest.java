/*
 * Opens the share panel through ShareUtils.share from one host screen and clicks each platform
 * button in turn. For each click it checks the request handed to ShareAction, the order of the
 * listener callbacks, and that the panel finishes with its slide animations. The listeners are
 * static setters on ShareActivity, so they stay set for every round of the loop, and dropListeners
 * clears them after the test so they cannot reach later tests. The last part checks that null
 * extras reach ShareAction as null, and that a tap on the panel's root closes it without a new
 * share.
 */
package com.talderex.lexing;

import android.app.Activity;
import android.content.Intent;

import com.talderex.lexing.activity.ShareActivity;
import com.talderex.lexing.activity.mine.ModifyTradingPasswordActivity;
import com.talderex.lexing.util.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ShareActivity opened by ShareUtils shares on each platform and closes with its animation. */
public class ShareTest extends AppTestSupport {

    @Test
    public void platformButtonsShareAndClose() throws Exception {
        // Each callback is recorded as text, so one assertion can check both which callbacks ran
        // and their order.
        List<String> heard = new ArrayList<>();
        ShareActivity.setOnShareClickListener(media -> heard.add("click " + media));
        ShareActivity.setOnShareSuccessListener(() -> heard.add("success"));
        ShareActivity.setUmShareListener(new UMShareListener() {
            public void onResult(SHARE_MEDIA p) { heard.add("result " + p); }
            public void onError(SHARE_MEDIA p, Throwable t) { heard.add("error " + p); }
            public void onCancel(SHARE_MEDIA p) { heard.add("cancel " + p); }
        });
        // Every share in this test is started from this one screen.
        Activity host = start(ModifyTradingPasswordActivity.class, new Intent());
        // buttons and platforms are parallel arrays: index i pairs a button id with the
        // SHARE_MEDIA its click must produce, e.g. i = 2 pairs tv_share_qq with QQ.
        int[] buttons = {R.id.tv_share_weixin, R.id.tv_share_weixin_pengyouquan, R.id.tv_share_qq,
                R.id.tv_share_qq_kongjian, R.id.tv_share_xinlang};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared each round so the assertion below sees only this round's callbacks.
            heard.clear();
            ShareUtils.share(host, "乐享邀请", "注册送红包", "http://api.app.example/html/invite.html", "http://api.app.example/logo.png");
            Activity share = next(host);
            assertEquals(ShareActivity.class, share.getClass());
            // The panel's theme must make the window translucent; getBoolean defaults to false, so
            // a theme without the attribute fails here.
            assertTrue(share.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
            share.findViewById(buttons[i]).performClick();
            // getLastShare returns the request from the most recent share() call, so after the
            // click it is the one this button built.
            ShareAction done = ShareAction.getLastShare();
            assertSame(share, done.getActivity());
            assertEquals(platforms[i], done.getPlatform());
            // Joining the four values with | checks title, text, target URL and image URL in one
            // comparison.
            assertEquals("乐享邀请|注册送红包|http://api.app.example/html/invite.html|http://api.app.example/logo.png",
                    done.getTitle() + "|" + done.getText() + "|" + done.getTargetUrl() + "|" + done.getMedia().getUrl());
            // Expected order is the click listener, then onResult from the share listener, then
            // the success listener; round 0 gives "[click WEIXIN, result WEIXIN, success]".
            assertEquals("[click " + platforms[i] + ", result " + platforms[i] + ", success]", heard.toString());
            assertClosedWithAnimation(share);
        }

        // missing extras are left out; tapping outside the panel closes without sharing
        ShareUtils.share(host, "标题", null, null, null);
        Activity share = next(host);
        share.findViewById(R.id.tv_share_qq).performClick();
        ShareAction done = ShareAction.getLastShare();
        assertEquals("标题", done.getTitle());
        assertNull(done.getText());
        assertNull(done.getTargetUrl());
        // No image object reaches the request when the image URL is null.
        assertNull(done.getMedia());
        ShareUtils.share(host, "标题", null, null, null);
        share = next(host);
        share.findViewById(R.id.rl_share_root).performClick();
        // assertSame with the earlier request proves the tap on the root made no share() call,
        // since any share would replace getLastShare.
        assertSame(done, ShareAction.getLastShare());
        assertClosedWithAnimation(share);
    }

    /**
     * Runs after each test so the static listeners, which hold lambdas over this test's list, do
     * not stay set for later tests.
     */
    @After
    public void dropListeners() {
        ShareActivity.setOnShareClickListener(null);
        ShareActivity.setOnShareSuccessListener(null);
        ShareActivity.setUmShareListener(null);
    }

    /**
     * Robolectric's shadow records the pair given to overridePendingTransition, so closing must
     * both finish the activity and set exactly this enter and exit pair.
     */
    private static void assertClosedWithAnimation(Activity share) {
        assertTrue(share.isFinishing());
        assertEquals(R.anim.translate_down2myself, shadowOf(share).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.translate_myself2down, shadowOf(share).getPendingTransitionExitAnimationResourceId());
    }
}
