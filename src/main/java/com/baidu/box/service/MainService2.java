/*
 * Runs the KeepMovingManager foreground start once each time the service instance is created.
 */
package com.baidu.box.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.box.utils.log.LogDebug;

/**
 * Service of the main process, started by AppInitUtils.initJob. It keeps the process in the
 * foreground through KeepMovingManager (which hides its notification with GrayInnerService).
 */
public class MainService2 extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LogDebug.i("ywt_MainService2", "onCreate");
        KeepMovingManager.getInstance().startForegroundService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate and the foreground start again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service only runs in started mode.
        return null;
    }
}
