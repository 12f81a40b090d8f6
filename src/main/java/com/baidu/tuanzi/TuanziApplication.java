package com.baidu.tuanzi;

import android.app.Application;
import android.content.Context;

import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.config.Config;

/**
 * The app's process: reads the server environment, then runs the app's initialisation.
 */
public class TuanziApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The host (Robolectric) makes the manifest's receivers before onCreate, and
        // BaiDuYunMessageReceiver reads the preferences, which need AppInfo.application, when made.
        AppInfo.application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
        AppInitUtils.getInstance().initApp(this);
    }
}
