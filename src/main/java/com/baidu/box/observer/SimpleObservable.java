/*
 * Holds one value of type T and passes each new value to registered observers whenever set is
 * called.
 */
package com.baidu.box.observer;

import java.util.Observable;

public class SimpleObservable<T> extends Observable {

    private T value;

    public void set(T value) {
        this.value = value;
        setChanged();
        notifyObservers(value);
    }

    public T get() {
        return value;
    }
}
