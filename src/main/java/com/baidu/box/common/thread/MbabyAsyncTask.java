/*
 * AsyncTask subclass that offers two executors of its own: a bounded thread pool sized from the
 * CPU count and a serial executor that feeds that same pool one task at a time. executeSerial and
 * executeParallel both go through executeOnExecutor and cast the returned task back to this
 * generic type.
 */
package com.baidu.box.common.thread;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供串行和按CPU核数伸缩的并行线程池两种执行方式的AsyncTask
 */
public abstract class MbabyAsyncTask<Params, Progress, Result> extends
        AsyncTask {
    private static final int cpuCount = Runtime.getRuntime()
            .availableProcessors();
    /**
     * With 4 CPUs: corePoolSize 5 and maximumPoolSize 9; threads above the core count end after 1
     * second idle.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = cpuCount * 2 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "MbabyAsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * The pool grows past its core size only when these 128 slots are full, and rejects tasks once
     * both the queue and maximumPoolSize are used up.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(
            128);

    /**
     * Wraps each runnable so that its end, even by exception, schedules the next one. mActive is
     * non-null while a task is in flight, so only a submission into an idle executor starts the
     * chain.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        @Override
        public synchronized void execute(final Runnable runnable) {
            mTasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                // Serial tasks run on the parallel pool, so they share its queue and threads with
                // parallel tasks.
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    /**
     * SerialExecutor reads THREAD_POOL_EXECUTOR only when a task is scheduled, by which time the
     * static field below has been initialized.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, poolWorkQueue,
            threadFactory);

    public MbabyAsyncTask<Params, Progress, Result> executeSerial(
            Params... params) {
        return (MbabyAsyncTask<Params, Progress, Result>) executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public MbabyAsyncTask<Params, Progress, Result> executeParallel(
            Params... params) {
        return (MbabyAsyncTask<Params, Progress, Result>) executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

}
