/*
 * Records a user's recent commit text in shared preferences as a ring of five entries, and reports
 * image-post and beautify statistics for a publish action. saveCommitQuestion appends entries to
 * one string per user until it holds QUANTITY of them. After that it overwrites slots in turn,
 * using a saved position. statisticsImageArticle turns image counts and beautify modes into click
 * and custom-parameter log events.
 */
package com.baidu.tuanzi.activity.circle.video;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleEditUtils {

	/**
	 * Maximum number of entries kept per user; also the modulus that keeps the overwrite position
	 * in range.
	 */
	protected static final int QUANTITY = 5;
	protected static final String SEPARATOR = "";
	protected static final String PREFIX = "article_";
	/**
	 * Store read and written by saveCommitQuestion; it is fetched once, when the class loads.
	 */
	protected static SharedPreferences mSharedPreferences = PreferenceUtils.getSharePreferences();

	/**
	 * Empty or null input is ignored. All writes go through one editor and are saved together with
	 * apply, so the entry string and the overwrite position change in one asynchronous commit.
	 */
	public static void saveCommitQuestion(String diff) {
		if (TextUtils.isEmpty(diff)) {
			return;
		}
		Long uid = LoginUtils.getInstance().getUid();
		String key = PREFIX + uid, oldValue = mSharedPreferences.getString(key, "");
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		if (oldValue.equals("")) {
			editor.putString(key, diff);
		} else {
			// Fewer than QUANTITY pieces means there is still room, so the new text is appended
			// after SEPARATOR.
			String[] array = oldValue.split(SEPARATOR);
			if (array.length < QUANTITY) {
				oldValue += SEPARATOR;
				oldValue += diff;
				editor.putString(key, oldValue);
			} else {
				// Full case: the per-user position names the slot to replace and then advances
				// modulo QUANTITY, so after slot 4 is written the next write goes to slot 0.
				String posKey = PREFIX + uid + "position";
				int pos = mSharedPreferences.getInt(posKey, 0);
				array[pos] = diff;
				editor.putInt(posKey, (pos + 1) % QUANTITY);

				StringBuffer sb = new StringBuffer();
				// Rebuilds exactly QUANTITY slots; array has at least that many, because this
				// branch runs only when the split gave QUANTITY or more pieces.
				for (int i = 0; i < QUANTITY; i++) {
					sb.append(array[i]);
					if (i != QUANTITY - 1)
						sb.append(SEPARATOR);

				}
				editor.putString(key, sb.toString());
			}
		}
		editor.apply();
	}
    /**
     * Nothing is logged unless at least one image was posted. One image logs the single-photo
     * event and more than one logs the multi-photo event, each with an extra event when any image
     * was beautified.
     */
    public static void statisticsImageArticle(Activity activity, int imageCount, int beautifiedCount, List<Integer> modeArray) {
        if (imageCount <= 0) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("beautifiedcount", beautifiedCount);
        if (imageCount == 1) {// 发布单图论坛
            StatisticsBase.onClickEvent(activity, StatisticsName.STAT_EVENT.ARTICLE_POST_WITHPHOTO_SINGLE_COUNT);
            if (beautifiedCount > 0) {// 发布单图论坛美化
                StatisticsBase.onClickEvent(activity, StatisticsName.STAT_EVENT.ARTICLE_POST_WITHPHOTO_SINGLE_BEAUTIFIED_COUNT);
            }

        } else if (imageCount > 1) {// 发布多图
            StatisticsBase.onClickEvent(activity, StatisticsName.STAT_EVENT.ARTICLE_POST_WITHPHOTO_MULTI_COUNT);
            if (beautifiedCount > 0) {// 发布多图论坛美化
                StatisticsBase.onClickEvent(activity, StatisticsName.STAT_EVENT.ARTICLE_POST_WITHPHOTO_MULTI_BEAUTIFIED_COUNT);
            }

        }
        if (beautifiedCount > 0) {// 美化
            StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.BEAUTIFY_PHOTO_BEAUTIFIED_COUNT, map);

            // Each mode code is logged as its binary string, e.g. 5 becomes "101". The same map is
            // reused, so every send carries beautifiedcount plus the current mode.
            if (modeArray != null && !modeArray.isEmpty()) {// 子模式
                for (int code : modeArray) {
                    map.put("beautifiedcount_mode", Integer.toBinaryString(code));
                    StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.BEAUTIFY_PHOTO_BEAUTIFIED_COUNT_CATEGORY, map);
                }
            }
        }
    }
}
