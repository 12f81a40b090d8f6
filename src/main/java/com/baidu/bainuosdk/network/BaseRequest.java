/*
 * Builds Volley JSON requests for the SDK, rewrites their "sign" parameter just before they are
 * queued, and splits each reply into a business error or a parsed result. The constructors wrap
 * the caller's error listener and, for POST, fill mPostMap with common, signed parameters.
 * execute() or start() then rewrites sign in mPostMap or in the URL query and adds the request to
 * the shared queue. parseNetworkResponse decodes the body, runs checkBusinessError and hands the
 * text to the subclass's getObjectByGson. The sign rewrite must happen before Volley reads
 * getParams or the URL, so the request must be sent through execute() and not added to a queue
 * directly.
 */
package com.baidu.bainuosdk.network;

import com.baidu.solretec.network.RequestManager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuosdk.ActivityStack;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.TokenManager;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.exception.TokenErrorException;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.ToastManager;
import com.baidu.tuan.core.util.BaiNuoNativeTool;
import com.solretec.volley.AuthFailureError;
import com.solretec.volley.NetworkResponse;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;
import com.solretec.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseRequest<T> extends com.solretec.volley.extra.JsonRequest<T> {

    private static final String TAG = BaseRequest.class.getSimpleName();


    /**
     * Kept for the RequestManager queue lookup and for the toast shown when fetching the token
     * fails.
     */
    private Context mContext;

    /**
     * Starts as an empty map, so GET requests fall through to Volley's default params in
     * getParams. The POST constructors replace it with the merged, signed map, and execute() later
     * overwrites its "sign" entry in place.
     */
    private Map<String, String> mPostMap = new HashMap<String, String>();

    public BaseRequest(Context context, int method, String url,
                       final Response.Listener<T> listener,
                       final Response.ErrorListener errorListener) {
        // The wrapper replaces any non-null error whose businessError flag is false with a generic
        // no-network message. A null error is passed on unchanged.
        super(method, url, listener, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // With no error listener the error is dropped, and no fallback handler runs.
                if (errorListener != null) {
                    if (error != null && !error.businessError) {
                        error = NetworkHelper.createSimpleError(
                                SolreTecUtil.getString(R.string.error_no_network));
                    }
                    errorListener.onErrorResponse(error);
                }
            }
        });
        mContext = context;
        // 日志中不输出query部分,避免泄露bduss等凭证
        int queryStart = url != null ? url.indexOf('?') : -1;
        ErrorLogger.log(TAG, ">>>url:", queryStart >= 0 ? url.substring(0, queryStart) : url);
    }

    public BaseRequest(Context context, String url, final Response.Listener<T> listener,
                       final Response.ErrorListener errorListener) {
        // 0: GET
        this(context, 0, url, listener, errorListener);
    }

    public BaseRequest(Context context, String url,
                       Map<String, String> params, final Response.Listener<T> listener,
                       final Response.ErrorListener errorListener) {
        // 1: POST
        this(context, 1, url, listener, errorListener);
        // mergeParams is called with skipDynamic false, so timestamp, swidth and sheight are
        // included and signed. Caller values override common ones, and entries with empty values
        // are removed.
        mPostMap = NetworkHelper.mergeParams(context, params, false);
    }

    public BaseRequest(Context context, String url, boolean skipDynamic,
                       Map<String, String> params, final Response.Listener<T> listener,
                       final Response.ErrorListener errorListener) {
        // 1: POST
        this(context, 1, url, listener, errorListener);
        // Passing skipDynamic true leaves out timestamp, swidth and sheight and tells ParamSigner
        // to sign without them.
        mPostMap = NetworkHelper.mergeParams(context, params, skipDynamic);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // An empty or null map means no body params of our own, so the base class decides. This is
        // the usual GET case.
        if (mPostMap != null && mPostMap.size() > 0) {
            return mPostMap;
        }
        return super.getParams();
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        try {
            // The charset comes from the Content-Type header. If the JVM does not support it, the
            // bytes are decoded with the platform default charset instead.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        ErrorLogger.log(TAG, ">>>response:", parsed);

        try {
            // 检测业务上错误
            VolleyError error = checkBusinessError(parsed);
            if (error != null) {
                // The listener wrapper sees businessError true on this error, so the caller gets
                // errno and errmsg and not the generic no-network text.
                return Response.error(error);
            }

        } catch (Exception e) {
            // A failure inside the check is only logged, and the response is then treated as a
            // success.
            ErrorLogger.logException(e);
        }

        T result = null;
        try {
            // If the subclass parser throws, result stays null and is still delivered through
            // onResponse, so listeners must accept a null result.
            result = getObjectByGson(parsed);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return Response.success(result,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 实际执行网络请求,请求前对sign参数重新签名
     */
    public void execute() {
        // There are two signing paths. A POST to checkpermission is signed with ne over the old
        // sign alone and queued at once. Every other request first fetches a token asynchronously
        // and is signed with ne2 over the token and the old sign.
        int currentType = this.getMethod();
        String url = this.getUrl();
        // 1: POST
        if (currentType == 1 && url.contains("/naserver/common/checkpermission")) {
            // Only a non-empty sign is replaced; a request without one is queued unchanged.
            String oriSign = mPostMap.get("sign");
            if (!TextUtils.isEmpty(oriSign)) {
                mPostMap.put("sign", BaiNuoNativeTool.ne(oriSign.getBytes()));
            }
            RequestManager.getInstance(mContext).getRequestQueue().add(this);
        } else {
            // The request is queued only inside onSuccess. If fetching the token fails, it is
            // never sent and neither listener is called.
            TokenManager.getInstance().getTokenAsync(new TokenManager.TokenCallback() {
                @Override
                public void onSuccess(String tsmcid) {
                    // For POST the sign lives in the body map. For GET it lives in the URL query,
                    // so the URL is rebuilt and stored with setUrl.
                    if (BaseRequest.this.getMethod() == 1) {
                        String oriSign = mPostMap.get("sign");
                        if (!TextUtils.isEmpty(oriSign)) {
                            mPostMap.put("sign",
                                    BaiNuoNativeTool.ne2(tsmcid.getBytes(), oriSign.getBytes()));
                        }
                    } else {
                        Uri uri = Uri.parse(BaseRequest.this.getUrl());
                        String oriSign = uri.getQueryParameter("sign");
                        if (!TextUtils.isEmpty(oriSign)) {
                            String newSign = BaiNuoNativeTool.ne2(tsmcid.getBytes(), oriSign.getBytes());
                            uri = CommonUtils.updateUriParam(uri, "sign", newSign);
                            BaseRequest.this.setUrl(uri.toString());
                        }
                    }
                    RequestManager.getInstance(mContext).getRequestQueue().add(BaseRequest.this);
                }

                @Override
                public void onError(VolleyError error) {
                    // The only feedback for a token failure is this toast, showing the message of
                    // the token error.
                    ToastManager.getInstance().showToast(mContext, NetworkHelper.getErrorMessage(error));
                }
            });
        }
    }

    /**
     * 添加取消及开始回调逻辑
     */
    public void start(DataCallback dataCallback, int taskId) {
        if (dataCallback != null) {
            // onProgress is reported before the token fetch and queueing start.
            dataCallback.onProgress(taskId);
        }
        execute();
    }

    public void cancel(DataCallback callback) {
        cancel();
        if (callback != null && !this.hasHadResponseDelivered() && !this.isCanceled()) {
            callback.onStart();
        }
    }

    /**
     * 检测业务上错误
     */
    protected VolleyError checkBusinessError(String response) {

        VolleyError error = null;
        try {
            // nextValue accepts any JSON value. Only an object is checked, so an array, a bare
            // string or text that is not JSON gives no business error.
            Object json = new JSONTokener(response).nextValue();
            if (json != null && json instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) json;

                // A missing or non-numeric errno reads as 0, which counts as success. Example:
                // {"errno":1001,"errmsg":"bad","data":{"k":1}} produces an error with errorCode
                // 1001, message "bad" and the bytes of {"k":1} as its body.
                int status = jsonObj.optInt("errno", 0);
                String data = jsonObj.optString("data");
                // 业务错误
                if (status != 0) {
                    String errmsg = jsonObj.optString("errmsg");
                    NetworkResponse networkResponse = null;

                    if (!TextUtils.isEmpty(data)) {
                        // When data is empty, networkResponse stays null, so
                        // NetworkHelper.getErrorBody later returns null for this error.
                        networkResponse = new NetworkResponse(data.getBytes());
                    }
                    error = NetworkHelper.createVolleyError(status, errmsg,
                            networkResponse);

                    // Setting businessError to true makes the wrapping listener pass this error on
                    // instead of replacing its message.
                    error.businessError = true;
                    // 检查token是否失效
                    tokenError(status, errmsg);
                }
            }
        } catch (Exception e) {
            // Parse failures are logged and null is returned, so the caller treats the response as
            // a success.
            ErrorLogger.logException(e);
        }
        return error;
    }


    private void tokenError(int errno, String errmsg) {
        // TokenManager decides from the URL and errno whether this is an auth failure. If so,
        // every activity in ActivityStack is finished and the exception is only printed, never
        // thrown.
        if (TokenManager.isAuthErrorCode(this.getUrl(), errno)) {
            ActivityStack.getInstance().finishAll();
            new TokenErrorException("Error code: " + errno).printStackTrace();
        }
    }


    /**
     * Subclasses turn the body text into T. Anything they throw is logged by parseNetworkResponse
     * and delivered as a null result.
     */
    public abstract T getObjectByGson(String response) throws Exception;

}
