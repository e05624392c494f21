/*
 * Process-wide record of live activities: each new page is pushed onto it, and all of them can be
 * finished at once.
 */
package com.raltetor.txg.offer.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈
 */
public class ActivityStack {
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    // 入栈，同时去掉已经结束的页面
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Walks backwards so that removing an entry does not shift the entries still waiting to be
        // checked.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing()) {
                activityStack.remove(i);
            }
        }
        activityStack.add(activity);
    }

    // 结束栈中所有页面
    public void popAllActivity() {
        if (activityStack == null) {
            return;
        }
        // Pops until the stack is empty, so it ends up cleared. Entries that are null or already
        // finishing are dropped without calling finish again.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
