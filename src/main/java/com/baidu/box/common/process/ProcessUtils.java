/*
 * Finds the current process name, which isMainProcess compares with the package name. It first
 * matches this pid in the ActivityManager list of running app processes. If that finds no name, it
 * reads /proc/<pid>/cmdline instead.
 */
package com.baidu.box.common.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 多进程工具类
 */
public class ProcessUtils {

    /**
     * 是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        // An empty name returned after a failure never equals the package name, so failure counts
        // as not the main process.
        return getCurrentProcessName(context).equals(context.getPackageName());
    }

    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String processName = "";
            for (ActivityManager.RunningAppProcessInfo process : manager
                    .getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            // An exception on the ActivityManager path returns empty at once without trying /proc.
            return "";
        }

        // 回退方法
        BufferedReader br = null;
        try {
            try {
                // iso-8859-1 maps each byte to exactly one char, so the bytes are read back
                // unchanged.
                br = new BufferedReader(
                        new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"),
                                "iso-8859-1"));
                StringBuilder builder = new StringBuilder();
                int c;
                // cmdline separates arguments with zero bytes, so stopping at the first 0 (or at
                // -1 for end of stream) keeps only the process name.
                while ((c = br.read()) > 0) {
                    builder.append((char) c);
                }
                return builder.toString();
            } finally {
                if (null != br) {
                    br.close();
                }
            }
        } catch (Exception e) {
            // 读取失败时返回空串
        }
        return "";
    }
}
