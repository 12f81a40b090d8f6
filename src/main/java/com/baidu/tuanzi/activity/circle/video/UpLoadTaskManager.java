/*
 * Keeps one process-wide manager that starts, tracks and deletes video-article uploads for a user
 * uid, and runs the captcha step before publishing. startUpload saves the task through
 * UpLoadHelper if no equal one is stored, then hands it to a fresh UpLoadOperator kept in
 * runningOperators, while listener sets live per task in listeners. Both maps key on
 * UploadVideoArticleTask equality, which compares only the video and thumbnail paths. The captcha
 * path runs in order: checkSpam posts the publish request, handleSpamResponse parks the success
 * action in retryActions and opens VcodeActivity, and onActivityResult resubmits with the entered
 * code and then runs the parked action.
 */
package com.baidu.tuanzi.activity.circle.video;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.utils.API;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.widget.vcode.VcodeActivity;
import com.baidu.model.TapiArticlePublish;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class UpLoadTaskManager {
    private static UpLoadTaskManager instance;
    // 同时运行的最大任务数
    private static int maxConcurrentTasks = 0;
    /**
     * Success actions waiting for a captcha answer, keyed by task; the map itself is the lock for
     * every put and remove.
     */
    private final HashMap<UploadVideoArticleTask, Runnable> retryActions = new HashMap<>();
    /**
     * One operator per task key; starting an equal task again replaces the earlier entry.
     */
    private HashMap<UploadVideoArticleTask, UpLoadOperator> runningOperators;
    private HashMap<UploadVideoArticleTask, CopyOnWriteArraySet<UploadListener>> listeners;
    private UpLoadHelper taskStore;

    private UpLoadTaskManager() {
        runningOperators = new HashMap<>();
        listeners = new HashMap<>();
        taskStore = new UpLoadHelper();
    }

    /**
     * Creates the instance lazily; synchronized so that two concurrent first calls cannot build
     * two managers.
     */
    public static synchronized UpLoadTaskManager getInstance() {
        if (instance == null) {
            instance = new UpLoadTaskManager();
        }
        return instance;
    }

    public void startUpload(long uid, UploadVideoArticleTask task) {
        // Both paths form the task's identity, so if either is null or empty a failure toast is
        // shown and nothing is saved or started.
        if (TextUtils.isEmpty(task.getVideoPath()) || TextUtils.isEmpty(task.getThumbNailPath())){
            new DialogUtil().showToast("发送失败!");
            return;
        }
        // While maxConcurrentTasks is 0 this check never returns; a positive value makes the call
        // return silently once the running map is larger than it.
        if (maxConcurrentTasks > 0 && runningOperators.size() > maxConcurrentTasks) {
            return;
        }
        // Makes sure a stored set exists before the operator runs, so getListeners hands out the
        // stored set rather than a throwaway one.
        if (listeners.get(task) == null) {
            CopyOnWriteArraySet<UploadListener> set = new CopyOnWriteArraySet<>();
            listeners.put(task, set);
        }
        task.setUpLoadState(UpLoadState.INITIALIZE);
        // The stored record is looked up by uid and the two paths, and equality uses only those
        // paths. A task that is already stored is therefore not inserted again, and a null result
        // leads to saveTask.
        if (!task.equals(queryUploadTask(uid, task.getThumbNailPath(), task.getVideoPath()))) {
            saveTask(uid, task);
        }
        // Each call builds a new operator that receives this manager and the task; any entry for
        // an equal task is replaced before doUpload starts.
        final UpLoadOperator operator = new UpLoadOperator(this, task);
        if (runningOperators.containsKey(task)) {
            runningOperators.remove(task);
        }
        runningOperators.put(task, operator);
        operator.doUpload(uid);
    }

    public List<UploadVideoArticleTask> getAllUploadTask(long uid) {
        return taskStore.queryAllByUid(uid);
    }

    void saveTask(long uid, UploadVideoArticleTask task) {
        taskStore.insertByUid(uid, task);
    }

    public void deleteUploadTask(long uid, final UploadVideoArticleTask task) {
        // Tasks that are not FINISHED, including ones whose state is still null, tell each
        // listener about the cancel and then empty the set.
        if (task.getUpLoadState() != UpLoadState.FINISHED) {
            for (UploadListener listener : getListeners(task)) {
                listener.onUploadCancel();
            }
            getListeners(task).clear();
        }
        runningOperators.remove(task);
        listeners.remove(task);
        taskStore.deleteByUid(uid, task);
    }

    public UploadVideoArticleTask queryUploadTask(long uid, String thumbNailPath, String videoPath) {
        return taskStore.queryByUid(uid, thumbNailPath, videoPath);
    }

    public void updateUploadTask(long uid, UploadVideoArticleTask task) {
        taskStore.updateByUid(uid, task);
    }

    public boolean existRunningTask(UploadVideoArticleTask task) {
        return runningOperators.containsKey(task);
    }

    /**
     * When no set is registered, a new empty set is returned that is never put in the map, so
     * adding to it registers nothing; use registerListener instead.
     */
    public CopyOnWriteArraySet<UploadListener> getListeners(UploadVideoArticleTask task) {
        return listeners.get(task) != null ?
                listeners.get(task) : new CopyOnWriteArraySet<UploadListener>();
    }

    public void registerListener(UploadVideoArticleTask task, UploadListener listener) {
        if (listeners.get(task) != null) {
            listeners.get(task).add(listener);
        } else {
            CopyOnWriteArraySet<UploadListener> set = new CopyOnWriteArraySet<>();
            listeners.put(task, set);
            listeners.get(task).add(listener);
        }
    }

    /**
     * Drops every listener of the task at once, not a single one.
     */
    public void removeListener(UploadVideoArticleTask task) {
        listeners.remove(task);
    }

    /**
     * 检查是否需要验证码后再上传: 先请求发表接口, 取回spamWhite和verifyCode后再执行onSuccess,
     * 需要验证码时打开验证码页面
     * @param activity 当前所处的activity
     * @param requestCode 请求码
     * @param task 上传视频对象
     * @param onSuccess 获得校验结果后执行的操作
     * @param onFailed 各种原因导致失败的处理逻辑
     */
    public void checkSpam(@NonNull final Activity activity, final int requestCode, @NonNull final UploadVideoArticleTask task,
                          @NonNull final Runnable onSuccess, final Runnable onFailed) {
        // Clearing the captcha fields first keeps an answer from an earlier round out of this
        // request.
        task.setVcodeData("");              // 首先设置两个空字串
        task.setVcodeStr("");
        String url = buildPublishUrl(task, task.getContent(), 1);
        API.post(url, TapiArticlePublish.class, new GsonCallBack<TapiArticlePublish>() {
            @Override
            public void onResponse(TapiArticlePublish obj) {
                // The results are stored on the task so that later buildPublishUrl calls send them
                // back.
                task.setSpamWhite(obj.spamWhite);           // 保存返回的校验结果
                task.setVerifyCode(obj.verifyCode);
                onSuccess.run();
            }

            @Override
            public void onErrorResponse(APIError error) {
                handleSpamResponse(activity, requestCode, task, onSuccess, onFailed, error);
            }
        });
    }

    /**
     * Null content is sent as empty, and the length argument is the content's char count, so "abc"
     * sends 3.
     */
    static String buildPublishUrl(UploadVideoArticleTask task, String safeContent, int write) {
        if (safeContent == null)
            safeContent = "";
        return TapiArticlePublish.Input.getUrlWithParam(
                write,
                1,
                task.getCid(),
                safeContent.length(),
                safeContent,
                task.getFrom(),
                task.getIssue(),
                task.getPids(),
                "",
                task.getSpamWhite(),
                task.getTitle(),
                task.getType(),
                task.getVcodeData(),
                task.getVcodeStr(),
                task.getVerifyCode(),
                task.getvList()
        );
    }

    public void onActivityResult(@NonNull final Activity activity, final int requestCode, @NonNull final UploadVideoArticleTask task,
                                 int result, String imgData, String imgCode, final Runnable onFailed) {
        // Any result other than RESULT_OK discards the parked action so that it cannot run later.
        if (result != Activity.RESULT_OK) {
            removeRetryAction(task);
            return;
        }
        Runnable onSuccess = retryActions.get(task);
        // If handleSpamResponse parked no action there is nothing to resume, so the entered code
        // is not sent.
        if (onSuccess == null) {
            return;
        }
        task.setVcodeData(imgData);
        task.setVcodeStr(imgCode);
        String url = buildPublishUrl(task, task.getContent(), 1);
        final Runnable finalSuccess = onSuccess;
        API.post(url, TapiArticlePublish.class, new GsonCallBack<TapiArticlePublish>() {
            @Override
            public void onResponse(TapiArticlePublish obj) {
                // The one-time code is cleared and the new spam results are stored before the
                // parked action runs; the action is removed only after it has run.
                task.setVcodeData("");
                task.setVcodeStr("");
                task.setSpamWhite(obj.spamWhite);
                task.setVerifyCode(obj.verifyCode);
                finalSuccess.run();
                removeRetryAction(task);
            }

            @Override
            public void onErrorResponse(APIError error) {
                handleVcodeError(activity, requestCode, task, onFailed, error);
            }
        });
    }

    private void removeRetryAction(UploadVideoArticleTask task) {
        synchronized (retryActions) {
            retryActions.remove(task);
        }
    }

    private void handleSpamResponse(
            Activity activity,
            int requestCode,
            UploadVideoArticleTask task,
            Runnable onRetry,
            Runnable onFailed,
            APIError error) {
        // A null error counts as a plain failure. The action is parked under the task's key, so a
        // later request for an equal task replaces it.
        if (error != null && error.getErrorCode() == ErrorCode.VCODE_NEED) {
            synchronized (retryActions) {
                retryActions.put(task, onRetry);
            }
            // The captcha result comes back to the activity under requestCode, and
            // onActivityResult here then consumes the parked action.
            activity.startActivityForResult(
                    VcodeActivity.createIntent(activity, false),
                    requestCode);
        } else if (onFailed != null) {
            onFailed.run();
        }
    }

    private void handleVcodeError(
            Activity activity,
            int requestCode,
            UploadVideoArticleTask task,
            Runnable onRetry,
            APIError error) {
        // Both captcha fields are cleared whichever branch follows, so a used code is not sent
        // again.
        task.setVcodeData("");
        task.setVcodeStr("");
        // A wrong code reopens the captcha page with true instead of false and leaves the parked
        // action in place for the next result.
        if (error != null && error.getErrorCode() == ErrorCode.VCODE_ERROR) {
            activity.startActivityForResult(
                    VcodeActivity.createIntent(activity, true),
                    requestCode);
        } else {
            // For any other error, onRetry (which onActivityResult fills with its onFailed) runs
            // and the parked action is dropped; a null onRetry leaves the action parked.
            if (onRetry != null) {
                onRetry.run();
                removeRetryAction(task);
            }
        }
    }
}
