/*
 * Reads video metadata and the first frame from a local file path through MediaMetadataRetriever,
 * and works out a cached display width for video views. Each reader opens its own retriever,
 * returns a default when the path is empty or reading fails, and releases the retriever in
 * finally. Both width helpers share one cached value, so whichever first yields a positive width
 * fixes it for the process.
 */
package com.baidu.tuanzi.activity.circle.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.box.common.tool.ScreenUtil;

public class VideoUtils {
    /**
     * Shared by both getDefaultVideoShownWidth overloads; a value of 0 or less is never reused, so
     * it is computed again on the next call.
     */
    private static int cachedShownWidth = 0;

    public static VideoExtraInfo getVideoExtraInfos(String filePath) {

        // Returns null only for an empty path; a later failure still returns an object whose
        // unread fields stay 0 or null.
        if (TextUtils.isEmpty(filePath)) return null;

        final VideoExtraInfo videoExtraInfo = new VideoExtraInfo();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            videoExtraInfo.firstFrame = mmr.getFrameAtTime();
            // extractMetadata can return null, and parsing null throws a NumberFormatException,
            // which is caught below as a RuntimeException and stops the remaining fields.
            videoExtraInfo.duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            final int videoRotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            videoExtraInfo.height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoExtraInfo.width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int temp = videoExtraInfo.height;
            // Swaps the sizes for a quarter-turn rotation: a 1920 x 1080 stream with rotation 90
            // becomes width 1080 and height 1920.
            if (videoRotation == 90 || videoRotation == 270) {
                videoExtraInfo.height = videoExtraInfo.width;
                videoExtraInfo.width = temp;
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return videoExtraInfo;
    }


    public static Bitmap getVideoFirstFrame(String filePath) {

        if (TextUtils.isEmpty(filePath)) return null;

        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            bitmap = mmr.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

    public static long getVideoDuration(String filePath) {

        if (TextUtils.isEmpty(filePath)) return 0;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        long duration = 0L;
        try {
            mmr.setDataSource(filePath);
            // Returns 0 when the duration is missing or is not a number.
            duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (IllegalArgumentException ex) {
            // Return the default duration.
        } catch (RuntimeException ex) {
            // Return the default duration.
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return duration;
    }

    public static int getVideoHeight(String filePath) {

        if (TextUtils.isEmpty(filePath)) return 0;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int height = 0;
        try {
            mmr.setDataSource(filePath);
            // Returns the raw stored height with no rotation applied, unlike getVideoExtraInfos.
            final int videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            height = videoHeight;
        } catch (IllegalArgumentException ex) {
            // Return the default height.
        } catch (RuntimeException ex) {
            // Return the default height.
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                // Failures while cleaning up are only logged.
                ex.printStackTrace();
            }
        }
        return height;
    }

    public static int getVideoWidth(String filePath) {

        if (TextUtils.isEmpty(filePath)) return 0;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int width = 0;
        try {
            mmr.setDataSource(filePath);
            final int videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            width = videoWidth;
        } catch (IllegalArgumentException ex) {
            // Return the default width.
        } catch (RuntimeException ex) {
            // Return the default width.
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                // Failures while cleaning up are only logged.
                ex.printStackTrace();
            }
        }
        return width;
    }

    public static int getDefaultVideoShownWidth(DisplayMetrics displayMetrics) {
        // Once a positive width is cached the metrics are ignored. With null metrics and nothing
        // cached, the method returns 0 and stores nothing.
        if (cachedShownWidth > 0)
            return cachedShownWidth;
        if (displayMetrics != null) {
            // Removes 30 dp, converted to pixels, from the screen width and halves the rest: 1080
            // pixels at density 3 gives (1080 - 90) / 2 = 495.
            int predefinedWitdth = (int) (30 * displayMetrics.density);
            cachedShownWidth = (displayMetrics.widthPixels - predefinedWitdth) / 2;
        }
        return cachedShownWidth;
    }

    /**
     * 用屏幕宽度减去给定宽度得到视频控件显示的宽度, 结果会被缓存
     * @param containerWidth 需要从屏幕宽度中扣除的宽度
     * @return 返回视频控件显示的宽度
     */
    public static int getDefaultVideoShownWidth(int containerWidth){
        if(cachedShownWidth > 0){
            return cachedShownWidth;
        } else {
            // Screen width minus the given width, for example 1080 - 60 = 1020.
            cachedShownWidth = ScreenUtil.getScreenWidth() - containerWidth;
            return cachedShownWidth;
        }
    }
}
