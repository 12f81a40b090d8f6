/*
 * Publishes itself in AppInfo.application as soon as the base context is attached, then in
 * onCreate calls Config.init and after it AppInitUtils' initApp, each given this application.
 */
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
        // The receivers that the manifest names can be made before onCreate, and
        // BaiDuYunMessageReceiver's field initialiser already reads AppInfo.application.
        AppInfo.application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Config.init runs first, so initApp starts only after it has returned.
        Config.init(this);
        AppInitUtils.getInstance().initApp(this);
    }
}
