/*
 * Lazily creates one shared five-thread pool for long tasks; getLongPool is synchronized so
 * concurrent first calls still build only one pool.
 */
package com.synezo.timecollection.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public class ThreadManager {

    private static ExecutorService longPool;

    private ThreadManager() {
    }

    /**
     * 耗时任务线程池
     */
    public static synchronized ExecutorService getLongPool() {
        if (longPool == null) {
            longPool = Executors.newFixedThreadPool(5);
        }
        return longPool;
    }
}
