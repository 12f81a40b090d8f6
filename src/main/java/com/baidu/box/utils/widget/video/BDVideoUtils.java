/*
 * Static helpers for the video plugin: isSOExist checks that both player libraries sit in the app
 * files directory, and setSOLoad stores the download flag in preferences.
 */
package com.baidu.box.utils.widget.video;

import android.content.Context;

import com.baidu.base.preference.PreferenceUtils;

import java.io.File;

public class BDVideoUtils {
	/**
	 * Returns true only when both files exist under getFilesDir.
	 */
	public static boolean isSOExist(Context context) {
		File file = new File(context.getFilesDir(), "libcyberplayer.so");
		File coreFile = new File(context.getFilesDir(), "libcyberplayer-core.so");
		if (file != null && coreFile != null && file.exists() && coreFile.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void setSOLoad(boolean downloading){
		PreferenceUtils.getPreferences().setBoolean(VideoPreference.VIDEO_SO_DOWNLOAD, downloading);
	}
}
