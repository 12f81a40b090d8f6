/*
 * Wraps a single VideoRequestProxy and exposes it through one lazily created, process-wide
 * instance. The proxy is built over a caches subdirectory of the video directory. Player state
 * callbacks and cache lookups pass straight to the proxy. Cache-hit statistics are built here and
 * sent as up to two log events per playback.
 */
package com.baidu.box.video.proxy;

import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.box.video.VideoHeadChecker;

import java.io.File;
import java.util.Map;

/**
 * The wrapper for the video cache proxy.
 * Main functions:
 * 1. Provide getLocalCachePath method to confirm if a video cache exists,
 * and forward media player state to VideoRequestProxy.
 * 2. Statistics the video cache hit status.
 * 3. Start video caching work in background.
 */

public class VideoCacheManager implements VideoStateObserver {

    private static Object lock = new Object();
    private static VideoCacheManager instance = null;
    private VideoRequestProxy proxy;

    /**
     * The cache directory is resolved and created before the proxy is constructed, because
     * getCacheDirectory runs as the first argument.
     */
    private VideoCacheManager() {
        proxy = new VideoRequestProxy(getCacheDirectory(),
                4194304,
                30,
                104857600,
                104857600);
    }

    /**
     * Missing directories, parents included, are created; the path is returned whether or not
     * creation succeeded.
     */
    private static String getCacheDirectory() {
        String cacheDir = DirectoryManager.getDirectory(DirectoryManager.DIR.VIDEO) + "/caches";
        File f = new File(cacheDir);
        if(!f.exists())
            f.mkdirs();
        return cacheDir;
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building a proxy.
     */
    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception from the proxy is printed and reported as a miss.
     */
    public boolean isHitCache(String url) {
        boolean isHit = false;
        try {
            isHit = proxy.isHitCache(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHit;
    }

    public String getLocalCachePath(String url) {
        return proxy.getLocalCachePath(url);
    }

    public String getProxyPlayUrl(String url) {
        return proxy.getLocalURL(url);
    }

    /**
     * Each player callback is forwarded unchanged to the proxy.
     */
    @Override
    public void notifyMediaPlayerPause() {
        proxy.notifyMediaPlayerPause();
    }

    @Override
    public void notifyMediaPlayerResume() {
        proxy.notifyMediaPlayerResume();
    }

    @Override
    public void notifyMediaPlayerRelease() {
        proxy.notifyMediaPlayerRelease();
    }

    @Override
    public void notifyMediaPlayerSeek(long seekPosition, long totalDuration) {
        proxy.notifyMediaPlayerSeek(seekPosition, totalDuration);
    }

    @Override
    public void notifyCacheVideoPlayError(String errMsg) {
        proxy.notifyCacheVideoPlayError(errMsg);
    }

    /**
     * 统计播放视频时缓存命中率
     *
     * @param hitSize 命中的体积
     */
    public void statistic(String url, boolean isHit, long hitSize) {
        // Nothing is sent for a non-http source with no hit and no cached bytes. Any url starting
        // with http, https included, always records the type event.
        if (url.startsWith("http") || isHit || hitSize > 0) {
            boolean fullScreen = AppInitUtils.getTopActivity() instanceof FullScreenVideoActivity;
            Map<String, Object> customData = StatisticsBase.createCustomMap();
            customData.put("type", VideoHeadChecker.getInstance().getVideoSuffixType(url));
            customData.put("fullscreen", fullScreen ? 1 : 0);
            StatisticsBase.sendNLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_HITCACHE_TYPE, customData);
            // On a full hit the url is read as a local file path, and hitSize becomes that file's
            // length. That length is 0 when the file does not exist, which suppresses the size
            // event.
            if (isHit) {
                try {
                    File cacheFile = new File(url);
                    hitSize = cacheFile.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogDebug.d("VideoCacheManager", String.format(
                    "统计缓存数据，命中：%s - 体积：%d", isHit, hitSize));
            if (hitSize > 0) {
                Map<String, Object> hitSizeData = StatisticsBase.createCustomMap();
                // hitAll separates full hits from partial ones; for example, isHit false with
                // hitSize 2048 sends hitAll 0 and hitSize 2048.
                hitSizeData.put("hitAll", isHit ? 1 : 0);
                hitSizeData.put("hitSize", hitSize);
                StatisticsBase.sendNLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_HITCACHE_SIZE, hitSizeData);
            }
        }
    }

    /**
     * 开始缓存文件
     */
    public void startDownload(String url) {
        // Download failures are printed and swallowed, so callers never see them.
        try {
            LogDebug.d("VideoCacheManager", "下载视频缓存: " + url);
            proxy.startDownload(url, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
