package com.synezo.timecollection.helper;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理：SynezoApplication 在每个界面创建时加入、销毁时移除
 */
public class ActivityHelper {

    private static ActivityHelper instance;

    private Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityHelper() {
    }

    public static synchronized ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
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
     * 结束指定界面
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
