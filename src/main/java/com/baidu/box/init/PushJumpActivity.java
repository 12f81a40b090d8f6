/*
 * Pass-through screen that turns a push notification's wrapped intent into a start of the target
 * page inside this app, then closes itself. It reads the intent stored under EXTRA_INTENT,
 * requires a target class name inside it, posts a NotificationCancelEvent with the notification
 * id, and attaches a PushJumpInfoHolder naming the activity on top before the jump. Flags are
 * chosen by whether the target is the index page and whether the index is running. The intent
 * starts only if it resolves to this package, with URI-grant flags removed.
 */
package com.baidu.box.init;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.event.NotificationCancelEvent;
import com.baidu.box.utils.push.DailyStatisticUtils;

import de.greenrobot.event.EventBus;

/**
 * 处理push中获取的需要startActivity的请求
 */
public class PushJumpActivity extends Activity {

    public static final String EXTRA_TARGET_ACTIVITY = "EXTRA_TARGET_ACTIVITY";
    public static final String EXTRA_INTENT = "EXTRA_INTENT";
    public static final String BROADCAST_ACTION_NOTIFICATION_ID = "com.baidu.tuanzi.action.listener.id";

    /**
     * Target class name from the last handled intent; each call overwrites it.
     */
    private String targetActivity = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, PushJumpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handlePushIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A push that arrives while this instance exists is handled the same way as the first one.
        handlePushIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Finishing on pause keeps this screen out of the back stack once another screen covers
        // it.
        finish();
    }

    private void handlePushIntent(Intent intent) {
        if (intent == null) {
            finish();
        } else {
            Intent predefinedIntent = intent.getParcelableExtra(EXTRA_INTENT);
            if (predefinedIntent != null) {
                targetActivity = predefinedIntent
                        .getStringExtra(EXTRA_TARGET_ACTIVITY);
                if (!TextUtils.isEmpty(targetActivity)) {
                    // finish() only marks the activity to close, so the startActivity call further
                    // down still runs from it.
                    finish();

                    // 计算有展示在状态栏上且用户点击的消息
                    int id = 104839210;
                    // 104839210 is the fallback when the extra is missing; because it is
                    // non-negative it still passes the id check.
                    id = predefinedIntent.getIntExtra(BROADCAST_ACTION_NOTIFICATION_ID,
                            id);
                    // A negative id skips everything below, including the jump itself.
                    if (id >= 0) {
                        EventBus.getDefault()
                                .post(new NotificationCancelEvent(DailyStatisticUtils.class,
                                        String.valueOf(id)));

                        // 包装跳转信息
                        PushJumpInfoHolder infoHolder = new PushJumpInfoHolder();
                        // The holder gets the top activity's canonical name, or null when there is
                        // none; when startedActivityCount is 0, AppInfo.topActivity is also reset
                        // to null.
                        if (AppInitUtils.getTopActivity() == null) {
                            // 当前没有顶层activity
                            infoHolder.setActivityCanonicalNameBeforePushJump(null);
                        } else if (AppInfo.startedActivityCount == 0) {
                            // 无已启动的activity
                            AppInfo.topActivity = null;
                            infoHolder.setActivityCanonicalNameBeforePushJump(null);
                        } else {
                            infoHolder.setActivityCanonicalNameBeforePushJump(
                                    AppInitUtils.getTopActivity().getClass().getCanonicalName()
                            );
                        }

                        infoHolder.setActivityCanonicalNamePushJumpTo(targetActivity);
                        // Stored inside the target intent so the target can read which screen
                        // preceded the jump.
                        predefinedIntent.putExtra("EXTRA_PUSH_JUMP_HOLDER", infoHolder);

                        // 1. 首先判断targetActivity是不是IndexActivity
                        // 2. 对于Index， 如果已经运行起来，就将其带到前台， 否则到Launch里
                        // 3. 对于非Index， 如果Index已经运行起来，就将目标带到前台， 否则在新任务中启动
                        if ("com.baidu.tuanzi.activity.homenew.IndexActivity".equalsIgnoreCase(targetActivity)) {
                            // With the index running, REORDER_TO_FRONT plus CLEAR_TOP reuses the
                            // existing instance; otherwise the intent is retargeted to
                            // LaunchActivity, keeping its extras, so the app starts through the
                            // launch screen.
                            if (AppInfo.isRunIndex) {
                                // 复用已有实例并清除其上的activity
                                predefinedIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                predefinedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            } else {
                                // 启动LaunchActivity
                                predefinedIntent.setClass(this, LaunchActivity.class);
                            }
                        } else {
                            // 非Index
                            if (AppInfo.isRunIndex) {
                                // Other targets reuse an existing instance when the index is
                                // running; otherwise NEW_TASK starts them in a new task.
                                predefinedIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                predefinedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            } else {
                                // 在新任务中启动
                                predefinedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        }
                        // 只跳转到本应用内的页面
                        ComponentName resolved = predefinedIntent.resolveActivity(getPackageManager());
                        // Intents that resolve to nothing or to another package are dropped, so a
                        // push can open only this app's own screens.
                        if (resolved == null || !getPackageName().equals(resolved.getPackageName())) {
                            return;
                        }
                        // Clears the four URI-grant flags so the started screen gets no read,
                        // write, persistable or prefix URI permission from this intent.
                        predefinedIntent.setFlags(predefinedIntent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        // 异常捕获
                        try {
                            // A failed start is only logged; this screen has already been finished
                            // either way.
                            startActivity(predefinedIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                finish();
            }
        }
    }
}
