/*
 * Gets either the parsed answer or an error message.
 */
package com.baidu.box.utils.update;

/**
 * Result of AppSearchUpdate.checkUpdate.
 */
public interface UpdateListener {
    void onFinish(UpdateInfo updateInfo);

    void onError(String message);
}
