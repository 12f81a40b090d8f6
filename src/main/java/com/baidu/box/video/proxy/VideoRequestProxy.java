package com.baidu.box.video.proxy;

import android.text.TextUtils;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.tool.ApiHelper;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.widget.video.VideoPreference;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.common.R;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

public final class VideoRequestProxy implements VideoStateObserver {

    public static final String TAG = "VideoRequestProxy";

    /**
     * Size of the buffer that receives the player's request, and of the buffer that receives each
     * upstream read.
     */
    private static final int SOCKET_BUFFER_SIZE_REQUEST = 1024;
    private static final int SOCKET_BUFFER_SIZE_RESPONSE = 50 * 1024;
    /**
     * Timeout passed to SEGMENT.wait, so a throttled copy loop rechecks its conditions at least
     * every 5000 ms even without a notify.
     */
    private static final int SOCKET_TIME_OUT = 5000;

    private String cacheDir = null;
    private int minSize;
    private int maxCacheFiles;
    /**
     * Set to minSize plus maxRequiredSize; isEnable compares the free space in cacheDir against
     * it.
     */
    private int requiredSize;
    /**
     * A response whose reported duration exceeds this turns off cache writing for that connection.
     */
    private int maxDuration;
    private boolean enabled = false;

    private ServerSocket serverSocket = null;
    private SocketAddress remoteAddress;
    private String host;
    /**
     * -1 means the URL had no explicit port and the remote side is reached on port 80.
     */
    private int port = -1;
    private String localHost;
    private int localPort;

    private VideoDownloadThread downloadThread = null;
    private Proxy proxy = null;
    private String videoId;
    private String url;
    private String cachePath;
    private VideoRequestConfig.ProxyResponse proxyResponse = null;
    /**
     * Maps a video id to the full length the server reported for it; getLocalCachePath compares
     * cache file lengths against these values.
     */
    private HashMap<String, Long> originRangeMap;

    /**
     * 视频播放代理
     */
    private class Proxy implements VideoStateObserver {

        /**
         * Set when writing to the player fails; the finally block in run then pauses playback.
         */
        private boolean mInterruptBySocketException = false;

        private Socket mMPRequestSocket = null;
        private Socket mRealRequestSocket = null;
        private List<File> mBufferFileList;
        private VideoRequestParser mVideoRequestParser = null;
        private VideoRequestProxyUtils mVideoRequestProxyUtils = null;
        private VideoRequestConfig.ProxyRequest mProxyRequest;
        private FileOutputStream mCacheFileOutputStream;
        /**
         * End offset, within the video, of the last byte forwarded to the player.
         */
        private long mCurrentResponseSize = 0;
        /**
         * Bytes currently in the cache file: starts at the file length and grows with each write
         * in saveToCache.
         */
        private long mCachedSize = 0;
        /**
         * Cleared when writing could leave a gap in the file or the response is longer than
         * maxDuration; it is never set back to true for this Proxy.
         */
        private boolean mIsCanSaveCache = true;
        private long mVideoTimeDuration = 1;
        private String mVideoId;

        /**
         * Lock guarding mIsStop and mIsPause; notifyAll on it wakes a copy loop that is waiting in
         * run.
         */
        private Object SEGMENT = new Object();
        private boolean mIsStop = false;
        private boolean mIsPause = false;

        /**
         * Reads host, port, remoteAddress and url from the outer object, so getLocalURL must have
         * run before the connection is accepted. If the player reports a duration of 0, the value
         * from the current video bean is used instead.
         */
        public Proxy(Socket socket) {
            this.mMPRequestSocket = socket;
            mVideoRequestParser = new VideoRequestParser(host, port, localHost, localPort);
            mVideoRequestProxyUtils = new VideoRequestProxyUtils(mMPRequestSocket, remoteAddress);
            mVideoId = VideoRequestUtils.getId(url);
            mVideoTimeDuration = VideoMediaManager.getInstance().getDuration();
            if (0 == mVideoTimeDuration) {
                mVideoTimeDuration = VideoMediaManager.getInstance().getVideoBean().duration;
            }
        }

        /**
         * Sets the pause flag and wakes the copy loop, so it stops forwarding until resumed or
         * stopped.
         */
        @Override
        public void notifyMediaPlayerPause() {
            synchronized (SEGMENT) {
                mIsPause = true;
                SEGMENT.notifyAll();
            }
        }

        /**
         * Wakes the waiting copy loop right away instead of letting it sit out the 5000 ms
         * timeout.
         */
        @Override
        public void notifyMediaPlayerResume() {
            synchronized (SEGMENT) {
                mIsPause = false;
                SEGMENT.notifyAll();
            }
        }

        @Override
        public void notifyMediaPlayerRelease() {
            LogDebug.d(TAG, "closeSockets notifyMediaPlayerRelease");
            closeSockets();
        }

        /**
         * Ends this relay by closing both sockets; the blocked read in run then fails, or the loop
         * exits on mIsStop.
         */
        @Override
        public void notifyMediaPlayerSeek(long currentPosition, long seekPosition) {
            LogDebug.d(TAG, String.format("notifyMediaPlayerSeek currentP %d seekto %d currentR %d cacheSize %d",
                    currentPosition, seekPosition, mCurrentResponseSize, mCachedSize));
            closeSockets();
        }

        /**
         * Deletes the cache file and stops the relay only when the file exists; an empty path or a
         * missing file does nothing.
         */
        @Override
        public void notifyCacheVideoPlayError(String videoPath) {
            if (!TextUtils.isEmpty(videoPath)) {
                File file = new File(videoPath);
                if (file.exists()) {
                    file.delete();
                    closeSockets();
                }
            }
        }

        /**
         * Only the first call does any work. mIsStop is set under the lock and notifyAll wakes a
         * waiting loop, and closing the sockets unblocks a pending read. The cache stream is
         * flushed before it is closed.
         */
        private void closeSockets() {
            if (!mIsStop) {
                synchronized (SEGMENT) {
                    mIsStop = true;
                    SEGMENT.notifyAll();
                }
                try {
                    LogDebug.d(TAG, "播放代理：关闭Socket\u2026\u2026\u2026\u2026\u2026\u2026");
                    if (null != mMPRequestSocket) {
                        mMPRequestSocket.close();
                    }
                    if (null != mRealRequestSocket) {
                        mRealRequestSocket.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (null != mCacheFileOutputStream) {
                        mCacheFileOutputStream.flush();
                        ApiHelper.closeSilently(mCacheFileOutputStream);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private void run() {
            if (!VideoRequestProxy.this.isEnable()) {
                return;
            }

            LogDebug.d(TAG, "播放代理：开始工作\u2026\u2026\u2026\u2026\u2026\u2026");

            // Only the first 1024 bytes of the player's request are read per call, and upstream
            // data arrives in chunks of up to 50 KB.
            byte[] requestBuffer = new byte[SOCKET_BUFFER_SIZE_REQUEST];
            byte[] responseBuffer = new byte[SOCKET_BUFFER_SIZE_RESPONSE];
            // False until a server header has been parsed and forwarded; until then each upstream
            // read is treated as header data.
            boolean isMediaPlayerRequestOnce = false;
            boolean isReadyPlay = false;

            try {
                // Blocks until the player has sent a complete request, or returns null on end of
                // stream.
                mProxyRequest = waitMediaPlayerNativeRequest(requestBuffer);

                if (null != mProxyRequest) {
                    mRealRequestSocket = mVideoRequestProxyUtils.sentToServer(mProxyRequest.body);
                    LogDebug.i(TAG, "播放代理：向视频服务器发送Header请求\u2026\u2026\u2026\u2026\u2026\u2026");
                }

                if (null == mProxyRequest || null == mRealRequestSocket) {
                    LogDebug.w(TAG, "播放代理：没有MP请求 或者 向服务器请求数据异常 退出代理\u2026\u2026\u2026\u2026\u2026\u2026");
                    return;
                }

                // Records the cached length and opens the cache file for appending before any body
                // bytes arrive.
                boolean isVideoCacheFileExist = prepareCacheFile();

                while (!mIsStop && isVideoValid()) {
                    int readLen = mRealRequestSocket.getInputStream().read(responseBuffer);
                    if (readLen == -1) {
                        break;
                    }
                    // Once the header is forwarded, every later read is body data sent straight to
                    // the player and the cache.
                    if (isMediaPlayerRequestOnce) {
                        if (sendDataToMediaPlayer(responseBuffer, readLen)) {
                            // Holds back further reads while the player is paused or while the
                            // cache is a full minute ahead of playback, waking on notify or after
                            // 5000 ms.
                            while (!mIsStop && (mIsPause || isEnoughToPlay())) {
                                synchronized (SEGMENT) {
                                    try {
                                        SEGMENT.wait(SOCKET_TIME_OUT);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            continue;
                        } else {
                            break;
                        }
                    }
                    LogDebug.i(TAG, "播放代理：解析服务器返回的Header数据\u2026\u2026\u2026\u2026\u2026\u2026");
                    proxyResponse = mVideoRequestParser.getProxyResponse(responseBuffer, readLen);
                    // Null means no header could be parsed from this chunk, so the loop reads
                    // again.
                    if (proxyResponse == null) {
                        continue;
                    }
                    isMediaPlayerRequestOnce = true;

                    mCurrentResponseSize = proxyResponse.currentPosition;
                    // A response starting past the end of the cache would leave a hole in the
                    // file, so caching is turned off. For example, with 100000 bytes cached, a
                    // response starting at 200000 is not saved.
                    if (proxyResponse.currentPosition > mCachedSize) {
                        mIsCanSaveCache = false;
                    }
                    if (proxyResponse.duration > maxDuration) {
                        mIsCanSaveCache = false;
                    }

                    LogDebug.i(TAG, "播放代理：把Header数据发送给MediaPlayer, 长度为：" + proxyResponse.body.length);
                    mVideoRequestProxyUtils.sendToMP(proxyResponse.body);

                    // With a cache file present, cached bytes go to the player first and the
                    // upstream request is repeated from where they end.
                    if (isVideoCacheFileExist) {
                        isReadyPlay = sendPreloadBufferToMP();
                    }

                    // 不是从缓存文件获取数据 则现在开始播放
                    if (!isReadyPlay) {
                        // Forwards any body bytes that arrived in the same read as the header,
                        // then keeps reading; a failed send ends the loop.
                        if (null != mRealRequestSocket
                                && null != proxyResponse
                                && (null == proxyResponse.other
                                || sendDataToMediaPlayer(proxyResponse.other, proxyResponse.other.length))) {
                            continue;
                        }
                        break;
                    }

                    // After the cache was served, proxyResponse describes the repeated request, so
                    // the position and the cache check are taken again from it.
                    mCurrentResponseSize = proxyResponse.currentPosition;
                    if (proxyResponse.currentPosition > mCachedSize) {
                        mIsCanSaveCache = false;
                    }

                }

                // Saves the reported full length for this video so a later getLocalCachePath can
                // tell when the file is complete.
                if (null != proxyResponse && proxyResponse.duration > 0) {
                    originRangeMap.put(mVideoId, proxyResponse.duration);
                    PreferenceUtils.getPreferences().setMap(
                            VideoPreference.VIDEO_CACHE_ORIGIN_RANGE_LIST,
                            originRangeMap,
                            new TypeToken<HashMap<String, Long>>() {
                            }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogDebug.e(TAG, VideoRequestUtils.getExceptionMessage(e));
            } finally {
                LogDebug.d(TAG, "closeSockets run over");
                closeSockets();
                LogDebug.d(TAG, "播放代理：结束工作\u2026\u2026\u2026\u2026\u2026\u2026");
                LogDebug.d(TAG, String.format("播放代理：本次代理服务器返回给MediaPlayer数据总长度:%d", mCurrentResponseSize));
                LogDebug.d(TAG, String.format("播放代理：本次代理缓存文件当前长度：%d", mCachedSize));

                if (mInterruptBySocketException) {
                    LogDebug.e(TAG, "播放代理：播放器Socket异常中断，暂停播放\u2026\u2026\u2026\u2026\u2026\u2026");
                    VideoMediaManager.getInstance().pauseForVideoProxy();
                }
            }
        }

        private boolean isVideoValid() {
            return !VideoMediaManager.getInstance().isMediaPlayerReleased();
        }

        /**
         * Applies only to list-item videos with a known length whose cache has caught up with what
         * was sent. Cached bytes are scaled to playback time as cachedSize * duration / length.
         * Example: 5000000 of 10000000 bytes cached with a duration of 100000 gives 50000; at
         * position 0 the gap is below 60 * 1000, so the result is false and reading continues.
         */
        private boolean isEnoughToPlay() {
            boolean ret = false;
            do {
                if (proxyResponse.duration != 0 && mCachedSize >= mCurrentResponseSize && VideoMediaManager.getInstance().isListItemVideo()) {
                    LogDebug.e(TAG, "播放代理：播放FeedList视频 走缓存片段判断\u2026\u2026\u2026\u2026\u2026\u2026");
                    long currentPosition = VideoMediaManager.getInstance().getCurrentPosition();
                    long cacheTime = Math.round(1.0d * mCachedSize * mVideoTimeDuration / proxyResponse.duration);
                    if (cacheTime - currentPosition >= 60 * 1000) {
                        ret = true;
                        break;
                    }
                }
            } while (false);
            return ret;
        }

        /**
         * Sends cached bytes starting at the requested range, then rebuilds the request so it
         * starts after them. For example, a request from 0 with 300000 cached bytes is repeated
         * from 300000. The old upstream socket is closed, a new one is opened, its header is
         * stripped, and any body bytes that came with it are forwarded. Returns false when nothing
         * was sent from the cache or the new request failed.
         */
        private boolean sendPreloadBufferToMP() throws IOException {
            boolean isSuccess = false;
            LogDebug.i(TAG, "本地存在缓存文件，发送预加载到MediaPlayer\u2026\u2026\u2026\u2026\u2026\u2026");
            long length = mVideoRequestProxyUtils.sendPrebufferToMP(cachePath, mProxyRequest.rangePosition);
            if (length > 0) {
                VideoCacheManager.getInstance().statistic(cachePath, false, length);
                LogDebug.i(TAG, "本地存在缓存文件发送成功，修改下次服务器请求的起始位置和长度\u2026\u2026\u2026\u2026\u2026\u2026");
                int rangePosi = (int) (length + mProxyRequest.rangePosition);
                String request = mVideoRequestParser.modifyRequestRange(mProxyRequest.body, rangePosi);
                LogDebug.i(TAG, request);
                try {
                    if (null != mRealRequestSocket) {
                        mRealRequestSocket.close();
                    }
                } catch (IOException ignored) {
                }
                LogDebug.i(TAG, "重新请求视频服务器\u2026\u2026\u2026\u2026\u2026\u2026");
                mRealRequestSocket = mVideoRequestProxyUtils.sentToServer(request);
                if (null != mRealRequestSocket) {

                    proxyResponse = mVideoRequestProxyUtils.removeResponseHeader(mRealRequestSocket, mVideoRequestParser);
                    if (null != proxyResponse) {
                        if (null != proxyResponse.other) {
                            isSuccess = sendDataToMediaPlayer(proxyResponse.other, proxyResponse.other.length);
                        } else {
                            isSuccess = true;
                        }
                    }
                }
            }
            return isSuccess;
        }

        /**
         * Reads the player socket until the parser extracts a request body from one chunk; returns
         * null on end of stream or on an IOException.
         */
        private VideoRequestConfig.ProxyRequest waitMediaPlayerNativeRequest(byte[] buffer) {
            VideoRequestConfig.ProxyRequest request = null;
            try {
                while (true) {
                    int len = mMPRequestSocket.getInputStream().read(buffer);
                    if (len == -1) {
                        break;
                    }
                    byte[] data = mVideoRequestParser.getRequestBody(buffer, len);
                    if (data != null) {
                        request = mVideoRequestParser.getProxyRequest(data);
                        LogDebug.i(TAG, "播放代理：获取到MediaPlayer发送的播放请求\u2026\u2026\u2026\u2026\u2026\u2026");
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return request;
        }

        /**
         * Returns whether a cache file already existed. For a new file, entries are deleted from
         * index 0 of the date-sorted list, which the code treats as the oldest, until fewer than
         * maxCacheFiles remain. The file is opened in append mode so new bytes extend any existing
         * content.
         */
        private boolean prepareCacheFile() throws FileNotFoundException {
            File cacheFile = new File(cachePath);
            mCachedSize = cacheFile.length();

            LogDebug.i(TAG, String.format("播放代理：缓存文件原始长度：%d", mCachedSize));

            boolean ret = cacheFile.exists();
            // 缓存文件夹中文件超过上限 则删除最老的文件 缓存新文件
            if (!ret) {
                mBufferFileList = VideoRequestUtils.getFileListSortByDate(cacheDir);
                while (mBufferFileList.size() >= maxCacheFiles) {
                    LogDebug.i(TAG, "---delete " + mBufferFileList.get(0).getPath());
                    mBufferFileList.get(0).delete();
                    mBufferFileList.remove(0);
                }
                mBufferFileList.add(Math.max(0, mBufferFileList.size() - 1), cacheFile);
            }
            mCacheFileOutputStream = new FileOutputStream(cacheFile, true);
            return ret;
        }


        /**
         * mCurrentResponseSize becomes the end offset of this chunk: max(response position,
         * current) + len. Example: position 1000, current 0, len 500 gives 1500. Within 10 * 1024
         * bytes of the reported length the position becomes -1 and stops advancing, and the max
         * then keeps the running total. Any exception marks a socket interruption and returns
         * false.
         */
        private boolean sendDataToMediaPlayer(byte[] buffer, int len) {
            try {
                mCurrentResponseSize = Math.max(proxyResponse.currentPosition, mCurrentResponseSize);
                mCurrentResponseSize += len;

                mVideoRequestProxyUtils.sendToMP(buffer, len);

                if (proxyResponse != null) {
                    if (proxyResponse.currentPosition > proxyResponse.duration - 10 * 1024) {
                        proxyResponse.currentPosition = -1;
                        LogDebug.i(TAG, "播放代理：缓存大小已达到最低命中标准");
                    } else if (proxyResponse.currentPosition != -1) {
                        proxyResponse.currentPosition += len;
                    }
                }

                if (mIsCanSaveCache) {
                    saveToCache(buffer, len, mCurrentResponseSize, mCachedSize);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogDebug.e(TAG, VideoRequestUtils.getExceptionMessage(e));

                mInterruptBySocketException = true;
                return false;
            }
        }

        /**
         * The chunk covers [currentPosition - len, currentPosition), and only the part that
         * extends the file without a gap is written. Example: cachedSize 1000 and a 500-byte chunk
         * ending at 1200 start at 700, so offset 300 and 200 bytes are appended, making
         * mCachedSize 1200. Chunks that lie wholly before or beyond the end of the file are
         * skipped. Returns the cachedSize argument, not the new size.
         */
        private long saveToCache(byte[] buffer, int len, long currentPosition, long cachedSize) {
            if (currentPosition > cachedSize && currentPosition - cachedSize <= len) {
                //临界点分为两部分
                int offset = 0;
                if (currentPosition - cachedSize != len) {
                    offset = (int) (cachedSize - (currentPosition - len));
                    len = (int) (currentPosition - cachedSize);
                }
                if (mCacheFileOutputStream != null) {
                    try {
                        mCacheFileOutputStream.write(buffer, offset, len);
                        mCachedSize += len;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return cachedSize;
        }
    }

    /**
     * Port 0 lets the system choose a free loopback port, and a backlog of 1 queues at most one
     * pending connection. The accept thread starts before the saved length map is loaded, and an
     * empty map is used if loading fails. Any exception leaves the relay disabled.
     */
    public VideoRequestProxy(
            final String cacheDir,
            int minSize,
            int maxBufferFiles,
            int maxRequiredSize,
            int maxDuration) {

        try {
            this.cacheDir = cacheDir;
            this.minSize = minSize;
            this.maxCacheFiles = maxBufferFiles;
            this.requiredSize = this.minSize + maxRequiredSize;
            this.maxDuration = maxDuration;

            localHost = "127.0.0.1";
            serverSocket = new ServerSocket(0, 1, InetAddress.getByName(localHost));
            localPort = serverSocket.getLocalPort();
            Thread t = new Thread("VideoRequestProxyThread") {
                @Override
                public void run() {
                    acceptLoop();
                }
            };
            t.start();
            try {
                originRangeMap = PreferenceUtils.getPreferences().getMap(VideoPreference
                        .VIDEO_CACHE_ORIGIN_RANGE_LIST, new TypeToken<HashMap<String, Long>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                originRangeMap = new HashMap<String, Long>();
            }
            enabled = true;
        } catch (Exception e) {
            enabled = false;
        }
    }

    /**
     * Recomputes the result from free space on each call while cacheDir exists; if the directory
     * is missing, the last value is returned unchanged.
     */
    public boolean isEnable() {
        if (new File(cacheDir).exists()) {
            enabled = VideoRequestUtils.getAvailaleSize(cacheDir) >= requiredSize;
        }
        return enabled;
    }

    public boolean isHitCache(String url) {

        if (!TextUtils.isEmpty(getLocalCachePath(url))) {
            return true;
        }
        return false;
    }

    public void stopDownload() {
        if (downloadThread != null && downloadThread.isDownloading()) {
            downloadThread.stopThread();
        }
    }

    /**
     * Returns false when the relay is disabled or the video is already fully cached. One download
     * thread is created on first use and reused for later URLs.
     */
    public boolean startDownload(String url, boolean isVideoFullCache) {
        if (!isEnable()) {
            LogDebug.w(TAG, "视频缓存下载服务暂不可用" + url);
            return false;
        }
        if (isHitCache(url)) {
            return false;
        }
        if (downloadThread == null) {
            downloadThread = new VideoDownloadThread(this.cacheDir, maxCacheFiles);
        }

        downloadThread.startThread(url, buildCachePath(url), minSize);
        return true;
    }

    /**
     * The cache file name comes from the URL's id, passed through getValidFileName, directly under
     * cacheDir.
     */
    private String buildCachePath(String url) {
        String videoId = VideoRequestUtils.getValidFileName(VideoRequestUtils.getId(url));

        return cacheDir + "/" + videoId;
    }

    /**
     * A file counts as complete when its length is within 10 * 1024 bytes of the saved length.
     * Example: saved 2000000 and file 1995000 is a hit, since the limit is 1989760. Without a
     * saved length the path is empty.
     */
    public String getLocalCachePath(String url) {
        // Sets the videoId field as a side effect.
        videoId = VideoRequestUtils.getId(url);
        String cachePath = buildCachePath(url);
        File file = new File(cachePath);
        if (file.exists() && null != originRangeMap.get(videoId)
                && file.length() >= originRangeMap.get(videoId) - 10 * 1024)
            return cachePath;
        else
            return "";
    }

    public String getLocalURL(String url) {
        if (!isEnable()) {
            return url;
        }

        this.url = url;
        cachePath = buildCachePath(this.url);
        URI uri = URI.create(this.url);
        host = uri.getHost();
        String localURL;

        if (uri.getPort() != -1) {
            remoteAddress = new InetSocketAddress(host, uri.getPort());
            port = uri.getPort();
            localURL = this.url.replace(host + ":" + uri.getPort(), localHost + ":" + localPort);
        } else {
            remoteAddress = new InetSocketAddress(host, 80);
            port = -1;
            localURL = this.url.replace(host, localHost + ":" + localPort);
        }
        return localURL;
    }

    /**
     * Each accepted connection first closes the current Proxy, so the proxy field refers to the
     * latest one. A helper thread then waits for one more connection and runs it, while this
     * thread runs its own Proxy to completion before accepting again. IOExceptions are logged and
     * the loop continues.
     */
    private void acceptLoop() {
        while (true) {
            LogDebug.i(TAG, "........启动播放代理.........");
            try {
                Socket socket = serverSocket.accept();
                if (null != proxy) {
                    LogDebug.d(TAG, "closeSockets startProxy");
                    proxy.closeSockets();
                }

                LogDebug.i(TAG, "........收到播放请求.........");

                proxy = new Proxy(socket);
                Thread t = new Thread("ProxySocketThread") {
                    @Override
                    public void run() {
                        LogDebug.i(TAG, "......子线程播放代理启动...........");
                        try {
                            Socket socket = serverSocket.accept();
                            if (null != proxy) {
                                LogDebug.d(TAG, "closeSockets subthread startProxy");
                                proxy.closeSockets();
                            }
                            LogDebug.i(TAG, "......收到子线程播放请求...........");

                            proxy = new Proxy(socket);
                            proxy.run();
                        } catch (IOException e) {
                            LogDebug.e(TAG, VideoRequestUtils.getExceptionMessage(e));
                        }
                    }
                };
                t.start();
                proxy.run();
            } catch (IOException e) {
                LogDebug.e(TAG, VideoRequestUtils.getExceptionMessage(e));
            }
        }
    }

    /**
     * Each observer method forwards to the Proxy of the latest connection and does nothing before
     * the first connection arrives.
     */
    @Override
    public void notifyMediaPlayerPause() {
        if (proxy != null) {
            proxy.notifyMediaPlayerPause();
        }
    }

    @Override
    public void notifyMediaPlayerResume() {
        if (proxy != null) {
            proxy.notifyMediaPlayerResume();
        }
    }

    /**
     * Release closes the current Proxy's sockets through its own closeSockets.
     */
    @Override
    public void notifyMediaPlayerRelease() {
        if (proxy != null) {
            proxy.notifyMediaPlayerRelease();
        }
    }

    /**
     * A seek ends the current relay by closing its sockets.
     */
    @Override
    public void notifyMediaPlayerSeek(long currentPosition, long seekPosition) {
        if (proxy != null) {
            proxy.notifyMediaPlayerSeek(currentPosition, seekPosition);
        }
    }

    /**
     * The current Proxy deletes the given cache file if it exists and stops relaying.
     */
    @Override
    public void notifyCacheVideoPlayError(String videoPath) {
        if (proxy != null) {
            proxy.notifyCacheVideoPlayError(videoPath);
        }
    }
}
