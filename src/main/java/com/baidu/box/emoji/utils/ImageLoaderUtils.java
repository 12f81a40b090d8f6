/*
 * Loads images into ImageView widgets and picks the source from the URI scheme reported by
 * Scheme.ofUri. A lazily created singleton holds the application context and an in-memory LRU
 * bitmap cache. Network URIs go to Glide, and file paths go through the memory cache first; on a
 * miss they are decoded on MbabyAsyncTask's pool by BitmapWorkerTask, which fills the cache.
 * Content and asset images are decoded at full size on the calling thread, drawable URIs are
 * resolved by resource name, and any other scheme is ignored.
 */
package com.baidu.box.emoji.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.box.common.thread.MbabyAsyncTask;
import com.baidu.box.common.tool.ApiHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderUtils implements ImageBaseUtils {

    protected final Context context;

    private static volatile ImageLoaderUtils instance = null;

    private LruCache<String, Bitmap> memoryCache;
    /**
     * Double-checked locking on the class, which works because instance is volatile. Only the
     * first caller's context is used; contexts passed in later calls are ignored.
     */
    public static ImageLoaderUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoaderUtils.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtils(context);
                }
            }
        }
        return instance;
    }

    private ImageLoaderUtils(Context context) {
        // Keeping the application context rather than the caller's context stops the singleton
        // from holding on to an Activity.
        this.context = context.getApplicationContext();
        // The memory class is in megabytes, so the cache gets one sixteenth of it in bytes,
        // measured by sizeOf below. For example, a memory class of 64 gives 1024 * 1024 * 64 / 16
        // = 4,194,304 bytes, or 4 MB.
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int cacheSize = 1024 * 1024 * memClass / 16;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // getByteCount exists only from API 12; on older devices rowBytes * height gives
                // the same byte size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return bitmap.getByteCount();
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            }
        };
    }

    /**
     * Null or recycled bitmaps and null or empty keys are dropped, so failed decodes are never
     * cached.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // 内存缓存添加
        if(bitmap==null || bitmap.isRecycled() || TextUtils.isEmpty(key))
            return;
        // An existing entry for the key is kept, not replaced. The lookup also marks that entry as
        // recently used.
        if (ImageLoaderUtils.this.getBitmapFromMemCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        // Null and empty keys skip the cache and return null, so a path that could not be cropped
        // always counts as a miss.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return memoryCache.get(key);
        }
    }

    /**
     * Resolves only drawable-scheme URIs; every other scheme, and a drawable name with no
     * resource, returns null.
     */
    public Drawable getDrawable(String imageUri) {
        Drawable drawable = null;
        switch (Scheme.ofUri(imageUri)) {
            case DRAWABLE:
                String drawableId = Scheme.DRAWABLE.crop(imageUri);
                // getIdentifier returns 0 when no drawable has that name, which leaves drawable
                // null.
                int id = context.getResources().getIdentifier(drawableId, "drawable",
                        context.getPackageName());
                if (id != 0) {
                    drawable = context.getResources().getDrawable(id);
                }
                break;

        }

       return drawable;
    }
    @Override
    public void displayImage(String imageUri, ImageView imageView) throws IOException {
        // This overload sets no placeholder or error image. Glide loads the network URI with its
        // defaults.
        switch (Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                displayImageFromNetwork(imageUri, imageView);
                break;
            case FILE:
                displayImageFromFile(imageUri, imageView);
                break;
            case CONTENT:
                displayImageFromContent(imageUri, imageView);
                break;
            case ASSETS:
                displayImageFromAssets(imageUri, imageView);
                break;
            case DRAWABLE:
                displayImageFromDrawable(imageUri, imageView);
                break;
            default:
                displayImageFromOtherSource(imageUri, imageView);
        }
    }
    /**
     * loadingId and error are used only on the network branch, which also gets a fully transparent
     * tint color. Every other scheme behaves as in the two-argument overload.
     */
    public void displayImage(String imageUri, ImageView imageView, int loadingId, int error) throws IOException {
        switch (Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                displayImageFromNetwork(imageUri, imageView, loadingId, error, 0x00000000);
                break;
            case FILE:
                displayImageFromFile(imageUri, imageView);
                break;
            case CONTENT:
                displayImageFromContent(imageUri, imageView);
                break;
            case ASSETS:
                displayImageFromAssets(imageUri, imageView);
                break;
            case DRAWABLE:
                displayImageFromDrawable(imageUri, imageView);
                break;
            default:
                displayImageFromOtherSource(imageUri, imageView);
        }
    }
    public void displayImageFromNetwork(String imageUri, final ImageView imageView, int loadingId, int error, final int color) {
        if (!TextUtils.isEmpty(imageUri)) {
            Glide.with(context).load(imageUri)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            // On failure the view is switched to CENTER_INSIDE and the color is
                            // applied with MULTIPLY, which styles the error image. Returning false
                            // lets Glide still show its error drawable.
                            if (imageView != null) {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            if (imageView != null) {
                                // DST mode keeps the drawable's own pixels and ignores the color,
                                // so a tint from an earlier failure on this view is removed.
                                imageView.setColorFilter(color, PorterDuff.Mode.DST);
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            return false;
                        }
                    })
                    .placeholder(loadingId)
                    .error(error)
                    .into(imageView);
        } else {
            // With an empty URI, the loading image is shown directly with the same styling as a
            // failure. Unlike the Glide path, imageView is not null-checked here.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(loadingId);
            imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

    }

    protected void displayImageFromNetwork(String imageUri, ImageView imageView) {
        // A null URI leaves the view untouched, but an empty string is still handed to Glide.
        if (imageUri != null) {
            Glide.with(context).load(imageUri)
                    .into(imageView);
        }
    }

    protected void displayImageFromFile(String imageUri, ImageView imageView) {
        String filePath = null;
        try {
            // If cropping throws, filePath stays null, the cache lookup misses, and the worker
            // task still runs with a null path.
            filePath = Scheme.FILE.crop(imageUri);
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }
        Bitmap bitmap = getBitmapFromMemCache(filePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // 如果没有，异步加载bitmap，并会缓存到内存中
            BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            task.executeOnExecutor(MbabyAsyncTask.THREAD_POOL_EXECUTOR, filePath);
        }
    }


    protected void displayImageFromContent(String imageUri, ImageView imageView) throws FileNotFoundException {
        InputStream imageStream = null;
        // The stream is opened and decoded on the calling thread. FileNotFoundException from the
        // resolver goes to the caller.
        imageStream = context.getContentResolver().openInputStream(Uri.parse(imageUri));
        imageView.setImageBitmap(BitmapFactory.decodeStream(imageStream));
        ApiHelper.closeSilently(imageStream);
    }


    protected void displayImageFromAssets(String imageUri, ImageView imageView) {
        String filePath = Scheme.ASSETS.crop(imageUri);
        Bitmap bitmap = null;
        // try-with-resources closes the asset stream. On an IOException, bitmap stays null and the
        // view is cleared.
        try(InputStream imageStream = context.getAssets().open(filePath)){
            bitmap = BitmapFactory.decodeStream(imageStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setImageBitmap(bitmap);
    }

    protected void displayImageFromDrawable(String imageUri, ImageView imageView) {
        String drawableId = Scheme.DRAWABLE.crop(imageUri);
        int id = context.getResources().getIdentifier(drawableId, "drawable",
                context.getPackageName());
        if (imageView != null) {
            // No check is made for an id of 0, so a drawable name that does not exist is passed
            // through as is.
            imageView.setImageResource(id);
        }
    }


    /**
     * Left empty, so schemes with no handler leave the view as it was.
     */
    protected void displayImageFromOtherSource(String imageUri, ImageView imageView) {

    }


    /**
     * An inner class rather than a static one, so it can reach the outer instance's memory cache.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;

        public BitmapWorkerTask(ImageView view) {
            imageView = view;
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // decodeFile returns null on failure, and addBitmapToMemoryCache ignores null, so
                // the file is tried again on the next display.
                bitmap = BitmapFactory.decodeFile(params[0]);
                ImageLoaderUtils.this.addBitmapToMemoryCache(params[0], bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        // Once complete, set the bitmap if it is usable.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Recycled or missing results leave the view showing whatever it had before.
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
