/*
 * Singleton that posts runnables to the main thread through one Handler per page, so everything
 * posted for a page can be removed together when it is destroyed. Pages are keyed by class name
 * and identity hash. Activity and Fragment posts also record the runnable in a per-page list under
 * pageLock; Application posts skip the list. InternalHandlerManager creates a key's handler on
 * first use and drops it on destroy-removal or release. release clears the lists and every handler
 * and discards the instance, so the next getInstance builds a new one.
 */
package com.baidu.box.common.thread;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.baidu.box.utils.log.LogDebug;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MbabyUIHandler {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile MbabyUIHandler instance;
    private static final Object instanceLock = new Object();
    /**
     * Guards the per-page lists, which are plain LinkedLists stored in a ConcurrentHashMap and so
     * need their own lock for changes.
     */
    private static final Object pageLock = new Object();

    private InternalHandlerManager handlerManager;
    private Map<String, LinkedList<Runnable>> pageCallbacks;

    private MbabyUIHandler() {
        handlerManager = new InternalHandlerManager();
        pageCallbacks = new ConcurrentHashMap<String, LinkedList<Runnable>>();
    }

    public static MbabyUIHandler getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new MbabyUIHandler();
                }
            }
        }
        return instance;
    }

    private void checkPage(Object page) {
        if (page == null) {
            throw new RuntimeException("Page must be not null!");
        }
    }

    private String getPageKey(Object page) {
        // Uses the page's own hashCode, so for a class p.MainActivity with hashCode 255 the key is
        // p.MainActivity@ff; an overridden hashCode can give two pages one key.
        return page.getClass().getName() + "@"
                + Integer.toHexString(page.hashCode());
    }

    private void addPageCallback(String pageKey, Runnable runnable) {
        synchronized (pageLock) {
            LinkedList<Runnable> list = pageCallbacks.get(pageKey);
            if (list == null) {
                list = new LinkedList<Runnable>();
                pageCallbacks.put(pageKey, list);
            }
            // push inserts at the head, so the newest runnable comes first; posting the same
            // runnable twice stores it twice.
            list.push(runnable);
        }
    }

    private void postToPage(Object page, Runnable runnable) {
        checkPage(page);
        String pageKey = getPageKey(page);
        addPageCallback(pageKey, runnable);
        // instanceLock serialises handler calls with release, which quits the manager under the
        // same lock.
        synchronized (instanceLock) {
            handlerManager.post(pageKey, runnable);
        }
    }

    private void postDelayedToPage(Object page, Runnable runnable, long delay) {
        checkPage(page);
        String pageKey = getPageKey(page);
        addPageCallback(pageKey, runnable);
        synchronized (instanceLock) {
            handlerManager.postDelayed(pageKey, runnable, delay);
        }
    }

    public void postOnPage(Application page, Runnable runnable) {
        // An application page is never destroyed, so its runnables are not kept in a page list.
        checkPage(page);
        synchronized (instanceLock) {
            handlerManager.post(getPageKey(page), runnable);
        }
    }

    public void postDelayedOnPage(Application page, Runnable runnable,
                                  long delay) {
        checkPage(page);
        synchronized (instanceLock) {
            handlerManager.postDelayed(getPageKey(page), runnable, delay);
        }
    }

    public void postOnPage(Activity page, Runnable runnable) {
        postToPage(page, runnable);
    }

    public void postDelayedOnPage(Activity page, Runnable runnable, long delay) {
        postDelayedToPage(page, runnable, delay);
    }

    public void postOnPage(Fragment page, Runnable runnable) {
        postToPage(page, runnable);
    }

    public void postDelayedOnPage(Fragment page, Runnable runnable, long delay) {
        postDelayedToPage(page, runnable, delay);
    }

    private void removeCallbackFromPage(Object page, Runnable runnable) {
        checkPage(page);
        // A null runnable means page destruction: the whole list is dropped and the manager
        // removes the page's handler with every pending callback.
        String pageKey = getPageKey(page);
        synchronized (pageLock) {
            LinkedList<Runnable> list = pageCallbacks.get(pageKey);
            if (list != null) {
                if (runnable == null) {
                    pageCallbacks.remove(pageKey);
                } else {
                    // LinkedList.remove drops only the first matching entry, while
                    // Handler.removeCallbacks below clears every pending post of that runnable.
                    list.remove(runnable);
                }
            }
        }
        synchronized (instanceLock) {
            handlerManager.removeCallbacks(pageKey, runnable);
        }
    }

    public void removeCallbacksOnPageDestroy(Activity page) {
        removeCallbackFromPage(page, null);
    }

    public void removeCallbacksOnPageDestroy(Fragment page) {
        removeCallbackFromPage(page, null);
    }

    public void removeCallbackOnPage(Activity page, Runnable runnable) {
        removeCallbackFromPage(page, runnable);
    }

    public void removeCallbackOnPage(Fragment page, Runnable runnable) {
        removeCallbackFromPage(page, runnable);
    }

    public static void release() {
        if (instance != null) {
            // The two locks are taken one after the other, not together, so lists are cleared
            // before the handlers are emptied and the instance dropped.
            synchronized (pageLock) {
                instance.pageCallbacks.clear();
            }
            synchronized (instanceLock) {
                instance.handlerManager.quit();
                instance = null;
            }
        }
    }

    private static class InternalHandler extends Handler {

        public InternalHandler(String key) {
            // Every handler uses the main looper, so callbacks run on the UI thread whichever
            // thread posted them.
            super(Looper.getMainLooper());
            LogDebug.i("MbabyUIHandler",
                    String.format("PId : %d -- InternalHandler [%s] is created.",
                            android.os.Process.myPid(), key));
        }

    }

    private static class InternalHandlerManager {
        /**
         * Static lock for mInternalHandlerMap, a HashMap that is not thread-safe on its own.
         */
        private static final Object SEGMENT_HANDLER_INTERNAL = new Object();
        private Map<String, InternalHandler> mInternalHandlerMap;

        private InternalHandlerManager() {
            mInternalHandlerMap = new HashMap<String, InternalHandler>();
            LogDebug.d("MbabyUIHandler",
                    String.format("PId : %d -- InternalHandlerManager has been instanced.", android.os.Process.myPid()));
        }

        private InternalHandler getInternalHandler(String key) {
            synchronized (SEGMENT_HANDLER_INTERNAL) {
                InternalHandler h = mInternalHandlerMap.get(key);
                if (h == null) {
                    h = new InternalHandler(key);
                    mInternalHandlerMap.put(key, h);
                }
                return h;
            }
        }

        private InternalHandler removeInternalHandler(String key) {
            synchronized (SEGMENT_HANDLER_INTERNAL) {
                return mInternalHandlerMap.remove(key);
            }
        }

        private void post(String key, Runnable runnable) {
            getInternalHandler(key).post(runnable);
        }

        private void postDelayed(String key, Runnable runnable, long delayMillis) {
            getInternalHandler(key).postDelayed(runnable, delayMillis);
        }

        private void removeCallbacks(String key, Runnable runnable) {
            if (runnable != null) {
                // getInternalHandler creates a handler when none exists, so removing one runnable
                // from a page with no handler leaves a new empty handler in the map.
                getInternalHandler(key).removeCallbacks(runnable);
            } else {
                InternalHandler h = removeInternalHandler(key);
                if (h != null) {
                    h.removeCallbacksAndMessages(null);
                    LogDebug.e("MbabyUIHandler",
                            String.format("PId : %d -- InternalHandler [%s] is removed!",
                                    android.os.Process.myPid(), key));
                }
            }
        }

        private void quit() {
            LogDebug.w("MbabyUIHandler",
                    String.format("PId : %d -- All InternalHandlers will be quit!", android.os.Process.myPid()));
            synchronized (SEGMENT_HANDLER_INTERNAL) {
                // Keys are copied into an array first so entries can be removed while looping
                // without a ConcurrentModificationException.
                String[] keys = new String[mInternalHandlerMap.size()];
                mInternalHandlerMap.keySet().toArray(keys);
                if (keys != null && keys.length > 0) {
                    for (String key : keys) {
                        InternalHandler h = mInternalHandlerMap.remove(key);
                        if (h != null) {
                            // The main looper itself is not quit; each handler only loses its
                            // pending messages and is dropped from the map.
                            h.removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
            LogDebug.w("MbabyUIHandler",
                    String.format("PId : %d -- All InternalHandlers have been quit!", android.os.Process.myPid()));
        }

    }

    /**
     * Declares the same page operations with no page parameter, so an implementer supplies the
     * page context itself.
     */
    public interface RunnableOnPage {
        public void postOnPage(Runnable runnable);

        public void postDelayedOnPage(Runnable runnable, long delay);

        public void removeCallbackOnPage(Runnable runnable);

        public void removeCallbacksOnPageDestroy();
    }
}
