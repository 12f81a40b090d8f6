/*
 * Loads the anti_spam native library once, when the class is first used, and keeps whether that
 * worked in a flag that isReady returns.
 */
package com.baidu.box.utils.Antispam;

import android.content.Context;

public class CertificateVerify {
    private static boolean libraryLoaded;

    static {
        try {
            System.loadLibrary("anti_spam");
            libraryLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
            libraryLoaded = false;
        }
    }

    public static boolean isReady() {
        return libraryLoaded;
    }

    public static native String getVerifyUrl(Context context);

    public static native void verify(Context context, OnCertificateVerifyCallback callback);

    public interface OnCertificateVerifyCallback {
        void onVerifySuccess();

        void onVerifyFail();
    }
}
