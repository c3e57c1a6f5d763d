/*
 * Process-wide activity stack in one lazily made instance; every method locks it.
 */
package com.common.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开中的 Activity 栈，基类在 onCreate 时加入、onDestroy 时移除
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Locked on the class, so concurrent first callers share one instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes only the first match, so an activity added twice leaves a copy.
        activityStack.remove(activity);
    }
}
