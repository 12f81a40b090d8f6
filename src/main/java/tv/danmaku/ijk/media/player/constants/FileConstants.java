/*
 * Describes downloadable zip bundles and works out where each zip is stored and where its contents
 * are extracted. Each DYNAMIC_ZIP constant holds a download URL, a zip folder and name, an
 * extraction folder, optional check file names, and a flag that picks private or external storage.
 * getZipFilePath and getUnZipFilePath read these values through ZIP_HOLDER. Zips always go under
 * external storage's Android/data/<package>/<folder>/ directory, which is created on demand.
 * Extraction goes there as well, unless the flag selects the app's private directory.
 */
package tv.danmaku.ijk.media.player.constants;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.Serializable;

public class FileConstants {

	public static final String BABY_PACKAGE_NAME = "com.baidu.tuanzi";

	public interface ZIP_HOLDER {
		public String getDownloadUrl();

		public String getLocalZipFolder();

		public String getLocalZipName();

		public String getLocalUnZipFolder();

		public String getZipKey();

		public String[] getVerifyFileNames();

		public boolean isUsePrivateUnZipFolder();

		public void setDownloadUrl(String downloadUrl);
	}

	/**
	 * Enum constants are singletons, so setDownloadUrl changes the URL for every user of that
	 * constant for the rest of the process. All constants pass null check file names, so
	 * getVerifyFileNames callers must handle null.
	 */
	public static enum DYNAMIC_ZIP implements Serializable, FileConstants.ZIP_HOLDER {

		RES_MOTU_MV("", "mv_zips", "mvEffects.zip", "video_plugin", null, false),

		SO_MOTU_MV("", "mv_zips", "mvEffectSo.zip", "mvEffectLibs", null, true),
		SO_IJKPLAYER("http://cdn.example/ijkPlayer_so.zip",
				"zips", "ijkPlayer_so.zip", "ijkPlayerLibs", null, true),
		SO_LIVE_RECORDER("http://cdn.example/livePlay_so.zip",
				"zips", "liveRecorder_so.zip", "liveRecorderLibs", null, true),
				;

		String downloadUrl;// 下载地址
		String localZipFolder;// 本地应该存放zip的文件夹名
		String localZipName;// 本地zip名字
		String localUnZipFolder;// 本地解压后的文件夹名
		String[] verifyFileNames; // 本地zip解压后用来校验的文件名们
		boolean usePrivateUnZipFolder; // zip包解压到sdcard还是私有路径

		private DYNAMIC_ZIP(String downloadUrl, String localZipFolder,
				String localZipName, String localUnZipFolder, String[] verifyFileNames, boolean usePrivateUnZipFolder) {
			this.downloadUrl = downloadUrl;
			this.localZipFolder = localZipFolder;
			this.localZipName = localZipName;
			this.localUnZipFolder = localUnZipFolder;
			this.verifyFileNames = verifyFileNames;
			this.usePrivateUnZipFolder = usePrivateUnZipFolder;
		}

		@Override
		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		@Override
		public String getZipKey() {
			return this.name();
		}

		@Override
		public String getDownloadUrl() {
			return downloadUrl;
		}

		@Override
		public String getLocalZipFolder() {
			return localZipFolder;
		}

		@Override
		public String getLocalZipName() {
			return localZipName;
		}

		@Override
		public String getLocalUnZipFolder() {
			return localUnZipFolder;
		}

		@Override
		public String[] getVerifyFileNames() {
			return verifyFileNames;
		}

		@Override
		public boolean isUsePrivateUnZipFolder() {
			return usePrivateUnZipFolder;
		}
	}

	/**
	 * Returns the builder rather than a String so callers can append a file name; the path always
	 * ends with "/" and the directory is created as a side effect.
	 */
	private static StringBuilder getSdcardDataPath(String folderName) {
		StringBuilder path = new StringBuilder();
		path.append(Environment.getExternalStorageDirectory())// sdcard
				.append("/Android/data/").append(BABY_PACKAGE_NAME)
				.append("/").append(folderName).append("/");
		File file = new File(path.toString());
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * For example, SO_IJKPLAYER gives <external>/Android/data/<package>/zips/ijkPlayer_so.zip.
	 */
	public static String getZipFilePath(ZIP_HOLDER zipHolder) {
		StringBuilder path = getSdcardDataPath(zipHolder.getLocalZipFolder());
		path.append(zipHolder.getLocalZipName());
		return path.toString();
	}

	/**
	 * The private branch returns a path without a trailing slash, while the sdcard branch ends
	 * with "/", so callers that append file names must handle both forms.
	 */
	public static String getUnZipFilePath(Context context, ZIP_HOLDER zipHolder) {
		return zipHolder.isUsePrivateUnZipFolder() // 是否是解压到私有空间
				? getUnZipFolderPathPrivate(context, zipHolder)
				: getUnZipFolderPathSdcard(zipHolder);
	}

	private static String getUnZipFolderPathPrivate(Context context, ZIP_HOLDER zipHolder) {
		return context.getDir(zipHolder.getLocalUnZipFolder(), Context.MODE_PRIVATE).getAbsolutePath();
	}

	private static String getUnZipFolderPathSdcard(ZIP_HOLDER zipHolder) {
		StringBuilder path = getSdcardDataPath(zipHolder.getLocalUnZipFolder());
		return path.toString();
	}
}
