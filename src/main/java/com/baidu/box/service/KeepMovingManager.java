/*
 * Process-wide helpers that schedule BabyGoService through JobScheduler and move a given Service
 * into the foreground. The holder class creates the single instance lazily on the first
 * getInstance call, and JVM class initialization makes that creation thread-safe. Neither method
 * keeps state between calls; each one reads only the device's API level and manufacturer.
 */
package com.baidu.box.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.box.utils.log.LogDebug;

public class KeepMovingManager {

    public static final int SERVICE_ID = 1001;


    private KeepMovingManager() {

    }

    public static final KeepMovingManager getInstance() {
        return KeepMovingManagerHolder.INSTANCE;
    }

    private static class KeepMovingManagerHolder {
        private static final KeepMovingManager INSTANCE = new KeepMovingManager();
    }

    /**
     * 5.0以上，调起5.0的 jobsheduler
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startJobSheduler(Context context) {

        LogDebug.i("ywt_kmm", "startJobSheduler");

        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From the two listed manufacturers, API 21 through 23 (Android 5.0–6.0) schedules
                // nothing. The outer check already guarantees LOLLIPOP or higher.
                if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && ("oppo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.MANUFACTURER))) {
                    LogDebug.d("ywt_kmm", "oppo vivo return");
                } else {
                    JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // Scheduling again under the same JOB_ID replaces any pending job with that
                    // id, so repeated calls leave a single job.
                    JobInfo.Builder builder = new JobInfo.Builder(BabyGoService.JOB_ID, new ComponentName(context.getPackageName(), BabyGoService.class.getName()));
                    // On oneplus the job is one-shot, with minimum latency equal to the deadline.
                    // In distribution builds it runs once after 600000 ms and is not repeated.
                    if ("oneplus".equalsIgnoreCase(Build.MANUFACTURER)) {
                        // oneplus 设置这两个参数
                        builder.setMinimumLatency(BabyGoService.JOB_CHECK_PERIODIC);
                        builder.setOverrideDeadline(BabyGoService.JOB_CHECK_PERIODIC);
                    } else {
                        builder.setPeriodic(BabyGoService.JOB_CHECK_PERIODIC);
                    }
                    // Persisting across reboot needs the RECEIVE_BOOT_COMPLETED permission; any
                    // exception from building or scheduling is caught and only printed.
                    builder.setPersisted(true);
                    js.schedule(builder.build());
                    LogDebug.i("ywt_kmm", "schedule job ...");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置前台service
     */
    public void startForegroundService(Service service) {
        // Below API 18 the service goes to the foreground directly. Otherwise GrayInnerService is
        // started first; it uses the same id 1001.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            service.startForeground(SERVICE_ID, new Notification());
        } else {
            service.startService(new Intent(service, MainService.GrayInnerService.class));
            service.startForeground(SERVICE_ID, new Notification());
        }
    }
}
