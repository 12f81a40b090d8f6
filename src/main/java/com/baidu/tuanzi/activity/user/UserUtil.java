/*
 * Scales a bitmap into a thumbnail of an exact requested size, and caps a count for display. The
 * scaling reuses one static Canvas, Paint and pair of Rects, which is why createBitmapThumbnail is
 * synchronized.
 */
package com.baidu.tuanzi.activity.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class UserUtil {
	private static final Paint paint = new Paint();
	private static final Rect destRect = new Rect();
	private static final Rect srcRect = new Rect();

	private static Canvas canvas = new Canvas();

	/**
	 * Returns null for null input or on OutOfMemoryError. Returns the original bitmap when either
	 * size is not positive, when it already matches both sizes, or when another Throwable occurs.
	 */
	public static synchronized Bitmap createBitmapThumbnail(Bitmap bitmap, int width, int height) {
		if (null == bitmap) {
			return bitmap;
		}
		int w, h;
		w = bitmap.getWidth();
		h = bitmap.getHeight();
		if (width > 0 && height > 0) {
			// A target at least as large in both dimensions gets the whole source stretched over
			// it, ignoring aspect ratio.
			if (width >= w && height >= h) { // 要求创建的缩略图比原图大
				if (w < width || h < height) {
					try {
						Bitmap thumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
						Canvas newCanvas = canvas;
						Paint newPaint = paint;
						newCanvas.setBitmap(thumb);
						newPaint.setDither(false);
						newPaint.setFilterBitmap(true);
						destRect.set(0, 0, width, height);
						srcRect.set(0, 0, w, h);
						newCanvas.drawBitmap(bitmap, srcRect, destRect, newPaint);
						bitmap = thumb;
					} catch (OutOfMemoryError err) {
						bitmap = null;
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			} else {
				int dw, dh;
				float ratio = (float)w / (float)h;
				// Otherwise the source is fitted by its longer side and centred: a 400x200 source
				// into 100x100 gives ratio 2, dw 100, dh 50, left 0 and top 25.
				if (w > h) { // 以 width 为准
					dw = width;
					dh = (int)((float)dw / ratio);
				} else if (h > w) { // 以 height 为准
					dh = height;
					dw = (int)((float)dh * ratio);
				} else {
					dh = height;
					dw = width;
				}
				Bitmap.Config config = bitmap.getConfig();
				// A fitted image that leaves margins needs ARGB_8888 so the margins stay
				// transparent; a null source config also falls back to it.
				if (dw != width || dh != height) {
					config = Bitmap.Config.ARGB_8888;
				}
				if (null == config) {
					config = Bitmap.Config.ARGB_8888;
				}
				try {
					Bitmap thumb = Bitmap.createBitmap(width, height, config);
					Canvas newCanvas = canvas;
					Paint newPaint = paint;
					newCanvas.setBitmap(thumb);
					newPaint.setDither(false);
					newPaint.setFilterBitmap(true);
					int left = (width - dw) / 2;
					int top = (height - dh) / 2;
					destRect.set(left, top, left + dw, top + dh);
					srcRect.set(0, 0, w, h);
					newCanvas.drawBitmap(bitmap, srcRect, destRect, newPaint);
					bitmap = thumb;
				} catch (OutOfMemoryError err) {
					bitmap = null;
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	
	public static String formatInviteNumber(int number){
		// Counts of 100 or more show as 99+.
		return (number<100?String.valueOf(number):"99+");
	}
	
}
