/*
 * Decodes local image files into downscaled bitmaps and compresses them into JPEG streams under a
 * size limit. Both decode methods first read only the image bounds, pick an inSampleSize from
 * them, and then decode for real. decodeScaled caps the total pixel count through
 * computeSampleSize and calcSampleSize, while decodeByRatio divides each side by its own limit.
 * compressToStream returns the file as it is when it is already small enough; otherwise it decodes
 * with decodeScaled and lowers JPEG quality step by step.
 */
package com.baidu.solretec.tuandetail.comment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.baidu.solretec.util.DensityUtil;
import com.baidu.solretec.util.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageUtils {

	public static Bitmap decodeScaled(File bitmapFile, int maxWidth, int maxHeight) {
		if (bitmapFile == null || !bitmapFile.exists()) {
			return null;
		}

		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels, and the
		// sample size needs those values.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapFile.getPath(), options);
		// Passing -1 as minSideLength leaves maxWidth*maxHeight as the only limit. For example, a
		// 4000x3000 image with an 800x600 budget gives ceil(sqrt(12000000/480000)) = 5, which is
		// rounded up to 8.
		options.inSampleSize = computeSampleSize(options, -1, maxWidth *maxHeight);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(bitmapFile.getPath(), options);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 计算采样结果
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = calcSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Small sizes round up to the next power of two (5 becomes 8). Larger ones round up to a
		// multiple of 8 (13 becomes 16).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}
	
	private static int calcSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// lowerBound is the smallest factor that keeps w*h/factor^2 within maxNumOfPixels. A value
		// of -1 disables a limit, and with no side limit the upper bound defaults to 128.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	/**
	 * 将本地图片文件，按宽高比例压缩为bitmap
	 * @param bitmapFile
	 * @param maxWidth
	 * @param maxHeight
	 */
	public static Bitmap decodeByRatio(File bitmapFile, int maxWidth, int maxHeight) {
		if (bitmapFile == null || !bitmapFile.exists()){
			return null;
		}

		BitmapFactory.Options ops = new BitmapFactory.Options();  
		ops.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapFile.getPath(), ops);// 此时返回的bitmap为空  
		ops.inSampleSize = computeRatio(ops, maxWidth, maxHeight);  
		
		// 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false  
		ops.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(bitmapFile.getPath(), ops);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
	
	private static int computeRatio(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		int ratio = 1;
		int hRatio = 1;
		if(options.outWidth >= 0 && options.outHeight >= 0) {
			// These divisions are integer divisions, so 1900/800 gives 2. The smaller of the two
			// ratios is kept, so ratios of 3 and 2 give 2, and any result below 1 becomes 1.
			ratio = Math.round(options.outWidth / maxWidth);
			hRatio = Math.round(options.outHeight / maxHeight);
		}
		ratio = ratio > hRatio ? hRatio : ratio;
		if (ratio <= 1) {
			ratio = 1;
		}
		return ratio;
	}
	
	/**
	 * 文件小于maxKb时直接返回文件流，否则解码后按JPEG压缩到maxKb以内
	 */
	public static InputStream compressToStream(File bitmapFile, int maxKb, int maxWidth, int maxHeight) {
		InputStream input= null;
		if (bitmapFile != null && bitmapFile.exists()) {
			long length = bitmapFile.length();
			// The starting quality only matters on the decode path below.
			int quality = 10;
			if (length < maxKb*1024) {
				try {
					input = new FileInputStream(bitmapFile);
					return input;
				} catch (FileNotFoundException e) {
					// If the file cannot be opened, the code falls through to decoding it at
					// quality 100.
					ErrorLogger.log(e);
					quality = 100;
				}
			} else {
				// Quality grows as the file gets closer to the limit. A 200 KB limit on an 800 KB
				// file gives 10 + 204800*100/819200 = 35.
				quality += maxKb*1024 * 100 /length;
				if (quality >= 100) {
					// A file up to about 11% over the limit would reach 100 or more here, so it is
					// capped at 90.
					quality = 90;
				}
			}
			
			Bitmap bitmap = null;
			// A zero limit on either side uses the screen size as the pixel budget instead.
			if (maxWidth != 0 && maxHeight !=0) {
				bitmap = decodeScaled(bitmapFile, maxWidth, maxHeight);
			} else {
				DisplayMetrics dm = DensityUtil.getDisplayMetrics();
				bitmap = decodeScaled(bitmapFile, dm.widthPixels, dm.heightPixels);
			}
			
			if (bitmap == null) {
				return null;
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();   
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);  
			
			// Each pass lowers quality by 10 and recompresses until the JPEG fits in maxKb or
			// quality cannot be lowered further.
			while (baos.toByteArray().length > maxKb*1024 && quality >= 10) {
				baos.reset();
				quality -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}
			
			// toByteArray returns a copy of the compressed bytes, so the bitmap can be recycled
			// right after.
			input = new ByteArrayInputStream(baos.toByteArray());
			
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		
		return input;
	}
	
}
