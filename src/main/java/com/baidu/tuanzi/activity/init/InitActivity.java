/*
 * Runs the launch screen. onCreate shows a full-screen welcome layout and posts an init message to
 * a main-looper handler, which builds the index tab views through InitHelper and then starts
 * whichever screen InitHelper picks. launchNextActivity stores the animation choice from that
 * intent, and the overridden startActivity reads it to pick the transition. onNewIntent reruns the
 * launch after 200 ms, and onDestroy clears pending handler messages.
 */
package com.baidu.tuanzi.activity.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.box.app.AppInfo;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.thread.WeakReferenceHandler;
import com.baidu.box.event.FinishLaunchEvent;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.IndexActivity;

import de.greenrobot.event.EventBus;

public class InitActivity extends Activity {
    /**
     * Message codes arrive as the literals 0, 1 and 2, matching MSG_INIT_TABS, MSG_INIT_LAUNCH and
     * MSG_LAUNCH_NEXT below, so a constant changed there needs its case changed here too.
     */
    private static class InitHandler extends WeakReferenceHandler<InitActivity> {
        public InitHandler(InitActivity iTarget) {
            super(iTarget, Looper.getMainLooper());
        }

        @Override
        protected void handleMessage(Message msg, InitActivity iTarget) {
            switch (msg.what) {
                case 0:
                    InitHelper.createTabsForIndexActivity(AppInfo.plgContext);
                    break;

                case 1:
                    // The delayed path builds tabs through a separate message and launches after
                    // 2000 ms. Otherwise tabs are built inline, so they exist before the next
                    // screen is started.
                    if (iTarget.isDelayed) {
                        sendEmptyMessageDelayed(MSG_LAUNCH_NEXT, 2000L);
                        sendEmptyMessage(MSG_INIT_TABS);
                    } else {
                        InitHelper.createTabsForIndexActivity(AppInfo.plgContext);
                        iTarget.launchNextActivity(iTarget);
                    }
                    break;

                case 2:
                    iTarget.launchNextActivity(iTarget);
                    break;
            }
        }
    }

    /**
     * Carries the caller's intent as the INPUT_TO_INTENT extra, and CLEAR_TOP removes activities
     * above an existing instance of this screen.
     */
    public static Intent createIntent(Context context, Intent input) {
        Intent intent = new Intent(context, InitActivity.class);
        intent.putExtra("INPUT_TO_INTENT", input);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private boolean isDelayed = false;

    private Handler initHandler;

    private boolean withAnim = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If another activity already roots the task and this start came from the launcher icon
        // (MAIN action with LAUNCHER category), the splash closes at once instead of running over
        // the app.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // 全屏展示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        initHandler = new InitHandler(this);
        // This handler runs on the main thread, so the message is handled only after onCreate
        // returns, by which time the layout set below is in place.
        initHandler.sendEmptyMessage(MSG_INIT_LAUNCH);
        setContentView(R.layout.init_activity_welcome);
        
        
        // 应用首发的Icon
        ImageView shoufaIcon = (ImageView) findViewById(R.id.app_first_publish_icon);
        // The first-publish icon is shown only for one distribution channel and removed from
        // layout for all others.
        if (shoufaIcon != null) {
            if (AppInfo.channel.equals("baiduzhushou")) {
                shoufaIcon.setVisibility(View.VISIBLE);
                shoufaIcon.setImageResource(R.drawable.common_init_welcome_shoufa_dark);
            } else {
                shoufaIcon.setVisibility(View.GONE);
            }
        }
   }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes this page to MbabyUIHandler's removal call, the same page key onNewIntent uses
        // when it posts its fallback launch.
        MbabyUIHandler.getInstance().removeCallbacksOnPageDestroy(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (initHandler != null) {
            // A null token removes every pending message, so no queued launch fires after
            // destruction.
            initHandler.removeCallbacksAndMessages(null);
        }
        View view = findViewById(R.id.app_welcome_rl_root);
        if (view != null) {
            view.setBackgroundDrawable(null);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	// initHandler stays null only when onCreate returned early. In that case the launch is
    	// posted through MbabyUIHandler instead, with the same 200 ms delay.
    	if(initHandler!=null) {
    		initHandler.sendEmptyMessageDelayed(MSG_INIT_LAUNCH, MIN_DELAY_TIME_MSEC_AD);
    	} else {
    		MbabyUIHandler.getInstance().postDelayedOnPage(this, new Runnable() {
    			@Override
    			public void run() {
    				launchNextActivity(InitActivity.this);
    			}
    		}, MIN_DELAY_TIME_MSEC_AD);
    	}
    }

    private void launchNextActivity(Activity iActivity) {
        try {
            Intent gotoIntent = InitHelper.getStartIntentForInit(this, getIntent());
            // Read before startActivity because the override below picks its transition from
            // withAnim; it is true when the extra is absent.
            withAnim = gotoIntent.getBooleanExtra(InitHelper.EXTRA_START_WITHANIM, true);
            iActivity.startActivity(gotoIntent);
            iActivity.finish();
        } catch (Exception e) {
            StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.TEST_INIT_LOG, e.getMessage());
            // The fallback opens IndexActivity directly, keeping any data URI of the launching
            // intent.
            Intent intent = IndexActivity.createIntent(iActivity);
            if (getIntent() != null && getIntent().getData() != null) {
                intent.setData(getIntent().getData());
            }
            iActivity.startActivity(intent);
        }

        // 延迟半秒后发送FinishLaunchEvent
        MbabyHandlerThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FinishLaunchEvent(InitActivity.class));
            }
        }, 500);
    }
    
    @Override
    public void startActivity(Intent intent) {
        // Start failures are printed and swallowed, and a transition is still applied.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (withAnim)
            this.overridePendingTransition(R.anim.common_toast_fade_in, R.anim.common_toast_fade_out);
        else
            this.overridePendingTransition(R.anim.common_toast_fade_in_nochange, R.anim.common_toast_fade_out_nochange);
    }

    private static final int MIN_DELAY_TIME_MSEC_AD = 200;
    private static final int MSG_LAUNCH_NEXT = 2;
    private static final int MSG_INIT_TABS = 0;
    private static final int MSG_INIT_LAUNCH = 1;

    private Resources.Theme themeCache = null;
    private int themeResId = 0;

    @Override
    public Resources.Theme getTheme() {
        // A nonzero themeResId means setTheme has run. The theme is built from that style once and
        // the cached object is returned afterwards; otherwise the framework theme is used.
        if (themeResId != 0) {
            if(themeCache == null){
                themeCache = getResources().newTheme();
                themeCache.applyStyle(themeResId, true);
            }
            return themeCache;
        } else {
            return super.getTheme();
        }

    }

    public void setTheme(int resid) {
        themeResId = resid;
        super.setTheme(resid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it cannot close the launch screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
