/*
 * Image view that sizes its own layout params to a picture's aspect ratio within min and max
 * bounds, which start at 50 and 123 dp, before loading the picture. Every setPicture path runs
 * fitLayoutParams, which sets the scale types, width and height, then either binds a URL built
 * from the picture id or decodes a local file at the computed size.
 */
package com.baidu.box.utils.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.common.R;
import com.baidu.model.common.PictureItem;

import java.io.File;

public class ListImageView extends GlideImageView {
    /** default scale type */
    private final ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    /** default place holder view */
    private final int defaultPlaceholderResId = R.drawable.common_image_placeholder_loading;

    /**
     * Bounds are in pixels, converted from dp; a change takes effect only on the next setPicture
     * call.
     */
    private float maxWidth;
    private float maxHeight;
    private float minWidth;
    private float minHeight;

    /** default error view */
    private final int defaultErrorResId = R.drawable.common_image_placeholder_loading;

    public ListImageView(Context context) {
        super(context);
        startSettingTask();
    }

    public ListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startSettingTask();
    }

    public ListImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        startSettingTask();
    }

    private void startSettingTask() {
        maxWidth = ScreenUtil.dp2px(123f);
        minHeight = ScreenUtil.dp2px(50);

        maxHeight = ScreenUtil.dp2px(123f);
        minWidth = ScreenUtil.dp2px(50);
    }

    public void setMaxRect(int width, int height) {
        maxWidth = ScreenUtil.dp2px(width);
        maxHeight = ScreenUtil.dp2px(height);
    }

    public void setMinRect(int width, int height) {
        minWidth = ScreenUtil.dp2px(width);
        minHeight = ScreenUtil.dp2px(height);
    }

    public void setPicture(PictureItem pic) {
        setPicture(pic, defaultErrorResId, defaultPlaceholderResId, false);
    }

    public void setPicture(PictureItem pic, boolean isBig) {
        setPicture(pic, defaultErrorResId, defaultPlaceholderResId, isBig);
    }

    public void setPicture(String filename) {
        // The file's pixel size drives the layout, and the thumbnail is decoded at the resulting
        // width and height, padding included; if decoding throws, the error is printed and the
        // current image stays.
        Point size = BitmapUtil.getBitmapSize(filename);
        ViewGroup.LayoutParams layoutParams = fitLayoutParams(size.x, size.y);
        setLayoutParams(layoutParams);
        try {
            setImageBitmap(BitmapUtil.getThumbnailBitmapFromFileLocal(new File(filename), layoutParams.width,
                    layoutParams.height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPicture(PictureItem pic, int errorResId, int placeholderResId, boolean isBig) {
        // A null picture or non-positive dimensions bind an empty address with the given error and
        // placeholder, leave the layout params untouched, and keep fitLayoutParams from dividing
        // by a zero size.
        if (pic == null || pic.width <= 0 || pic.height <= 0) {
            bind("", errorResId, placeholderResId);
            return;
        }
        ViewGroup.LayoutParams layoutParams = fitLayoutParams(pic.width, pic.height);
        setLayoutParams(layoutParams);
        String url;
        // isBig picks the large or small URL form for the same pid.
        if (isBig) {
            url = TextUtil.getBigPic(pic.pid);
        } else {
            url = TextUtil.getSmallPic(pic.pid);
        }
        bind(url, errorResId, placeholderResId);
    }

    private ViewGroup.LayoutParams fitLayoutParams(float originWidth, float originHeight) {
        // Mutates and returns the view's current params, so the view must already have layout
        // params.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Example, taking one dp as one pixel with default bounds: a 30 by 20 image is below both
        // minimums, so height becomes 50 and width 50 / 20 * 30 = 75.
        if (originWidth < minWidth && originHeight < minHeight) {
            setScaleTypes(scaleType, ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_START);
            layoutParams.height = (int) minHeight;
            layoutParams.width = (int) (minHeight / originHeight * originWidth);
        } else if (originHeight / originWidth >= maxWidth / minWidth) {
            setScaleTypes(scaleType, scaleType, ImageView.ScaleType.CENTER_CROP);
            layoutParams.height = (int) maxWidth;
            layoutParams.width = (int) minWidth;
        } else if (originWidth / originHeight >= maxHeight / minHeight) {
            setScaleTypes(scaleType, ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.CENTER_CROP);
            layoutParams.width = (int) maxHeight;
            layoutParams.height = (int) minHeight;
        } else if (originHeight / originWidth >= maxWidth / maxHeight) {
            setScaleTypes(scaleType, ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_START);
            layoutParams.height = (int) maxWidth;
            layoutParams.width = (int) (maxWidth / originHeight * originWidth);
        } else if (originHeight / originWidth < maxWidth / maxHeight) {
            setScaleTypes(scaleType, ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_START);
            layoutParams.width = (int) maxHeight;
            layoutParams.height = (int) (maxHeight / originWidth * originHeight);
        }

        // Padding is added after the fit, so the computed size is the content area.
        layoutParams.width += getPaddingLeft() + getPaddingRight();
        layoutParams.height += getPaddingTop() + getPaddingBottom();

        return layoutParams;
    }
}
