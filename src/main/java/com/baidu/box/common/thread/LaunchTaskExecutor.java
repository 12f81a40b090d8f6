/*
 * Holds back startup tasks until the app is marked ready, then hands them to AsyncTaskAssistant in
 * queue order with their delays. Tasks submitted before readiness wait in a static queue. The
 * first such task schedules a fallback that calls appReady(true) itself, so queued work runs even
 * if readiness is never signalled. Once ready, execute dispatches directly. Every entry point
 * synchronizes on the class, which guards the queue and both flags.
 */
package com.baidu.box.common.thread;

import java.util.LinkedList;

public final class LaunchTaskExecutor {

    private static LinkedList<Task> pendingTasks = new LinkedList<Task>();
    private static boolean ready = false;
    private static boolean timeoutScheduled = false;
    private static Runnable readyTimeoutTask;

    static {
        readyTimeoutTask = new Runnable() {

            @Override
            public void run() {
                // Fallback path: forces readiness and drains the queue if nobody has done so
                // first.
                appReady(true);
            }
        };
    }

    private LaunchTaskExecutor() {
    }

    public static synchronized void appReady(boolean ready) {
        if (!ready) {
            // Going back to not-ready lets the next queued task schedule a new fallback; a
            // fallback already scheduled is not cancelled and can still fire.
            LaunchTaskExecutor.ready = false;
            timeoutScheduled = false;
            return;
        }
        if (!LaunchTaskExecutor.ready) {
            LaunchTaskExecutor.ready = true;
            Task t = null;
            while ((t = pendingTasks.poll()) != null) {
                if (t.runnable == null) {
                    return;
                }
                // A task's delay is passed on only when positive; zero or negative means run
                // without delay.
                if (t.delay > 0) {
                    AsyncTaskAssistant.execute(t.runnable, t.delay);
                } else {
                    AsyncTaskAssistant.execute(t.runnable);
                }
            }
        }
    }

    public static synchronized void execute(Runnable runnable, String name) {
        execute(runnable, name, 0L);
    }

    public static synchronized void execute(Runnable runnable, String name,
            long delay) {
        if (ready) {
            if (delay > 0) {
                AsyncTaskAssistant.execute(runnable, delay);
            } else {
                AsyncTaskAssistant.execute(runnable);
            }
        } else {
            Task t = new Task();
            t.runnable = runnable;
            t.name = name;
            t.delay = delay;
            pendingTasks.add(t);
            if (!timeoutScheduled) {
                timeoutScheduled = true;
                // Delay of 30 * 1000 = 30000, scheduled once per not-ready period because
                // timeoutScheduled stays true until appReady(false).
                AsyncTaskAssistant.execute(readyTimeoutTask, 30 * 1000);
            }
        }
    }

    private static class Task {
        String name;
        Runnable runnable;
        long delay = 0;
    }

}
