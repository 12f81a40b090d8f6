/*
 * Static entry points for the app's HTTP requests. GET, POST and synchronous POST first make a
 * relative URL absolute with the configured host. They then add shared query parameters and hand
 * the request to the one shared NetCore. GET and synchronous POST also pass the URL and parameter
 * map through Utils.doResolveUrl before dispatch, while asynchronous POST skips that step. PUT,
 * DELETE, HEAD and PATCH bypass host and parameter handling: they build an OkHttpCall from
 * OkHttpUtils with the URL exactly as given and execute it directly.
 */
package com.baidu.base.net.utils;

import com.baidu.base.net.callback.Callback;
import com.baidu.base.net.core.NetCore;
import com.baidu.base.net.parser.MBabyParser;
import com.baidu.base.net.parser.Parser;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.box.app.AppInfo;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.config.Config;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public final class API {
    /**
     * Every get, post, postSync and postSingleUrl overload dispatches through this single NetCore
     * instance.
     */
    public static NetCore core = new NetCore();


    /***********************GET方法**********************************/
    public static OkHttpCall get(String url, Class type, Callback callBack) {
        // The shorter overloads fill in null params and timeoutOpt false; the five-argument form
        // turns null params into an empty map.
        return get(url, null, type, callBack, false);
    }

    public static OkHttpCall get(String url, Map<String, String> params, Class type, Callback callBack) {
        return get(url, params, type, callBack, false);
    }

    public static OkHttpCall get(String url, Class type, Callback callBack, boolean timeoutOpt) {
        return get(url, null, type, callBack, timeoutOpt);
    }

    /**
     * Host prepending must come before appendCommonParams, because that step checks the full URL
     * for an existing '?'. Passing true as isGet leaves bduss out of the query string.
     */
    public static OkHttpCall get(String url, Map<String, String> params, Class type, Callback callBack, boolean timeoutOpt) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }

        url = prependHost(url);
        url = appendCommonParams(url, true);

        if (params == null) {
            params = new HashMap<>();
        }

        // URLs containing either of these two markers skip resolution, matching
        // appendCommonParams, which also returns them untouched.
        if (!url.contains("stats-one.example") && !url.contains("img-cdn.example")) {
            url = Utils.doResolveUrl(url, params, true);
        }

        // GET requests never carry custom headers, so the header map is always null here.
        return core.get(url, params, null, type, callBack, timeoutOpt);
    }

    /**
     * 使用同步的方式请求网络
     *
     * @param url  json url
     * @param type 解析类
     * @param <T>  泛型
     * @return 返回解析后的类
     */
    public static <T> T postSync(String url, Class<T> type) {
        // With no headers, params, file or parser, only the URL and the result class drive this
        // request.
        return postSync(url, null, null, null, null, type, null);
    }

    public static <T> T postImageSync(String url, File file, Class<T> type) {
        // The file goes up under file type "image", and the body is parsed with an MBabyParser
        // built for the requested class.
        return postSync(url, null, null, "image", file, type, new MBabyParser<T>(type));

    }

    /**
     * 使用同步的方式请求网络
     *
     * @param url        json url
     * @param type       解析类
     * @param fileType   文件类型
     * @param uploadFile 上传文件
     * @param params     传递参数
     * @param <T>        泛型
     * @param parse      解析类
     * @param tHead      传递 head参数
     * @return 返回解析后的类
     */
    public static <T> T postSync(String url, Map<String, String> tHead, Map<String, String> params, String fileType,
                                 File uploadFile, Class<T> type, Parser<T> parse) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        url = prependHost(url);
        url = appendCommonParams(url, false);

        if (params == null) {
            params = new HashMap<>();
        }
        // Unlike asynchronous post, the synchronous path also resolves the URL against params,
        // passing false as the GET flag.
        url = Utils.doResolveUrl(url, params, false);
        return core.postSync(url, params, tHead, fileType, uploadFile, type, parse);
    }

    /************************POST方法***********************************************/
    public static OkHttpCall post(String url, Map<String, String> tHead, Map<String, String> params,
                                  String fileType
            , File uploadFile, Class type, Callback callBack, boolean timeoutOpt) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        url = prependHost(url);
        url = appendCommonParams(url, false);

        if (params == null) {
            params = new HashMap<>();
        }

        // The params map is forwarded without going through Utils.doResolveUrl.
        return core.post(url, params, tHead, fileType, uploadFile, type, callBack, timeoutOpt);
    }

    /**
     * 拼接host地址，如果url已经以http开头，则不用拼接host
     */
    private static String prependHost(String url) {
        if (!url.startsWith("http")) {
            String host = Config.getHost();
            if (host.endsWith("/") || url.startsWith("/")) {
                url = host + url;
            } else {
                url = host + '/' + url;
            }
        }

        return url;
    }

    public static OkHttpCall postSingleUrl(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }

        // This path skips prependHost and appendCommonParams, so the URL must already be absolute
        // and complete. It posts an empty immutable map with no headers, file or callback and
        // parses into Object.
        return core.post(url, Collections.<String, String>emptyMap(), null, null, null, Object.class, null, false, false);
    }

    public static OkHttpCall post(String url, Class type, Callback callBack) {
        return post(url, null, null, null, null, type, callBack, false);
    }

    public static OkHttpCall post(String url, Class type, Callback callBack, boolean timeoutOpt) {
        return post(url, null, null, null, null, type, callBack, timeoutOpt);
    }

    public static OkHttpCall post(String url, Class type, Map<String, String> tHead, Map<String, String> params,
                                  Callback callBack) {
        return post(url, tHead, params, null, null, type, callBack, false);
    }

    public static OkHttpCall postImage(String url, File imageFile, Class type, Callback callBack) {
        return post(url, null, null, "image", imageFile, type, callBack, false);
    }

    public static OkHttpCall post(String url, Map<String, String> params, Class type, Callback callBack) {
        return post(url, null, params, null, null, type, callBack, false);
    }

    /**
     * 以下为其他HTTP方法的请求
     */
    public static OkHttpCall put(String url, final Map<String, String> tHead, final Map<String, String> params
            , final Class type, Callback callback) {
        if (url == null) {
            throw new IllegalArgumentException("null url");
        }

        // The URL is used verbatim, with no host or common parameters; null headers or params are
        // passed straight to the builder.
        OkHttpCall okHttpCall = OkHttpUtils.put().url(url).headers(tHead).params(params).build();
        if (callback != null) {
            // The result class is set on the callback only when a callback exists.
            callback.setType(type);
        }

        okHttpCall.execute(callback);
        return okHttpCall;
    }


    public static OkHttpCall delete(String url, final Map<String, String> tHead, final Map<String, String> params
            , final Class type, Callback callback) {
        if (url == null) {
            throw new IllegalArgumentException("null url");
        }

        OkHttpCall okHttpCall = OkHttpUtils.delete().url(url).headers(tHead).params(params).build();
        if (callback != null) {
            callback.setType(type);
        }

        okHttpCall.execute(callback);
        return okHttpCall;
    }

    public static OkHttpCall head(String url, final Map<String, String> tHead, final Map<String, String> params
            , final Class type, Callback callback) {

        if (url == null) {
            throw new IllegalArgumentException("null url");
        }

        OkHttpCall okHttpCall = OkHttpUtils.head().url(url).headers(tHead).params(params).build();
        if (callback != null) {
            callback.setType(type);
        }

        okHttpCall.execute(callback);
        return okHttpCall;
    }


    public static Response headSync(String url, final Map<String, String> tHead, final Map<String, String> params
            , long connTimeOut, long readTimeOut, long writeTimeOut) {

        if (url == null) {
            throw new IllegalArgumentException("null url");
        }

        // Per-call timeouts are set before execute so they replace the client defaults for this
        // request only.
        OkHttpCall okHttpCall = OkHttpUtils.head().url(url).headers(tHead).params(params).build();
        Response response = null;
        try {
            try {
                //使用配置时间
                okHttpCall.connTimeOut(connTimeOut);
                okHttpCall.readTimeOut(readTimeOut);
                okHttpCall.writeTimeOut(writeTimeOut);
                // An IOException is printed and any other Throwable is swallowed, so callers must
                // handle a null Response.
                response = okHttpCall.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // 其他异常时返回null
        }

        return response;
    }


    public static OkHttpCall patch(String url, final Map<String, String> tHead, final Map<String, String> params
            , final Class type, Callback callback) {
        if (url == null) {
            throw new IllegalArgumentException("null url");
        }

        OkHttpCall okHttpCall = OkHttpUtils.patch().url(url).headers(tHead).params(params).build();

        if (callback != null) {
            callback.setType(type);
        }

        okHttpCall.execute(callback);
        return okHttpCall;
    }

    /**
     * 增加公共参数
     */
    private static String appendCommonParams(String url, boolean isGet) {
        // Requests for these two markers are returned without the shared parameters.
        if (url.contains("stats-one.example") || url.contains("img-cdn.example")) {
            return url;
        }

        StringBuilder sb = new StringBuilder();
        // The query is built in a fixed order: cuid, channel, token (chosen by environment), vc,
        // bduss for non-GET only, then digFlag=1. Values are appended as they are.
        sb.append("cuid=").append(AppInfo.cuid).append('&');
        sb.append("channel=").append(AppInfo.channel).append('&');

        if (Config.getEnv() == Config.Env.SANDBOX_QAS_ONLINE) {
            sb.append("token=").append("YOUR_SANDBOX_TOKEN").append('&');
        } else {
            sb.append("token=").append("YOUR_TOKEN").append('&');
        }

        sb.append("vc=").append(AppInfo.versionCode);

        if (!isGet) {
            sb.append("&bduss=").append(LoginUtils.getInstance().getBduss());
        }

        sb.append("&digFlag=").append(1);

        if (url.contains("?")) {
            if (url.endsWith("?")) {
                url += sb.toString();
            } else {
                url += "&" + sb.toString();
            }
        } else {
            url += "?" + sb.toString();
        }

        return url;
    }
}
