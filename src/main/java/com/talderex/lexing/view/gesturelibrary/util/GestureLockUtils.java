/*
 * Opens the gesture lock screen in a chosen mode and reads the stored gesture password. Each
 * public launcher passes one LockMode constant to a shared private helper, which builds the
 * intent. getPassword reads the value stored under the key "password" from ConfigUtil.
 */
package com.talderex.lexing.view.gesturelibrary.util;

import android.content.Context;
import android.content.Intent;

import com.talderex.lexing.activity.mine.GestureLockActivity;
import com.talderex.lexing.view.gesturelibrary.enums.LockMode;

/**
 * 手势密码工具类
 * 
 */
public class GestureLockUtils {

    /**
     * 跳转到手势密码界面
     * 
     * @param context
     *            上下文
     * @param mode
     *            手势密码模式
     */
    private static void startGestureLockActivity(Context context, LockMode mode)
    {
        Intent intent = new Intent(context, GestureLockActivity.class);
        // The enum goes in as a Serializable extra under "lock_mode", so the receiving screen must
        // read that same key.
        intent.putExtra("lock_mode", mode);
        // NEW_TASK lets a non-Activity context, such as an application context, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设置手势密码
     * 
     * @param context 上下文
     */
    public static void setPassword(Context context)
    {
        startGestureLockActivity(context, LockMode.SETTING_PASSWORD);
    }

    /**
     * 校验手势密码
     * 
     * @param context 上下文
     */
    public static void verifyPassword(Context context)
    {
    	startGestureLockActivity(context, LockMode.VERIFY_PASSWORD);
    }

    /**
     * 编辑手势密码
     * 
     * @param context 上下文
     */
    public static void editPassword(Context context)
    {
    	startGestureLockActivity(context, LockMode.EDIT_PASSWORD);
    }

    /**
     * 清除手势密码
     * @param context 上下文
     */
    public static void clearPassword(Context context)
    {
    	startGestureLockActivity(context, LockMode.CLEAR_PASSWORD);
    }

    /**
     * 获取手势密码
     * 
     * @param context 上下文
     */
    public static String getPassword(Context context)
    {
        // Reads the stored value directly, without opening the lock screen.
        return ConfigUtil.getInstance(context).getString("password");
    }


}
