/*
 * Serializable holder for one video's source, key, duration, size, cover image, request headers
 * and related text. The six-argument constructor, and the VideoItem constructor that delegates to
 * it, log the URL. For http(s) URLs not yet checked successfully, they also ask the shared
 * VideoHeadChecker to run a head check. The header constructor and the copy constructor do
 * neither. isLocal treats any non-http string as a file path.
 */
package com.baidu.box.video.items;

import android.text.TextUtils;

import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.video.VideoHeadChecker;
import com.baidu.model.common.VideoItem;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * video bean.
 */
public final class VideoBean implements Serializable {

    /**
     * default video key.
     */
    public static final String DEFAULT_VIDEO_KEY = "default";

    /**
     * video url or local path.
     */
    public String url;

    /**
     * video key.
     */
    public String vKey;

    /**
     * duration
     */
    public long duration;

    /**
     * width.
     */
    public int width;

    /**
     * height.
     */
    public int height;

    /**
     * video cover image.
     */
    public String pUrl;

    /**
     * request header
     */
    public Map<String, String> header;

    /**
     * qid
     */
    public String qid;

    /**
     * title
     */
    public String title;

    /**
     * video url
     */
    public String videoUrl;
    public VideoItem videoItem;

    public VideoBean() {
    }

    public VideoBean(String url, long duration, String pUrl) {
        // Chains to the six-argument constructor with zero width and height.
        this(url, duration, pUrl, DEFAULT_VIDEO_KEY);
    }

    public VideoBean(String url, long duration, String pUrl, String vKey) {
        this(url, vKey, duration, 0, 0, pUrl);
    }

    public VideoBean(String url, String vKey, long duration, int width, int height, String pUrl) {
        this.url = url;
        this.vKey = vKey;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.pUrl = pUrl;

        // Lower-casing makes the prefix test case-insensitive, and https also matches; an empty or
        // null URL skips the check.
        if (!TextUtils.isEmpty(this.url) && this.url.toLowerCase().startsWith("http")) {
            if (!VideoHeadChecker.getInstance().isMiniHeadSuccessful(this.url)) {
                VideoHeadChecker.getInstance().postHeadCheck(this.url);
            }
        }
        LogDebug.d("VideoBean", "创建 VideoBean  使用的url是 " + this.url);
    }

    public VideoBean(String url, String vKey, long duration, int width, int height, String pUrl,
                     Map<String, String> header) {
        this.url = url;
        this.vKey = vKey;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.pUrl = pUrl;
        this.header = header;
    }

    public VideoBean(VideoItem videoItem) {
        // Maps vkey to vKey and thumbnail to pUrl; the VideoItem itself is not stored in the
        // videoItem field.
        this(videoItem.url, videoItem.vkey, videoItem.duration, videoItem.width, videoItem.height, videoItem.thumbnail);
    }

    public VideoBean(VideoBean bean) {
        set(bean);
    }

    /**
     * Copies field by field, so the header map and videoItem are shared with the source bean
     * rather than duplicated.
     */
    public void set(VideoBean bean) {
        this.url = bean.url;
        this.vKey = bean.vKey;
        this.duration = bean.duration;
        this.width = bean.width;
        this.height = bean.height;
        this.pUrl = bean.pUrl;
        this.header = bean.header;
        this.qid = bean.qid;
        this.title = bean.title;
        this.videoUrl = bean.videoUrl;
        this.videoItem = bean.videoItem;
    }

    /**
     * Resets strings to empty rather than null; title, videoUrl and videoItem keep their values.
     */
    public void clear() {
        this.url = "";
        this.vKey = "";
        this.duration = 0;
        this.width = 0;
        this.height = 0;
        this.pUrl = "";
        this.header = null;
        this.qid = "";
    }

    public boolean isLocal() {
        // True only for a non-empty URL without an http prefix that names an existing file; remote
        // URLs return false without touching the file system.
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http")) {
            return new File(url).exists();
        } else {
            return false;
        }
    }
}
