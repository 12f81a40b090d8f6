/*
 * Process-wide registry that maps an emoji package id to its running EmojiDownloadTask, so a
 * running download can be looked up by id. The single instance is created lazily under the class
 * lock. EmojiDownloadTask removes its own entry when it finishes or is cancelled.
 */
package com.baidu.box.emoji.emojiData;

import com.baidu.box.emoji.utils.EmojiDownloadTask;

import java.util.HashMap;

/**
 * 管理所有表情包下载的task
 *
 */
public class EmojiDownloadProgress {
    private static EmojiDownloadProgress instance = null;
    
    /**
     * The field is static but is created in the private constructor, so it exists only after
     * getInstance has run once.
     */
    private static HashMap<String, EmojiDownloadTask> progressMap;

    public synchronized static EmojiDownloadProgress getInstance() {
        if (instance == null) {
            instance = new EmojiDownloadProgress();
        }
        return instance;
    }

    private EmojiDownloadProgress() {
        progressMap = new HashMap<String, EmojiDownloadTask>();
    }

    public void putProgress(String lookId, EmojiDownloadTask progress) {
        progressMap.put(lookId, progress);
    }

    public EmojiDownloadTask getProgress(String lookId) {
        return progressMap.get(lookId);
    }
    
    public void removeProgress(String lookId){//清除多余的管理Task
        progressMap.remove(lookId);
    }
}
