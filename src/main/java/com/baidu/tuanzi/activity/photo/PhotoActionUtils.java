/*
 * Starts one of three image sources with startActivityForResult, so results arrive in the caller's
 * onActivityResult under requestCode. Each method returns true when the launch worked and false
 * when starting threw, after printing the stack trace. The rotation count is static, so every
 * instance reads and writes the same value.
 */
package com.baidu.tuanzi.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 打开相机、系统相册或应用内相册取图，并记下当前图片的旋转次数（各页面共用）
 */
public class PhotoActionUtils {
    /** 当前图片已旋转的 90 度次数 */
    private static int currentRotate = 0;

    /**
     * These are instance accessors over a static field, so a value set through one instance is
     * seen through all.
     */
    public int getCurrentRotate() {
        return currentRotate;
    }

    public void setCurrentRotate(int rotate) {
        currentRotate = rotate;
    }

    /**
     * 拍照，照片写入 photoId 的文件
     */
    public boolean startToCameraActivity(Activity activity, int requestCode, PhotoUtils.PhotoId photoId) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to this file instead of returning it in the result,
            // so the caller reads the file named by photoId.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PhotoFileUtils.getPhotoFile(photoId)));
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从系统相册选一张图，结果的 data 为图片的 uri
     */
    public boolean startToAlbumActivity(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从应用内相册选一张图片（isImage）或一段视频，useCamera 时相册首格可直接拍摄
     */
    public boolean startToCustomAlbumActivity(Activity activity, int requestCode, PhotoUtils.PhotoId photoId,
                                              boolean isImage, boolean useCamera) {
        try {
            activity.startActivityForResult(
                    PhotoPickerActivity.createIntent(activity, false, useCamera, isImage, 1, 1, false, photoId),
                    requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
