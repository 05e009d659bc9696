/*
 * Reads this app's versionCode and versionName from PackageManager through a lazily created
 * singleton. Both getters query the package info again on every call and pass
 * NameNotFoundException on to the caller instead of handling it.
 */
package com.synezo.timecollection.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.synezo.timecollection.utils.UIUtils;

/**
 * 应用信息
 */
public class AppHelper {

    private static AppHelper instance;

    private AppHelper() {
    }

    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    private PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        Context context = UIUtils.getContext();
        // Flags 0 asks for the base PackageInfo only, which already includes both version fields.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 版本号 (versionCode)
     */
    public int getAppVersionCode() throws PackageManager.NameNotFoundException {
        return getPackageInfo().versionCode;
    }

    /**
     * 版本名 (versionName)
     */
    public String getAppVersionName() throws PackageManager.NameNotFoundException {
        return getPackageInfo().versionName;
    }
}
