/*
 * Keeps the in-memory list of emoji packages for the logged-in user, that user's package order and
 * a silence list read from preferences, and builds file paths under a per-user emoji folder on
 * external storage. initEmojiData must run first. It loads the order map and silence list at once,
 * then a background thread clears the list, adds the built-in Emotion package parsed from
 * ExpressionDetail.emojiArray, loads each ordered package whose folder holds a mapping file, and
 * finally sets the refresh flag. The package list is guarded by lock, while the other static state
 * uses the class monitor. Those accessors return the live lists and map, not copies.
 */
package com.baidu.box.emoji;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.emoji.emojiData.EmojiBean;
import com.baidu.box.emoji.emojiData.EmojiPackage;
import com.baidu.box.emoji.emojiData.EmojiPreference;
import com.baidu.box.emoji.utils.ExpressionDetail;
import com.baidu.box.emoji.utils.ImageBaseUtils;
import com.baidu.box.emoji.utils.SDcardUtils;
import com.baidu.box.emoji.utils.XmlUtils;
import com.baidu.box.utils.login.LoginUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表情数据管理
 */
public class EmojiDataBase {
	public static final String EMOJI_GIF_LOCAL_NAME_FORMATTER = "%s_%s.gif";
	public static final String EMOJI_PACKAGE_ICON_LOCAL_NAME = "icon.png";
	public static final String EMOJI_CHAT_GIF_JSON_FORMATTER =
			"{\"ServerPrefix\":\"" + "http://cdn.example/" + "\"," + "\"lookId\":\"%s\"," +
					"\"expressionId\":\"%s\"," + "\"name\":\"%s\"," + "\"lookName\":\"%s\"}";


	/**
	 * Shared between the loader thread and readers; it is touched only inside synchronized (lock)
	 * blocks.
	 */
	private static ArrayList<EmojiPackage> emojiPackages = new ArrayList<EmojiPackage>();

	// 获取表情的顺序数据
	private static HashMap<String, List<String>> packageSequences;
	private static Object lock = new Object();
	// 表情静默列表
	private static List<String> silenceList = new ArrayList<String>();
	// 单个用户的表情顺序数据列表
	private static List<String> emojiSequence = new ArrayList<String>();
	/**
	 * Set to true by the loader thread when it finishes; nothing in this class sets it back to
	 * false.
	 */
	private static Boolean needRefresh = false;

	/**
	 * Returns without loading when no user is logged in or the storage path is null. Packages are
	 * added in the order of the user's sequence list, and a folder without a mapping file is
	 * skipped. Any exception ends the loop, but packages already added stay in the list.
	 */
	public static void getEmojiPackagesData(String uid) {
		if (!LoginUtils.getInstance().isLogin()) {
			return;
		}
		String sdCardPath = SDcardUtils.getSdCardPath();
		if (sdCardPath == null) {
			return;
		}
		final String emojiPath = sdCardPath + EmojiDataBase.emojiPath + uid + "/";
		try {
			File folder = new File(emojiPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			XmlUtils xmlUtils = new XmlUtils();
			List<File> dirs = new ArrayList<>();
			for (String seq : getEmojiSeqList()) {
				String folderPath = emojiPath + seq;
				dirs.add(new File(folderPath));
			}
			for (File dir : dirs) {
				String mappingPath = dir.getAbsolutePath() + "/mapping";
				if (new File(mappingPath).exists()) {
					EmojiPackage emojiPackage = xmlUtils.ParseJson(xmlUtils.getJsonFromSD(mappingPath));
					// Every package loaded here gets the same grid: 2 rows, 4 columns, spacing 18
					// and 14.
					emojiPackage.setRow(2);
					emojiPackage.setColumn(4);
					emojiPackage.setHorizontalSpacing(18);
					emojiPackage.setVerticalSpacing(14);
					addEmojiPackage(emojiPackage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void initEmojiData() {
		// Requires getUid() to be non-null, because toString is called on it.
		final String uid = LoginUtils.getInstance().getUid().toString();

		PreferenceUtils mPref = PreferenceUtils.getPreferences();
		Type packageType = new TypeToken<HashMap<String, List<String>>>() {
		}.getType();
		// Keyed by uid; each value is that user's ordered list of package folder names, and a
		// missing map or entry becomes empty.
		packageSequences = mPref.getMap(EmojiPreference.Emoji_PACKAGE_SEQUENCE, packageType);
		if (packageSequences == null) {
			packageSequences = new HashMap<String, List<String>>();
		}
		emojiSequence = packageSequences.get(uid);
		if (emojiSequence == null) {
			emojiSequence = new ArrayList<String>();
		}
		silenceList = mPref.getList(EmojiPreference.Emoji_PACKAGE_SILENCE, String.class);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Clearing first means a repeated init rebuilds the list instead of appending
				// duplicates, and the built-in package is added before any SD-card package.
				clearEmojiPackages();
				ArrayList<EmojiBean> beans = ParseData(ExpressionDetail.emojiArray, 0, ImageBaseUtils.Scheme.DRAWABLE);
				EmojiPackage emotion = new EmojiPackage("Emotion", 3, 7);
				emotion.setIconUri("drawable://common_write_face_00");
				emotion.setEmojiList(beans);
				addEmojiPackage(emotion);
				try {
					// SD-card packages load only when external storage is mounted. A failure is
					// printed, and the refresh flag is still set afterwards.
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						getEmojiPackagesData(uid);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				setIsNeedRefresh(true);
			}
		}, "EmojiDataBase#init");
		thread.start();
	}

	/**
	 * Builds a file URI to a .png: lookID a and expressionId b give emojiSdPath + uid +
	 * "/a/b.png".
	 */
	public static String getPicPath(String lookID, String expressionId) {
		StringBuilder pathBuffer = new StringBuilder();
		pathBuffer.append(emojiSdPath).append(LoginUtils.getInstance().getUid()).append("/").append(lookID)
				.append("/").append(expressionId).append(".png");
		return pathBuffer.toString();
	}

	/**
	 * Gives a plain filesystem path with no scheme or extension, so callers append one, as
	 * existsInCache does with .gif.
	 */
	public static String getPICpath(String lookID, String expressionId) {
		StringBuilder pathBuffer = new StringBuilder();
		pathBuffer.append(SDcardUtils.getSdCardPath()).append(emojiPath).append(LoginUtils.getInstance().getUid())
				.append("/").append(lookID).append("/").append(expressionId);
		return pathBuffer.toString();
	}

	public static String getTmpPath(String fileName) {
		return (SDcardUtils.getSdCardPath() + emojiPath + LoginUtils.getInstance().getUid() + "/" + "tmp" + "/" +
				fileName);
	}

	public static String getRelativeTmpPath() {
		return emojiPath + LoginUtils.getInstance().getUid() + "/" + "tmp" + "/";
	}

	/**
	 * 判断本地是否有该图片
	 */
	public static boolean existsOnLocalSDCard(String lookId, String expressionId) {
		// For lookId L and expressionId E, looks for tmp/L_E.gif under the user's folder.
		String fileName = String.format(EMOJI_GIF_LOCAL_NAME_FORMATTER, lookId, expressionId);
		return new File(getTmpPath(fileName)).exists();
	}

	public static boolean existsInCache(String lookId, String expressionId) {
		// Looks in the package folder itself, at L/E.gif, rather than in tmp.
		String picSavePath = EmojiDataBase.getPICpath(lookId, expressionId + ".gif");
		return new File(picSavePath).exists();
	}

	/**
	 * 本地SDCard或缓存目录存在此图片
	 */
	public static boolean existsOnLocalSDCardOrCache(String lookId, String expressionId) {
		return (existsOnLocalSDCard(lookId, expressionId) || existsInCache(lookId, expressionId));
	}

	/**
	 * Copies the list but not its packages, so callers can iterate without the lock while the
	 * package objects stay shared.
	 */
	public static synchronized ArrayList<EmojiPackage> getEmojiPackagesShallowCopy() {
		synchronized (lock) {
			return (ArrayList<EmojiPackage>) emojiPackages.clone();
		}
	}

	public static int getEmojiPackageCount() {
		synchronized (lock) {
			return emojiPackages.size();
		}
	}

	/**
	 * Compares lookId with each package's name and returns the first match, or null if none
	 * matches.
	 */
	public static EmojiPackage findEmojiPackageByLookId(String lookId) {
		synchronized (lock) {
			for (EmojiPackage emojiPackage : emojiPackages) {
				if (emojiPackage.getName().equals(lookId)) {
					return emojiPackage;
				}
			}
			return null;
		}
	}

	public static List<EmojiPackage> getEmojiPackageSubList(int start, int end) {
		synchronized (lock) {
			int count = emojiPackages.size();
			// An invalid start gives an empty list, and a large end is clamped. E.g. with 5
			// packages, start 3 and end 10 give indices 3 and 4. The result is a copy, not a view
			// of the live list.
			if (start < 0 || start > count - 1 || end < start || end < 1) {
				return new ArrayList<EmojiPackage>(0);
			}
			if (end > count) {
				end = count;
			}
			return new ArrayList<EmojiPackage>(emojiPackages.subList(start, end));
		}
	}

	public static void addEmojiPackage(final EmojiPackage emojiPackage) {
		synchronized (lock) {
			emojiPackages.add(emojiPackage);
		}
	}

	public static void removeEmojiPackage(final int location) {
		synchronized (lock) {
			// An out-of-range index is ignored instead of throwing.
			if (location >= 0 && location < emojiPackages.size()) {
				emojiPackages.remove(location);
			}
		}
	}

	public static void clearEmojiPackages() {
		synchronized (lock) {
			emojiPackages.clear();
		}
	}

	public static synchronized List<String> getEmojiSilenceList() {
		return silenceList;
	}

	public static synchronized HashMap<String, List<String>> getEmojiPackageList() {
		return packageSequences;
	}

	public static synchronized List<String> getEmojiSeqList() {
		return emojiSequence;
	}

	public static synchronized Boolean getIsNeedRefresh() {
		return needRefresh;
	}

	public static synchronized void setIsNeedRefresh(Boolean needHresh) {
		EmojiDataBase.needRefresh = needHresh;
	}

	/**
	 * Each entry must be "resource,name". Empty entries, and entries that do not split into
	 * exactly two parts, are skipped. For the drawable scheme the text from the last dot on is
	 * dropped, so "face_01.png,smile" becomes resource face_01 named smile. Any exception returns
	 * null rather than a partial list.
	 */
	public static ArrayList<EmojiBean> ParseData(String[] datas, long versionCode, ImageBaseUtils.Scheme scheme) {
		try {
			ArrayList<EmojiBean> beans = new ArrayList<>();
			for (int i = 0; i < datas.length; i++) {
				if (TextUtils.isEmpty(datas[i])) {
					continue;
				}
				String data = datas[i].trim().toString();
				String[] bean = data.split(",");
				if (bean == null || bean.length != 2) {
					continue;
				}
				String resId;
				if (scheme == ImageBaseUtils.Scheme.DRAWABLE && bean[0].contains(".")) {
					// drawable资源名去掉扩展名
					String resName = bean[0].substring(0, bean[0].lastIndexOf("."));
					resId = scheme.toUri(resName);
				} else {
					resId = scheme.toUri(bean[0]);
				}
				String name = bean[1];
				beans.add(new EmojiBean(resId, null, name, versionCode));
			}
			return beans;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Relative to the storage root; the path builders put the storage path before it and the uid
	 * after it.
	 */
	public static final String emojiPath = "/Android/data/com.baidu.tuanzi/files/emoji/";
	/**
	 * Computed once, when the class is loaded, so it keeps the storage path SDcardUtils reported
	 * at that moment.
	 */
	public static final String emojiSdPath = "file://" + SDcardUtils.getSdCardPath() + emojiPath;
}
