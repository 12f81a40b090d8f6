/*
 * Image span for a video in text that holds the video path, cover path and duration in a
 * MotuInfo.MotuVideoInfo and passes clicks on to an optional listener. Each setter and format
 * method calls ensureVideoInfo first, so a span built without video info gets an empty one on
 * first use instead of failing. getFormatLocal writes the cover path into a [:path:] placeholder,
 * and getRegexLocal returns the escaped pattern that matches it.
 */
package com.baidu.box.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.box.utils.photo.MotuInfo;

/**
 * 继承ClickableImageSpan，设置点击事件，动态显示图片地址
 *
 */
public class VideoClickImageSpan extends ClickableImageSpan {

    public VideoClickImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VideoClickImageSpan(Drawable drawable) {
        super(drawable);
    }

    private View.OnClickListener clickListener;

    private MotuInfo.MotuVideoInfo videoInfo;

    public VideoClickImageSpan(Context context, Bitmap bitmap,
                               MotuInfo.MotuVideoInfo videoInfo) {
        super(context, bitmap);
        setVideoInfo(videoInfo);
    }

    public VideoClickImageSpan(Drawable drawable, MotuInfo.MotuVideoInfo info) {
        super(drawable);
        setVideoInfo(info);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    private void setVideoInfo(MotuInfo.MotuVideoInfo info) {
        videoInfo = info;
    }

    private void ensureVideoInfo() {
        // Creates the info object lazily; the setters rely on this so they never write through
        // null.
        if (videoInfo == null) {
            videoInfo = new MotuInfo.MotuVideoInfo();
        }
    }

    public void setVideoPath(String videoPath) {
        ensureVideoInfo();
        videoInfo.videoPath = videoPath;
    }

    public void setCoverPath(String coverPath) {
        ensureVideoInfo();
        videoInfo.coverPath = coverPath;
    }

    public void setDuration(long duration) {
        ensureVideoInfo();
        videoInfo.duration = duration;
    }

    public String getFormatLocal() {
        ensureVideoInfo();
        String head = "[:%s:]";

        // The cover path is inserted as is, so a null cover path appears as "null" in the
        // placeholder.
        return String.format(head, videoInfo.coverPath);
    }

    public String getRegexLocal() {
        ensureVideoInfo();
        String head = "\\[:%s:\\]";

        return String.format(head, videoInfo.coverPath);
    }

    @Override
    public void onClick(View widget) {
        // A click with no listener set does nothing.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

}
