/*
 * A singleton that builds ExtendedThreadPoolExecutors tagged with a Business type and a tag. Each
 * pool has a fixed thread count taken from the processor count and an unbounded
 * PriorityBlockingQueue, so waiting tasks run in the order their compareTo gives rather than in
 * the order they arrived.
 */
package com.baidu.box.common.thread.pool.core;

import com.baidu.box.common.thread.pool.core.AsyncUtils.Business;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Makes the thread pools of ConcurrentManager. Their queues order tasks by priority.
 */
public class ThreadPoolFactory {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static final ThreadPoolFactory instance = new ThreadPoolFactory();

    public static ThreadPoolFactory getInstance() {
        return instance;
    }

    private ThreadPoolFactory() {
    }

    public ExtendedThreadPoolExecutor createThreadPollInstance(Business type, String tag) {
        // An unbounded queue never lets the pool grow past its core size, so the core size is
        // the pool's size; idle threads end after the keep-alive time.
        int size = CPU_COUNT * 2 + 1;
        // With 4 processors the pool runs 9 threads. Without a comparator the queue needs elements
        // that compare with each other, such as PriorityRunnable.
        ExtendedThreadPoolExecutor executor = new ExtendedThreadPoolExecutor(size, size,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                type, tag);
        // Core threads may also stop after 30 idle seconds, so an unused pool ends up holding no
        // threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
