/*
 * Handler base that holds its owner only through a WeakReference and passes it to the subclass's
 * two-argument handleMessage. Messages are dropped once the owner has been collected. The
 * one-argument constructor calls the default Handler constructor, bound to the calling thread's
 * Looper; the other uses the given Looper.
 */
package com.baidu.box.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler<T> extends Handler {

    private final WeakReference<T> mParentRef;

    @SuppressWarnings("unused")
    private static final String TAG = "WeakReferenceHandler";

    public WeakReferenceHandler(T parent) {
        super();
        mParentRef = new WeakReference<T>(parent);
    }

    public WeakReferenceHandler(T parent, Looper looper) {
        super(looper);
        mParentRef = new WeakReference<T>(parent);
    }

    private T getParent() {
        return mParentRef.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        T parent = getParent();
        if (parent != null) {
            handleMessage(msg, parent);
        }
    }

    protected abstract void handleMessage(Message msg, T parent);
}
