package com.synezo.timecollection.utils;

import android.widget.EditText;

/**
 * Gives "" for a null EditText, otherwise its text trimmed.
 */
public class EditTextUtils {
    public static String getString(EditText et_content) {
        if (et_content == null) {
            return "";
        }
        return et_content.getText().toString().trim();
    }
}
