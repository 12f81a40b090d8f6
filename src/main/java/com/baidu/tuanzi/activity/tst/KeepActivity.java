/*
 * Near-invisible 1x1 pixel activity pinned to the top-left corner. It closes itself on any touch,
 * on an ACTION_FINISH broadcast, or, on Lollipop and later, when it is resumed a second time. The
 * finish receiver is registered in onCreate and unregistered in onDestroy, and each lifecycle step
 * is logged under one tag.
 */
package com.baidu.tuanzi.activity.tst;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.box.common.tool.ApiHelper;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.tuanzi.R;

public class KeepActivity extends Activity {

    /**
     * Broadcast action that closes this activity through finishReceiver.
     */
    public static final String ACTION_FINISH = "com.baidu.tuanzi.keepactivity.finish";

    /**
     * Lets the resume that follows creation pass, so only a later resume finishes the activity on
     * API 21 and above.
     */
    private boolean skipFirstResume = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ThemeKeep);
        LogDebug.d("FreqStatisticService", "onCreate: keep");
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams window_param = window.getAttributes();
        // A 1x1 window at offset 0,0 keeps the activity on screen while covering a single pixel.
        window_param.width = 1;
        window_param.height = 1;
        window_param.x = 0;
        window_param.y = 0;
        window.setAttributes(window_param);
        //注册广播
        IntentFilter filter = new IntentFilter(ACTION_FINISH);
        // The highest priority lets this receiver run ahead of lower-priority receivers when the
        // broadcast is delivered in order.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogDebug.i("FreqStatisticService", "onResume: Keep");
        //针对5.0以上，onReume的时候自动finish
        if (ApiHelper.hasLollipop()) {
            if (skipFirstResume) {
                skipFirstResume = false;
            } else {
                finish();
            }
        }
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter matches only ACTION_FINISH.
            if (intent != null && intent.getAction().equals(ACTION_FINISH)) {
                LogDebug.i("FreqStatisticService", "onReceive: finish");
                finish();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching this tiny window closes it and consumes the event.
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogDebug.i("FreqStatisticService", "onPause: Keep");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogDebug.i("FreqStatisticService", "onStart: Keep");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogDebug.i("FreqStatisticService", "onStop: Keep");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogDebug.i("FreqStatisticService", "onDestroy: Keep");
        unregisterReceiver(finishReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        LogDebug.i("FreqStatisticService", "finish: keep");
    }
}
