/*
 * Wraps a Runnable so that a priority queue can order it. compareTo reads mPriority from another
 * PriorityRunnable or from an ExtendedAsyncTask.WorkerFutureTask, so both kinds share one ordering
 * in the same queue, and run passes the call on to the wrapped task.
 */
package com.baidu.box.common.thread.pool.core;

/**
 * A runnable ordered in a pool's priority queue: a lower mPriority runs first. It orders against
 * the futures of ExtendedAsyncTask the same way.
 */
public class PriorityRunnable implements Runnable, Comparable<Object> {

    /**
     * Like ExtendedAsyncTask's priorities: 1 highest, 5 normal, 10 lowest.
     */
    public int mPriority = 5;

    private final Runnable runnable;

    public PriorityRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // A null wrapped runnable makes run do nothing, so the wrapper can still wait in a queue.
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public int compareTo(Object another) {
        int other;
        if (another instanceof PriorityRunnable) {
            other = ((PriorityRunnable) another).mPriority;
        } else if (another instanceof ExtendedAsyncTask.WorkerFutureTask) {
            other = ((ExtendedAsyncTask.WorkerFutureTask) another).mPriority;
        } else {
            // Any other type compares as equal, so it keeps no fixed place among prioritized
            // tasks.
            return 0;
        }
        // The priorities are compared rather than subtracted: 1 against 5 gives -1, so the
        // priority 1 task leaves the queue first.
        return mPriority < other ? -1 : (mPriority > other ? 1 : 0);
    }
}
