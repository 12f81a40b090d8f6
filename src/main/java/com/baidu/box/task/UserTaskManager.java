/*
 * Singleton that runs a floating "collect gold" popup for timed tasks. It keeps each task's status
 * in preferences and reports a finished task to the server. It shows the popup only when the user
 * is logged in, the top activity suits the task and the stored status equals
 * TASK_STATUS_GO_GET_GOLD. A click requests the gold, stores TASK_STATUS_DONE and plays an
 * explosion animation before dismissing. Activity lifecycle callbacks hide, reveal or tear down
 * the one shared floatToast/popupView pair according to the current activity. resetTask clears
 * statuses, timers and the popup once the stored day differs from today.
 */
package com.baidu.box.task;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.task.explosion.ExplodeParticleFactory;
import com.baidu.box.task.explosion.ExplosionField;
import com.baidu.box.task.explosion.IAnimator;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.widget.floattoast.FloatToast;
import com.baidu.box.utils.widget.floattoast.FloatToastManager;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.common.R;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.model.PapiTaskCheckintasklist;
import com.baidu.model.PapiTaskRecord;
import com.baidu.model.PapiTaskTaskgetgold;

import java.util.List;

/**
 * 时间任务
 */
public class UserTaskManager {
    /**
     * Besides tagging logs, TAG prefixes the key passed to FloatToastManager in prepareFloatToast.
     */
    public static final String TAG = "Test";
    /**
     * Created lazily in prepareFloatToast and set back to null by onActivityDestory, forceDismiss
     * and resetTask, so the next show obtains a new one.
     */
    private FloatToast floatToast = null;

    /**
     * Task type the popup was last requested for; the click handler and the lifecycle checks read
     * it, and teardown resets it to 0.
     */
    private int currentTaskType;

    /**
     * Inflated once and reused for every show until a teardown nulls it.
     */
    private View popupView;

    /**
     * Read only for the radio and children-song tasks on IndexActivity, where only tab 0 counts as
     * a valid screen.
     */
    private int currentTab = 0;

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Holder idiom: INSTANCE is built when the holder class is first loaded, on the first
     * getInstance call, and class initialization makes that happen once.
     */
    private static class UserTaskManagerHolder {
        private static final UserTaskManager INSTANCE = new UserTaskManager();
    }

    public static final UserTaskManager getInstance() {
        return UserTaskManagerHolder.INSTANCE;
    }

    private UserTaskManager() {

    }

    /**
     * The key appends System.currentTimeMillis(), so each new toast gets a distinct key; gravity
     * is re-applied on every call, 100dp below the top right. Exceptions are swallowed, so
     * floatToast or popupView can stay null afterwards.
     */
    private void prepareFloatToast() {
        try {
            if (floatToast == null) {
                floatToast = FloatToastManager.getFloatToast(TAG + System.currentTimeMillis());
            }

            if (popupView == null) {
                popupView = createPopupView();
            }

            floatToast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, ScreenUtil.dp2px(100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示领取金币的弹窗
     */
    public void showGetGoldPopupView(int type) {
        // Returns early while a toast is already shown, so repeated checks do not stack popups;
        // currentTaskType is then left unchanged.
        if (floatToast != null && floatToast.isShown()) {
            LogDebug.d(TAG, "showGetGoldPopupView return");
            return;
        }
        try {
            // Set before the checks, so the click handler and lifecycle checks use this type even
            // when the popup ends up not shown.
            currentTaskType = type;
            // All three must hold: login, a matching top activity from the running-task list, and
            // a stored status equal to TASK_STATUS_GO_GET_GOLD.
            if (LoginUtils.getInstance().isLogin() && isValidActivity(type) && isTaskReady(type)) {
                prepareFloatToast();
                LogDebug.i(TAG, "showGetGoldPopupView ");
                // Scales 0 to 1 on both axes, pivoting at the parent's right edge horizontally and
                // the view's own vertical middle; it waits 500ms, runs 1000ms and keeps the final
                // state.
                ScaleAnimation anim = new ScaleAnimation(
                        0, 1,
                        0, 1,
                        Animation.RELATIVE_TO_PARENT, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(1000);
                anim.setStartOffset(500);
                anim.setFillAfter(true);
                popupView.setAnimation(anim);
                anim.start();

                floatToast.setView(popupView);
                floatToast.show();
            }
        } catch (Throwable e) {
            LogDebug.e(TAG, "showGetGoldPopupView err:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 移除弹窗
     */
    private void dismissFloatToast() {
        if (floatToast != null) {
            floatToast.dismiss();
        }
    }

    /**
     * 创建浮窗
     */
    private View createPopupView() {
        // Inflated against the application context with no parent; the field is assigned here as
        // well as by the caller.
        popupView = View.inflate(AppInfo.application, R.layout.layout_get_gold_popup_view, null);
        popupView.setOnClickListener(popupClickListener);
        return popupView;
    }

    public void updatePopupView(int taskType) {

    }

    /**
     * Reads currentTaskType at click time, so the gold request uses the latest requested type
     * rather than the type the view was built for.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LogDebug.d(TAG, "UserTaskManager onClick");
            requestGetGold(currentTaskType);
        }

    };

    /**
     * 根据当前的Activity判断
     */
    public boolean isValidResumedActivity(int taskType) {
        // Uses the resumed activity held by AppInfo instead of the running-task list; when it is
        // absent the name is null and the check returns false.
        String topActivityClassName = AppInfo.resumedActivity.get() == null ? null : AppInfo.resumedActivity.get().getComponentName().getClassName();
        return isValidActivity(topActivityClassName, taskType);
    }

    /**
     * 根据当前的Activity判断
     */
    public boolean isValidActivity(int taskType) {
        // If the lookup throws, the name stays "" and the overload below returns false.
        String topActivityClassName = "";
        try {
            topActivityClassName = getTopActivityName();
            LogDebug.d(TAG, "topActivity:" + topActivityClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidActivity(topActivityClassName, taskType);
    }

    /**
     * 根据传入的Activity名称判断，是否显示浮窗
     */
    public boolean isValidActivity(String topActivityClassName, int taskType) {
        boolean isValid = false;

        if (TextUtils.isEmpty(topActivityClassName)) {
            return false;
        }

        // Matching is by substring of the full class name, so any class whose name contains the
        // fragment qualifies; task types not listed stay false.
        switch (taskType) {
            case TaskConstants.TASK_TYPE_LISTEN_RADIO:
            case TaskConstants.TASK_TYPE_LISTEN_CHILDREN_SONG:
                // Example: IndexActivity with currentTab 1 gives false, with currentTab 0 gives
                // true; MusicDetailActivity is valid on any tab.
                isValid = topActivityClassName.contains("MusicDetailActivity") || (topActivityClassName.contains("IndexActivity") && getCurrentTab() == 0);
                break;
            case TaskConstants.TASK_TYPE_WATCH_LIVE:
                isValid = topActivityClassName.contains("LiveActivity");
                break;
            case TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE:
                isValid = topActivityClassName.contains("ArticleDetailActivity")
                        || topActivityClassName.contains("MoreVideoActivity")
                        || topActivityClassName.contains(FullScreenVideoActivity.class.getSimpleName());
                break;
        }

        return isValid;
    }

    /**
     * Asks ActivityManager for at most one running task and returns its top activity's class name,
     * or "" when the service, list or component is missing.
     */
    private String getTopActivityName() {
        ActivityManager am = (ActivityManager) AppInfo.application
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (am == null) {
            return "";
        }
        String topActivityClassName = "";
        List<ActivityManager.RunningTaskInfo> forgroundActivities = am.getRunningTasks(1);

        if (forgroundActivities != null && !forgroundActivities.isEmpty()) {
            ComponentName topActivity = forgroundActivities.get(0).topActivity;
            if (topActivity != null) {
                topActivityClassName = topActivity.getClassName();
            }
        }
        return topActivityClassName;
    }

    /**
     * Reads the stored status for the four known task types and returns -1 for any other type.
     */
    public int getTaskStatus(int taskType) {
        int status = -1;
        switch (taskType) {
            case TaskConstants.TASK_TYPE_LISTEN_CHILDREN_SONG:
                status = PreferenceUtils.getPreferences().getInt(TaskPreference.TASK_LISTEN_CHILDREN_SONG_STATUS);
                break;
            case TaskConstants.TASK_TYPE_LISTEN_RADIO:
                status = PreferenceUtils.getPreferences().getInt(TaskPreference.TASK_LISTEN_RADIO_STATUS);
                break;
            case TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE:
                status = PreferenceUtils.getPreferences().getInt(TaskPreference.TASK_VIEW_VIDEO_ARTICLE_STATUS);
                break;
            case TaskConstants.TASK_TYPE_WATCH_LIVE:
                status = PreferenceUtils.getPreferences().getInt(TaskPreference.TASK_WATCH_LIVE_STATUS);
                break;
        }
        return status;
    }

    // 状态为已上报 (1) 时才可领取
    private boolean isTaskReady(int taskType) {
        // Same four preference keys as getTaskStatus, compared with TASK_STATUS_GO_GET_GOLD; any
        // other type is never ready.
        boolean isReady = false;
        switch (taskType) {
            case TaskConstants.TASK_TYPE_LISTEN_CHILDREN_SONG:
                isReady = PreferenceUtils.getPreferences().getInt(TaskPreference.TASK_LISTEN_CHILDREN_SONG_STATUS)
                        == TaskConstants.TASK_STATUS_GO_GET_GOLD;
                break;
            case TaskConstants.TASK_TYPE_LISTEN_RADIO:
                isReady = PreferenceUtils.getPreferences().getInt(TaskPreference.TASK_LISTEN_RADIO_STATUS)
                        == TaskConstants.TASK_STATUS_GO_GET_GOLD;
                break;
            case TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE:
                isReady = PreferenceUtils.getPreferences().getInt(TaskPreference.TASK_VIEW_VIDEO_ARTICLE_STATUS)
                        == TaskConstants.TASK_STATUS_GO_GET_GOLD;
                break;
            case TaskConstants.TASK_TYPE_WATCH_LIVE:
                isReady = PreferenceUtils.getPreferences().getInt(TaskPreference.TASK_WATCH_LIVE_STATUS)
                        == TaskConstants.TASK_STATUS_GO_GET_GOLD;
                break;
        }
        return isReady;
    }

    /**
     * 任务时长到，上报
     */
    public void reportTaskIsDone(final int taskType, final Callback callback) {
        // On success it stores TASK_STATUS_GO_GET_GOLD, which lets isTaskReady pass, then calls
        // back true. On error nothing is stored and it calls back false. A null callback is
        // allowed.
        API.post(PapiTaskRecord.Input.getUrlWithParam(taskType),
                PapiTaskRecord.class, new GsonCallBack<PapiTaskRecord>() {
                    @Override
                    public void onResponse(PapiTaskRecord result) {
                        LogDebug.d(TAG, "reportTaskIsDone OK");
                        // 已经上报
                        saveTaskStatus(taskType, TaskConstants.TASK_STATUS_GO_GET_GOLD);
                        if (callback != null) {
                            callback.callback(true);
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        LogDebug.w(TAG, "reportTaskIsDone err:");
                        error.printStackTrace();
                        if (callback != null) {
                            callback.callback(false);
                        }
                    }
                }
        );
    }

    /**
     * 领取金币
     */
    private void requestGetGold(final int taskType) {
        // Success stores TASK_STATUS_DONE before the animation, so isTaskReady fails for this type
        // until resetTask or checkUserTaskList changes the status. An error leaves the status
        // untouched and only shows a toast, so the popup stays up and can be clicked again.
        API.post(PapiTaskTaskgetgold.Input.getUrlWithParam(taskType),
                PapiTaskTaskgetgold.class, new GsonCallBack<PapiTaskTaskgetgold>() {
                    @Override
                    public void onResponse(final PapiTaskTaskgetgold result) {
                        LogDebug.d(TAG, "getGoldRequest onResponse");
                        // 任务已领取
                        saveTaskStatus(taskType, TaskConstants.TASK_STATUS_DONE);

                        try {
                            // The explosion is drawn on the currently shown activity; the success
                            // toast appears when the animation starts and the popup is dismissed
                            // when it ends.
                            ExplosionField field = new ExplosionField(AppInfo.getCurrentShownActivity(), new ExplodeParticleFactory());
                            field.addListener(popupView);
                            field.explode(popupView);

                            field.setAnimatorInterface(new IAnimator() {
                                @Override
                                public void onAnimatorStart() {
                                    showSuccessToast(result.tips);
                                }

                                @Override
                                public void onAnimatorEnd() {
                                    dismissFloatToast();
                                }
                            });
                        } catch (Exception e) {
                            // If the animation cannot be set up, the exception is uploaded and the
                            // popup is dismissed without showing the success toast.
                            CrabSDK.uploadException(e);
                            dismissFloatToast();
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        LogDebug.d(TAG, "getGoldRequest error:" + error.getErrorInfo());
                        error.printStackTrace();
                        showFailureToast(error.getErrorInfo());
                    }
                }
        );
    }

    public void showSuccessToast(String info) {
        try {
            // Uses a custom toast layout; the tips string is parsed as HTML, so markup in it is
            // rendered styled rather than shown as text.
            View view = View.inflate(AppInfo.application, R.layout.layout_get_gold_toast, null);
            TextView textGoldSuccess = (TextView) view.findViewById(R.id.text_get_gold_success);
            textGoldSuccess.setText(Html.fromHtml(info));
            Toast toast = new Toast(AppInfo.application);
            toast.setView(view);
            // A negative y offset of 100dp moves the toast up from the screen center; the toast
            // stays for the long duration.
            toast.setGravity(Gravity.CENTER, 0, ScreenUtil.dp2px(-100));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFailureToast(String info) {
        String errInfo = info;
        try {
            // Only null falls back to the string resource; an empty message is passed through as
            // it is.
            if (info == null) {
                errInfo = AppInfo.application.getString(R.string.get_gold_failed_tip);
            }
            new DialogUtil().showToast(errInfo, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void checkShowPopupView(int taskType) {
        try {
            // Shows when the status is already TASK_STATUS_GO_GET_GOLD, or when the time left is
            // zero or less and no toast has been created yet. Example: status UNDONE, leftTime 0,
            // floatToast null leads to a report, then on success the status becomes
            // TASK_STATUS_GO_GET_GOLD and the popup is shown.
            int taskSttus = getTaskStatus(taskType);
            long leftTime = UsageTimeRecorder.getInstance().getTaskLeftTime(taskType);

            LogDebug.d(TAG, "checkShowPopupView: leftTime:" + leftTime);

            if (taskSttus == TaskConstants.TASK_STATUS_GO_GET_GOLD
                    || ((leftTime <= 0) && floatToast == null)
                    ) {
                LogDebug.d(TAG, "checkShowPopupView: show");
                // 上报
                if (getTaskStatus(taskType) == TaskConstants.TASK_STATUS_UNDONE) {
                    LogDebug.d(TAG, "checkShowPopupView taskSttus:" + getTaskStatus(taskType));
                    reportTaskIsDone(taskType, new Callback() {
                        @Override
                        public void callback(Object obj) {
                            // The callback from reportTaskIsDone always passes a Boolean, so the
                            // cast holds for that caller.
                            boolean isSuceess = (Boolean) obj;
                            LogDebug.d(TAG, "checkShowPopupView isSuceess:" + isSuceess);
                            if (isSuceess) {
                                showGetGoldPopupView(taskType);
                            }
                        }
                    });
                } else {
                    LogDebug.d(TAG, "showGetGoldPopupView else show");
                    showGetGoldPopupView(taskType);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity resume
     */
    public void onActivityResume(int taskType) {
        LogDebug.d(TAG, "^^^^^^^^^^onActivityResume");
        try {
            // An existing popup is only made visible again; the full status check runs only when
            // there is no toast or view.
            if (floatToast != null && floatToast.getView() != null) {
                // Posted to the view's queue, so it runs later on the UI thread; the null checks
                // are repeated because a teardown can clear floatToast in between.
                floatToast.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (floatToast != null && floatToast.getView() != null) {
                                floatToast.getView().setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                checkShowPopupView(taskType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity onPause
     */
    public void onActivityPause() {
        LogDebug.d(TAG, "&&&&&&&&&&onActivityPause: mFloatToast:" + floatToast);

        try {
            if (popupView != null) {
                // Waits 200ms so the next activity has time to become the resumed one, then hides
                // the popup (GONE, not dismissed) only if that activity does not suit
                // currentTaskType; onActivityResume can reveal it again.
                popupView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (floatToast != null && !isValidResumedActivity(currentTaskType) && floatToast.getView() != null) {
                                floatToast.getView().setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity onStop
     */
    public void onActivityStop() {
        LogDebug.d(TAG, "$$$$$$$$$onActivityStop:");

        try {
            // Same check as the paused case but done at once, without the delay.
            if (floatToast != null && !isValidResumedActivity(currentTaskType) && floatToast.getView() != null) {
                floatToast.getView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity onDestory
     */
    public void onActivityDestory() {
        LogDebug.d(TAG, "$$$$$$$$$$$$onActivityDestory:");
        // 延迟后再判断一次当前的Activity
        try {
            if (popupView != null) {
                // After 200ms it checks the top running task. If that no longer suits
                // currentTaskType, it dismisses, drops floatToast and popupView, stops
                // UsageTimeRecorder's runnable and resets the type to 0. This is scheduled only
                // while a popup view exists.
                popupView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogDebug.d(TAG, "ondestory run");
                        if (!isValidActivity(currentTaskType)) {
                            dismissFloatToast();
                            if (floatToast != null) {
                                floatToast = null;
                            }
                            LogDebug.d(TAG, "ondestory dismiss");
                            UsageTimeRecorder.getInstance().cancelRunnable();
                            popupView = null;
                            currentTaskType = 0;
                        }
                    }
                }, 200);
            }
        } catch (Exception e) {
            // On failure it dismisses and cancels the runnable but keeps the fields, so the same
            // toast object can be reused.
            e.printStackTrace();
            dismissFloatToast();
            UsageTimeRecorder.getInstance().cancelRunnable();
        }
    }

    /**
     * Performs the same teardown as onActivityDestory at once and without delay; nothing changes
     * while the top activity still suits the current type.
     */
    public void forceDismiss() {
        try {
            if (!isValidActivity(currentTaskType)) {
                dismissFloatToast();
                if (floatToast != null) {
                    floatToast = null;
                }
                LogDebug.d(TAG, "forceDismiss");
                UsageTimeRecorder.getInstance().cancelRunnable();
                popupView = null;
                currentTaskType = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询当前任务状态
     */
    public void checkUserTaskList() {
        // Runs only for a logged-in user. Each returned item's gtType and status overwrite the
        // local status through saveTaskStatus, so the server's view replaces the local one. Errors
        // are ignored and the local statuses stay as they are.
        if (LoginUtils.getInstance().isLogin()) {
            API.post(PapiTaskCheckintasklist.Input.getUrlWithParam(),
                    PapiTaskCheckintasklist.class, new GsonCallBack<PapiTaskCheckintasklist>() {
                        @Override
                        public void onResponse(PapiTaskCheckintasklist result) {
                            if (result != null) {
                                List<PapiTaskCheckintasklist.Common.ListItem> list = result.common.list;
                                if (list != null && list.size() > 0) {
                                    int length = list.size();
                                    for (int index = 0; index < length; index++) {
                                        PapiTaskCheckintasklist.Common.ListItem item = list.get(index);
                                        if (item != null) {
                                            LogDebug.i(TAG, "item.gttype:" + item.gtType + ", status:" + item.status + ", name:" + item.taskName);
                                            saveTaskStatus(item.gtType, item.status);
                                        } else {
                                            LogDebug.d(TAG, "checkUserTaskList null");
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(APIError error) {

                        }
                    }
            );
        }
    }

    /**
     * 保存任务状态，同步本地和服务端状态
     */
    public void saveTaskStatus(int taskType, int taskStatus) {
        // Today's date is recorded on every save, even for an unknown type where only the date is
        // written; resetTask compares this date with the current day.
        PreferenceUtils.getPreferences().setString(TaskPreference.TASK_USER_RECORD_DAY, DateUtils.getDateStrFormat(System.currentTimeMillis()));
        switch (taskType) {
            case TaskConstants.TASK_TYPE_LISTEN_RADIO:
                PreferenceUtils.getPreferences().setInt(TaskPreference.TASK_LISTEN_RADIO_STATUS, taskStatus);
                break;
            case TaskConstants.TASK_TYPE_LISTEN_CHILDREN_SONG:
                PreferenceUtils.getPreferences().setInt(TaskPreference.TASK_LISTEN_CHILDREN_SONG_STATUS, taskStatus);
                break;
            case TaskConstants.TASK_TYPE_WATCH_LIVE:
                PreferenceUtils.getPreferences().setInt(TaskPreference.TASK_WATCH_LIVE_STATUS, taskStatus);
                break;
            case TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE:
                PreferenceUtils.getPreferences().setInt(TaskPreference.TASK_VIEW_VIDEO_ARTICLE_STATUS, taskStatus);
                break;
        }
    }

    /**
     * 重置
     */
    public void resetTask() {
        String userRecordDay = PreferenceUtils.getPreferences().getString(TaskPreference.TASK_USER_RECORD_DAY);
        String currentDay = DateUtils.getDateStrFormat(System.currentTimeMillis());
        LogDebug.d(TAG, "resetTask userTaskDay:" + userRecordDay + ", currentDay:" + currentDay);
        LogDebug.d(TAG, "resetTask is not equals:" + (!currentDay.equals(userRecordDay)));
        // A missing stored day also differs, because equals with null is false. All four statuses
        // and all four time counters are then set to 0 and the popup is torn down; currentTaskType
        // is not touched.
        if (!currentDay.equals(userRecordDay)) {
            LogDebug.d(TAG, "resetTask not equals");
            PreferenceUtils.getPreferences().setString(TaskPreference.TASK_USER_RECORD_DAY, currentDay);
            PreferenceUtils.getPreferences().setInt(TaskPreference.TASK_LISTEN_CHILDREN_SONG_STATUS, 0);
            PreferenceUtils.getPreferences().setInt(TaskPreference.TASK_VIEW_VIDEO_ARTICLE_STATUS, 0);
            PreferenceUtils.getPreferences().setInt(TaskPreference.TASK_WATCH_LIVE_STATUS, 0);
            PreferenceUtils.getPreferences().setInt(TaskPreference.TASK_LISTEN_RADIO_STATUS, 0);

            PreferenceUtils.getPreferences().setLong(TaskPreference.TASK_LISTEN_CHILDREN_SONG_TIME, 0);
            PreferenceUtils.getPreferences().setLong(TaskPreference.TASK_LISTEN_RADIO_TIME, 0);
            PreferenceUtils.getPreferences().setLong(TaskPreference.TASK_VIEW_VIDEO_TIME, 0);
            PreferenceUtils.getPreferences().setLong(TaskPreference.TASK_WATCH_LIVE_TIME, 0);

            // Dismisses before nulling, so a visible toast is removed rather than only dropped;
            // the next show then creates a new toast and view.
            this.dismissFloatToast();
            if (floatToast != null) {
                floatToast = null;
            }
            if (popupView != null) {
                popupView = null;
            }
        }
    }
}
