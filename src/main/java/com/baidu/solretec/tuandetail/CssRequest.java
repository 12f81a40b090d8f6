/*
 * Fetches the deal-detail CSS from "/naserver/item/detailformat" and keeps a local copy in the
 * "BNCSS" SharedPreferences file. create sends the last saved version, which defaults to "0.0".
 * parseCss stores the new version and CSS when the server sets is_update to 1 and both fields are
 * non-empty. getCachedCss returns the stored CSS, or falls back to the bundled "tuandetailcss"
 * asset. The static prefs field is set only in the constructor, so saveVersion, saveCss and
 * getCachedCss need a CssRequest to have been built first; getSavedVersion opens the preferences
 * itself.
 */
package com.baidu.solretec.tuandetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class CssRequest extends BaseRequest {

    /**
     * Shared by every instance and by the static save methods. It is reassigned each time a
     * CssRequest is constructed.
     */
    private static SharedPreferences prefs;

    public static CssRequest create(Context context,
            Response.Listener<CSSDataBean> onSuccess, Response.ErrorListener onFailure) {
        Map<String, String> postData = new HashMap<String, String>();
        // Sending the saved version lets the server decide whether the reply carries new CSS.
        postData.put("css_version", getSavedVersion());
        postData.put("logpage", "DealDetail");
        String url = NetworkHelper.buildUrl(context,
                "/naserver/item/detailformat", postData);
        return new CssRequest(context, url, onSuccess, onFailure);
    }

    /**
     * 构造
     *
     */
    public CssRequest(Context context, String url,
            Response.Listener<CSSDataBean> listener,
            Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
        prefs = NuomiApplication.mContext.getSharedPreferences("BNCSS", Context.MODE_PRIVATE);
    }

    @Override
    public Object getObjectByGson(String data) throws Exception {
        return parseCss(data);
    }

    public CSSDataBean parseCss(String data) throws Exception {
        CSSDataBean result = null;
        JSONObject obj = new JSONObject(data);
        JSONObject dataObj = obj.optJSONObject("data");
        if (dataObj == null) {
            return result;
        }
        Gson gson = new Gson();
        result = gson.fromJson(dataObj.toString(), CSSDataBean.class);
        // The version and the CSS are written only as a pair. A reply missing either one leaves
        // both stored values unchanged.
        if (result != null && result.is_update == 1) {
            if (!CommonUtils.isEmptyOrNull(result.css_content)
                    && !CommonUtils.isEmptyOrNull(result.update_version)) {
                // Version and CSS are written in two separate commits, version first.
                saveVersion(result.update_version);
                saveCss(result.css_content);
            }
        }
        return result;
    }

    public String getCachedCss() {
        // The asset is read on every call, even when a saved value exists, because it is computed
        // as the default.
        String defaultV = readAsset(NuomiApplication.mContext, "tuandetailcss");
        if (CommonUtils.isEmptyOrNull(defaultV))
            defaultV = "";
        SharedPreferences sharedPreferences = prefs;
        return sharedPreferences.getString("css_value", defaultV);
    }

    public static void saveVersion(String version) {
        if (!CommonUtils.isEmptyOrNull(version)) {
            SharedPreferences sharedPreferences = prefs;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("css_version", version);
            // commit writes to storage synchronously on the calling thread.
            editor.commit();
        }
    }

    public static void saveCss(String css) {
        if (!CommonUtils.isEmptyOrNull(css)) {
            SharedPreferences sharedPreferences = prefs;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("css_value", css);
            editor.commit();
        }
    }

    /**
     * Lines are joined without separators, so every newline is dropped. On IOException the error
     * is logged and the text read so far is returned; this is "" if the file could not be opened.
     */
    public static String readAsset(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        InputStream is;
        String readData = "";
        try {
            is = assetManager.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null) {
                readData += line;
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        return readData;
    }

    public static String getSavedVersion() {
        SharedPreferences prefs = NuomiApplication.mContext.getSharedPreferences("BNCSS",
                Context.MODE_PRIVATE);
        // Returns "0.0" when no version has been stored yet.
        return prefs.getString("css_version", "0.0");
    }

}
