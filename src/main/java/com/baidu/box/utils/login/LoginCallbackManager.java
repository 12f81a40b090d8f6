/*
 * Parks login callbacks under increasing integer ids, so an Intent extra can carry the id instead
 * of the callback object.
 */
package com.baidu.box.utils.login;

import android.util.SparseArray;

class LoginCallbackManager {
    private static int nextId = 0;
    private static final SparseArray<LoginCallback> callbacks = new SparseArray<>();

    static synchronized int addCallback(LoginCallback callback) {
        int id = nextId++;
        callbacks.put(id, callback);
        return id;
    }

    /**
     * Removes the entry while returning it, so a second take with the same id yields null.
     */
    static synchronized LoginCallback takeCallback(int id) {
        LoginCallback callback = callbacks.get(id);
        callbacks.remove(id);
        return callback;
    }
}
