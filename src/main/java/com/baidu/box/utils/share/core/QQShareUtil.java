/*
 * Shares links and local images to QQ and QQ Zone through one lazily built Tencent client. Each
 * share method creates the client on first use, fills a Bundle of SDK parameters and passes a
 * fresh IUiListener from createListener. That listener turns the SDK's complete, error and cancel
 * events into a ShareStatus for the caller's Callback. The latest listener stays in a field until
 * one of its events fires. getIUiListener and getTencent expose the listener and the client.
 */
package com.baidu.box.utils.share.core;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.common.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 腾讯QQ、QQ空间分享工具类,懒汉式单例模式
 */
public class QQShareUtil {

    /**
     * The status handed to callers, one value per listener event.
     */
    public static enum ShareStatus {
        SUCCESS,
        FAIL,
        CANCEL
    }

    private static final String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile QQShareUtil instance;

    private Tencent tencent;
    /**
     * Replaced by each share that reaches the SDK and cleared once its event arrives. It holds the
     * listener of the latest share that has not reported yet.
     */
    private IUiListener listener;

    private QQShareUtil() {
    }


    public static QQShareUtil getInstance() {
        if (instance == null) {
            synchronized (QQShareUtil.class) {
                if (instance == null) {
                    instance = new QQShareUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 分享图文信息到QQ
     */
    public void shareUrlToQQ(Activity context, String title, String text, String thumbUrl, String url,
                             Callback<ShareStatus> callback) {
        // The client is created only on the first share call, so contexts passed to later calls
        // are not used to build it.
        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, context);
        }


        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", text);
        params.putString("targetUrl", url);
        params.putString("imageUrl", thumbUrl);
        params.putString("appName", context.getString(R.string.common_app_name));
        // If no client could be created, a failure toast is shown instead and the callback is
        // never called.
        if (tencent != null) {
            listener = createListener(callback);
            tencent.shareToQQ(context, params, listener);
        } else {
            DialogUtil dialog = new DialogUtil();
            dialog.showToast(R.string.common_share_fail);
        }
    }

    /**
     * 分享图文信息到QQ空间
     */
    public void shareUrlToQzone(Activity context, String title, String text, String thumbUrl, String url,
                                Callback<ShareStatus> callback) {
        if (tencent == null) {
            // Unlike the other share methods, this one builds the client from the application
            // context rather than the activity.
            tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
        }


        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", text);
        params.putInt("req_type", 1);
        params.putString("targetUrl", url);
        ArrayList<String> thumbUrls = new ArrayList<String>(1);
        thumbUrls.add(thumbUrl);
        // QQ Zone takes the thumbnail as a one-element list under imageUrl, where the QQ link
        // share uses a single string.
        params.putStringArrayList("imageUrl", thumbUrls);
        params.putString("appName", context.getString(R.string.common_app_name));

        listener = createListener(callback);
        tencent.shareToQzone(context, params, listener);
    }

    /**
     * 分享图片到QQ
     */
    public void shareImageToQQ(Activity context, String image, Callback<ShareStatus> callback) {
        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, context);
        }
        Bundle bundle = new Bundle();
        // For an image share, the local file path goes in imageLocalUrl in place of a link, and
        // req_type is 5 rather than the 1 used for links.
        bundle.putString("imageLocalUrl", image);
        bundle.putString("appName", context.getString(R.string.common_app_name));
        bundle.putInt("req_type", 5);
        bundle.putInt("cflag", 2);
        listener = createListener(callback);
        tencent.shareToQQ(context, bundle, listener);
    }

    /**
     * 分享图片到QQ空间
     */
    public void shareImageToQzone(Activity context, String imagePath, Callback<ShareStatus> callback) {
        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, context);
        }
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", imagePath);
        bundle.putString("appName", context.getString(R.string.common_app_name));
        bundle.putInt("req_type", 5);
        // This sends the same request as shareImageToQQ through shareToQQ; only cflag differs, 1
        // here and 2 there.
        bundle.putInt("cflag", 1);
        listener = createListener(callback);
        tencent.shareToQQ(context, bundle, listener);
    }

    /**
     * 创建IUiListener监听,处理不同的分享事件
     */
    private IUiListener createListener(final Callback<ShareStatus> callback) {
        // callback must be non-null, because each event calls it directly before clearing the
        // listener field.
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                callback.callback(ShareStatus.SUCCESS);
                listener = null;
            }

            @Override
            public void onError(UiError uiError) {
                callback.callback(ShareStatus.FAIL);
                listener = null;
            }

            @Override
            public void onCancel() {
                callback.callback(ShareStatus.CANCEL);
                listener = null;
            }
        };
    }

    /**
     * 获取QQ或QQ空间分享监听
     */
    public IUiListener getIUiListener() {
        // Returns null before any share, and again once the last share's event has been reported.
        return listener;
    }

    /**
     * 获取Tencent实例
     */
    public Tencent getTencent() {
        return tencent;
    }
}
