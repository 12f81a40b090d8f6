/*
 * Obtains and caches an access token for the SDK. init stores the app id, the key and a private
 * "token" preferences file. getToken and getTokenAsync look in memory first, then in those
 * preferences, and only then call requestToken, which sends a TokenRequest and on success stores a
 * derived value instead of the server's string. The memory cache and the preferences both hold
 * that derived value, and callbacks receive it.
 */
package com.baidu.bainuosdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.Base64Util;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.submit.bind.Md5Util;
import com.baidu.tuan.core.util.BaiNuoNativeTool;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.security.NoSuchAlgorithmException;

public class TokenManager {
    private SharedPreferences prefs;
    private String token;
    private String appKey;
    private String appId;
    private Context context;
    private static TokenManager instance;

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    private TokenManager() {
    }

    public String getAppId() {
        return appId;
    }

    /**
     * init token manager
     */
    public void init(Context context, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        this.context = context;
        // init must run before any token method, since prefs, appId and appKey are set only here.
        this.prefs = context.getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    /**
     * get token
     */
    public String getToken(boolean refrestIfNotCache) {
        // Lookup order is the in-memory token, then the saved token (copied into memory), then an
        // optional background request. The result is null whenever nothing was cached, even if a
        // request was started, because that request finishes later and reports to no callback.
        String cachedToken = null;
        if (!TextUtils.isEmpty(token)) {
            cachedToken = token;
        } else {
            String savedToken = loadSavedToken();
            if (!TextUtils.isEmpty(savedToken)) {
                token = savedToken;
                cachedToken = token;
            } else {
                if (refrestIfNotCache) {
                    requestToken((TokenCallback) null);
                }
            }
        }
        return cachedToken;
    }

    /**
     * 异步请求token
     *
     * @param callback 回调接口
     */
    public void getTokenAsync(final TokenCallback callback) {
        if (callback != null) {
            // Passing false avoids a request with no callback; on a miss this method requests with
            // the caller's callback instead. A null callback makes the whole call do nothing.
            final String cachedToken = getToken(false);
            if (!TextUtils.isEmpty(cachedToken)) {
                callback.onSuccess(cachedToken); //如果存在可用的token 直接返回token
            } else {
                requestToken(callback);//如果不存在可用的token, 向服务端请求token
            }
        }
    }

    /**
     * 保存服务器分配的token
     *
     * @param original 服务器分配的token
     */
    private void saveToken(String original) {
        // Empty server values are ignored, so an earlier token stays in place.
        if (!TextUtils.isEmpty(original)) {
            try {
                token = encodeToken(original);
            } catch (NoSuchAlgorithmException e) {
                ErrorLogger.printException(e);
            }
            prefs.edit().putString("key_token", token).commit();
        }
    }

    private String encodeToken(String original) throws NoSuchAlgorithmException {
        // The server value is Base64-decoded, prefixed with the native key and MD5-hashed to hex,
        // and only this hash is kept.
        String base64 = new String(Base64Util.decode(original.getBytes()));//decode token by base64
        String tokenPlain = BaiNuoNativeTool.key() + base64; //组合成token明文
        String finalToken = Md5Util.md5Hex(tokenPlain.getBytes());
        return finalToken;
    }

    /**
     * 获取本地存储的token
     */
    private String loadSavedToken() {
        return prefs.getString("key_token", "");
    }

    /**
     * 向服务器请求token
     */
    public void requestToken(final TokenCallback tokenCallback) {
        // A missing id or key fails at once with an error callback and makes no network call.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            if (tokenCallback != null) {
                tokenCallback.onError(NetworkHelper.createSimpleError("AppId or appKey is error."));
            }
            return;
        }

        TokenRequest request = TokenRequest.createTokenRequest(context, appId, appKey,
                new Response.Listener<TokenBean>() {
                    @Override
                    public void onResponse(TokenBean response) {
                        // A response counts as success only with a non-empty data.token, and
                        // callbacks receive the hashed token held in the field, not the raw one.
                        if (response != null && response.data != null && !TextUtils.isEmpty(response.data.token)) {
                            //请求token成功
                            saveToken(response.data.token);//存储token
                            if (tokenCallback != null) {
                                tokenCallback.onSuccess(token);
                            }
                        } else {
                            //请求token失败
                            if (tokenCallback != null) {
                                tokenCallback.onError(NetworkHelper.createSimpleError("Authorization Invalidate."));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //请求token失败
                        if (tokenCallback != null) {
                            tokenCallback.onError(error);
                        }
                    }
                });
        request.execute();
    }

    /**
     * 检测业务错误码
     */
    public static boolean isAuthErrorCode(String url, int code) {
        // Because && binds tighter than ||, codes 931, 932 and 933 count for any URL, while 1, 2
        // and 3 count only for URLs containing the checkpermission path; for example, code 2 from
        // another endpoint returns false.
        return code == 933 || code == 931 || code == 932
                || (code == 1 || code == 2 || code == 3 )
                && url.contains("/naserver/common/checkpermission");
    }

    /**
     * Token请求回调接口
     */
    public interface TokenCallback {
        /**
         * onSuccess receives the stored hashed token; onError gets either the request's
         * VolleyError or a simple error built for missing credentials or an empty response.
         */
        void onSuccess(String token);

        void onError(VolleyError volleyError);
    }
}
