/*
 * Gathers usage statistics for speech recognition by watching both the commands sent in and the
 * recognizer's callback events. An "asr.start" command creates one pending record, which later
 * "asr.ready" and "asr.finish" events fill in, and "asr.exit" logs and uploads it. That pending
 * record is shared state, so the start command must come before the callbacks for the same
 * session. A "wp.start" command is handled alone: it builds, logs and uploads its own record at
 * once.
 */
package com.baidu.speech.asr;

import android.content.Context;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.utils.analysis.Analysis;

import org.json.JSONObject;

public class AnalysisInterceptor implements EventManager, ASRListener {
    private final Context context;
    /**
     * Shared instance returned by getInstance; the public constructor can still create separate
     * instances, each with its own pending record.
     */
    private static AnalysisInterceptor instance;
    /**
     * Record for the current recognition session; it is replaced on each "asr.start" and read by
     * the callbacks.
     */
    private Analysis.Item analysisItem;
    public AnalysisInterceptor(Context context) {
        this.context = context;
    }
    /**
     * Synchronized so concurrent first calls create only one instance; it stores the application
     * context rather than the caller's.
     */
    public static synchronized AnalysisInterceptor getInstance(Context context) {
        if (instance == null) {
            instance = new AnalysisInterceptor(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void registerListener(EventListener listener) {

    }


    @Override
    public void send(String event, String json, byte[] data, int offset, int length) {

        try {
            if ("asr.start".equals(event)) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing "appid" gives 0 here, unlike "wp.start", which requires it.
                int appId = jsonObject.optInt("appid", 0);
                analysisItem = new Analysis.Item();
                analysisItem.appId = appId;
                analysisItem.pkg = context.getPackageName();
                analysisItem.time = System.currentTimeMillis();

                // an endpoint timeout of 0 marks long speech recognition
                int wakeup = jsonObject.optInt("vad.endpoint-timeout", -1);
                // A missing timeout defaults to -1, so it counts as normal, as does any nonzero
                // value such as 800.
                if (wakeup == 0) {
                    analysisItem.type = "asr_longspeech";
                } else {
                    analysisItem.type = "asr_normal";
                }
            }
            if ("wp.start".equals(event)) {
                JSONObject jsonObject = new JSONObject(json);
                Analysis.Item wpItem = new Analysis.Item();
                wpItem.pid = 0;
                wpItem.error_code = 0;
                // getInt throws if "appid" is absent, so nothing is logged or uploaded for that
                // command.
                wpItem.appId = jsonObject.getInt("appid");
                wpItem.time = System.currentTimeMillis();
                wpItem.pkg = context.getPackageName();

                Analysis.log(context, wpItem);
                Analysis.asyncUploadAll(context);
            }
        } catch (Exception e) {
            // The exception goes to Android's log only when the "Analysis" tag is enabled at
            // DEBUG; the stack trace is printed either way.
            if (Log.isLoggable("Analysis", Log.DEBUG)) {
                Log.w("Analysis", "", e);
            }
            e.printStackTrace();
        }

    }

    @Override
    public void unregisterListener(EventListener listener) {

    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {

    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length, boolean isLast) {

        try {
            // If no "asr.start" came first, the record is null and this throws; the catch below
            // handles it.
            if ("asr.ready".equals(name)) {
                JSONObject jsonObject = new JSONObject(params);
                int pid = jsonObject.getInt("pid");
                analysisItem.pid = pid;
                // The "decoder-server.decoder" key wins, then "decoder", then 0; for example
                // {"decoder":2} gives 2.
                int decoder = jsonObject.optInt("decoder-server.decoder", jsonObject.optInt("decoder", 0));
                analysisItem.decoder = decoder;
            }
            if ("asr.finish".equals(name)) {
                JSONObject jsonObject = new JSONObject(params);
                // A finish event without "sub_error" records 0.
                int errorCode = jsonObject.optInt("sub_error", 0);
                analysisItem.error_code = errorCode;
            }
            if ("asr.exit".equals(name)) {
                Analysis.log(context, analysisItem);
                Analysis.asyncUploadAll(context);
            }
        } catch (Exception e) {
            if (Log.isLoggable("Analysis", Log.DEBUG)) {
                Log.d("Analysis", "", e);
            }
            e.printStackTrace();
        }
    }
}
