/*
 * Lazily created process-wide singleton whose only job is to give the app's cache directory path.
 * getAppConfig uses double-checked locking on the volatile field, so concurrent first calls get
 * the same instance.
 */
package com.synezo.timecollection.utils;

import android.content.Context;

/**
 * 应用缓存配置
 */
public class AppConfig {

    private static volatile AppConfig instance;

    private Context appContext;

    private AppConfig() {
    }

    public static AppConfig getAppConfig() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 获取app缓存目录
     */
    public String getAppCacheFilePath() {
        // The context is fetched again on each call. Without a context or external cache dir the
        // result is just "/", so callers end up building root-relative paths.
        appContext = UIUtils.getContext();
        String cacheDir = "";
        if (appContext != null && appContext.getExternalCacheDir() != null) {
            cacheDir = appContext.getExternalCacheDir().toString();
        }
        return cacheDir + "/";
    }
}
