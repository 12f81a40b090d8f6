/*
 * Lifecycle states of an upload task; the operator sets FAILED and FINISHED.
 */
package com.baidu.tuanzi.activity.circle.video;

public enum UpLoadState {
    INITIALIZE,
    UPLOADING,
    FAILED,
    FINISHED
}
