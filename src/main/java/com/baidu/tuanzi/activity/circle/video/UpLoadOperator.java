/*
 * Carries one upload task from start to a published article. doUpload either publishes at once,
 * when the task is already marked ready, or starts a chain of steps. PictureSubmitTask posts the
 * thumbnail, and a stat request then returns BOS credentials and an object key. uploadToBos PUTs
 * the video file with a signed request, and on success recordVideoInfo and publishArticle post the
 * article. Each step writes the task back to the task manager under uploadKey. Each failure branch
 * marks the task FAILED and tells the listener set, which is refreshed from the manager before
 * each notification.
 */
package com.baidu.tuanzi.activity.circle.video;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.request.CountingRequestBody;
import com.baidu.base.net.utils.API;
import com.baidu.base.net.utils.OkHttpUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.log.NLog;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.ArticlePostEvent;
import com.baidu.box.event.VideoEvent;
import com.baidu.box.utils.kv.KeyValuePair;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.config.Config;
import com.baidu.model.TapiAjaxPicture;
import com.baidu.model.TapiArticlePublish;
import com.baidu.model.TapiStatGetsts;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticlePostActivity;
import com.baidu.tuanzi.common.utils.SpanUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadOperator {

    private UploadVideoArticleTask task;
    private UpLoadTaskManager taskManager;

    private boolean diary;

    public boolean isDiary() {
        return diary;
    }

    public void setDiary(boolean diary) {
        this.diary = diary;
    }

    private volatile boolean uploading;

    private DialogUtil dialogUtil;

    private boolean pending;
    private boolean cancelled;

    /**
     * Bound to the main looper so that failure notices raised on OkHttp's worker threads reach
     * listeners on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private PictureSubmitTask pictureSubmitTask;

    /**
     * Key under which the task manager stores this task. doUpload sets it, and every update and
     * the final delete pass it.
     */
    private long uploadKey;

    /**
     * Copy-on-write sets let the loops below iterate while addAll merges in listeners the manager
     * has gained since the last notice. Because these are sets, a listener added twice is called
     * once.
     */
    private CopyOnWriteArraySet<UploadListener> listeners;
    private CopyOnWriteArraySet<UploadListener> newListeners;

    public UpLoadOperator(UpLoadTaskManager taskManager, UploadVideoArticleTask task) {
        uploading = false;
        dialogUtil = new DialogUtil();
        pending = false;
        cancelled = false;
        uploadKey = 0;
        this.task = task;
        this.taskManager = taskManager;

    }

    /**
     * Must run before any other step, since it sets uploadKey and the first listener set that
     * later notifications add to.
     */
    public void doUpload(final long uploadKey) {
        this.uploadKey = uploadKey;
        taskManager.updateUploadTask(uploadKey, task);
        listeners = taskManager.getListeners(task);
        // A task marked ready already has its video on BOS and its vKey, so only the article
        // request is repeated. publishArticle sets this flag before it posts.
        if (task.isReadySendToArticle()) {
            publishReadyArticle();
        } else {
            uploadThumbnail();
        }
    }

    /**
     * Any exception thrown before the request is enqueued marks the task failed and notifies the
     * listeners.
     */
    private void uploadToBos(final String ak, final String sk, final String token, final String vkey) {
        try {
            final String bosHost = Config.getBosHost();
            // Yields the bare host, "bj.bcebos.com" unless set otherwise, which is both sent and
            // signed as HOST.
            final String host = Uri.parse(bosHost).getHost();
            File file = new File(task.getVideoPath());
            final String mediaType = "video/" + getVideoExtension();
            MediaType postBinary = MediaType.parse(mediaType);
            // The timestamp is taken once and stored, so the Date header and the signature below
            // use the same instant. A server that rejects it as expired is handled in onResponse
            // with a clock hint.
            task.setTimeStamp(new Date().getTime());
            taskManager.updateUploadTask(uploadKey, task);
            listeners = taskManager.getListeners(task);
            newListeners = taskManager.getListeners(task);

            // Merges listeners registered since doUpload, so those that joined while the thumbnail
            // was uploading also hear of the start.
            if (newListeners != null) {
                listeners.addAll(newListeners);
            }
            // Listeners hear of the start before the request is built, so a later exception still
            // reaches them as a failure through the catch block.
            for (UploadListener listener : listeners) {
                listener.onUploadStart();
            }
            OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
            RequestBody requestBody = RequestBody.create(postBinary, file);
            // Wraps the file body so that each chunk written reports bytes sent and total length.
            // Listeners that join mid-upload are merged in before each report.
            CountingRequestBody countingRequestBody = new CountingRequestBody(requestBody, new CountingRequestBody.Listener() {
                @Override
                public void onRequestProgress(final long byteCount, final long contentLength) {
                    newListeners = taskManager.getListeners(task);
                    if (newListeners != null) {
                        listeners.addAll(newListeners);
                    }
                    if(listeners == null || listeners.isEmpty()){
                        return;
                    }
                    for (UploadListener listener : listeners) {
                        listener.onUploadProgress(byteCount, contentLength);
                    }
                }
            });
            String contentMD5 = BOSUtils.getInstance().getContentMD5(file);
            Request.Builder requestBuilder = new Request.Builder();
            // headers holds the values the signature is computed over, and headersToSign names
            // which of them are signed. The same five values are added to the request below, so
            // the signed and sent headers agree.
            Map<String, String> headers = new Hashtable<String, String>();
            Set<String> headersToSign = new HashSet<String>();
            headers.put("HOST", host);
            headers.put("Content-Length", String.valueOf(file.length()));
            headers.put("Content-Type", mediaType);
            headers.put("Content-Md5", contentMD5);
            headers.put("x-bce-security-token", token);
            headersToSign.add("HOST");
            headersToSign.add("x-bce-security-token");
            headersToSign.add("Content-Length");
            headersToSign.add("Content-Type");
            headersToSign.add("Content-Md5");
            // vkey already carries the file extension appended in onPostExecute, so the object
            // name on BOS ends in it too.
            String url = bosHost + vkey;
            requestBuilder.url(url).addHeader("HOST", host).addHeader("Date", BOSUtils.getGMTDateStr(task.getTimeStamp()))
                    .addHeader("Authorization", BOSUtils.getInstance().generateAuth(ak, sk, url, headers, headersToSign, new Date(task.getTimeStamp())))
                    .addHeader("x-bce-security-token", token)
                    .addHeader("Content-Length", String.valueOf(file.length()))
                    .addHeader("Content-Type", mediaType)
                    .addHeader("Content-Md5", contentMD5)
                    .put(countingRequestBody);

            // OkHttp runs these callbacks on its own worker thread, which is why failure notices
            // go through postUploadFail.
            client.newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    task.setUpLoadState(UpLoadState.FAILED);
                    taskManager.updateUploadTask(uploadKey, task);
                    StatisticsBase.onViewEvent(AppInfo.getCurrentShownActivity(), StatisticsName.STAT_EVENT.UPLOAD_TASK_BCS_FAIL);
                    postUploadFail();

                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only a successful reply moves on. recordVideoInfo must run first because
                    // publishArticle reads the vKey it sets.
                    if (response.isSuccessful()) {
                        recordVideoInfo();
                        publishReadyArticle();
                        StatisticsBase.onViewEvent(AppInfo.getCurrentShownActivity(), StatisticsName.STAT_EVENT.UPLOAD_TASK_BCS_SUCCESS);
                    } else {
                        if (task.isDiary()) {
                            DialogUtil dialogUtil = new DialogUtil();
                            dialogUtil.showToast("上传失败");
                        }
                        task.setUpLoadState(UpLoadState.FAILED);
                        taskManager.updateUploadTask(uploadKey, task);
                        // The error body is parsed only for logging and the clock hint. Any parse
                        // error is swallowed, so postUploadFail below still runs.
                        try {
                            JSONObject jsonObject =
                                    new JSONObject(response.body().string());
                            Map<String, Object> params = new Hashtable<String, Object>();
                            params.put("message", jsonObject.get("message").toString());
                            params.put("netstatus", NetUtils.getFastMobileNetwork(AppInfo.application));
                            StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.UPLOAD_TASK_BCS_FAIL, params);
                            // This message prefix means the signed timestamp was rejected as too
                            // old, so the user is shown the system-time error string.
                            if (jsonObject.get("message").toString().startsWith("Request has expired. Timestamp")) {
                                DialogUtil dialogUtil = new DialogUtil();
                                dialogUtil.showToast(R.string.bcs_system_time_error);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        postUploadFail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            task.setUpLoadState(UpLoadState.FAILED);
            taskManager.updateUploadTask(uploadKey, task);
            postUploadFail();
        }

    }

    /**
     * Tells the task's listeners, and those the task manager holds for it, on the main thread that
     * the upload failed.
     */
    private void postUploadFail() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                newListeners = taskManager.getListeners(task);
                if (newListeners != null) {
                    listeners.addAll(newListeners);
                }
                for (UploadListener listener : listeners) {
                    listener.onUploadFail();
                }
            }
        });
    }

    private void recordVideoInfo() {
        // The key is the last path segment of the URL; for example "a/b/c123.mp4" gives
        // "c123.mp4". A URL made only of slashes splits to an empty array, and the guard then
        // leaves the key empty.
        String[] strings = task.getVkeyUrl().split("/");
        String vkey = "";
        if (strings.length - 1 >= 0) {
            vkey = strings[strings.length - 1];
        }

        task.setvKey(vkey);

        //vList object
        Map<String, Object> map = new Hashtable<String, Object>();
        map.put("thumbnail", task.getThumbPid());
        map.put("duration", task.getVideoDuration());
        map.put("width", task.getVideoWidth());
        map.put("height", task.getVideoHeight());
        JSONObject videoInfo = new JSONObject(map);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(vkey, videoInfo);
            task.setvList(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            task.setvList("");
        }

        taskManager.updateUploadTask(uploadKey, task);
    }

    /**
     * Derives the lower-cased text after the last dot of the video file name; for example
     * "Clip.MOV" gives "mov".
     */
    private String getVideoExtension() {
        String extension = "mp4";
        try {
            File file = new File(task.getVideoPath());
            String nameWithExtension = file.getName();

            // With no dot, lastIndexOf returns -1, so the whole lower-cased name is used. The
            // "mp4" default survives only an exception, such as a null video path.
            extension = nameWithExtension.substring(nameWithExtension.lastIndexOf(".") + 1).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return extension;
    }

    private void publishReadyArticle() {
        publishArticle();
    }

    private void publishArticle() {
        // Set before the request, so that a failed publish retried through doUpload skips the
        // thumbnail and BOS steps.
        task.setReadySendToArticle(true);
        String content = "";
        // Type 3 appends the video marker "[:key:]" to the text. Other types have SpanUtils swap
        // the local image reference in the content for the key.
        if (task.getType() == 3) {
            content = task.getContent() + "[:" + task.getvKey() + ":]";
        } else {
            content = SpanUtils.transImageLocalToVkey(task.getContent(), task.getvKey());
        }

        API.post(UpLoadTaskManager.buildPublishUrl(task, content, 0), TapiArticlePublish.class,
                new GsonCallBack<TapiArticlePublish>() {
                    @Override
                    public void onResponse(TapiArticlePublish response) {
                        // The verification code fields are cleared on both outcomes, so the next
                        // publish attempt does not reuse them.
                        if (task != null) {
                            task.setVcodeStr("");
                        }

                        if (task != null) {
                            task.setVcodeData("");
                        }
                        new DialogUtil().showToast(R.string.photo_upload_success);

                        newListeners = taskManager.getListeners(task);
                        if (newListeners != null) {
                            listeners.addAll(newListeners);
                        }
                        for (UploadListener listener : listeners) {
                            listener.onUploadFinish();
                        }
                        // Type 3 logs a video-article success. Other types log image statistics,
                        // save the commit question, post a sticky ArticlePostEvent and log an
                        // experience-video success.
                        if (task.getType() == 3) {
                            Map<String, Object> params = NLog.buildMap("hasFilter",
                                    task.isHasFilter(), "sourceFrom", task.getSourceFrom(),
                                    "videoType",
                                    task.getVideoType());
                            StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.SEND_VIDEO_ARTICLE_SUCCESS,
                                    params);
                        } else {
                            ArticleEditUtils.statisticsImageArticle(null,
                                    task.getCurrentSelect(), task.getBeautifiedCount(),
                                    task.getBeautifyModeList());
                            ArticleEditUtils
                                    .saveCommitQuestion(SpanUtils.checkArticleImage(task.getContent()));
                            boolean hasImage = task.getCurrentSelect() > 0;
                            EventBus.getDefault().postSticky(new ArticlePostEvent(
                                    ArticlePostActivity.class, hasImage));

                            Map<String, Object> params = NLog.buildMap("hasFilter",
                                    task.isHasFilter(), "sourceFrom", task.getSourceFrom(),
                                    "videoType",
                                    task.getVideoType());
                            StatisticsBase.sendLogWithCustomParams(
                                    StatisticsName.STAT_EVENT.SEND_EXPERIENCE_VIDEO_SUCCESS, params);
                            StatisticsBase.sendNlogWithUdefParamsClick(StatisticsName.STAT_EVENT.ARTICLE_POST_CLICK,
                                    task.getPostEnter());
                        }
                        // fromType 12 and 13 each log their own success event; other values log
                        // nothing extra.
                        switch (task.getFromType()) {
                            case 12:
                                StatisticsBase.onViewEvent(AppInfo.getCurrentShownActivity(),
                                        StatisticsName.STAT_EVENT.ARTICLE_POST_SUCCESS_CHANNEL);
                                break;
                            case 13:
                                StatisticsBase.onViewEvent(AppInfo.getCurrentShownActivity(),
                                        StatisticsName.STAT_EVENT.ARTICLE_POST_SUCCESS_HOME);
                                break;
                            default:
                                break;
                        }
                        // The task is first saved with FINISHED and then removed from the manager
                        // under uploadKey.
                        task.setUpLoadState(UpLoadState.FINISHED);
                        taskManager.updateUploadTask(uploadKey, task);
                        taskManager.deleteUploadTask(uploadKey, task);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        if (task != null) {
                            task.setVcodeData("");
                        }

                        if (task != null) {
                            task.setVcodeStr("");
                        }

                        // Error number -1 on a task whose getFrom() is 3 only shows the server
                        // message. The task keeps its state and listeners are not told.
                        if (error.getErrorCode().getErrorNo() == -1
                                && task.getFrom() == 3) {
                            String errorMsg = error.getErrorCode().getErrorInfo();
                            dialogUtil.showToast(errorMsg, true);
                        }
                        else {
                            task.setUpLoadState(UpLoadState.FAILED);
                            taskManager.updateUploadTask(uploadKey, task);
                            newListeners = taskManager.getListeners(task);
                            if (newListeners != null) {
                                listeners.addAll(newListeners);
                            }
                            for (UploadListener listener : listeners) {
                                listener.onUploadFail();
                            }
                            dialogUtil.dismissWaitingDialog();
                            ErrorCode errorCode = error.getErrorCode();
                            // The task and its error code are posted together on EventBus as a
                            // VideoEvent for any subscriber to handle.
                            KeyValuePair<UploadVideoArticleTask, ErrorCode> pair =
                                    new KeyValuePair<UploadVideoArticleTask, ErrorCode>();
                            pair.setKey(task);
                            pair.setValue(errorCode);
                            EventBus.getDefault().post(new VideoEvent(UpLoadOperator.class, pair));
                            StatisticsBase.onStateEvent(AppInfo.getCurrentShownActivity(), StatisticsName.STAT_EVENT.UPLOAD_TASK_FAIL);
                        }


                    }
                });
    }

    /**
     * Starts the upload chain. The thumbnail post runs off the main thread, and its result is
     * handled in onPostExecute on the main thread.
     */
    private void uploadThumbnail() {
        pictureSubmitTask = new PictureSubmitTask();
        pictureSubmitTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                new TapiAjaxPicture[]{});
    }


    private class PictureSubmitTask extends AsyncTask<TapiAjaxPicture, Void, TapiAjaxPicture> {

        /**
         * Posts the thumbnail synchronously and returns null on any exception, which onPostExecute
         * treats as a failure.
         */
        private TapiAjaxPicture postSubmitPicture(final String filePath) {
            final File filePic = new File(filePath);
            final String tpurl = TapiAjaxPicture.Input.getUrlWithParam();
            TapiAjaxPicture result = null;
            try {
                result = API.postImageSync(tpurl, filePic, TapiAjaxPicture.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected TapiAjaxPicture doInBackground(TapiAjaxPicture... params) {
            return postSubmitPicture(task.getThumbNailPath());
        }

        @Override
        protected void onPostExecute(TapiAjaxPicture result) {
            // The thumbnail pid must be set before the video goes up, because recordVideoInfo
            // stores it in vList.
            if (result != null) {
                task.setThumbPid(result.pid);
                API.post(TapiStatGetsts.Input.getUrlWithParam(), TapiStatGetsts.class,
                        new GsonCallBack<TapiStatGetsts>() {
                            @Override
                            public void onResponse(TapiStatGetsts response) {
                                // The stat reply supplies temporary credentials and the object
                                // path. The extension is appended both to the stored URL and to
                                // the key used for the PUT, so recordVideoInfo later extracts the
                                // same key.
                                task.setVkeyUrl(response.url + "." + getVideoExtension());
                                taskManager.updateUploadTask(uploadKey, task);
                                uploadToBos(response.ak, response.sk, response.token, response.url + "." + getVideoExtension());
                            }

                            @Override
                            public void onErrorResponse(APIError error) {
                                task.setUpLoadState(UpLoadState.FAILED);
                                taskManager.updateUploadTask(uploadKey, task);
                                newListeners = taskManager.getListeners(task);
                                if (newListeners != null) {
                                    listeners.addAll(newListeners);
                                }
                                for (UploadListener listener : listeners) {
                                    listener.onUploadFail();
                                }
                                // Failure details are logged only while a network is connected. A
                                // null error or error code is logged as UNKNOWN.
                                if (NetUtils.isNetworkConnected()) {
                                    ErrorCode errorCode = (error == null || error.getErrorCode() == null) ?
                                            ErrorCode.UNKNOWN : error.getErrorCode();
                                    StatisticsBase
                                            .sendNlogWithCustomParamsExceptionDataMonitor(
                                                    StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.VIDEO_UPLOAD_THUMBNAIL_FAIL,
                                                    String.format("EN:%d,EM:%s", errorCode.getErrorNo(),
                                                            errorCode.getErrorInfo()));
                                }
                            }
                        });
            } else {
                // A null result means the thumbnail post threw or returned nothing. Diary tasks
                // also get a failure toast.
                if (task.isDiary()) {
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showToast("上传失败");
                }
                task.setUpLoadState(UpLoadState.FAILED);
                taskManager.updateUploadTask(uploadKey, task);
                newListeners = taskManager.getListeners(task);
                if (newListeners != null) {
                    listeners.addAll(newListeners);
                }
                for (UploadListener listener : listeners) {
                    listener.onUploadFail();
                }

            }
        }
    }
}
