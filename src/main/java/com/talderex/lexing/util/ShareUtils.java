/*
 * Starts ShareActivity with the title, text, link and image URL passed as string extras under the
 * share_* keys; values are put as given, null included.
 */
package com.talderex.lexing.util;

import android.app.Activity;
import android.content.Intent;

import com.talderex.lexing.activity.ShareActivity;

public class ShareUtils {

    public static void share(Activity activity, String shareTitle, String shareContent, String shareUrl, String sharePicUrl) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("share_text", shareContent);
        intent.putExtra("share_url", shareUrl);
        intent.putExtra("share_image_url", sharePicUrl);
        activity.startActivity(intent);
    }
    
}
