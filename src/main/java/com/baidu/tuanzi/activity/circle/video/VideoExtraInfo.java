/*
 * Holds a video's upright width and height, its duration and its first frame, as filled in by
 * VideoUtils.
 */
package com.baidu.tuanzi.activity.circle.video;

import android.graphics.Bitmap;

public class VideoExtraInfo {
    public int width;
    public int height;
    public long duration;
    public Bitmap firstFrame;
}
