/*
 * Keeps an app-wide stack of live activities, filled by addActivity and emptied by removeActivity.
 * Code uses it to find an open page by class name or to close everything above a given page.
 */
package com.talderex.lexing.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈，finish 时出栈
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 按类名查找栈中的 Activity，没有时返回 null
     */
    public Activity findActivity(String className) {
        // Scans from the bottom, so if a class has two instances, the older one is returned.
        for (Activity activity : activityStack) {
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭栈中位于 cls（最靠近栈顶的那个实例）之上的所有 Activity；栈中没有 cls 时不做任何操作
     */
    public void finishToActivity(Class<?> cls) {
        List<Activity> above = new ArrayList<Activity>();
        // Walks from the top. For a stack A, B, C, D with cls B, it collects D and then C,
        // finishes both, and stops at B.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                // finish() 会调用 removeActivity，所以先收集再关闭
                for (Activity a : above) {
                    a.finish();
                }
                return;
            }
            above.add(activity);
        }
    }
}
