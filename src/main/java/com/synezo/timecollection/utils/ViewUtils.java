/*
 * Thin static wrapper that looks up a child view by id under the given view.
 */
package com.synezo.timecollection.utils;

import android.view.View;

/**
 * 控件工具
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
