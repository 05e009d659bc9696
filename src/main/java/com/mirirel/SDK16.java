/*
 * Wraps View.postOnAnimation, which runs the Runnable on the next animation frame, behind an API
 * 16 annotation.
 */
package com.mirirel;

import android.annotation.TargetApi;
import android.view.View;

// SDK 16 有新增的API
//需要加上注解，告诉编译器这个新的的API
@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
