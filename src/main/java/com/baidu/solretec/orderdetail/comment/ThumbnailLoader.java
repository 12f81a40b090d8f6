/*
 * Loads thumbnails in three tiers: weakly held bitmaps in memory, JPEG files on external storage,
 * and finally the network. load checks memory on the calling thread and on a miss queues a
 * LoadBitmapTask on a pool of four threads. The task decodes a local file or a cached or
 * downloaded image, records it in memoryCache and posts a ShowBitmapTask to the main looper, so
 * that view.showImage runs on the UI thread. memoryCache is shared by the caller and the pool
 * threads, so every access to it is synchronized on the map.
 */
package com.baidu.solretec.orderdetail.comment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.baidu.solretec.tuandetail.comment.ImageUtils;
import com.baidu.solretec.util.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailLoader {

	/**
	 * Cache file names are appended directly to this path, which is why it ends with a slash.
	 */
	private String cacheDir = Environment.getExternalStorageDirectory()
			.getPath() + "/com/baidu/solretec/";

	/**
	 * This target size is used when decoding local files and disk-cached files; downloaded images
	 * are decoded at full size.
	 */
	private int reqWidth;
	private int reqHeight;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Weak references let the garbage collector reclaim bitmaps; a cleared or recycled entry
	 * simply falls through to a reload.
	 */
	private HashMap<String, WeakReference<Bitmap>> memoryCache = new HashMap<String, WeakReference<Bitmap>>();
	private ExecutorService executor;

	public ThumbnailLoader(int reqWidth, int reqHeight) {
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}

	public void load(UploadThumbBean thumb, CommentCreateUploadView view) {
		// The hex MD5 of the picture path or URL serves as both the memory key and the disk file
		// name.
		String key = md5(thumb.tinyPicUrl);
		WeakReference<Bitmap> ref;
		synchronized (memoryCache) {
			ref = memoryCache.get(key);
		}
		if (ref != null) { // 内存中缓存了图片，直接加载
			Bitmap bitmap = ref.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				view.showImage(bitmap, thumb);
				return;
			}
		}
		// The pool is created on the first miss and again if it has been shut down.
		if (executor == null || executor.isShutdown()) { // 新建下载线程
			executor = Executors.newFixedThreadPool(4);
		}
		executor.execute(new LoadBitmapTask(key, thumb, view));
	}

	private void saveToDisk(String key, Bitmap bmp) {
		// When external storage is not mounted, caching is skipped without any error.
		if (!isExternalStorageMounted()) {
			return;
		}
		// 检查缓存目录
		File cacheDirFile = new File(cacheDir);
		if (!cacheDirFile.exists()) {
			cacheDirFile.mkdirs();
		} else if (!cacheDirFile.isDirectory()) {
			// A plain file sitting at the cache path is replaced by a directory of the same name.
			cacheDirFile.delete();
			cacheDirFile.mkdirs();
		}
		// 检查缓存文件
		File cacheFile = new File(cacheDir + key);
		if (!cacheFile.exists()) {
			try {
				cacheFile.createNewFile();
			} catch (IOException e) {
				ErrorLogger.log(e);
				return;
			}
		}
		// 存入本地
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(cacheFile);
			// The decoded bitmap is re-encoded as JPEG at quality 100, so the cached file does not
			// keep the downloaded bytes.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
	}

	private boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	private String md5(String text) {
		MessageDigest md5 = null;
		String cacheKey = "";
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(text.getBytes());
			byte[] digest = md5.digest();
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0..255, and single digits are
				// zero-padded, so byte 0x0A becomes "0a" and a 16-byte digest gives 32 hex
				// characters.
				String str = Integer.toHexString(0xFF & digest[i]);
				if (str.length() < 2) {
					str = "0" + str;
				}
				result.append(str);
			}
			cacheKey = result.toString();
		} catch (NoSuchAlgorithmException e) {
			ErrorLogger.log(e);
		}
		return cacheKey;
	}

	/**
	 * 在UI线程加载Bitmap
	 */
	private class ShowBitmapTask implements Runnable {

		private Bitmap bitmap;
		private UploadThumbBean bean;
		private CommentCreateUploadView view;

		public ShowBitmapTask(Bitmap bitmap, UploadThumbBean bean,
				CommentCreateUploadView view) {
			this.bitmap = bitmap;
			this.bean = bean;
			this.view = view;
		}

		@Override
		public void run() {
			// This runs on the main thread because it is only ever posted through mainHandler.
			view.showImage(bitmap, bean);
		}
	}

	/**
	 * 加载Bitmap
	 */
	private class LoadBitmapTask implements Runnable {

		private String cacheKey;
		private UploadThumbBean bean;
		private CommentCreateUploadView view;
		/**
		 * The stream is kept as a field so that the finally block can close it even when decoding
		 * throws.
		 */
		private InputStream stream;

		public LoadBitmapTask(String cacheKey, UploadThumbBean bean,
				CommentCreateUploadView view) {
			this.cacheKey = cacheKey;
			this.bean = bean;
			this.view = view;
		}

		@Override
		public void run() {
			// 本地图片
			if (!bean.tinyPicUrl.startsWith("http://")
					&& !bean.tinyPicUrl.startsWith("https://")) {
				File localImg = new File(bean.tinyPicUrl);
				if (localImg.exists()) {
					Bitmap bmp = ImageUtils.decodeByRatio(localImg, reqWidth,
							reqHeight);
					if (bmp != null) {
						synchronized (memoryCache) {
							memoryCache.put(cacheKey, new WeakReference<Bitmap>(bmp));
						}
						mainHandler.post(new ShowBitmapTask(bmp, bean, view));
					}
				}
				return;
			}
			// 网络图片
			// 本地有缓存，直接加载
			if (isExternalStorageMounted()) {
				File diskImg = new File(cacheDir + cacheKey);
				// A zero-length file is ignored, such as one that saveToDisk created but then
				// failed to fill.
				if (diskImg.exists() && diskImg.length() > 0) {
					Bitmap bmp = ImageUtils.decodeByRatio(diskImg, reqWidth,
							reqHeight);
					synchronized (memoryCache) {
						memoryCache.put(cacheKey, new WeakReference<Bitmap>(bmp));
					}
					mainHandler.post(new ShowBitmapTask(bmp, bean, view));
					return;
				}
			}
			// 本地没有缓存，从网络下载
			try {
				URL url = new URL(bean.tinyPicUrl);
				// The stream is assigned to the field before decoding, so the finally block can
				// close it.
				stream = (InputStream) url.getContent();
				Bitmap bmp = BitmapFactory.decodeStream(stream);
				// The image is written to disk before it is shown, so the next miss in memory can
				// use the file instead of the network.
				saveToDisk(cacheKey, bmp);
				synchronized (memoryCache) {
					memoryCache.put(cacheKey, new WeakReference<Bitmap>(bmp));
				}
				mainHandler.post(new ShowBitmapTask(bmp, bean, view));
			} catch (Exception e) {
				ErrorLogger.log(e);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						ErrorLogger.log(e);
					}
				}
			}
		}

	}
}
