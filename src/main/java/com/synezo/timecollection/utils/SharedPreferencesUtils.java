package com.synezo.timecollection.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences）
 */
public class SharedPreferencesUtils {

    private static final String PREFS_NAME = "synezo_config";

    private static SharedPreferencesUtils instance;

    private SharedPreferencesUtils() {
    }

    public static synchronized SharedPreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    /**
     * The preferences are looked up on each call, so they always belong to the current
     * application context.
     */
    private SharedPreferences getPrefs() {
        return UIUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores an Integer as an int and anything else (null included) as a String. The caller
     * commits the returned editor.
     */
    public SharedPreferences.Editor put(String key, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        return editor;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }
}
