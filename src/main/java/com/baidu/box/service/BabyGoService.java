/*
 * A JobService that KeepMovingManager schedules under JOB_ID. Each callback only logs. Because
 * onStartJob returns false, the system treats each run as finished at once, so onStopJob normally
 * has nothing to stop.
 */
package com.baidu.box.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.baidu.box.utils.log.LogDebug;
import com.baidu.config.Config;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BabyGoService extends JobService {
    public static final int JOB_ID = 110;
    public static final int JOB_ID_2 = 111;
    public static final long JOB_CHECK_PERIODIC;

    static {
        // Every build type except distribution_channel gets 10000 ms (10 s); distribution_channel
        // gets 10 * 60 * 1000 = 600000 ms (10 min). KeepMovingManager uses this value either as
        // the job period or as its latency and deadline.
        JOB_CHECK_PERIODIC = Config.getBuildType() != Config.BuildType.distribution_channel ? 10000 : 10 * 60 * 1000;
    }

    public BabyGoService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogDebug.i("ywt_BabyGoService", "onCreate");
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogDebug.i("ywt_BabyGoService", "onStartJob");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogDebug.i("ywt_BabyGoService", "onStopJob");
        return false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogDebug.i("ywt_BabyGoService", "onTaskRemoved");
    }
}
