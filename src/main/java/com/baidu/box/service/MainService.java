/*
 * A sticky, unbound service that, when created, posts a MessageServiceEvent on the default
 * EventBus and stores its process id in preferences. KeepMovingManager.startForegroundService
 * starts the nested GrayInnerService on API 18 and above.
 */
package com.baidu.box.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.event.MessageServiceEvent;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.preference.CommonPreference;

import de.greenrobot.event.EventBus;

/**
 * 主要service
 */
public class MainService extends Service {
    public MainService() {
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MainService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogDebug.i("ywt_MainService", "onCreate");

        // The post runs on a new thread, not the main thread. Inside this anonymous Thread,
        // getClass() returns the anonymous subclass rather than MainService.
        new Thread() {
            @Override
            public void run() {
                super.run();
                EventBus.getDefault().post(new MessageServiceEvent(getClass()));
            }
        }.start();

        int pid = android.os.Process.myPid();
        LogDebug.d("ywt_MainService", "pid:" + pid);
        // Overwritten on each creation, so the stored value is the pid of the latest process that
        // ran this service.
        PreferenceUtils.getPreferences().setInt(CommonPreference.MAIN_SERVICE_PID, pid);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogDebug.i("ywt_MainService", "onStartCommand");
        // START_STICKY makes the system recreate the service after its process is killed; the
        // restart call may pass a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 4.3 放置前台service
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Uses notification id 1001, which matches KeepMovingManager.SERVICE_ID. It then
            // removes its own foreground notification with stopForeground(true) and ends itself.
            startForeground(1001, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
