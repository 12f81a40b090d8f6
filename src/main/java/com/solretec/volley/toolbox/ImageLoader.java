/*
 * Wraps Volley's ImageLoader so that callers receive errors as this package's VolleyError. get
 * adapts the local ImageListener into Volley's listener, passing successes through unchanged and
 * converting errors on the way.
 */
package com.solretec.volley.toolbox;

import com.android.volley.RequestQueue;
import com.solretec.volley.VolleyError;

/**
 * 图片加载, 基于Volley的ImageLoader; 监听器的错误为本包的VolleyError
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    public ImageContainer get(String requestUrl, final ImageListener listener) {
        return get(requestUrl, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                listener.onResponse(response, isImmediate);
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // An error that already has this package's type is passed as is; any other Volley
                // error is wrapped, keeping its message, response and cause.
                listener.onErrorResponse(error instanceof VolleyError ? (VolleyError) error
                        : new VolleyError(error));
            }
        });
    }

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }
}
