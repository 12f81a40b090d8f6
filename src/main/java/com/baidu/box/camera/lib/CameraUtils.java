/*
 * Probes the camera by opening it and releasing it at once.
 */
package com.baidu.box.camera.lib;

import android.hardware.Camera;

/**
 * Camera checks for the video recorder.
 */
public class CameraUtils {
    /**
     * True when a camera can be opened now (it exists, is free and the app may use it).
     */
    public static boolean canOpenCamera() {
        // Camera.open picks the first back-facing camera and gives null when there is none; any
        // failure, such as a camera held by another app, returns false, and finally always
        // releases one that was opened.
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
