/*
 * Lazily created singleton whose only operation finishes the Activity passed in; getInstance is
 * synchronized so concurrent first calls share one instance.
 */
package com.synezo.timecollection.helper;

import android.app.Activity;

/**
 * 界面管理
 */
public class ActivityHelper {

    private static ActivityHelper instance;

    private ActivityHelper() {
    }

    public static synchronized ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    /**
     * 结束指定界面
     */
    public void finishActivity(Activity activity) {
        activity.finish();
    }
}
