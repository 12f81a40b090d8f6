/*
 * Round avatar view that inflates a layout holding a GlideImageView and uses Glide to load either
 * a URL or a drawable resource id into it, cropped to a circle by a CircleTransformation. A
 * default user image shows while loading and on error. Each setUserHeader overload stores its
 * source in header and reloads at once. In the layout editor nothing is inflated, so imageView
 * stays null there.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.tuanzi.R;
import com.bumptech.glide.Glide;

/**
 * 圆形头像控件，支持加载图片与点击事件监听
 */
public class UserCircleImageView extends FrameLayout {

    private CircleTransformation circleTransformation ;
    private GlideImageView imageView; // 圆形图片
    private Object header = ""; // 头像地址或资源id

    public UserCircleImageView(Context context) {
        super(context);
        initView(context);
    }

    public UserCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        if (!isInEditMode()) {
            circleTransformation=new CircleTransformation(getContext());
            LayoutInflater.from(context).inflate(R.layout.view_user_header_auth, this);
            imageView = (GlideImageView) findViewById(R.id.head);
            // Starts out non-clickable; setHeaderOnClick makes it clickable again, because
            // View.setOnClickListener does so.
            imageView.setClickable(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void loadImage() {
        try {
            // Casts the context to Activity to skip loading for a finishing page. A non-Activity
            // context throws ClassCastException, which the catch below absorbs, so nothing loads.
            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                return;
            }
            // The same default drawable is used as the placeholder and as the error image.
            Glide.with(getContext()).load(header).placeholder(R.drawable.common_user_center_default)
                    .error(R.drawable.common_user_center_default).fitCenter().crossFade()
                    .bitmapTransform(circleTransformation).into(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 为控件设置一个头像
     * 
     * @param url 头像的网络地址
     */
    public void setUserHeader(String url) {
        // The URL passes through TextUtil.getSmallPic before Glide loads it, and the other String
        // overloads do the same.
        header = TextUtil.getSmallPic(url);
        loadImage();
    }

    /**
     * 为控件设置一个头像
     * 
     * @param resId 头像资源id
     */
    public void setUserHeader(int resId) {
        header = resId;
        loadImage(); 
    }

    /**
     * 为控件设置一个头像，authIconUrl 未使用
     * 
     * @param url  头像的网络地址
     * @param authIconUrl 紫v图标地址
     */
    public void setUserHeader(String url, String authIconUrl) {
        header = TextUtil.getSmallPic(url);
        loadImage();
    }

    /**
     * 为控件设置一个头像，authIconId 未使用
     * 
     * @param url  头像的网络地址
     * @param authIconId 紫v图标id
     */
    public void setUserHeader(String url, int authIconId) {
        header = TextUtil.getSmallPic(url);
        loadImage();
    }

    public void setHeaderOnClick(OnClickListener clickListener) {
        imageView.setOnClickListener(clickListener);
    }

    public void setHeaerOnTouch(OnTouchListener touchListener) {
        imageView.setOnTouchListener(touchListener);
    }

    public GlideImageView getRecyceImageView() {
        return imageView;
    }
}
