/*
 * Provides static helpers that decode, resample, rotate, crop, scale, compare and save Android
 * bitmaps, plus a small image cache on disk. Most loaders follow one path: getBitmapSampleSize
 * picks a subsampling factor from the image bounds, getBitmapSample decodes at that size, and
 * loadImage or loadSampleImageForImageEditText then resizes or crops the result and rotates it by
 * the image's orientation. The cache helpers all name a file by the decimal hashCode of its URL
 * inside the IMAGE directory from DirectoryManager, so they share one file per URL. The class
 * keeps no state of its own, apart from the process-wide HTTPS socket factory that
 * loadBitmapFromNet sets.
 */
package com.baidu.box.utils.photo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.box.app.AppInfo;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.tool.ApiHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 图片操作助手
 */
public class BitmapUtil {
	/**
	 * 从文件下载缩略图到内存
	 * 
	 * @param imageFile
	 */
	public static Bitmap getThumbnailBitmapFromFileLocal(
			File imageFile, int w, int h) {
		// Returns null when the file is null or missing, or when decoding runs out of memory;
		// otherwise the result of loadImage fitted to w by h.
		Bitmap bitmap = null;
		if (imageFile != null && imageFile.exists()) {
			try {
				bitmap = BitmapUtil.loadImage(AppInfo.application, Uri
						.fromFile(imageFile), w, h);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap = null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * 写图片文件
	 * 
	 * @param bmp
	 * @param file
	 * @param quality
	 */
	public static boolean writeToFileAsImage(Bitmap bmp,
			File file, int quality,
			Bitmap.CompressFormat format) {
		// A null bitmap is rejected up front. Any exception thrown while creating or writing the
		// file makes the result false.
		if (bmp == null)
			return false;
		boolean result = true;
		FileOutputStream fos = null;
		try {
			// Any existing file is deleted first, so the new image replaces it rather than being
			// appended to it.
			if (file.exists())
				file.delete();

			if (file.createNewFile()) {
				fos = new FileOutputStream(file);
				bmp.compress(format, quality, fos);
				fos.flush();
			}
		} catch (Exception e) {
			result = false;
		} finally {
			ApiHelper.closeSilently(fos);
		}
		return result;
	}

	/**
	 * 获得图片的宽度
	 * 
	 * @param pathName
	 *            图片文件路径
	 * @return 图片的宽度
	 */
	public static int getBitmapWidth(String pathName) {
		int bitmapWidth = 0;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the header is read and no pixels are allocated. On a
		// decode error outWidth is -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		bitmapWidth = options.outWidth;
		options.inJustDecodeBounds = false;
		return bitmapWidth;
	}

	/**
	 * 获得图片的高度
	 * 
	 * @param pathName
	 *            图片文件路径
	 * @return 图片的高度
	 */
	public static int getBitmapHeight(String pathName) {
		int bitmapHeight = 0;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the header, just as getBitmapWidth does. An unreadable file yields -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		bitmapHeight = options.outHeight;
		options.inJustDecodeBounds = false;
		return bitmapHeight;
	}

	/**
	 * 获得图片的Size
	 * 
	 * @param pathName
	 *            图片文件路径
	 * @return 图片的宽度和高度
	 */
	public static Point getBitmapSize(String pathName) {
		Point bitmapSize = new Point();

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Both dimensions come from a single header-only decode, so one file read gives the whole
		// size.
		BitmapFactory.decodeFile(pathName, options);

		bitmapSize.y = options.outHeight;
		bitmapSize.x = options.outWidth;
		options.inJustDecodeBounds = false;
		return bitmapSize;
	}

	/**
	 * Swaps every pixel that exactly equals originColor (same alpha too) for newColor, and returns
	 * a new ARGB_8888 bitmap. The source is left untouched, and the result is null if memory runs
	 * out.
	 */
	public static Bitmap replaceColor(Bitmap originBitmap, int originColor,
			int newColor) {
		Bitmap outputBitmap = null;

		try {
			int bitmapWidth = originBitmap.getWidth();
			int bitmapHeight = originBitmap.getHeight();

			// 获得Bitmap上所有的象素
			int[] colors = new int[bitmapWidth * bitmapHeight];
			originBitmap.getPixels(colors, 0, bitmapWidth, 0, 0, bitmapWidth,
					bitmapHeight);

			// 查找和替换颜色
			int temp = 0;
			// The loop walks the whole pixel array; order does not matter because each pixel is
			// handled on its own.
			for (temp = colors.length - 1; temp > -1; temp--) {
				if (colors[temp] == originColor) {
					colors[temp] = newColor;
				}
			}

			outputBitmap = Bitmap.createBitmap(colors, bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			if (null != outputBitmap) {
				outputBitmap.recycle();
				outputBitmap = null;
			}
		}

		return outputBitmap;
	}

	/**
	 * Encodes as JPEG at the given quality. 4384 is only the starting buffer size, and the stream
	 * grows as needed.
	 */
	public static byte[] bitmap2Bytes(Bitmap bm, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(4384);

		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] bytes = baos.toByteArray();

		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		baos = null;

		return bytes;
	}

	public static int getOriginalWidth(Context context, Uri imageUri) {
		// Reads only the header through the ContentResolver. It returns 0 for a null URI or one
		// that cannot be opened.
		if (imageUri != null) {
			// 计算bitmap的大小
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try {
				BitmapFactory
						.decodeStream(context.getContentResolver()
								.openInputStream(imageUri), null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return 0;
			}
			return options.outWidth;
		} else {
			return 0;
		}
	}

	public static BitmapFactory.Options getBitmapOptions(Resources res, int resId,
			int reqWidth, int reqHeight) {
		 BitmapFactory.Options options = new BitmapFactory.Options();

		 // Header-only decode of the resource, used to feed its size into getBitmapSampleSize.
		 options.inJustDecodeBounds = true;
		 BitmapFactory.decodeResource(res, resId, options);

		 options.inSampleSize = getBitmapSampleSize(reqWidth, reqHeight,
		 options.outWidth, options.outHeight);
		
		 // inJustDecodeBounds is still true on the returned options, so a caller must clear it
		 // before decoding pixels with them.
		 return options;
	}

	/**
	 * Compares the long edges with each other and the short edges with each other, so orientation
	 * does not matter, and raises the factor by one until both edges fit. Example: 4000x3000 with
	 * a request of 800x600 stops at 5, because 3000 <= 600*5 and 4000 <= 800*5.
	 */
	public static int getBitmapSampleSize(int reqWidth, int reqHeight,
			int oWidth, int oHeight) {
		// 调整sampleSize
		int sampleSize = 1;
		int longEdge = oWidth;
		int shortEdge = oHeight;
		if (shortEdge > longEdge) {
			longEdge = oHeight;
			shortEdge = oWidth;
		}
		int reqLongEdge = reqWidth;
		int reqShortEdge = reqHeight;
		if (reqShortEdge > reqLongEdge) {
		    reqLongEdge = reqHeight;
		    reqShortEdge = reqWidth;
		}
		// The loop relies on both requested edges being positive, which getBitmapSample ensures by
		// putting the original size in place of non-positive requests.
		while ((shortEdge > reqShortEdge * sampleSize)
				|| (longEdge > reqLongEdge * sampleSize)) {
			sampleSize++;
		}
		return sampleSize;
	}

	public static Bitmap getBitmapSample(Context context,
			Uri imageUri, int reqWidth, int reqHeight)
			throws FileNotFoundException {
		Bitmap bmp = null;
		// isBadFile checks the URI path on the file system, so only URIs whose path names an
		// existing non-empty file are decoded; all others give null.
		if (imageUri != null && !isBadFile(imageUri.getPath())) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			
			opts.inPurgeable = true;
			// 获取inputStream
			InputStream is = context.getContentResolver()
					.openInputStream(imageUri);
			// 计算bitmap的大小
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);

			// A request of 0 or less falls back to the original dimension, which makes that edge
			// never force a larger sample size.
			int sampleSize = getBitmapSampleSize(
					(reqWidth > 0 ? reqWidth : opts.outWidth),
					(reqHeight > 0 ? reqHeight : opts.outHeight),
					opts.outWidth, opts.outHeight);

			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sampleSize;
			opts.inDither = true;// 设置解码抖动，可以稍微提高解码质量
			opts.inMutable = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			try {
				bmp = BitmapFactory.decodeStream(is, null, opts);
				// If decoding the stream gives null, the file path is decoded directly with the
				// same options.
				if (bmp == null)
					bmp = BitmapFactory.decodeFile(imageUri.getPath(), opts);
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
				System.gc();
				opts.inSampleSize = sampleSize + 1;
				try {
					bmp = BitmapFactory.decodeStream(is, null, opts);
				} catch (OutOfMemoryError e2) {
					bmp = null;
					e2.printStackTrace();
				}
			} catch (Exception e3) {
				e3.printStackTrace();
			} finally {
				ApiHelper.closeSilently(is);
			}
		}
		return bmp;
	}

	/**
	 * Derives a thumbnail box of about 0.618 of the screen width, capped at 408, with a 3:4
	 * height. Example: a 480 px wide screen gives 296x222, and a 1080 px screen hits the cap and
	 * gives 408x306.
	 */
	public static int[] calculateLocalImageSize(Context context) {
		int[] size = new int[2];

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int longEdge = (int)(screenWidth * 0.618f);
		if (longEdge > 408)
			longEdge = 408;

		float scale = 0.75f;

		size[0] = longEdge;
		size[1] = (int) (longEdge * scale);

		return size;
	}

	public static Bitmap loadSampleImageForImageEditText(Context context,
			Uri imageUri, boolean shrinkSize) throws OutOfMemoryError, FileNotFoundException {

		Bitmap resultBitmap = null;	
		// shrinkSize selects a fixed 160x160 square with ratio 1; otherwise the screen-based box
		// with ratio 0.75, which matches its height-to-width proportion.
		if (shrinkSize) {
			resultBitmap = loadSampleImageForImageEditText(context, imageUri,
					160, 160, 1f);
		} else {
			int[] size = BitmapUtil.calculateLocalImageSize(context);
			float ratio = 0.75f;
			resultBitmap = loadSampleImageForImageEditText(context, imageUri,
					size[0], size[1], ratio);
		}
		return resultBitmap;
	}
	
	public static Bitmap loadSampleImageForImageEditText(Context context,
			Uri imageUri, int reqWidth, int reqHeight, float ratio)
			throws OutOfMemoryError, FileNotFoundException {
		// Samples the image, rotates it upright, then scales and centre-crops it to fill exactly
		// reqWidth by reqHeight.
		Bitmap resultBitmap = getBitmapSample(context, imageUri, reqWidth,
				reqHeight);
		if (resultBitmap == null)
			return null;

		// 根据图片的旋转角度来旋转bitmap
		int degree = ImageFile.getImageOrientation(context, imageUri);

		Matrix matrix = null;
		if (degree != 0) {
			matrix = new Matrix();
			matrix.setRotate(degree);
		}

		Bitmap roratedBitmap = null;
		if (null != matrix)
			roratedBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
					resultBitmap.getWidth(), resultBitmap.getHeight(), matrix,
					true);

		// createBitmap may hand back the same instance, so the source is recycled only when a
		// separate rotated copy exists.
		if (null != roratedBitmap) {
			if (roratedBitmap != resultBitmap) {
				resultBitmap.recycle();
			}

			resultBitmap = roratedBitmap;
		}

		int targetLeft = 0, targetTop = 0;
		float targetRatio = 1f;
		int targetWidth = resultBitmap.getWidth();
		int targetHeight = resultBitmap.getHeight();

		// Each ratio says how many times larger the bitmap is than the request along that axis.
		// The smaller one is used, so the request is filled on both axes and the other axis is
		// cropped.
		float widthRatio = (float) targetWidth / (float) reqWidth;
		float heightRatio = (float) targetHeight / (float) reqHeight;

		// The offset centres the crop when reqHeight/reqWidth equals ratio, as both callers
		// ensure. Example: an 800x400 bitmap with a request of 408x306 gives ratios 1.96 and 1.31,
		// so scale 1.31 and left (800 - 400/0.75)/2 = 133.
		if (widthRatio > heightRatio) {
			targetRatio = heightRatio;
			targetLeft = (int) ((targetWidth - targetHeight / ratio) / 2.0f);
		} else if (widthRatio < heightRatio) {
			targetRatio = widthRatio;
			targetTop = (int) ((targetHeight - targetWidth * ratio) / 2.0f);
		} else {
			targetRatio = widthRatio;
		}

		// When the chosen ratio is exactly 1, the bitmap is returned as it is, with no crop and no
		// new allocation.
		if (targetRatio != 1f) {
			Bitmap targetBitmap = Bitmap.createBitmap(reqWidth, reqHeight,
					Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(targetBitmap);

			// The canvas is scaled down first and then translated, so the crop offset is given in
			// source pixels.
			c.scale(1 / targetRatio, 1 / targetRatio);
			c.translate(-targetLeft, -targetTop);
			c.drawBitmap(resultBitmap, 0, 0, new AntiFilterPaint());
			// On newer platforms the canvas is detached before the source is recycled and the
			// target is returned.
			if (ApiHelper.hasIceCreamSandwich()) {
				c.setBitmap(null);
			}
			resultBitmap.recycle();

			resultBitmap = targetBitmap;
		}

		return resultBitmap;
	}

	public static Bitmap loadImage(Context context, Uri imageUri,
			int reqWidth, int reqHeight) throws OutOfMemoryError, FileNotFoundException {
		// Samples the image, fits it within the box, and rotates it. The box's long side follows
		// the bitmap's orientation, so landscape images get reqWidth as width and portrait ones
		// get it as height.
		Bitmap resultBitmap = getBitmapSample(context, imageUri, reqWidth,
				reqHeight);
		if (resultBitmap == null)
			return null;

		Bitmap scaleBitmap = null;
		try {
			int width = resultBitmap.getWidth();
			int height = resultBitmap.getHeight();
			if (width > height) {
				// Example: a 1000x500 bitmap with a request of 400x300 scales by max(2.5, 1.67) =
				// 2.5, giving 400x200.
				scaleBitmap = resizeBitmap(resultBitmap, reqWidth, reqHeight);
			} else {
				scaleBitmap = resizeBitmap(resultBitmap, reqHeight, reqWidth);
			}

			// 首先判断是否要缩放，然后判断是否旋转，还是一起做？
			if (scaleBitmap == null)
				return resultBitmap;

			if (resultBitmap != scaleBitmap) {
				resultBitmap.recycle();
			}
			resultBitmap = scaleBitmap;

			// 根据图片的旋转角度来旋转bitmap
			int degree = ImageFile.getImageOrientation(context, imageUri);

			Matrix matrix = null;
			if (degree != 0) {
				matrix = new Matrix();
				matrix.setRotate(degree);
			}

			Bitmap roratedBitmap = null;
			if (null != matrix)
				roratedBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
						resultBitmap.getWidth(), resultBitmap.getHeight(),
						matrix, true);

			// The rotated copy is returned when there is one, otherwise the scaled bitmap.
			return null != roratedBitmap ? roratedBitmap : resultBitmap;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// After running out of memory, the intermediate scaled bitmap is recycled and null is
		// returned.
		if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
			scaleBitmap.recycle();
		}
			
		resultBitmap = null;

		return resultBitmap;
	}

	public static Bitmap loadImage(Context context, Uri imageUri,
			int reqWidth, int reqHeight, boolean shouldScale) throws OutOfMemoryError, FileNotFoundException {
		Bitmap resultBitmap = loadImage(context, imageUri, reqWidth, reqHeight);

		// Scaling happens only when the source is wider than reqWidth. Example: a 2000 px wide
		// original loaded at 800 px with a request of 400 gets ratio 2, giving 400 px; the
		// intermediate bitmap is recycled.
		if (shouldScale && null != resultBitmap) {
			float ratio = 1f;

			int originalWidth = getOriginalWidth(context, imageUri);
			if (originalWidth > reqWidth) {
				ratio = resultBitmap.getWidth() * 1f / reqWidth;
			}

			if (ratio != 1f)
				resultBitmap = scaleBitmap(resultBitmap, ratio, true);
		}
		
		return resultBitmap;
	}

	/**
	 * Divides by the larger of the two axis ratios, so the result fits inside the request while
	 * keeping its proportions.
	 */
	public static Bitmap resizeBitmap(Bitmap srcBitmap, int reqWidth,
			int reqHeight) {
		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();

		float xRatio = width * 1.0f / reqWidth;
		float yRatio = height * 1.0f / reqHeight;

		float scale = 1f;
		if (xRatio > yRatio) {
			scale = xRatio;
		} else {
			scale = yRatio;
		}

		Bitmap scaleBitmap = srcBitmap;
		if (scale != 1f) {
			// A bitmap already smaller than the request is not enlarged. It is copied to a mutable
			// bitmap and the source is recycled, so callers must use only the returned bitmap.
			if (scale < 1f) {
				Bitmap.Config config = srcBitmap.getConfig();
				if (config == null)
					config = Bitmap.Config.ARGB_8888;
				scaleBitmap = srcBitmap.copy(config, true);
				srcBitmap.recycle();
			} else {
				scaleBitmap = scaleBitmap(srcBitmap, scale);
			}
		}
		return scaleBitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
		return scaleBitmap(bitmap, ratio, false);
	}

	/**
	 * The new size is the old size divided by ratio, truncated. A result with zero area returns
	 * null before anything is allocated, and running out of memory also gives null with the source
	 * left unrecycled.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float ratio,
			boolean recycleSrcBitmap) {
		Bitmap canvasBitmap = null;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int canvasWidth = (int) (bitmapWidth / ratio);
		int canvasHeight = (int) (bitmapHeight / ratio);

		if (canvasWidth * canvasHeight == 0) {
			return null;
		}

		Bitmap.Config config = bitmap.getConfig();

		try {
			// A bitmap with no reported config is drawn into ARGB_8888.
			if (config == null) {
				canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
						Bitmap.Config.ARGB_8888);
			} else {
				canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
						config);
			}

			if (canvasBitmap != null) {
				Canvas cas = new Canvas(canvasBitmap);

				AntiFilterPaint pnt = new AntiFilterPaint();

				cas.drawBitmap(bitmap,
						new Rect(0, 0, bitmapWidth, bitmapHeight), new Rect(0,
								0, canvasWidth, canvasHeight), pnt);

				if (ApiHelper.hasIceCreamSandwich()) {
					cas.setBitmap(null);
				}
			}

			if (recycleSrcBitmap) {
				bitmap.recycle();
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return canvasBitmap;
	}

	/**
	 * True only when the text ends with ".png" in any letter case and has at least one character
	 * before it.
	 */
	public static boolean isPng(String url) {
		return endsWithIgnoreCase(url, ".png");
	}

	public static boolean isWebp(String url) {
		return endsWithIgnoreCase(url, ".webp");
	}

	/**
	 * Case-insensitive suffix test. src must be at least one character longer than the suffix, so
	 * "a.png" (5 characters against 4) matches but ".png" by itself does not.
	 */
	private static boolean endsWithIgnoreCase(String src, String what) {
		boolean ret = false;
		if (TextUtils.isEmpty(src) || TextUtils.isEmpty(what)) {
			return ret;
		}

		// Trim to ignore leading/trailing whitespace
		what = what.trim();

		int startingChar = src.length() - what.length();
		if (src.length() >= what.length() + 1) {
			ret = src.regionMatches(true, startingChar, what, 0, what.length());
		}

		return ret;
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * A bitmap counts as bad when it is null, reports a byte count of 0, or is already recycled.
	 */
	public static boolean isBadBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return true;

		if (bitmap.getByteCount() == 0)
			return true;

		if (bitmap.isRecycled())
			return true;

		return false;
	}

	/**
	 * A path is good only when it is non-empty and names an existing file with at least one byte.
	 */
	public static boolean isBadFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			File pathFile = new File(path);
			if (pathFile.exists() && pathFile.length() > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Besides the file checks, a header-only decode must report both dimensions different from -1,
	 * the value BitmapFactory sets when decoding fails.
	 */
	public static boolean isBadImageFile(Context context,
			String filePath) {
		boolean isBadImage = true;
		if (!BitmapUtil.isBadFile(filePath)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			InputStream imageStream = null;
			try {
				imageStream = context.getContentResolver()
						.openInputStream(
								Uri.fromFile(new File(filePath)));
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(imageStream, null, opt);
				if (opt.outWidth != -1) {
					if (opt.outHeight != -1)
						isBadImage = false;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				ApiHelper.closeSilently(imageStream);
			}
		}
		return isBadImage;
	}

	/**
	 * Re-encodes by URL suffix: PNG at quality 100, WebP at 90, anything else as JPEG at 75. URLs
	 * with equal hashCode share one cache file.
	 */
	public static boolean saveBitmapToImageCache(Bitmap bitmap, String url) {
		if (bitmap == null || bitmap.isRecycled())
			return false;

		File imageDir = DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE);

		File cacheFile = new File(imageDir, "" + url.hashCode());

		if (cacheFile.exists()) {
			cacheFile.delete();

			try {
				cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		boolean ret = false;
		if (isPng(url)) {
			ret = writeToFileAsImage(bitmap, cacheFile, 100,
					Bitmap.CompressFormat.PNG);
		} else if (isWebp(url)) {
			ret = writeToFileAsImage(bitmap, cacheFile, 90, Bitmap.CompressFormat.WEBP);
		} else {
			ret = writeToFileAsImage(bitmap, cacheFile, 75,
					Bitmap.CompressFormat.JPEG);
		}

		return ret;
	}

	/**
	 * PNG entries decode with no preferred config, which lets the decoder keep alpha; all other
	 * entries decode as RGB_565 to use 2 bytes per pixel. A missing file gives null.
	 */
	public static Bitmap loadBitmapFromImageCache(String url) {
		Bitmap bitmap = null;
		File imageDir = DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE);

		File cacheFile = new File(imageDir, "" + url.hashCode());
		if (cacheFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(cacheFile);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				if (isPng(url)) {
					opts.inPreferredConfig = null;
				} else {
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
				}

				bitmap = BitmapFactory.decodeStream(fis, null, opts);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError ome) {
				ome.printStackTrace();
				recycleBitmap(bitmap);
				bitmap = null;
			} finally {
				ApiHelper.closeSilently(fis);
			}
		}

		return bitmap;
	}

	/**
	 * Builds the URI whether or not the cache file exists.
	 */
	public static Uri getImageCacheUri(String url) {
		File imageDir = DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE);

		File cacheFile = new File(imageDir, "" + url.hashCode());
		return Uri.fromFile(cacheFile);
	}

	/**
	 * A file only counts as cached if a header-only decode finds positive width and height; an
	 * empty or corrupt file returns false.
	 */
	public static boolean isInImageCache(String url) {
		File imageDir = DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE);
		
		boolean isInImageCache = false;

		File cacheFile = new File(imageDir, "" + url.hashCode());
		if (cacheFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(cacheFile);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inJustDecodeBounds = true;

				BitmapFactory.decodeStream(fis, null, opts);

				if (opts.outWidth <= 0 || opts.outHeight <= 0)
					return false;

				isInImageCache = true;
			} catch (FileNotFoundException e) {
				isInImageCache = false;
				e.printStackTrace();
			} catch (OutOfMemoryError ome) {
				isInImageCache = false;
				ome.printStackTrace();
			} finally {
				ApiHelper.closeSilently(fis);
			}
		}

		return isInImageCache;
	}

	public static Bitmap loadBitmapFromNet(String url) {
		URL aryURL = null;
		try {
			aryURL = new URL(url);
		} catch (MalformedURLException e3) {
			e3.printStackTrace();
			return null;
		}

		Bitmap bitmap = null;

		InputStream inputStream = null;
		HttpURLConnection connection = null;

		FileInputStream fis = null;
		try {
			try {
                // Replaces the process-wide default HTTPS socket factory with a
                // NoSSLv3SocketFactory wrapping a fresh TLS context, which affects every later
                // HttpsURLConnection.
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                sslcontext.init(null, null, null);

                HttpsURLConnection.setDefaultSSLSocketFactory(
                        new NoSSLv3SocketFactory(sslcontext.getSocketFactory()));

				connection = (HttpURLConnection) aryURL.openConnection();
				connection.setDoInput(true);
				connection.connect();

				inputStream = connection.getInputStream();

				File imageDir = DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE);

				File cacheFile = new File(imageDir, "" + url.hashCode());
				if (cacheFile.exists())
					cacheFile.delete();

				// The whole response body is written to the cache file first, and decoding then
				// reads that file, so a successful download also fills the cache.
				FileUtils.copyStreamToFile(inputStream, cacheFile);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565;

				fis = new FileInputStream(cacheFile);

				bitmap = BitmapFactory.decodeStream(fis, null, opts);
			} catch (OutOfMemoryError ome) {
				ome.printStackTrace();
				recycleBitmap(bitmap);
				bitmap = null;
			} catch (Exception e) {
				bitmap = null;
				e.printStackTrace();
			}
		} finally {
			// Closes the file stream if it was opened, otherwise the network stream, and then
			// disconnects.
			ApiHelper.closeSilently(fis != null ? fis : inputStream);

			if (null != connection) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * Tries the disk cache first and goes to the network only on a miss; loadBitmapFromNet stores
	 * the download itself.
	 */
	public static Bitmap loadBitmapFromNetAndSaveToImageCache(String url) {

		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap bitmap = loadBitmapFromImageCache(url);

		if (bitmap == null) {
			bitmap = loadBitmapFromNet(url);
		}

		return bitmap;
	}

	/**
	 * Here url is a local file path. On a cache miss the file is loaded within 160x160 without
	 * extra scaling and then cached, and a null bitmap is not saved.
	 */
	public static Bitmap loadBitmapFromLocalAndSaveToImageCache(
			String url) {

		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap bitmap = loadBitmapFromImageCache(url);

		if (bitmap == null) {

			try {
				bitmap = loadImage(AppInfo.application,
						Uri.fromFile(new File(url)), 160, 160,
						false);

				saveBitmapToImageCache(bitmap, url);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public static Bitmap convertViewToBitmap(View view) {
		Bitmap bitmap = null;
		try {
			// UNSPECIFIED measure specs let the view report its natural size. A zero size makes
			// bitmap creation throw, which the catch turns into null.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			bitmap = drawViewToBitmap(view, view.getMeasuredWidth(), view
					.getMeasuredHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap convertViewToBitmap(View view, int bitmapWidth,
			int bitmapHeight) {
		Bitmap bitmap = null;
		try {
			bitmap = drawViewToBitmap(view, bitmapWidth, bitmapHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap drawViewToBitmap(View view, int width, int height) {
		return drawViewToBitmap(view, width, height, true);
	}

	/**
	 * Changes the view's layout params to the given size. With doLayout false the view keeps its
	 * current bounds and draws with them.
	 */
	public static Bitmap drawViewToBitmap(View view, int width, int height,
			boolean doLayout) {
		Bitmap result = null;
		if (view == null)
			return result;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			lp.width = width;
			lp.height = height;
		}

		if (doLayout)
			view.layout(0, 0, width, height);

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		view.draw(c);

		if (ApiHelper.hasIceCreamSandwich()) {
			c.setBitmap(null);
		}

		result = bitmap;

		return result;
	}

	/**
	 * Draws in place, so originalBitmap must be mutable. The watermark is scaled as if sized for a
	 * 720 px wide image and anchored at the bottom-left. Example: on 1080x1440 a 200x50 mark gets
	 * ratio 1.5 and lands in (0, 1365, 300, 1440).
	 */
	public static void addWaterMark(Bitmap originalBitmap, Bitmap watermarkBitmap) {
		if (originalBitmap == null || originalBitmap.isRecycled()) {
			return;
		}
		if (watermarkBitmap == null || watermarkBitmap.isRecycled()) {
			return;
		}
		int canvasWidth = originalBitmap.getWidth();
		int canvasHeight = originalBitmap.getHeight();
		int watermarkWidth = watermarkBitmap.getWidth();
		int watermarkHeight = watermarkBitmap.getHeight();

		final float ratio = 1.0f * canvasWidth / 720f;
		// The width is clamped to the canvas and the top edge to 0, so an oversized mark is
		// squeezed into the image.
		int watermarkShownWidth = Math.min(canvasWidth, Math
				.round(watermarkWidth * ratio));
		int watermarkShownHeight = Math.max(0, Math.round(canvasHeight
				- watermarkHeight * ratio));

		Rect src = new Rect(0, 0, watermarkWidth, watermarkHeight);
		Rect dst = new Rect(0, watermarkShownHeight, watermarkShownWidth,
				canvasHeight);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setFilterBitmap(true);
		Canvas canvas = new Canvas(originalBitmap);
		canvas.drawBitmap(watermarkBitmap, src, dst, p);
		canvas.setBitmap(null);
	}

	public static void addBeautifyMark(Bitmap originalBitmap,
			Bitmap beautifyBitmap) {
		if (originalBitmap == null || originalBitmap.isRecycled()) {
			return;
		}
		if (beautifyBitmap == null || beautifyBitmap.isRecycled()) {
			return;
		}
		// Draws the overlay at its own size at the bottom-left. An overlay taller than the image
		// gets a negative top and loses its upper part.
		int canvasHeight = originalBitmap.getHeight();
		int watermarkHeight = beautifyBitmap.getHeight();
		int watermarkShownHeight = canvasHeight - watermarkHeight;

		Paint p = new Paint();
		Canvas canvas = new Canvas(originalBitmap);
		canvas.drawBitmap(beautifyBitmap, 0, watermarkShownHeight, p);

		canvas.setBitmap(null);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		if (null != drawable) {
			// A BitmapDrawable gives back its own bitmap rather than a copy, so recycling the
			// result also affects the drawable.
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else {
				// Drawables with no intrinsic size report -1, so each side is raised to at least 2
				// px.
				int width = Math.max(drawable.getIntrinsicWidth(), 2);
				int height = Math.max(drawable.getIntrinsicHeight(), 2);

				try {
					bitmap = Bitmap.createBitmap(width, height,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					drawable.setBounds(0, 0, canvas.getWidth(), canvas
							.getHeight());
					drawable.draw(canvas);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					bitmap = null;
				}

			}
		}

		return bitmap;
	}

	public static Bitmap cropBitmap(Bitmap srcBitmap) {
		Bitmap dstBitmap = null;
		if (null != srcBitmap) {
			int width = srcBitmap.getWidth();
			int height = srcBitmap.getHeight();
			// Bitmaps under 10 px on either side are returned unchanged.
			if (width < 10 || height < 10) {
				dstBitmap = srcBitmap;
			} else {
				// Keeps a band one third of the height tall, starting a quarter of the way down.
				// Example: 400x1200 keeps rows 300 to 699. The source is recycled when a new
				// bitmap results.
				dstBitmap = Bitmap.createBitmap(srcBitmap, 0, height / 4,
						width, height / 3, null, false);
				if (srcBitmap != null && !srcBitmap.equals(dstBitmap)) {
					if (!srcBitmap.isRecycled()) {
						srcBitmap.recycle();
					}
				}
			}
		}
		return dstBitmap;
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		// Always draws into a new bitmap at the intrinsic size, with no minimum size and no
		// BitmapDrawable shortcut. Opaque drawables use RGB_565, all others ARGB_8888.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
				.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static void saveBitmap(Bitmap bm, String filePath) {

		// 创建父目录
		File parentDir = new File(filePath).getParentFile();
		// Parent directories are created first so that opening the output stream can succeed on a
		// new path.
		if (parentDir != null) {
			parentDir.mkdirs();
		}

		File f = new File(filePath);

		FileOutputStream fOut = null;
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			fOut = new FileOutputStream(f);
			// Writes JPEG at quality 75, overwriting any earlier contents. Failures are only
			// printed, and the caller gets no result.
			if (bm.compress(Bitmap.CompressFormat.JPEG, 75, fOut)) {
				fOut.flush();
				fOut.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ApiHelper.closeSilently(fOut);
		}
	}

	public static boolean isEqual(Bitmap bmap1, Bitmap bmap2) {
        boolean isEqual = false;

		// The same instance, including both null, counts as equal.
		if (bmap1 == bmap2) {
			isEqual = true;
		} else {
			if (bmap1 != null && bmap2 != null
					&& !bmap1.isRecycled() && !bmap2.isRecycled()) {
				int[] bmap1Rgb = new int[bmap1.getWidth() * bmap1.getHeight()];
				int[] bmap2Rgb = new int[bmap2.getWidth() * bmap2.getHeight()];
				bmap1.getPixels(bmap1Rgb, 0, bmap1.getWidth(), 0, 0,
						bmap1.getWidth(), bmap1.getHeight());
				bmap2.getPixels(bmap2Rgb, 0, bmap2.getWidth(), 0, 0,
						bmap2.getWidth(), bmap2.getHeight());
				// Only the pixel counts are compared, so bitmaps of equal area but different
				// shape, such as 10x20 and 20x10, are compared pixel by pixel in array order.
				if (bmap1Rgb.length == bmap2Rgb.length) {
                    // 允许最多10个像素不同
                    int count = 0;

					for (int i = 0; i < bmap1Rgb.length; i++) {
						if (bmap1Rgb[i] != bmap2Rgb[i]) {
                            // Counting stops at the 11th differing pixel, which is enough to
                            // decide that the bitmaps are not equal.
                            if(++count > 10) {
                                break;
                            }
                        }
					}

                    if(count <= 10) {
                        isEqual = true;
                    }
				} else {
					isEqual = false;
				}
			} else {
				isEqual = false;
			}
		}

		return isEqual;
	}
}
