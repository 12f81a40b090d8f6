/*
 * Keeps a single reply draft, a picture path plus text, in the shared preferences under keys built
 * from a type and an item id. Two fixed pointer keys record which keys the latest draft used.
 * saveAllDraft first deletes the entries those pointers name, so saving a draft for one item
 * discards any draft kept for another. removeAllDraft deletes the same entries, and the two
 * getters rebuild a key to read one value.
 */
package com.baidu.tuanzi.activity.circle;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.base.preference.PreferenceUtils;

public class ReplyDrafConfig {
    public static final String KEY_REPLY_DRAFT_CONTENT = "KEY_REPLY_DRAFT_CONTENT";
    public static final String KEY_REPLY_DRAFT_PICTURE_PATH = "KEY_REPLY_DRAFT_PICTURE_PATH";

    private static final String KEY_REPLY_DRAFT_PICTURE_PATH_KEY = "KEY_REPLY_DRAFT_PICTURE_PATH_KEY";
    private static final String KEY_REPLY_DRAFT_CONTENT_KEY = "KEY_REPLY_DRAFT_CONTENT_KEY";

    /**
     * 保存帖子回复草稿
     */
    public static void saveAllDraft(Context context, String type, long itemId, String path, String content) {
        // Null path or content is stored as an empty string, so a later read cannot tell a null
        // input from a missing draft.
        if (path == null) {
            path = "";
        }
        if (content == null) {
            content = "";
        }

        SharedPreferences preference = PreferenceUtils.getSharePreferences();
        // The pointer keys hold the full keys of the previous draft, and removing them here keeps
        // at most one draft in storage.
        String oldPathKey = preference.getString(KEY_REPLY_DRAFT_PICTURE_PATH_KEY, "");
        String oldTxtKey = preference.getString(KEY_REPLY_DRAFT_CONTENT_KEY, "");
        SharedPreferences.Editor editor = preference.edit();
        editor.remove(oldPathKey);
        editor.remove(oldTxtKey);

        // For example, type "post" and itemId 42 give "KEY_REPLY_DRAFT_PICTURE_PATHpost42" and
        // "KEY_REPLY_DRAFT_CONTENTpost42".
        String currentPathKey = KEY_REPLY_DRAFT_PICTURE_PATH + type + itemId;
        String currentTxtKey = KEY_REPLY_DRAFT_CONTENT + type + itemId;
        editor.putString(KEY_REPLY_DRAFT_PICTURE_PATH_KEY, currentPathKey);
        editor.putString(KEY_REPLY_DRAFT_CONTENT_KEY, currentTxtKey);
        editor.putString(currentPathKey, path);
        editor.putString(currentTxtKey, content);
        // apply() writes to disk in the background, and the in-memory preferences show the new
        // values as soon as it returns.
        editor.apply();
    }

    /**
     * Only the entries named by the pointer keys are removed, and the pointer keys themselves are
     * left in place.
     */
    public static void removeAllDraft() {
        SharedPreferences preference = PreferenceUtils.getSharePreferences();
        String oldPathKey = preference.getString(KEY_REPLY_DRAFT_PICTURE_PATH_KEY, "");
        String oldTxtKey = preference.getString(KEY_REPLY_DRAFT_CONTENT_KEY, "");
        SharedPreferences.Editor editor = preference.edit();
        editor.remove(oldPathKey);
        editor.remove(oldTxtKey);
        editor.apply();
    }

    /**
     * This builds the same key as saveAllDraft, so it returns "" unless the latest saved draft has
     * this type and item id.
     */
    public static String getPFileDraft(Context context, String type, long itemId) {
        String key = ReplyDrafConfig.KEY_REPLY_DRAFT_PICTURE_PATH + type + itemId;
        return getDraftValue(context, key);
    }

    public static String getTxtContentDraft(Context context, String type, long itemId) {
        String key = ReplyDrafConfig.KEY_REPLY_DRAFT_CONTENT + type + itemId;
        return getDraftValue(context, key);
    }

    private static String getDraftValue(Context context, String key) {
        return PreferenceUtils.getSharePreferences().getString(key, "");
    }

}
