/*
 * Turns the downloaded bytes into a Bitmap through BitmapParser on the network thread; subclasses
 * only handle the result and errors.
 */
package com.baidu.base.net.callback;

import android.graphics.Bitmap;

import com.baidu.base.net.parser.BitmapParser;

/**
 * Decodes the downloaded body into a Bitmap.
 */
public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(byte[] data) throws Exception {
        return new BitmapParser().parseNetworkResponse(data);
    }
}
