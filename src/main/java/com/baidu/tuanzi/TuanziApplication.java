package com.baidu.tuanzi;

import android.app.Application;

import com.baidu.box.app.AppInitUtils;
import com.baidu.config.Config;

/**
 * The app's process: reads the server environment, then runs the app's initialisation.
 */
public class TuanziApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
        AppInitUtils.getInstance().initApp(this);
    }
}
