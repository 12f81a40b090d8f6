/*
 * Base class for state objects that hold an int state and notify listeners through weak
 * references, so registering a listener does not keep it reachable. addListener ignores null and
 * already registered listeners. notifyListeners copies the live listeners while holding the object
 * lock, then calls them after releasing it. Callbacks therefore run without that lock held.
 */
package com.baidu.bainuosdk.app;

import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 可观察的状态
 */
public abstract class ObservableState implements EventSource {

    /**
     * 状态
     */
    private int state = 0;
    private transient List<WeakReference<Listener>> listeners = new ArrayList<WeakReference<Listener>>();
    private transient Bundle arguments = null;
    private boolean loaded;

    /**
     * 构造器，防外部实例化
     */
    protected ObservableState() {

    }


    public void addListener(Listener listener) {
        // contains compares the live listeners by equals, so adding the same object twice keeps a
        // single entry.
        if (listener != null && !getActiveListeners().contains(listener)) {
            getListenerRefs().add(new WeakReference<Listener>(listener));
        }
    }

    /**
     * 获取当前状态
     */
    public synchronized final int getState() {
        return state;
    }

    /**
     * 直接设置状态，不通知监听器
     */
    protected synchronized final void setState(int state) {
        this.state = state;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    protected void notifyListeners(Event event) {
        Listener[] array = null;
        synchronized (this) {
            array = new Listener[getActiveListeners().size()];
            getActiveListeners().toArray(array);
        }
        if (array != null) {
            for (Listener listener : array) {
                listener.onEvent(event);
            }
        }
    }

    private List<Listener> getActiveListeners() {
        // listeners is transient and is null after deserialization. Both accessors recreate it
        // lazily instead of failing.
        if (listeners == null) {
            listeners = new ArrayList<WeakReference<Listener>>();
        }

        List<Listener> result = new ArrayList<Listener>();
        for (WeakReference<Listener> ref : listeners) {
            Listener listener = ref.get();
            if (listener != null) {
                result.add(listener);
            }
        }

        return result;
    }

    private List<WeakReference<Listener>> getListenerRefs() {
        if (listeners == null) {
            listeners = new ArrayList<WeakReference<Listener>>();
        }
        return listeners;
    }
}
