/*
 * Holds decoded bitmaps in memory for a Volley ImageLoader and hands that loader out as a
 * singleton. The loader calls getBitmap and putBitmap, which map each URL to a hash key in an
 * LruCache sized at one eighth of the app memory class. The loader runs on its own request queue,
 * made in the constructor.
 */
package com.baidu.bainuosdk.network;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.solretec.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 图片缓存
 */
public class BitmapCache implements ImageLoader.ImageCache {

    public static final String TAG = BitmapCache.class.getSimpleName();

    private static BitmapCache instance;

    /**
     * Sizes in this cache are bytes, because sizeOf returns the byte count of each bitmap.
     */
    private BitmapLruCache memoryCache;
    private ImageLoader requestQueue;
    /**
     * 32 << 20 is 33,554,432 bytes (32 MiB), passed as the third argument to newRequestQueue.
     */
    private final int cacheSize = 32 << 20;

    private BitmapCache(Context context) {
        // 缓存大小为最大内存的1/8
        int maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass() * 1024 * 1024 / 8;

        memoryCache = new BitmapLruCache(maxMemory);
        requestQueue = new ImageLoader(Volley.newRequestQueue(context,
                null, cacheSize), this);
    }

    /**
     * Only the context of the first call is used; contexts passed to later calls are ignored.
     */
    public static BitmapCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache(context);
                }
            }
        }

        return instance;
    }

    public ImageLoader getRequestQueue() {
        return requestQueue;
    }

    class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return sizeOfBitmap(key, value);
        }

        protected int sizeOfBitmap(String key, Bitmap value) {
            // Bytes per row times rows. Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, so
            // it costs 40,000.
            return value.getRowBytes() * value.getHeight();
        }

    }

    @Override
    public Bitmap getBitmap(String url) {
        return memoryCache.get(createCacheKey(url));
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memoryCache.put(createCacheKey(url), bitmap);
    }

    private String createCacheKey(String url) {
        // The key is the decimal text of the URL's hashCode, so two URLs with equal hashes share
        // one cache slot.
        return String.valueOf(url.hashCode());
    }

}
