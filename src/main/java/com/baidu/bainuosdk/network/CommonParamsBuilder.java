/*
 * Builds the common parameters sent with API calls: app ids, device, location, account, network
 * and token values, plus keys taken from channel JSON. buildCommonParams makes the map that
 * NetworkHelper.mergeParams uses for POST bodies, and buildQueryString turns it into a signed GET
 * query. addCommonParams writes a fixed, unsigned subset into multipart upload bodies, together
 * with the image stream.
 */
package com.baidu.bainuosdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.bainuosdk.TokenManager;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.AppConfig;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.DeviceUtil;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.NetworkUtil;
import com.baidu.tuan.core.util.ParamSigner;
import com.solretec.volley.extra.MultipartEntity;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CommonParamsBuilder {

    public static final String TAG = CommonParamsBuilder.class.getSimpleName();

    /**
     * Caller params override common ones with the same key, and the map is signed with dynamic
     * fields included. Entries with empty values or null keys are left out of the string. Values
     * are UTF-8 encoded and keys are not. Example: {a:"x y"} adds "a=x+y". If every entry is
     * skipped, the result is just "?". Order follows HashMap iteration.
     */
    public static String buildQueryString(Context context, Map<String, String> params) {

        Map<String, String> cparams = buildCommonParams(context, false);
        if (params != null && params.size() > 0) {
            cparams.putAll(params);
        }
        // 签名
        ParamSigner.signParams(cparams, false);

        Iterator<String> it = cparams.keySet().iterator();

        StringBuilder sb = new StringBuilder("?");
        boolean isFirst = true;
        while (it.hasNext()) {
            String key = it.next();
            String value = cparams.get(key);
            if (!TextUtils.isEmpty(value) && key != null) {
                if (!isFirst) {
                    sb.append("&");
                }
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.logException(e);
                }
                sb.append(key).append("=").append(value);
                isFirst = false;
            }
        }
        return sb.toString();
    }

    /**
     * SolreTecUtil.channel must be a JSON object with string values. Its keys are copied in and
     * can override any key set earlier. Invalid JSON is ignored. A non-string value throws a
     * ClassCastException, which is swallowed, so the remaining keys are not copied.
     */
    private static void addSharedParams(HashMap<String, String> params) {
        if (!CommonUtils.isEmptyOrNull(SolreTecUtil.appKey)) {
            params.put("qid", SolreTecUtil.appKey);
        }
        if (!CommonUtils.isEmptyOrNull(SolreTecUtil.getChannel())) {
            params.put("resid", SolreTecUtil.getChannel());
        }
        if (!CommonUtils.isEmptyOrNull(SolreTecUtil.channel)) {
            try {
                JSONObject channelNameObj = new JSONObject(
                        SolreTecUtil.channel);
                Iterator<String> iters = channelNameObj.keys();
                while (iters.hasNext()) {
                    String key = iters.next();
                    String value = (String) channelNameObj.opt(key);
                    if (!CommonUtils.isEmptyOrNull(value)) {
                        params.put(key, value);
                    }
                }
            } catch (Exception e) {
                // DO-NOTHING
            }
        }
    }

    /**
     * The getters may return null or empty values; mergeParams drops those later. When
     * isSkipDynamic is true, timestamp, swidth and sheight are left out.
     */
    public static HashMap<String, String> buildCommonParams(Context context, boolean
            isSkipDynamic) {

        HashMap<String, String> params = new HashMap<String, String>();

        if (!CommonUtils.isEmptyOrNull(SolreTecUtil.appId)) {
            params.put("cid", SolreTecUtil.appId);
        }
        // appid comes from TokenManager here, while the upload path sends the fixed value
        // "mapnuoandroid".
        params.put("appid", TokenManager.getInstance().getAppId());
        params.put("sdk_v", AppConfig.Endpoints.version);
        params.put("tn", "android");
        params.put("terminal_type", "android");
        params.put("device", SolreTecUtil.getDeviceModel());
        params.put("channel", SolreTecUtil.getPlatformName());
        params.put("v", SolreTecUtil.getVersionName());
        params.put("os", SolreTecUtil.getSdkVersion());
        params.put("cityid", SolreTecUtil.getCityId());
        params.put("locate_city_id", SolreTecUtil.getGpsCityId());
        // Sent as "latitude,longitude", e.g. "39.9,116.4".
        params.put("location",
                SolreTecUtil.getLatitude() + "," + SolreTecUtil.getLongitude());
        params.put("cuid", DeviceUtil.getCuid());
        params.put("uuid", CommonUtils.getDeviceUuid(NuomiApplication.mContext));
        if (!isSkipDynamic) {
            params.put("timestamp",
                    String.valueOf(System.currentTimeMillis()));
            params.put("swidth",
                    String.valueOf(SdkConstants.minWidth));
            params.put("sheight",
                    String.valueOf(SdkConstants.minHeight));
        }
        try {
            // If reading bduss throws, the failure is logged and the key is left out.
            params.put("bduss", AccountHelper.getBduss());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        params.put("net", NetworkUtil.getNetworkType(context));

        String tsmcid = SolreTecUtil.getCachedKey();
        if (!CommonUtils.isEmptyOrNull(tsmcid)) {
            // tsmcid is added only when a cached key already exists; it is not fetched here.
            params.put("tsmcid", tsmcid);
        }

        params.put("token", SolreTecUtil.sourceId);
        params.put("bnl_token", SolreTecUtil.clientId);
        params.put("src_channel", SolreTecUtil.sdkName);

        // This runs last, so keys from the channel JSON override any common value above, including
        // "channel".
        addSharedParams(params);

        return params;
    }

    /**
     * 上传图片请求公共参数
     */
    public static void addCommonParams(MultipartEntity entity, InputStream inputStream) {

        // The upload body always carries timestamp and screen size and is not signed. It has no
        // cid, tsmcid, token or channel-JSON keys. The "picData" file part is added last, after
        // all text parts.
        entity.addTextPart("appid", "mapnuoandroid");
        entity.addTextPart("tn", "android");
        entity.addTextPart("terminal_type", "android");
        entity.addTextPart("device", SolreTecUtil.getDeviceModel());
        entity.addTextPart("channel", SolreTecUtil.getPlatformName());
        entity.addTextPart("v", SolreTecUtil.getVersionName());
        entity.addTextPart("os", SolreTecUtil.getSdkVersion());
        entity.addTextPart("cityid", SolreTecUtil.getCityId());
        entity.addTextPart("locate_city_id", SolreTecUtil.getGpsCityId());
        entity.addTextPart("location", SolreTecUtil.getLatitude()
                + "," + SolreTecUtil.getLongitude());
        entity.addTextPart("cuid", DeviceUtil.getCuid());
        entity.addTextPart("uuid", CommonUtils.getDeviceUuid(NuomiApplication.mContext));
        entity.addTextPart("bduss", AccountHelper.getBduss());
        entity.addTextPart("timestamp",
                String.valueOf(System.currentTimeMillis()));
        entity.addTextPart("swidth",
                String.valueOf(SdkConstants.minWidth));
        entity.addTextPart("sheight",
                String.valueOf(SdkConstants.minHeight));
        entity.addTextPart("net", NetworkUtil.getNetworkType(NuomiApplication.mContext));
        entity.addTextPart("src_channel", SolreTecUtil.sdkName);
        entity.addFilePart("picData", inputStream);
    }
}
