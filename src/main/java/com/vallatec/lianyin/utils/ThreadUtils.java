/*
 * Runs tasks on one pool shared by all callers, which reuses idle threads and starts a new thread
 * whenever all are busy.
 */
package com.vallatec.lianyin.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 在后台线程执行。回调不会切回主线程，更新界面需调用方自行切换
     */
    public static void runInThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
