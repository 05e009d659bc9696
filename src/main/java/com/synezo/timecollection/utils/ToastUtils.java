/*
 * Shows short toasts through the application context, so callers need no activity; show skips text
 * that StringUtils treats as empty, and showCenter puts a resource string in the middle of the
 * screen.
 */
package com.synezo.timecollection.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Empty messages are not shown.
     */
    public static void show(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCenter(int resId) {
        Toast toast = Toast.makeText(UIUtils.getContext(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
