/*
 * An image view that loads its picture through the request queue held by BitmapCache for the
 * view's context, so callers only need to pass a URL.
 */
package com.solretec.volley.extra;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.bainuosdk.network.BitmapCache;

/**
 * 网络图片控件, 通过BitmapCache的图片队列加载
 */
public class NImageView extends NetworkImageView {

    public NImageView(Context context) {
        super(context);
    }

    public NImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载url指定的图片
     */
    public void setImageUrl(String url) {
        // Looks the queue up again on every call instead of keeping it in a field.
        setImageUrl(url, BitmapCache.getInstance(getContext()).getRequestQueue());
    }
}
