/*
 * Holds the two enums the thread pools take: which kind of pool serves a task, and the task's rank
 * in that pool's queue.
 */
package com.baidu.box.common.thread.pool.core;

/**
 * The kinds of thread pools and the priorities of the tasks run in them.
 */
public class AsyncUtils {

    /**
     * The business a pool serves; it sets the pool's size.
     */
    public enum Business {
        /**
         * Disk and network work: more threads than cores, as they mostly wait.
         */
        HIGH_IO
    }

    /**
     * A task's priority in its pool's queue.
     */
    public enum Priority {
        MAX_PRIORITY,
        NORM_PRIORITY,
        MIN_PRIORITY
    }
}
