/*
 * Lazily starts one background HandlerThread and its Handler on first use, with double-checked
 * locking on a private lock, and sends post and postDelayed to it. quitThread stops the looper,
 * drops pending callbacks and clears both fields, so the next post creates a new thread.
 */
package com.baidu.box.common.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 自己封装了一个单例的HandlerThread，用于需要在非主线程执行的任务
 */
public class MbabyHandlerThread extends HandlerThread {

    private static MbabyHandlerThread thread = null;
    private static Handler handler = null;
    private static final Object lock = new Object();

    private MbabyHandlerThread(String name) {
        super(name);
    }

    private static Handler getHandler() {
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    thread = new MbabyHandlerThread("MbabyHandlerThread");
                    thread.start();
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // handler is never built without one.
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        getHandler().postDelayed(runnable, delay);
    }

    public static void quitThread() {
        if (null != handler) {
            thread.quit();
            handler.removeCallbacksAndMessages(null);
            // The thread is kept in a local so it can still be interrupted after the static field
            // is cleared.
            MbabyHandlerThread localThread = thread;
            thread = null;
            handler = null;
            localThread.interrupt();
        }
    }
}
