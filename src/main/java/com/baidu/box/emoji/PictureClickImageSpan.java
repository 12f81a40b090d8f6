/*
 * Image span in text that carries a local image path, a remote picture id and a beautify mode, and
 * passes clicks on to a listener set from outside. setImagePath records whether the path really
 * changed, and callers read that through isImagePathChanged. reset clears the listener, path, id
 * and both flags, but it keeps beautifiedMode. getFormatNet and getFormatLocal build text
 * placeholders: [#id#] from the picture id, and [!hash!] from the path's hash code. getRegexLocal
 * gives the escaped pattern that matches the local placeholder.
 */
package com.baidu.box.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 继承ClickableImageSpan，设置点击事件，动态显示图片地址
 *
 */
public class PictureClickImageSpan extends ClickableImageSpan {

    public PictureClickImageSpan(Context context, Bitmap bitmap, String image) {
        super(context, bitmap);
        setImagePath(image);
    }

    public PictureClickImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public PictureClickImageSpan(Drawable drawable, String image) {
        super(drawable);
        setImagePath(image);
    }

    public PictureClickImageSpan(Drawable drawable) {
        super(drawable);
    }

    private View.OnClickListener clickListener;
    // 存储图片
    private String imagePath;
    private String pictureId;
    // 判读本地图片是否已更换过
    private boolean imagePathChanged = false;

    private boolean beautified = false;
    private int beautifiedMode = 0;

    public void reset() {
        clickListener = null;
        imagePath = "";
        pictureId = "";
        imagePathChanged = false;
        beautified = false;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 设置本地图片路径
     *
     * @param image
     */
    public void setImagePath(String image) {
        // Flags a change when exactly one of the old and new paths is null, or when both are set
        // and differ ignoring case, so "A.jpg" followed by "a.jpg" counts as unchanged. A fresh
        // span starts with a null path, so the constructors that take a path mark it changed
        // whenever that path is non-null. The flag is only raised here and is lowered only through
        // setImagePathChanged or reset.
        if ((image != null && imagePath == null)
                || (image == null && imagePath != null)
                || (image != null && imagePath != null && !imagePath
                        .equalsIgnoreCase(image))) {// 判斷兩圖片是否一致
            setImagePathChanged(true);
        }
        imagePath = image;
    }

    /**
     * 返回本地图片的路径
     *
     * @return
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * 设置图片的pictureId
     *
     * @param pictureId
     */
    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    /**
     * 返回pictureId
     *
     * @return
     */
    public String getPictureId() {
        return pictureId;
    }

    public boolean isImagePathChanged() {
        return imagePathChanged;
    }

    public void setImagePathChanged(boolean imagePathChanged) {
        this.imagePathChanged = imagePathChanged;
    }

    public boolean isBeautified() {
        return beautified;
    }

    public void setBeautified(boolean beautified) {
        this.beautified = beautified;
    }

    public int getBeautifiedMode() {
        return beautifiedMode;
    }

    public void setBeautifiedMode(int beautifiedMode) {
        // While beautified is true, the new value is XORed into the stored mode, so passing the
        // same bit twice turns it off again: stored 1, pass 2 gives 3, pass 2 again gives 1.
        // Otherwise the value replaces the stored mode.
        if (beautified) {
            this.beautifiedMode = this.beautifiedMode ^ beautifiedMode;
        } else {
            this.beautifiedMode = beautifiedMode;
        }

    }

    public String getFormatNet() {
        String head = "[#%s#]";
        // The id is formatted as is, so a null pictureId gives "[#null#]".
        return String.format(head, pictureId);
    }

    public String getFormatLocal() {
        String head = "[!%s!]";

        // Built from the path's hashCode, so it throws if imagePath is null, and two paths with
        // equal hash codes produce the same placeholder.
        return String.format(head, imagePath.hashCode());
    }

    public String getRegexLocal() {
        String head = "\\[!%s!\\]";

        // Uses the same hash as getFormatLocal with the brackets escaped, so the result works as a
        // regular expression that finds that placeholder in text.
        return String.format(head, imagePath.hashCode());
    }

    @Override
    public void onClick(View widget) {
        // A click with no listener set does nothing.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

}
