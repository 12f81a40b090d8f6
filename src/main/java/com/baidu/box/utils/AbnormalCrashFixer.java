/*
 * Works around two Android crash sources through reflection on platform internals. One method
 * walks the window manager's root views and, for each popup decor view whose first child is
 * Chromium's touch-handle drawable, calls that drawable's hidden hide method. The other wraps the
 * current default uncaught-exception handler. When the finalizer watchdog thread reports a
 * TimeoutException raised from the finalizer daemon's run loop, the wrapper swallows it, restarts
 * the watchdog after a delay, and schedules a recheck that crashes deliberately if finalization is
 * still stuck. Reflection handles are resolved once into a shared holder, and every other
 * exception goes on to the wrapped handler.
 */
package com.baidu.box.utils;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.box.app.AppInfo;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.crabsdk.CrabSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class AbnormalCrashFixer {

    /**
     * Tag used for the LogDebug messages written when a timeout is swallowed and when the watchdog
     * restarts.
     */
    private static final String logTag = AbnormalCrashFixer.class.getSimpleName();

    /**
     * 隐藏弹窗中 Chromium 的 PopupTouchHandleDrawable
     */
    public static void hidePopupTouchHandleDrawableOnDestroy() {
        // Any failed lookup, cast or invocation is caught below and only printed, so the method
        // cannot crash its caller with an Exception.
        try {
            Class<?> clazzWindowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method methodGetInstance = clazzWindowManagerGlobal.getMethod("getInstance");
            Object objWindowManagerGlobal = methodGetInstance.invoke(null);
            Field fieldViews = clazzWindowManagerGlobal.getDeclaredField("mViews");
            fieldViews.setAccessible(true);
            // mViews is the window manager singleton's live list of root views; it is read
            // straight from the field, not through any public API.
            ArrayList<?> views = (ArrayList<?>) fieldViews.get(objWindowManagerGlobal);
            Class<?> clazzPopupDecorView = Class.forName("android.widget.PopupWindow$PopupDecorView");
            // iterate over a copy of the list
            ArrayList<?> viewsTmp = new ArrayList<>(views);
            for (Object row : viewsTmp) {
                //find the PopupDecorViews
                if (clazzPopupDecorView.isInstance(row)) {
                    ViewGroup popupDecorView = (ViewGroup) row;
                    //get the hidden child: PopupTouchHandleDrawable
                    View popupHandleDrawable = popupDecorView.getChildAt(0);
                    // If the decor view has no children, getChildAt returns null and getClass
                    // throws a NullPointerException, which ends the whole loop through the outer
                    // catch.
                    Class<?> clazzPopupTouchHandleDrawable = popupHandleDrawable.getClass();
                    // getCanonicalName can return null for local or anonymous classes, which would
                    // also throw here; the match is a substring test, not an equality test.
                    if (clazzPopupTouchHandleDrawable.getCanonicalName().contains
                            ("org.chromium.content.browser.input.PopupTouchHandleDrawable")) {
                        //hide PopupTouchHandleDrawable
                        Method methodHide = clazzPopupTouchHandleDrawable.getDeclaredMethod("hide");
                        // hide is looked up with getDeclaredMethod, which does not require it to
                        // be public, so access checks are switched off before invoking it.
                        methodHide.setAccessible(true);
                        methodHide.invoke(popupHandleDrawable);
                    }
                }
            }
        } catch (Exception e) {
            // A failure on one view stops the loop, so popup views later in the list are left
            // untouched.
            e.printStackTrace();
        }
    }

    /**
     * 覆盖默认的{@link Thread.UncaughtExceptionHandler},以检测出现FinalizerDaemon超时异常时,暂时忽略。使FinalizerWatchdogDaemon
     * 继续工作监听FinalizerDaemon超时问题。
     */
    public static void wrapCrashHandler() {
        // The existing handler is captured before it is replaced. Calling this twice nests one
        // wrapper inside another.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new GcTimeoutExceptionHandler(defaultHandler));
    }

    /**
     * Filters uncaught exceptions and forwards anything it does not swallow to the handler it
     * wraps.
     */
    private static class GcTimeoutExceptionHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler defaultHandler;

        /**
         * 60 * 1000 = 60000 ms. It is both the delay before the restart and the recheck, and the
         * elapsed-time threshold for reporting a stuck finalizer.
         */
        private static final int MAX_GC_TIMEOUT = 60 * 1000;

        /**
         * Static, so every handler instance and both posted runnables read the same reflected
         * handles.
         */
        private static final ReflectHolder reflectHolder = new ReflectHolder();

        /**
         * Stays -1 until a timeout is swallowed, then holds the finalizer progress count snapshot
         * that the recheck compares against.
         */
        private static int lastProgressCount = -1;

        static class ReflectHolder {
            /**
             * Volatile so the unlocked first check in tryInit sees a completed initialisation made
             * on another thread.
             */
            volatile boolean hasInited;

            Object finalizerWatchdogDaemonInstance;
            Method methodFinalizerWatchdogDaemonStart;
            Method methodFinalizerWatchdogDaemonStop;

            Object finalizerDaemonInstance;
            Field fieldFinalizerDaemonFinalizingObject;
            Field fieldFinalizerDaemonFinalizingStartedNanos;
            Field fieldFinalizerDaemonProgressCounter;

            ReflectHolder() {
                hasInited = false;
            }

            /**
             * Uses double-checked locking. If it throws, hasInited stays false, so the next
             * uncaught exception retries, and fields assigned before the failure keep their
             * values.
             */
            void tryInit() throws Throwable {
                if (!hasInited) {
                    synchronized (this) {
                        if (!hasInited) {
                            Throwable throwable = null;

                            Class<?> finalizerWatchdogDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                            Field fieldFinalizerWatchdogDaemonInstance = finalizerWatchdogDaemon.getDeclaredField("INSTANCE");
                            fieldFinalizerWatchdogDaemonInstance.setAccessible(true);
                            finalizerWatchdogDaemonInstance = fieldFinalizerWatchdogDaemonInstance.get(null);
                            checkNotNull(finalizerWatchdogDaemonInstance);
                            methodFinalizerWatchdogDaemonStart = finalizerWatchdogDaemon.getMethod("start");
                            checkNotNull(methodFinalizerWatchdogDaemonStart);
                            methodFinalizerWatchdogDaemonStop = finalizerWatchdogDaemon.getMethod("stop");
                            checkNotNull(methodFinalizerWatchdogDaemonStop);

                            Class<?> finalizerDaemon = Class.forName("java.lang.Daemons$FinalizerDaemon");
                            Field fieldFinalizerDaemonInstance = finalizerDaemon.getDeclaredField("INSTANCE");
                            fieldFinalizerDaemonInstance.setAccessible(true);
                            // Unlike the watchdog members, this instance is not null-checked; the
                            // finalizingObject field, however, is required.
                            finalizerDaemonInstance = fieldFinalizerDaemonInstance.get(null);
                            fieldFinalizerDaemonFinalizingObject = finalizerDaemon.getDeclaredField("finalizingObject");
                            checkNotNull(fieldFinalizerDaemonFinalizingObject);
                            fieldFinalizerDaemonFinalizingObject.setAccessible(true);

                            // The two optional fields are tried separately, and the later checks
                            // need only one of them. If both lookups fail, the second failure is
                            // rethrown.
                            try {
                                fieldFinalizerDaemonFinalizingStartedNanos = finalizerDaemon.getDeclaredField("finalizingStartedNanos");
                                fieldFinalizerDaemonFinalizingStartedNanos.setAccessible(true);
                            } catch (Throwable e) {
                                throwable = e;
                            }

                            try {
                                fieldFinalizerDaemonProgressCounter = finalizerDaemon.getDeclaredField("progressCounter");
                                fieldFinalizerDaemonProgressCounter.setAccessible(true);
                            } catch (Throwable e) {
                                throwable = e;
                            }

                            if (fieldFinalizerDaemonFinalizingStartedNanos == null
                                    && fieldFinalizerDaemonProgressCounter == null) {
                                throw throwable;
                            }

                            hasInited = true;
                        }
                    }
                }
            }

            private void checkNotNull(Object object) {
                if (object == null) {
                    throw new NullPointerException("argument null");
                }
            }
        }

        GcTimeoutExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
            this.defaultHandler = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            try {
                // Runs for every uncaught exception. If initialisation fails, the catch reports
                // the failure and control falls through to the default handler.
                reflectHolder.tryInit();

                // Only a TimeoutException delivered on the thread named FinalizerWatchdogDaemon is
                // a candidate for swallowing.
                if (e instanceof TimeoutException && "FinalizerWatchdogDaemon".equals(t.getName())) {
                    boolean isFinalizerDaemonCause = false;
                    StackTraceElement[] stackTrace = e.getStackTrace();
                    for (StackTraceElement ste : stackTrace) {
                        // Matches on each frame's text, so the timeout must carry a stack frame
                        // from the finalizer daemon's run method.
                        if (ste.toString().contains("java.lang.Daemons$FinalizerDaemon.run")) {
                            isFinalizerDaemonCause = true;
                            break;
                        }
                    }
                    // The progress count is snapshotted inside scheduleRecheckTimeout at the
                    // moment the timeout is swallowed, and both follow-ups fire about 60 s later.
                    if (isFinalizerDaemonCause) {
                        restartFinalizerWatchdogDaemon();
                        scheduleRecheckTimeout();
                        LogDebug.i(logTag, "TimeoutException ignored temporarily.");
                        return;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                CrabSDK.uploadException(throwable);
            }

            // With no previous handler, an exception that is not swallowed is simply dropped here.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }

        /**
         * After 60000 ms on the background handler thread, calls stop then start on the watchdog
         * instance so it resumes monitoring.
         */
        static void restartFinalizerWatchdogDaemon() {
            MbabyHandlerThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        reflectHolder.methodFinalizerWatchdogDaemonStop.invoke(reflectHolder.finalizerWatchdogDaemonInstance);
                        reflectHolder.methodFinalizerWatchdogDaemonStart.invoke(reflectHolder.finalizerWatchdogDaemonInstance);
                        LogDebug.i(logTag, "FinalizerWatchdogDaemon restarted.");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        CrabSDK.uploadException(throwable);
                    }
                }
            }, MAX_GC_TIMEOUT);
        }

        /**
         * Takes the progress snapshot first, so the recheck can tell whether any finalizer
         * completed during the wait.
         */
        static void scheduleRecheckTimeout() {
            if (reflectHolder.fieldFinalizerDaemonProgressCounter != null) {
                try {
                    AtomicInteger progressCounter = (AtomicInteger) reflectHolder.fieldFinalizerDaemonProgressCounter.get(reflectHolder.finalizerDaemonInstance);
                    lastProgressCount = progressCounter.get();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    CrabSDK.uploadException(throwable);
                }
            }

            // The recheck is posted through the UI handler's page-bound delay, tied to the
            // application object.
            MbabyUIHandler.getInstance().postDelayedOnPage(AppInfo.application, new Runnable() {
                @Override
                public void run() {
                    TimeoutException reportException = null;
                    try {
                        Object finalizing = reflectHolder.fieldFinalizerDaemonFinalizingObject.get(reflectHolder.finalizerDaemonInstance);
                        // The start timestamp is preferred when available. The counter comparison
                        // is used only when that field could not be resolved.
                        if (reflectHolder.fieldFinalizerDaemonFinalizingStartedNanos != null) {
                            long finalizingStartedNanos
                                    = reflectHolder.fieldFinalizerDaemonFinalizingStartedNanos.getLong(reflectHolder.finalizerDaemonInstance);
                            long elapsedNanos = System.nanoTime() - finalizingStartedNanos;
                            // Worked example: a finalizer that started 90 s ago gives elapsedMs
                            // 90000, which is above 60000, so the message ends "after 90 seconds".
                            // A start value of 0, or a null finalizing object, produces no report.
                            long elapsedMs = elapsedNanos / 1000 / 1000;
                            // do not report the exception if finalizingStartedNanos never set
                            reportException = finalizingStartedNanos != 0
                                    && elapsedMs > MAX_GC_TIMEOUT
                                    && finalizing != null
                                    ? new TimeoutException(finalizing.toString()
                                    + " " + finalizing.getClass().getName() + ".finalize() timed out after "
                                    + elapsedMs / 1000 + " seconds")
                                    : null;
                        } else if (reflectHolder.fieldFinalizerDaemonProgressCounter != null) {
                            AtomicInteger progressCounter
                                    = (AtomicInteger) reflectHolder.fieldFinalizerDaemonProgressCounter.get(reflectHolder.finalizerDaemonInstance);
                            // An unchanged counter means no finalizer finished during the wait. If
                            // finalizing is null, toString throws, and the throwable is only
                            // uploaded, with no rethrow.
                            if (progressCounter.get() == lastProgressCount) {
                                reportException = new TimeoutException(finalizing.toString()
                                        + " " + finalizing.getClass().getName() + ".finalize() timed out after more than "
                                        + MAX_GC_TIMEOUT / 1000 + " seconds");
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        CrabSDK.uploadException(throwable);
                    }
                    if (reportException != null) {
                        // Thrown on the UI thread, so it reaches this handler as a
                        // RuntimeException on a thread other than the watchdog, and it is passed
                        // to the wrapped handler as a real crash.
                        throw new RuntimeException(reportException);
                    }
                }
            }, MAX_GC_TIMEOUT);
        }
    }
}
