/*
 * Loads an image URL into this ImageView through Glide. Each bind call, or the data-binding
 * adapter, stores the URL, placeholder, error image, callback and transformations in fields and
 * starts a GlideSettingTask. That task builds a request from those fields and calls into() on this
 * view at once, on the calling thread. Rebinding the URL already held, ignoring case, does
 * nothing, while an empty URL is always taken. Listener callbacks compare their URL to the current
 * one, so results for a replaced or unbound URL neither change the scale type nor reach the
 * callback.
 */
package com.baidu.box.common.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageView extends ImageView{
	
    public static final String TAG = "GlideImageView";

    private RequestManager requestManager;
    /**
     * Written by the task that builds it and read by onPostExecute to start the load; each new
     * task replaces it.
     */
    private DrawableTypeRequest request;
    /**
     * 数据绑定时加载图片
     * @param imageView
     * @param url
     * @param placeHolder
     * @param error
     */
	@BindingAdapter({"imageUrl", "placeholder", "error"})
	public static void loadImage(GlideImageView imageView, String url, Drawable placeHolder, Drawable error) {
		// An empty URL is ignored here, so the view keeps its current image; no callback or
		// transformations are passed, so earlier transformations stay.
		if (!TextUtils.isEmpty(url)) {
			imageView.bindDrawables(url, placeHolder, error, null);
		}
	}

    private boolean crossFadeEnabled = false;
    private int crossFadeDuration = 300;

    /**
     * Once true it stays true, since the bind methods and setScaleTypes all set it; it decides
     * whether the task attaches the scale-type and callback listener.
     */
    private boolean listenerEnabled = false;

    private BindCallBack callBack;
    private ImageView.ScaleType fallbackScaleType;
    private ImageView.ScaleType readyScaleType;
    private ImageView.ScaleType failScaleType;

    private String imageUrl;

    private int placeholderResId;
    private int errorResId;
    private Transformation<Bitmap>[] transformations;

    private Drawable placeholderDrawable;
    private Drawable errorDrawable;

    private GlideSettingTask settingTask;

    /**
     * Called from the Glide listener only while the loaded URL is still the bound one; onFail
     * fires before the failure is reported.
     */
    public interface BindCallBack {
        void onSuccess(GlideImageView image);

        void onFail(GlideImageView image);
    }

    public GlideImageView(Context context) {
        super(context);
        initGlide(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGlide(context);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGlide(context);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setScaleTypes(ImageView.ScaleType fallbackScaleType, ImageView.ScaleType failScaleType, ImageView.ScaleType readyScaleType){
        this.fallbackScaleType = fallbackScaleType;
        this.failScaleType = failScaleType;
        this.readyScaleType = readyScaleType;
        this.listenerEnabled=true;
    }

    public void setCrossFade(int crossFadeDuration) {
        this.crossFadeEnabled = true;
        this.crossFadeDuration = crossFadeDuration;
    }

    private void initGlide(Context context) {
        if (!isInEditMode()) {
            // No RequestManager is made in the layout editor or for a finishing activity, and with
            // it null the task loads nothing.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }else{
            	// Glide.with ties the loads to the given context's lifecycle.
            	requestManager = Glide.with(context);
            }
        }
    }

    private void startSettingTask() {
        // Marking the old task canceled makes its onPostExecute skip into().
        if (settingTask != null) {
            settingTask.cancelTask();
        }
        settingTask = new GlideSettingTask();
        settingTask.doInBackground(imageUrl);
    }
    
    public boolean isBind() {
    	return !TextUtils.isEmpty(imageUrl);
    }

    public void setTransformations(Transformation<Bitmap>... transformations) {
        this.transformations = transformations;
    }

    public void bind(String imageUrl, int placeholderResId, int errorResId) {
        bindInternal(imageUrl, placeholderResId, errorResId, null);
    }

    public void bind(String imageUrl, int placeholderResId, int errorResId, BindCallBack callBack) {
        bindInternal(imageUrl, placeholderResId, errorResId, callBack);
    }

    public void bind(String imageUrl, int placeholderResId, int errorResId,
                     Transformation<Bitmap>... transformations) {
        bindInternal(imageUrl, placeholderResId, errorResId, null, transformations);
    }

    public void bind(String imageUrl, int placeholderResId, int errorResId,
                     BindCallBack callBack, Transformation<Bitmap>... transformations) {
        bindInternal(imageUrl, placeholderResId, errorResId, callBack, transformations);
    }

    public void unbind(){
        // With the URL cleared, the next bind of the same URL loads again, and pending listener
        // results for the old URL count as stale.
        imageUrl = null;
    }

    private void bindInternal(String imageUrl, int placeholderResId, int errorResId, BindCallBack callBack) {
        // Only the URL, placeholder, error and callback are replaced here; transformations set
        // earlier stay in effect.
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.equalsIgnoreCase(this.imageUrl)) {
            this.imageUrl = imageUrl;
            this.placeholderResId = placeholderResId;
            this.errorResId = errorResId;
            this.callBack = callBack;
            this.listenerEnabled = true;

            startSettingTask();
        }
    }

    private void bindInternal(String imageUrl, int placeholderResId, int errorResId, BindCallBack callBack,
                              Transformation<Bitmap>... transformations) {
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.equalsIgnoreCase(this.imageUrl)) {
            this.imageUrl = imageUrl;
            this.placeholderResId = placeholderResId;
            this.errorResId = errorResId;
            this.callBack = callBack;
            this.transformations = transformations;
            this.listenerEnabled = true;
            startSettingTask();
        }
    }

    private void bindDrawables(String imageUrl, Drawable placeholderDrawable, Drawable errorDrawable, BindCallBack callBack,
    		Transformation<Bitmap>... transformations) {
    	// Resource ids stored by an earlier bind are not cleared, and in the request a nonzero id
    	// still wins over these drawables; transformations are replaced only when some are passed.
    	if (TextUtils.isEmpty(imageUrl) || !imageUrl.equalsIgnoreCase(this.imageUrl)) {
            this.imageUrl = imageUrl;
            this.placeholderDrawable = placeholderDrawable;
            this.errorDrawable = errorDrawable;
            this.callBack = callBack;
    		if (transformations != null && transformations.length > 0) {
    			this.transformations = transformations;
    		}
    		this.listenerEnabled = true;

    		startSettingTask();
    	}
    }
    
    private class GlideSettingTask{
        protected Void doInBackground(final String... params) {
            // The original URL is kept for the staleness checks, while the rewritten one is what
            // Glide loads and what failure reports log.
            final String origImageUrl = params[0];
            String imageUrl = modifyUrl(params[0]);
            // An empty URL or a missing RequestManager builds no request, so the view keeps what
            // it shows.
            if ((requestManager != null) && (!TextUtils.isEmpty(imageUrl))) {
                request = requestManager.load(imageUrl);

                if (listenerEnabled) {
                    request.listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            // Returning true for a stale URL tells Glide the failure was handled,
                            // so it leaves the view alone.
                            if (!origImageUrl.equalsIgnoreCase(getImageUrl())) {
                                return true;
                            }

                            if (failScaleType != null) {
                                setScaleType(failScaleType);
                            }
                            if (callBack != null) {
                                callBack.onFail(GlideImageView.this);
                            }

                            // Failures are reported only when the network is up and the loaded URL
                            // is not blank, as message(-)url with UNKNOWN when there is no
                            // exception; returning false lets Glide show the error image.
                            if (!NetUtils.isNetworkConnected() || imageUrl == null || TextUtils.isEmpty(imageUrl.trim())) {
                                return false;
                            }

                            StringBuffer buffer = new StringBuffer();
                            buffer.append(e == null ? "UNKNOWN" : e.getMessage()).append("(-)").append(imageUrl);

                            StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.IMAGE_LOAD_FAIL, buffer.toString());

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning true for a stale URL stops Glide from setting this
                            // resource into the view.
                            if (!origImageUrl.equalsIgnoreCase(getImageUrl())) {
                                return true;
                            }

                            // readyScaleType wins, and fallbackScaleType is used only when no
                            // ready type was given.
                            if (readyScaleType != null) {
                                setScaleType(readyScaleType);
                            } else if (fallbackScaleType != null) {
                                setScaleType(fallbackScaleType);
                            }
                            if (callBack != null) {
                                callBack.onSuccess(GlideImageView.this);
                            }
                            return false;
                        }

                    });
                }

                // A nonzero resource id takes precedence; otherwise the drawable field, possibly
                // null, is used.
                if (placeholderResId != 0) {
                    request.placeholder(placeholderResId);
                } else {
                    request.placeholder(placeholderDrawable);
                }
                if (errorResId != 0) {
                    request.error(errorResId);
                } else {
                    request.error(errorDrawable);
                }

                // Without setCrossFade the image appears with no animation.
                if (crossFadeEnabled) {
                    request.crossFade(crossFadeDuration);
                } else {
                    request.dontAnimate();
                }

                // With no transformations set, dontTransform also skips Glide's default
                // transformation.
                if (transformations != null) {
                    request.bitmapTransform(transformations);
                } else {
                    request.dontTransform();
                }

                // Called directly, so the load starts before doInBackground returns.
                onPostExecute(null);
            }
            return null;
        }

        protected void onPostExecute(final Void result) {
            if (!mCanceled) {
                if (request != null) {
                    // into() on this view also cancels whatever request Glide had running for it.
                    request.into(GlideImageView.this);
                }
            }
        }

        /**
         * volatile so that a cancel made on another thread is seen here.
         */
        private volatile boolean mCanceled = false;

        public void cancelTask() {
            mCanceled = true;
        }
        
        private String modifyUrl(String url) {
        	try {
        		// Only URLs on the matched image host without timg are rewritten: every /zhidao
        		// becomes /mbaby and every .jpg or .png becomes .webp, so .../zhidao/a.jpg turns
        		// into .../mbaby/a.webp.
        		if (!TextUtils.isEmpty(url) && url.contains("hiphotos.baidu.com") && !url.contains("timg")) {
        			if (url.contains("/zhidao")) {
        				url = url.replace("/zhidao", "/mbaby");
        			}
        			if (url.contains(".jpg")) {
        				url = url.replace(".jpg", ".webp");
        			}
        			if (url.contains(".png")) {
        				url = url.replace(".png", ".webp");
        			}
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	return url;
        }
    }


}
