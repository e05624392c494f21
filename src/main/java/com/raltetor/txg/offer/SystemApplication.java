/*
 * Holds the application and its context in static fields set in onCreate, and keeps three lists of
 * activities that are finished as groups. Each close method finishes the activities in one list
 * and empties it. exit closes all three lists in turn and then the separate ActivityStack.
 */
package com.raltetor.txg.offer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.raltetor.txg.offer.utils.ActivityStack;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存全局 Context，并记录需要成组关闭的 Activity
 * activityList  普通页面，回首页(goHome)或退出(exit)时关闭
 * payActivityList  下单/收银台页面，支付成功(PaySuccess)后关闭
 * tempActivityList  绑卡流程页面，流程结束(FinishempActivity)时关闭
 */
public class SystemApplication extends Application {

    /**
     * Both statics stay null until onCreate runs, so getInstance and getContext return null if
     * called before the application is created.
     */
    private static SystemApplication instance;
    private static Context context;

    private List<Activity> activityList = new LinkedList<Activity>();
    private List<Activity> payActivityList = new LinkedList<Activity>();
    private List<Activity> tempActivityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    public static SystemApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    // 添加普通页面
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 添加支付流程的页面
    public void addPayActivity(Activity activity) {
        payActivityList.add(activity);
    }

    // 添加绑卡流程的页面
    public void AddTempActivity(Activity activity) {
        tempActivityList.add(activity);
    }

    // 回到首页：关闭记录的普通页面
    public void goHome() {
        finishAll(activityList);
    }

    // 支付成功：关闭下单、收银台等支付流程页面
    public void PaySuccess() {
        finishAll(payActivityList);
    }

    // 绑卡流程结束：关闭流程中的页面
    public void FinishempActivity() {
        finishAll(tempActivityList);
    }

    // 退出程序：关闭所有页面
    public void exit() {
        finishAll(payActivityList);
        finishAll(tempActivityList);
        finishAll(activityList);
        ActivityStack.getScreenManager().popAllActivity();
    }

    /**
     * Null entries and activities already finishing are skipped, so an activity added twice is
     * finished once. Clearing the list afterwards drops the references and makes a second call do
     * nothing.
     */
    private void finishAll(List<Activity> list) {
        for (Activity activity : list) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
