/*
 * Decodes the whole byte array with BitmapFactory; bytes that form no image give null, which the
 * callback layer counts as an error.
 */
package com.baidu.base.net.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image bytes; null when they are no image.
 */
public class BitmapParser implements Parser<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(byte[] data) throws Exception {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
