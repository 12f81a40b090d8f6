/*
 * Shows one PhotoInfo full screen in a black ImageView loaded by Glide, using smallUrl when url is
 * empty. rotate turns only the view, in quarter turns counted by rotateCount. saveImage reads back
 * the bitmap currently shown and applies the same rotation to its pixels. It then writes a temp
 * JPEG and hands that file to PhotoFileUtils.saveToLocal. The photo travels in the fragment
 * arguments, so pages are created through newInstance.
 */
package com.baidu.tuanzi.activity.photo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.photo.BitmapUtil;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 大图浏览的一页：显示一张 PhotoInfo，可旋转、存入相册
 */
public class PhotoFragment extends Fragment {
    private static final String ARG_PHOTO = "photo";

    private ImageView imageView;
    private int rotateCount = 0;
    private PhotoActionUtils actionUtils = new PhotoActionUtils();
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * Arguments are restored when the fragment is recreated; plain fields set on the instance
     * would be lost.
     */
    public static PhotoFragment newInstance(PhotoInfo photo) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PHOTO, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Missing arguments or a missing photo leave the page blank.
        PhotoInfo photo = getArguments() == null ? null : (PhotoInfo) getArguments().getParcelable(ARG_PHOTO);
        if (photo != null) {
            String url = TextUtils.isEmpty(photo.url) ? photo.smallUrl : photo.url;
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this).load(url).into(imageView);
            }
        }
        return imageView;
    }

    /**
     * 顺时针转 90 度
     */
    public void rotate() {
        // Wraps at four: three calls give 270 degrees, and the fourth returns to 0.
        rotateCount = (rotateCount + 1) % 4;
        if (imageView != null) {
            imageView.setRotation(rotateCount * 90);
        }
    }

    /**
     * 记下本页的旋转次数，供页面保存时使用
     */
    public void saveRotateBitmap() {
        // Stores the count in this fragment's own PhotoActionUtils instance.
        actionUtils.setCurrentRotate(rotateCount);
    }

    /**
     * 把显示中的图片按当前旋转存入相册
     */
    public void saveImage() {
        Bitmap bitmap = getShownBitmap();
        // The bitmap is null while Glide has not yet set a drawable.
        if (bitmap == null) {
            dialogUtil.showToast("图片尚未加载完成");
            return;
        }
        if (rotateCount != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateCount * 90);
            // Builds a new rotated bitmap and leaves the displayed one unchanged. With filter true
            // the rotated pixels are smoothed.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP),
                "save_" + System.currentTimeMillis() + ".jpg");
        // Short-circuits: the gallery copy is attempted only if the quality-90 temp JPEG was
        // written.
        boolean saved = BitmapUtil.writeToFileAsImage(bitmap, file, 90, Bitmap.CompressFormat.JPEG)
                && new PhotoFileUtils().saveToLocal(getActivity(), file.getAbsolutePath());
        dialogUtil.showToast(saved ? "已保存到相册" : "保存失败");
    }

    private Bitmap getShownBitmap() {
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables that are not BitmapDrawables are rendered into a new bitmap.
        return drawable == null ? null : BitmapUtil.drawableToBitmap(drawable);
    }
}
