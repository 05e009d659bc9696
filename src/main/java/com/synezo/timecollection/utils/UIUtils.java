/*
 * Static helpers that all resolve against the SynezoApplication instance, so resources, inflation
 * and system services work without an activity. A single Handler on the main looper lets post run
 * work on the UI thread from any thread.
 */
package com.synezo.timecollection.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.synezo.timecollection.app.SynezoApplication;

/**
 * 界面工具
 */
public class UIUtils {

    private static Handler handler = new Handler(Looper.getMainLooper());

    private UIUtils() {
    }

    public static Context getContext() {
        return SynezoApplication.getInstance();
    }

    public static View inflate(int resId) {
        // With a null root, the root layout params from the XML are not applied until the view is
        // added to a parent.
        return LayoutInflater.from(getContext()).inflate(resId, null);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static int dip2px(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10 dip at density 1.5
        // gives 15, and 3 dip gives 4.5 + 0.5 = 5.
        return (int) (dip * density + 0.5f);
    }

    /**
     * Runs r on the main thread.
     */
    public static void post(Runnable r) {
        handler.post(r);
    }

    /**
     * 关闭软键盘
     */
    public static void closeKey(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设置窗口透明度（弹窗时背景变暗）
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
