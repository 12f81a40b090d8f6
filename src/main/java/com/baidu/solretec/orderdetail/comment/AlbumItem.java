/*
 * One album image's path and its selection flag, made Parcelable so a list of them can travel in
 * an Intent or Bundle between screens.
 */
package com.baidu.solretec.orderdetail.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张图片与其选中状态
 */
public class AlbumItem implements Parcelable {

    private String imgPath;
    private boolean checked;

    public AlbumItem() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. The boolean travels as an int, so
     * any non-zero value reads back as checked. Changing the order in only one of the two methods
     * corrupts every parcel.
     */
    protected AlbumItem(Parcel in) {
        imgPath = in.readString();
        checked = in.readInt() != 0;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgPath);
        dest.writeInt(checked ? 1 : 0);
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
}
