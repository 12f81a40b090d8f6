/*
 * Bundles a status LiveData and a data LiveData behind two views: Editor lets the producer write
 * from any thread, and Reader shows both read-only to observers. Writes go straight through on the
 * main thread and are posted from any other thread, so callers never have to switch threads
 * themselves.
 */
package com.baidu.box.archframework;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

/**
 * Data loaded in the background: the model writes through its editor, views observe its reader's
 * status and data.
 */
public class AsyncData<T> {

    public enum Status {
        LOADING,
        SUCCESS,
        ERROR
    }

    private final MutableLiveData<Status> status = new MutableLiveData<>();
    private final MutableLiveData<T> data = new MutableLiveData<>();
    private final Reader reader = new Reader();
    private final Editor editor = new Editor();

    public Reader reader() {
        return reader;
    }

    public Editor editor() {
        return editor;
    }

    private static <V> void set(MutableLiveData<V> liveData, V value) {
        // postValue from a worker keeps only the last value posted before the main thread runs it,
        // so quick writes in a row may reach observers as one change.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    public class Reader {
        public final LiveData<Status> status = AsyncData.this.status;
        public final LiveData<T> data = AsyncData.this.data;

        /**
         * True once a load has started, whatever its outcome.
         */
        public boolean hasEverLoaded() {
            // Stays null until the first onLoading, onSuccess or onError has reached the LiveData;
            // from a worker thread, that only happens once the posted value is delivered.
            return status.getValue() != null;
        }
    }

    public class Editor {
        public void onLoading() {
            set(status, Status.LOADING);
        }

        /**
         * The data is set before the status, so a SUCCESS observer reads the new data.
         */
        public void onSuccess(T value) {
            set(data, value);
            set(status, Status.SUCCESS);
        }

        /**
         * The data keeps its last value.
         */
        public void onError(String message) {
            set(status, Status.ERROR);
        }
    }
}
