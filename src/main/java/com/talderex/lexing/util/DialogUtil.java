/*
 * Creates an AlertDialog around a custom view and adjusts its window: animation style, gravity and
 * size. Width can be set as a fraction of the screen width.
 */
package com.talderex.lexing.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * @describe Dialog工具类
 */
public class DialogUtil {
    /**
     * 创建Dialog弹出框
     */
    public static Dialog createShowDialog(Activity activity, View view) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        // show() comes first because AlertDialog sets up its own layout when first shown, which
        // would replace a view set earlier.
        dialog.show();
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 设置Dialog动画弹出效果
     *
     * @param resourceId 资源文件中定义的style
     */
    public static void setDialogAnimations(Dialog dialog, int resourceId) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(resourceId);
    }

    /**
     * 设置弹出框Gravity
     */
    public static void setDialogGravity(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = gravity;
        window.setAttributes(wl);
    }

    /**
     * 设定Dialog宽度，根据屏幕宽度缩放
     */
    public static void setDialogWidth(Dialog dialog, double scale) {
        if (dialog == null) {
            return;
        }
        int screenWidth = getScreenWidth(dialog.getContext());
        // E.g. a screen 1080 px wide with scale 0.8 gives 864; the cast truncates any fraction.
        int width = (int)(screenWidth * scale);
        setDialogWidthAndHeight(dialog, width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        // 用于存放屏幕大小的变量
        DisplayMetrics dm = new DisplayMetrics();

        // 直接获得屏幕大小
        wm.getDefaultDisplay().getMetrics(dm);

        // 宽度
        return dm.widthPixels;
    }

    /**
     * 设定Dialog宽度和高度
     */
    public static void setDialogWidthAndHeight(Dialog dialog, int width, int height) {
        if (dialog == null) {
            return;
        }
        // Clears the dialog's default window background, so only the custom view's own background
        // shows at the given size.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.getWindow().setLayout(width, height);
    }
}
