/*
 * Tracks whether the HLS (.m3u8) and mini (_mini.mp4) variants of a video URL answer a HEAD
 * request with success. Callers post URLs with postHeadCheck; one background CheckerThread strips
 * each URL's suffix to a key, queues it, sends two HEAD requests and stores an (m3u8, mini) pair
 * per key. isM3u8HeadSuccessful and isMiniHeadSuccessful read those pairs. Results are loaded from
 * preferences when a thread starts and written back when it stops. queueLock guards the key queue
 * and the stop flag; savedStatesLock guards both state maps.
 */
package com.baidu.box.video;

import android.text.TextUtils;

import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.tool.MbabyPair;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.widget.video.VideoPreference;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedList;

import okhttp3.Response;

/**
 * 对视频url的头进行检测，判断是否可用
 */
public class VideoHeadChecker {
    private CheckerThread checkerThread;
    /**
     * savedHeadStates is the map written to preferences, and headStates is the one the ready
     * checks read; both receive the same puts. In each pair, first holds the m3u8 result and
     * second the mini result, and either may be null when a request got no response.
     */
    private HashMap<String, MbabyPair<Boolean, Boolean>> savedHeadStates = new HashMap<String, MbabyPair<Boolean, Boolean>>();
    private HashMap<String, MbabyPair<Boolean, Boolean>> headStates = new HashMap<String, MbabyPair<Boolean, Boolean>>();
    /**
     * addFirst with pollLast makes this first-in first-out, and the same key may be queued more
     * than once.
     */
    private LinkedList<String> pendingUrlKeys = new LinkedList<String>();

    private Object queueLock = new Object();
    private Object savedStatesLock = new Object();

    public static final String SUFFIX_MINI = "_mini.mp4";
    public static final String SUFFIX_MP4 = ".mp4";
    public static final String SUFFIX_M3U8 = ".m3u8";

    private static VideoHeadChecker instance;
    private static Object instanceLock = new Object();
    public static VideoHeadChecker getInstance() {
        if (VideoHeadChecker.instance == null) {
            synchronized (instanceLock) {
                if (VideoHeadChecker.instance == null) {
                    VideoHeadChecker.instance = new VideoHeadChecker();
                }
            }
        }
        return VideoHeadChecker.instance;
    }

    /**
     * Builds a fresh thread when none exists yet or the old one has ended or been asked to stop.
     * The new thread reloads stored states when it starts.
     */
    private void startCheckerIfNeeded() {
        // 如果停止，则新建一个
        if (checkerThread == null || !checkerThread.isCanPostTask()) {
            checkerThread = new CheckerThread();
            checkerThread.start();
        }
    }

    /**
     * 停止checker
     */
    public void stopChecker() {
        // Sets the stop flag and wakes the thread, which then saves states and ends; the next
        // postHeadCheck starts a new one.
        if (checkerThread != null) {
            checkerThread.stopChecker();
        }
    }

    /**
     * 发送video url，用以检测头
     *
     * @param url 视频url
     */
    public void postHeadCheck(String url) {
        startCheckerIfNeeded();
        // The URL can still be dropped inside postCheck when it is empty or does not start with
        // http.
        if (checkerThread.isCanPostTask()) {
            checkerThread.postCheck(url);
        }
    }


    /**
     * 判断视频url对应的m3u8视频是否已就绪
     *
     * @param url 视频url
     * @return 可以使用返回true，否则返回false
     */
    public boolean isM3u8HeadSuccessful(String url) {
        // Returns false until the first postHeadCheck has created a thread, even when stored
        // states exist. Every suffix form of the URL maps to the same key.
        return (checkerThread != null) && checkerThread.isVideoReady(
                getVideoUrlKey(url), true);
    }

    /**
     * 判断视频url对应的mini视频是否已就绪
     *
     * @param url 视频url
     * @return 可以使用返回true，否则返回false
     */
    public boolean isMiniHeadSuccessful(String url) {
        return (checkerThread != null) && checkerThread.isVideoReady(
                getVideoUrlKey(url), false);
    }

    /**
     * Case-insensitive suffix test; null or empty gives false.
     */
    public boolean isM3u8OrMiniUrl(String url) {
        return (!TextUtils.isEmpty(url) &&
                (url.toLowerCase().endsWith(SUFFIX_M3U8) || url.toLowerCase().endsWith(SUFFIX_MINI)));
    }

    public boolean isM3u8Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase().endsWith(SUFFIX_M3U8);
    }

    public String getM3u8Url(String url) {
        return getVideoUrlKey(url) + SUFFIX_M3U8;
    }

    public String getMiniUrl(String url) {
        return getVideoUrlKey(url) + SUFFIX_MINI;
    }

    public String getMp4Url(String url) {
        return getVideoUrlKey(url) + SUFFIX_MP4;
    }

    /**
     * 获取当前url的视频格式
     * @param url 视频url
     * @return 视频格式
     */
    public String getVideoSuffixType(String url) {
        // Throws on null. Anything not ending in _mini.mp4 or .m3u8 is reported as .mp4, including
        // a URL with no extension. _mini.mp4 is tested first because it also ends in .mp4.
        String lowerCaseUrl = url.toLowerCase();

        if (lowerCaseUrl.endsWith(VideoHeadChecker.SUFFIX_MINI)) {
            return VideoHeadChecker.SUFFIX_MINI;

        } else if (lowerCaseUrl.endsWith(VideoHeadChecker.SUFFIX_M3U8)) {
            return VideoHeadChecker.SUFFIX_M3U8;

        } else {
            return VideoHeadChecker.SUFFIX_MP4;
        }
    }

    /**
     * 返回视频在任意后缀下对应的url key
     *
     * @param url 视频url
     * @return 去后缀的url
     */
    public String getVideoUrlKey(String url) {
        String videoUrlKey = url;
        String lowerCaseUrl = url.toLowerCase();
        if (lowerCaseUrl.endsWith(SUFFIX_MINI)) {
            videoUrlKey = videoUrlKey.substring(0, videoUrlKey.length() - SUFFIX_MINI.length());
        } else if (lowerCaseUrl.endsWith(SUFFIX_M3U8)) {
            videoUrlKey = videoUrlKey.substring(0, videoUrlKey.length() - SUFFIX_M3U8.length());
        } else {
            int lastDotIndex = videoUrlKey.lastIndexOf(".");
            int lastSlashIndex = videoUrlKey.lastIndexOf("/");
            if (lastDotIndex > 0 && lastDotIndex > lastSlashIndex && lastDotIndex < videoUrlKey.length()) {
                videoUrlKey = videoUrlKey.substring(0, lastDotIndex);
            }
        }
        return videoUrlKey;
    }

    private final class CheckerThread extends Thread {
        /**
         * Written under queueLock; the run loop reads it in its while test and again under the
         * lock after waking.
         */
        private boolean mStop = false;

        public CheckerThread() {
            super("HLSCheckerThread");
        }

        private void stopChecker() {
            synchronized (queueLock) {
                mStop = true;
                // notify wakes a loop blocked on an empty queue, so it sees the flag and exits.
                queueLock.notify();
            }
        }

        /**
         * 添加到检测队列
         *
         * @param url 视频url
         */
        private void postCheck(String url) {
            // The prefix test ignores case and also admits https URLs.
            if (TextUtils.isEmpty(url)
                    || !url.toLowerCase().startsWith("http")) {
                return;
            }
            LogDebug.i("Video", "VideoHeadChecker，postCheck url " + url);

            String videoUrlKey = getVideoUrlKey(url);
            LogDebug.i("Video", "VideoHeadChecker，postCheck videoUrlKey " + videoUrlKey);

            // Only the m3u8 flag is checked here, so a key whose m3u8 passed but whose mini failed
            // is not queued again by this method.
            if (!isVideoReady(videoUrlKey, true)) {
                synchronized (queueLock) {
                    pendingUrlKeys.addFirst(videoUrlKey);
                    queueLock.notify();
                }
            }
        }

        /**
         * M3U8与mini视频是否同时就绪
         *
         * @param videoUrlKey 视频的去后缀的链接
         */
        private boolean isVideoReady(String videoUrlKey) {
            // Callers must hold savedStatesLock, since this overload reads headStates without
            // taking it. Both flags must be exactly TRUE; a null from a failed request counts as
            // not ready, so such a key is probed again when re-queued.
            boolean isAllReady = false;
            if (!TextUtils.isEmpty(videoUrlKey)) {
                MbabyPair<Boolean, Boolean> pair = headStates.get(videoUrlKey);
                if (pair != null) {
                    isAllReady = Boolean.TRUE.equals(pair.first) && Boolean.TRUE.equals(pair.second);
                    LogDebug.d("VideoHeadChecker", String.format("isVideoReady ALL %s--videoUrlKey: %s",
                            isAllReady, videoUrlKey));
                }
            }
            return isAllReady;
        }

        /**
         * 视频是否已经就绪
         *
         * @param videoUrlKey 视频的去后缀的链接
         * @param isM3u8 true检测m3u8视频，false检测mini视频
         */
        private boolean isVideoReady(String videoUrlKey, boolean isM3u8) {
            // Returns false for an empty key, for a key never checked, and for a null flag.
            if (TextUtils.isEmpty(videoUrlKey)) {
                return false;
            }
            MbabyPair<Boolean, Boolean> pair;
            synchronized (savedStatesLock) {
                pair = headStates.get(videoUrlKey);
            }
            if (pair == null) {
                return false;
            }
            boolean isReady;
            if (isM3u8) {
                isReady = Boolean.TRUE.equals(pair.first);
            } else {
                isReady = Boolean.TRUE.equals(pair.second);
            }

            LogDebug.d("VideoHeadChecker", String.format("isVideoReady %s isM3u8: %s--videoUrlKey: %s",
                    isReady, isM3u8, videoUrlKey));
            return isReady;
        }

        private boolean isStop() {
            synchronized (queueLock) {
                return mStop;
            }
        }

        private boolean isCanPostTask() {
            // isAlive is false both before start and after run returns; either case makes
            // startCheckerIfNeeded create a new thread.
            return (isAlive() && !isStop());
        }

        /**
         * 读取本地存储的状态
         */
        private boolean readStateFromPreferences() {
            PreferenceUtils utils = PreferenceUtils.getPreferences();
            HashMap<String, MbabyPair<Boolean, Boolean>> states = null;
            try {
                // If getMap throws, states stays null, nothing is loaded and the method returns
                // false.
                states = utils.getMap(VideoPreference.VIDEO_HEAD_STATE_LIST, new TypeToken<HashMap<String, MbabyPair<Boolean, Boolean>>>(){}.getType());
                if (states != null) {
                    synchronized (savedStatesLock) {
                        headStates.putAll(states);
                        savedHeadStates.putAll(states);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // run uses this result to decide whether to save on stop, so saving happens only when
            // a stored map was read at start.
            return (states != null);
        }

        /**
         * 存储状态到本地
         */
        private void saveStateToPreferences() {
            PreferenceUtils utils = PreferenceUtils.getPreferences();
            // Holding savedStatesLock keeps the worker from changing the map while it is written
            // out.
            synchronized (savedStatesLock) {
                utils.setMap(VideoPreference.VIDEO_HEAD_STATE_LIST, savedHeadStates, (new TypeToken<HashMap<String, MbabyPair<Boolean, Boolean>>>(){}.getType()));
            }
        }

        /**
         * 获取url的头，判断是否可用
         *
         * @param url 视频url
         * @return 请求失败时返回null
         */
        private Boolean isHeadSuccessful(String url) {
            Response response = API.headSync(url, null, null, 1000, 1000, 1000);
            // Gives TRUE or FALSE from the response status, or null when headSync returned no
            // response.
            return (null != response ? response.isSuccessful() : null);
        }

        @Override
        public void run() {
            // 启动时尝试读取一次存储状态
            boolean needSavePreferences = readStateFromPreferences();

            // The loop ends through the break after waking with mStop set, or at this test.
            while (!mStop) {
                String videoUrlKey;

                synchronized (queueLock) {
                    // Waits only while the queue is empty. After an interrupt or a wake with
                    // nothing queued, pollLast yields null and the isEmpty test below skips it.
                    if (pendingUrlKeys.isEmpty()) {
                        try {
                            queueLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (mStop) {
                        break;
                    }

                    // pollLast takes the oldest key, because postCheck adds new keys at the front.
                    videoUrlKey = pendingUrlKeys.pollLast();
                }

                if (!TextUtils.isEmpty(videoUrlKey)) {
                    synchronized (savedStatesLock) {
                        // 已经检测且数据缓存，直接跳过
                        if (isVideoReady(videoUrlKey)) {
                            continue;
                        }
                    }

                    LogDebug.i("Video", "VideoHeadChecker，API.headSync");
                    MbabyPair<Boolean, Boolean> pair = new MbabyPair<Boolean, Boolean>(isHeadSuccessful(getM3u8Url(videoUrlKey)), isHeadSuccessful(getMiniUrl(videoUrlKey)));
                    LogDebug.i("Video", String.format("VideoHeadChecker，M3u8-%s, Mini-%s", pair.first, pair.second));
                    // The new pair replaces any earlier result for the key in both maps, including
                    // one loaded from preferences.
                    synchronized (savedStatesLock) {
                        headStates.put(videoUrlKey, pair);
                        savedHeadStates.put(videoUrlKey, pair);
                    }
                }
            }

            // 停止时检查是否需要存储本次数据
            if (needSavePreferences) {
                // Runs on the worker thread after the loop has ended.
                saveStateToPreferences();
            }
        }
    }
}
