/*
 * Navigation helpers that return to MainTabActivity or another activity by clearing the activities
 * above it in the task.
 */
package com.talderex.lexing.util;

import android.app.Activity;
import android.content.Intent;

import com.talderex.lexing.activity.MainTabActivity;

/**
 * @describe 与页面相关工具类
 */
public class ActivityUtils {
    /**
     * 关闭所有页面并跳到首页
     */
    public static void finishToHomeActivity(Activity currentActivity) {
        if (currentActivity != null) { // 清除栈中Activity
            Intent intent = new Intent(currentActivity, MainTabActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task has every activity
            // above it finished instead of a new copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * Same as finishToHomeActivity, but for any activity class; a null current activity does
     * nothing.
     */
    public static void finishToActivity(Activity currentActivity, Class cls) {
        if (currentActivity != null) { // 清除栈中Activity
            Intent intent = new Intent(currentActivity, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * 关闭所有页面并跳到首页
     *
     * @param mainAction      操作对应位置值
     */
    public static void finishToHomeActivity(Activity currentActivity, int mainAction) {
        //设置主页选中，并在activity已存在的情况下清除其他内栈中Activity
        MainTabActivity mainActivity = (MainTabActivity)AppManager.getAppManager()
            .findActivity(MainTabActivity.class.getName());
        // The tab is set before the stack is cleared so the main page shows the chosen tab; if
        // MainTabActivity is not alive, the tab is skipped and finishToActivity still runs.
        if (mainActivity != null) {
            mainActivity.setCurrentTab(mainAction);
        }
        AppManager.getAppManager().finishToActivity(MainTabActivity.class);
    }
}
