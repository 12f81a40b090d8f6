/*
 * Decodes an image file at a reduced sample size, then scales and center-crops it to exactly
 * imageWidth by imageHeight, so the full-resolution pixels are never held in memory.
 */
package com.baidu.solretec.orderdetail.comment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class BitmapThumbnails {

	public static Bitmap decodeThumbnail(String bitmapPath, int imageWidth,
			int imageHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapPath, options);

		options.inJustDecodeBounds = false;
		int height = options.outHeight;
		int width = options.outWidth;

		int widthRatio = width / imageWidth;
		int heightRatio = height / imageHeight;
		// 选择宽和高比例中较小的作为inSampleSize的比例
		int inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
		options.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;

		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;
		Bitmap imageBitmap = BitmapFactory.decodeFile(bitmapPath, options);
		imageBitmap = ThumbnailUtils.extractThumbnail(imageBitmap, imageWidth,
				imageHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return imageBitmap; // 此bitmap的大小为imageWidth * imageHeight
	}
}
