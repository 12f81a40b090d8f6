// Stand-in for the vendor's player plug-in version service (com.baidu.cyberplayer.utils.VersionManager):
// the CPU type is read from this device's ABIs; the plug-in download service is not here, so a
// download url is never found (error 3).
package com.baidu.cyberplayer.utils;

import android.os.Build;

public class VersionManager {

    public enum CPU_TYPE {
        UNKNOWN,
        ARMV7_NEON,
        X86
    }

    public interface RequestCpuTypeAndFeatureCallback {
        void onComplete(CPU_TYPE cpuType, int error);
    }

    public interface RequestDownloadUrlForCurrentVersionCallback {
        void onComplete(String url, int error);
    }

    public static final int ERROR_NOT_FOUND = 3;

    private static VersionManager instance;

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    public void getCurrentSystemCpuTypeAndFeature(int timeout, String accessKey, String secretKey,
                                                  RequestCpuTypeAndFeatureCallback callback) {
        CPU_TYPE type = CPU_TYPE.UNKNOWN;
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null) {
            for (String abi : abis) {
                if (abi.startsWith("arm64") || abi.equals("armeabi-v7a")) {
                    type = CPU_TYPE.ARMV7_NEON;
                    break;
                } else if (abi.startsWith("x86")) {
                    type = CPU_TYPE.X86;
                    break;
                }
            }
        }
        callback.onComplete(type, 0);
    }

    public void getDownloadUrlForCurrentVersion(int timeout, CPU_TYPE cpuType, String accessKey, String secretKey,
                                                RequestDownloadUrlForCurrentVersionCallback callback) {
        callback.onComplete(null, ERROR_NOT_FOUND);
    }
}
