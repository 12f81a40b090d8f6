/*
 * Loads a set of native libraries and exposes one native call that transcodes the file at a given
 * path. The libraries are loaded in the constructor, and FFmpegTranslate is an instance method, so
 * an instance must exist before Transcode is used.
 */
package com.baidu.video.ffmpeg;

import com.baidu.box.app.AppInfo;
import com.baidu.box.camera.motu.mv.MvUtil;
import com.baidu.box.utils.log.LogDebug;

public class FFmpegTranslater {
	public static final String TAG = "FFmpegTranslater";
	/**
	 * Resolved once at class initialization. When it is null, the libraries are looked up by name
	 * on the app's library path instead of by absolute file.
	 */
	private static String soZipRootPath = MvUtil.getSoZipRootPath(AppInfo.application);
	private static String cachedPath = null;

	public FFmpegTranslater() {
		String ffmpegPath = "ffmpeg";
		String zplayerPath = "translater";
		if (soZipRootPath != null) {
			ffmpegPath = soZipRootPath + "/" + "libffmpeg.so";
			zplayerPath = soZipRootPath + "/" + "libtranslater.so";
			// Dependencies are loaded before libtranslater.so, which provides FFmpegTranslate. A
			// missing file makes System.load throw UnsatisfiedLinkError out of the constructor.
			System.load(soZipRootPath + "/" + "libvautil.so");
			System.load(soZipRootPath + "/" + "libauresample.so");
			System.load(soZipRootPath + "/" + "libvacodec.so");
			System.load(soZipRootPath + "/" + "libvaformat.so");
			System.load(soZipRootPath + "/" + "libviscale.so");
			System.load(soZipRootPath + "/" + "libpostproc.so");
			System.load(soZipRootPath + "/" + "libvafilter.so");
			System.load(zplayerPath);
		} else {
			System.loadLibrary("vautil");
			System.loadLibrary("auresample");
			System.loadLibrary("vacodec");
			System.loadLibrary("vaformat");
			System.loadLibrary("viscale");
			System.loadLibrary("postproc");
			System.loadLibrary("vafilter");
			System.loadLibrary("translater");
		}
		LogDebug.i(TAG,"load ffmpeg:"+ffmpegPath);
		LogDebug.i(TAG,"load zplayer:"+zplayerPath);
	}

	/**
	 * Returns the native result, or -1 if the call throws an Exception. Errors are not caught here
	 * and propagate to the caller.
	 */
	public int Transcode(String inputPath){
		int result = -1;
		try{
			LogDebug.i("translater","ffmpeg translater start");
			result = FFmpegTranslate(inputPath);
			LogDebug.i("translater","ffmpeg translater end");
		}catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	public native int FFmpegTranslate(String inputPath);
	
}
