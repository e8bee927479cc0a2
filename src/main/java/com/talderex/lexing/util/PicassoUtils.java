/*
 * Loads images into ImageViews with Picasso, with or without a drawable fallback for a missing
 * URL.
 */
package com.talderex.lexing.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {

    /**
     * For a non-empty URL, shows defaultRes while loading and on error, and fits the image to the
     * view's size; a null or empty URL loads defaultRes straight into the view.
     */
    @SuppressWarnings("deprecation")
    public static void setImgage(Context mContext, String imgUrl, int defaultRes, ImageView imgageView) {
        if (imgUrl != null && !"".equals(imgUrl)) {
            Picasso.with(mContext)
                    .load(imgUrl)
                    .placeholder(defaultRes)
                    .fit()
                    .error(defaultRes)
                    .into(imgageView);
        }else {
            Picasso.with(mContext).load(defaultRes).into(imgageView);
        }
    }

    /**
     * No fallback here, so a null or empty URL leaves the view untouched and it keeps any image it
     * already showed.
     */
    @SuppressWarnings("deprecation")
    public static void setImgage(Context mContext, String imgUrl, ImageView imgageView) {
        if (imgUrl != null && !"".equals(imgUrl)) {
            Picasso.with(mContext)
                    .load(imgUrl)
                    .fit()
                    .into(imgageView);
        }
    }

}
