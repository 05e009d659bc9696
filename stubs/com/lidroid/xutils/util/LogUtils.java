// Stand-in for xUtils (com.lidroid.xutils): only the members TimeCollection calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    /**
     * The tag is the calling class's simple name.
     */
    private static String generateTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String tag = caller.getClassName();
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        return tag;
    }

    public static void d(String content) {
        Log.d(generateTag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(generateTag(), String.valueOf(content));
    }
}
