/*
 * Parcelable pair of image URLs that PhotoFragment receives through its arguments.
 */
package com.baidu.tuanzi.activity.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大图浏览中的一张图：url 为要显示与保存的图，smallUrl 为先显示的小图（可为空）
 */
public class PhotoInfo implements Parcelable {
    public String url;
    public String smallUrl;

    public PhotoInfo(String url, String smallUrl) {
        this.url = url;
        this.smallUrl = smallUrl;
    }

    /**
     * Reads in the same order writeToParcel writes, url then smallUrl. Changing one order without
     * the other swaps the two fields.
     */
    protected PhotoInfo(Parcel in) {
        url = in.readString();
        smallUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(smallUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
