/*
 * Thin front for ConcurrentManager's shared instance. One form hands the work over at once; the
 * other schedules it after a delay in milliseconds, with the HIGH_IO business and the "default"
 * tag.
 */
package com.baidu.box.common.thread;

import com.baidu.box.common.thread.pool.ConcurrentManager;
import com.baidu.box.common.thread.pool.core.AsyncUtils.Business;

import java.util.concurrent.TimeUnit;

/**
 * Runs background work in the default pool of ConcurrentManager.
 */
public class AsyncTaskAssistant {

    private static final String TAG = "default";

    public static void execute(Runnable runnable) {
        ConcurrentManager.getInstance().execute(runnable);
    }

    /**
     * Runs the work after delay milliseconds.
     */
    public static void execute(Runnable runnable, long delay) {
        ConcurrentManager.getInstance().schedule(runnable, delay, TimeUnit.MILLISECONDS,
                Business.HIGH_IO, TAG);
    }
}
