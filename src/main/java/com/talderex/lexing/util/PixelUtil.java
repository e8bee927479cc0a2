/*
 * Returns the current display width in raw pixels, not density-independent units, taken from the
 * context's resources.
 */
package com.talderex.lexing.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class PixelUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
