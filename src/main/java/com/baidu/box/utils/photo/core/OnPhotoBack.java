/*
 * Callback a photo page implements to release the picture it shows.
 */
package com.baidu.box.utils.photo.core;

/**
 * A photo page that closes its picture when the user goes back.
 */
public interface OnPhotoBack {
    void closeBitmap();
}
