/*
 * Keeps one process-wide media player, drives it on a background HandlerThread, and forwards its
 * callbacks to whichever view listener is attached. prepare, setSurface and release post messages
 * to VideoHandler, which handles them one at a time on its own looper and builds a new player for
 * every prepare. Player callbacks are re-posted to the main looper before they reach the
 * MediaPlayerListener. Two accounting paths share the position and clock fields:
 * VideoPlayLengthTracker adds up played time and sends a play-length statistic when tracking
 * stops, while recordUsageTime and scheduleTaskTimer feed the user-task usage recorder.
 */
package com.baidu.box.video.core;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Surface;

import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.MbabyPair;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.DownloadCommonZipVerifyDoneEvent;
import com.baidu.box.task.IUserTask;
import com.baidu.box.task.TaskConstants;
import com.baidu.box.task.UsageTimeRecorder;
import com.baidu.box.task.UserTaskManager;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.box.video.VideoHeadChecker;
import com.baidu.box.video.items.VideoBean;
import com.baidu.box.video.proxy.MbabyIjkMediaPlayer;
import com.baidu.box.video.proxy.VideoCacheManager;
import com.baidu.box.video.view.CommonVideoPlayer;
import com.baidu.crabsdk.CrabSDK;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.constants.FileConstants;

/**
 * 视频播放管理类
 */
public final class VideoMediaManager implements IUserTask,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
    public static final String TAG = "Test";

    /**
     * Created lazily in getInstance; every caller shares this instance and therefore one player.
     */
    private static VideoMediaManager instance;

    /**
     * Fallback sizes that getCurrentVideoWidth/Height return when the player is null or throws;
     * they are seeded from the bean on prepare and refreshed in onVideoSizeChanged.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * The worker thread and its handler run prepare, surface and release requests one at a time,
     * in the order they were sent, off the main thread.
     */
    private HandlerThread handlerThread;
    private VideoHandler videoHandler;

    /**
     * Message codes that VideoHandler.handleMessage switches on.
     */
    public static final int VIDEO_PREPARE = 0;
    public static final int VIDEO_SETSURFACE = 1;
    public static final int VIDEO_RELEASE = 2;    // 释放
    /**
     * Only one receiver is held, so a later setMediaListener call silently takes callbacks away
     * from the previous view.
     */
    private MediaPlayerListener mediaListener;
    private Handler mainHandler;

    private boolean listItemVideo = false;
    /**
     * Cleared by releaseInternal and by a null or invalid surface, and set again only by a valid
     * surface; while it is false, getDuration and getCurrentPosition return 0 and play does
     * nothing.
     */
    private boolean playerAvailable = true;       // 播放器Surface是否可用
    /**
     * Set by releaseInternal and cleared when VIDEO_PREPARE builds a new player; stop, seekTo and
     * isPlaying skip the player while it is set.
     */
    private boolean mediaPlayerReleased = false;  // 当前mMediaPlayer状态

    private VideoPlayLengthTracker playLengthTracker;
    /**
     * Holds the url exactly as passed to prepare, not the mini url the player may actually be
     * using.
     */
    private VideoBean currentBean = new VideoBean();  // 当前视频set播放信息
    private VideoBean storedBean = new VideoBean();   // 存储视频set播放信息， 用于暂时造作视频播放（如跳转到某页面，再返回时）

    /**
     * A url and position to seek to once that url is prepared; an empty first value means nothing
     * is pending.
     */
    private MbabyPair<String, Long> pendingSeek = new MbabyPair<>("", 0L);
    /**
     * Read when the play-length statistic is sent, where true adds TIMES_PLAYED_USER = 1.
     */
    private boolean fromUser = false;
    /**
     * Zero means there is no start point, and recordUsageTime counts nothing until play,
     * onPrepared or onSeekComplete set a new one.
     */
    private long lastElapsedTime;        // 上次记录使用时长的时间
    private long lastPosition;           // 上次记录时在视频中的位置
    /**
     * Stops videoStatistic from sending the same milestone percent twice in a row.
     */
    private int lastPlayPercent;         // 上次统计的播放比例

    private boolean forceDisplay = false;       // 强制显示
    /**
     * Plain ints written by callers; isPreStatePlaying treats 3 as playing, isPreStatePreparing
     * treats 1 as preparing, and releaseInternal resets preState to -1.
     */
    private int preState;
    private int state;
    private DialogUtil waitingDialog = new DialogUtil();
    /**
     * Replaced by a new instance on each VIDEO_PREPARE message, so references to it must not be
     * kept outside this class.
     */
    private MbabyIjkMediaPlayer mediaPlayer;    // 核心播放类
    private String fromPage;                    // 来源页面

    private AudioManager audioManager;          // 音频管理

    /**
     * The thread is started before the handler is built because the handler needs its looper, and
     * HandlerThread.getLooper waits until that looper exists.
     */
    private VideoMediaManager() {
        mediaPlayer = new MbabyIjkMediaPlayer();
        audioManager = (AudioManager) AppInfo.application.getSystemService(Context.AUDIO_SERVICE);
        playerAvailable = true;
        mediaPlayerReleased = false;
        handlerThread = new HandlerThread("VideoManagerThread");
        handlerThread.start();
        videoHandler = new VideoHandler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        playLengthTracker = new VideoPlayLengthTracker();
    }

    // 单例
    public static VideoMediaManager getInstance() {
        if (instance == null) {
            synchronized (VideoMediaManager.class) {
                if (instance == null) {
                    instance = new VideoMediaManager();
                }
            }
        }
        return instance;
    }

    // 判断ijkplayer so是否就绪
    public static boolean isIjkPlayerSoReady(Context context) {
        return true;
    }

    // 播放静音
    public void mute() {
        try {
            mediaPlayer.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取消静音
    public void unMute() {
        // The expression works out to 1 - 0 = 1, so sound is restored at full volume; audio focus
        // is requested with a null listener, so focus changes are not reported back here.
        float volume = (float) (1 - (0.0 / Math.log(100)));
        try {
            mediaPlayer.setVolume(volume, volume);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据VideoBean与当前Video进行比对
    public boolean checkInfo(VideoBean bean) {
        // Compares url keys from VideoHeadChecker rather than raw strings, so two urls that map to
        // the same key count as the same video; a null bean or an empty url gives false.
        return bean != null && isSameVideo(bean.url, currentBean.url);
    }

    public VideoBean getVideoBean() {
        return currentBean;
    }

    // 判断是否正在播放
    public boolean isPlaying() {
        return mediaPlayer != null && !mediaPlayerReleased && mediaPlayer.isPlaying();
    }

    public boolean isMediaPlayerReleased() {
        return mediaPlayerReleased;
    }

    public boolean isListItemVideo() {
        return listItemVideo;
    }

    // 暂停当前播放
    public void pause() {
        // Does nothing unless playing. The tracker is marked before the player pauses so that the
        // played range ends at the real pause position; usage is then flushed and a forced percent
        // statistic is sent.
        LogDebug.d(TAG, "VideoMediaManager pause");
        try {
            if (isPlaying()) {
                ensureActive();// 进行校验
                playLengthTracker.mark(getCurrentPosition());
                mediaPlayer.pause();
                VideoCacheManager.getInstance().notifyMediaPlayerPause();
                UsageTimeRecorder.getInstance().cancelRunnable();
                recordUsageTime();

                videoStatistic(true);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // 代理播放时
    public void pauseForVideoProxy() {
        // Runs on the main thread and pauses only when the listener is a BaseVideoPlayer, so that
        // the view updates its own state as well.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener instanceof BaseVideoPlayer) {
                    ((BaseVideoPlayer) mediaListener).pause();
                }
            }
        });
    }

    // 播放视频
    public void play() throws IllegalStateException {
        LogDebug.d(TAG, "VideoMediaManager play");
        // When no usable surface is set, the call returns without starting playback.
        if (playerAvailable) {  // 播放之前判断当前播放器是否可用
            // A position past the duration is reported as an error instead of starting the player.
            if (getCurrentPosition() > getDuration()) {
                throw new IllegalStateException(
                        "MediaPlayer complete exception with wrong position");
            }
            VideoCacheManager.getInstance().notifyMediaPlayerResume();
            long position = Math.min(getCurrentPosition(), getDuration());
            mediaPlayer.start();
            // 对播放时长进行统计
            if (position == 0) {
                playLengthTracker.start(0, getDuration());
            } else {
                playLengthTracker.restart(position);
            }

            // New start point for usage counting; scheduleTaskTimer may post a timer for the time
            // left on the viewing task.
            lastElapsedTime = SystemClock.elapsedRealtime();
            scheduleTaskTimer();
            lastPosition = getCurrentPosition();

        }
    }

    // 播放器停止
    public void stop() {
        // Play time and usage are flushed only while playing; a paused player already flushed them
        // in pause.
        if (!mediaPlayerReleased) {
            if (isPlaying()) {
                playLengthTracker.mark(getCurrentPosition());
                UsageTimeRecorder.getInstance().cancelRunnable();
                recordUsageTime();
                // Zeroing lastElapsedTime keeps recordUsageTime from counting any time until
                // playback starts again.
                lastElapsedTime = 0;
            }
            mediaPlayer.stop();
        }
    }

    // 播放完成
    public void complete() {
        LogDebug.d(TAG, "VideoMediaManager complete");
        if (mediaListener != null) {
            mediaListener.onCompletion();
        }
    }

    // seek
    public void seekTo(long position) {
        // The seek is bracketed by the tracker: time played up to the old position is marked
        // first, then tracking restarts from the position reported after the seek.
        LogDebug.d("dfx", "seekTo position=" + position + " mIsMediaPlayerReleased="
                + mediaPlayerReleased);
        if (!mediaPlayerReleased) {
            boolean playing = isPlaying();
            if (playing) {
                playLengthTracker.mark(getCurrentPosition());
            }

            // Called before the seek, so the cache manager receives the old position along with
            // the target.
            VideoCacheManager.getInstance().notifyMediaPlayerSeek(getCurrentPosition(), position);
            try {
                mediaPlayer.seekTo(position);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            if (playing) {
                playLengthTracker.restart(getCurrentPosition());
                // Usage is flushed and the start point cleared, so time spent seeking is not
                // counted; onSeekComplete sets a new start point if still playing.
                recordUsageTime();
                lastElapsedTime = 0;
            }
        }
    }


    public void prepare(VideoBean vBean, boolean fromUser) {
        // Requests without a vKey or url are ignored. The player gets a copy with the url as
        // given or its mini url, while currentBean keeps the url as given.
        if (vBean != null && !TextUtils.isEmpty(vBean.vKey) && !TextUtils.isEmpty(vBean.url)) {
            // The queued request carries its own bean instance, separate from currentBean.
            VideoBean params = new VideoBean();
            params.set(vBean);
            params.url = resolveUrl(vBean.url);
            //播放视频

            Message msg = new Message();
            msg.what = VIDEO_PREPARE;
            msg.obj = params;
            videoHandler.sendMessage(msg);

            currentBean.set(vBean);
            this.fromUser = fromUser;
            LogDebug.d(TAG, "VideoMediaManager prepare");
        }
    }

    private String resolveUrl(String url) {
        // 可用时改用mini视频地址
        String lowCaseUrl = url.toLowerCase();
        if (!(AppInitUtils.getTopActivity() instanceof FullScreenVideoActivity)// 不是强制全屏
                && lowCaseUrl.startsWith("http")
                && lowCaseUrl.endsWith(".mp4")
                && !lowCaseUrl.endsWith("_mini.mp4")
                && VideoHeadChecker.getInstance().isMiniHeadSuccessful(url)) {
            url = VideoHeadChecker.getInstance().getMiniUrl(url);
        } else {
            // In every other case the url is returned unchanged and a head check is queued for
            // currentBean.url, which at this point still holds the previous request.
            VideoHeadChecker.getInstance().postHeadCheck(currentBean.url);
        }
        return url;
    }


    public void setFromUser(boolean isFromUser) {
        fromUser = isFromUser;
    }

    // 设置视频需要绘制的Surface
    public void setSurface(Surface surface) {
        // A null surface detaches the player and marks it unavailable; the message is handled
        // after any prepare already queued.
        Message msg = new Message();
        msg.what = VIDEO_SETSURFACE;
        msg.obj = surface;
        videoHandler.sendMessage(msg);
    }

    // 释放当前resource
    public void release() {
        // Asynchronous: the release runs on the worker thread after earlier messages, unlike
        // releaseImmediately, which runs on the caller's thread.
        Message msg = new Message();
        msg.what = VIDEO_RELEASE;
        videoHandler.sendMessage(msg);
    }

    // 立即进行释放
    public void releaseImmediately() {
        ensureActive();
        releaseInternal();
    }

    // 重置当前播放器
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    // 设置视频监听
    public void setMediaListener(@NonNull MediaPlayerListener mediaListener) {
        // listItemVideo is true only when the listener's simple class name equals
        // "ListItemVideoView" ignoring case; a null listener or an exception gives false.
        this.mediaListener = mediaListener;
        if (mediaListener != null) {
            try {
                LogDebug.d(TAG, "isListItemVideo: " + mediaListener.getClass().getSimpleName());
                listItemVideo = "ListItemVideoView"
                        .equalsIgnoreCase(mediaListener.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
                listItemVideo = false;
            }
        } else {
            listItemVideo = false;
        }
    }

    /**
     * listItemVideo keeps its last value after the listener is removed.
     */
    public void removeMediaListener() {
        mediaListener = null;
    }

    // 根据给定的监听MediaListener， 判断是否是当前监听
    public boolean checkMediaListener(@NonNull MediaPlayerListener mediaListener) {
        // Identity comparison: only the same listener object counts as a match.
        return mediaListener == this.mediaListener;
    }

    // 当前视频长度
    public long getDuration() {
        // Returns 0 while the surface is unavailable, which also makes play's position checks see
        // 0.
        long duration = 0;
        if (playerAvailable && mediaPlayer != null) {
            LogDebug.i(TAG, "getMediaDuration:" + mediaPlayer.getDuration());
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    // 获取当前播放位置
    public long getCurrentPosition() {
        return playerAvailable && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * The player's live value is preferred; the cached videoWidth is used only when the player is
     * null or the call throws.
     */
    public int getCurrentVideoWidth() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getVideoWidth();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoWidth;
    }

    public int getCurrentVideoHeight() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getVideoHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoHeight;
    }


    // callback when the video is begin buffering
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        // The listener is read when the runnable runs, so a listener attached in between receives
        // this update.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onBufferingUpdate(percent);
                }
            }
        });
    }

    // callback when the video play finish
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Marking at the full duration makes the last segment count to the end; stopTracking then
        // sends the play-length statistic and resets the tracker.
        LogDebug.d(TAG, "onCompletion");
        playLengthTracker.mark(getDuration());
        playLengthTracker.stopTracking();
        ensureActive();
        recordUsageTime();
        lastElapsedTime = 0;
        // Natural end is reported as onAutoCompletion, distinct from the onCompletion that
        // complete() and doChangeVideoView send.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onAutoCompletion();
                }
            }
        });
    }

    // callback when occur error
    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        // 如果播放的是缓存的视频，需要清除缓存，并重新请求
        if (mediaPlayer.isHitCache()) {
            LogDebug.e(TAG, "缓存视频播放错误！！！！！");
            LogDebug.e(TAG, "清除缓存视频………………");
            VideoCacheManager.getInstance().notifyCacheVideoPlayError(
                    mediaPlayer.getRealPlayVideoUrl());
        }

        recordUsageTime();
        lastElapsedTime = 0;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onError(what, extra);
                }
            }
        });

        // nlog error state
        if (NetUtils.isNetworkConnected()) {
            // The custom parameter encodes both codes, e.g. what 1 and extra 2 give "What1Extra2";
            // nothing is sent while offline.
            StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(
                    StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.VIDEO_PLAY_FAIL,
                    String.format(Locale.CHINESE, "What%dExtra%d", what, extra));
            // CDN地址播放失败时上报到CrabSDK
            if (extra == 10000 && NetUtils.isCDNServiceUrl(currentBean.url)) {
                CrabSDK.uploadException(new Throwable(String.format(Locale.CHINESE,
                        "VideoPlayFail[No:%d],url[%s]", extra, currentBean.url)));
            }
        }

        // Returning true marks the error as handled by this class.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onInfo(what, extra);
                }
            }
        });
        return true;
    }

    // view 端开始渲染
    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Runs on the main thread after the listener's onPrepared; a pending seek is applied only
        // when its url equals currentBean.url ignoring case and its position is above 0, and is
        // then cleared.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onPrepared();
                }

                // 如果存在等待操作 立即执行
                if (pendingSeek.first.equalsIgnoreCase(currentBean.url)) {
                    if (pendingSeek.second > 0) {
                        seekTo(pendingSeek.second.intValue());
                        pendingSeek.set("", 0L);
                    }
                }
            }
        });

        // Tracking and the usage start point are set at once on the callback's thread, before the
        // posted runnable runs.
        playLengthTracker.start(0, getDuration());
        lastElapsedTime = SystemClock.elapsedRealtime();
        lastPosition = getCurrentPosition();
        // The task timer is scheduled 700 ms after preparation, on the main thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleTaskTimer();
            }
        }, 700);
    }

    // callback when seek is complete
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onSeekComplete();
                }
            }
        });
        // A new usage start point is set only if the seek ends while playing; after a paused seek
        // lastElapsedTime stays 0 until play.
        if (isPlaying()) {
            lastElapsedTime = SystemClock.elapsedRealtime();
            scheduleTaskTimer();
            lastPosition = getCurrentPosition();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The sizes are read back from the player rather than from the callback arguments.
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoSizeChanged();
                }
            }
        });
    }

    // 强制显示
    public synchronized void setForceDisplay(boolean forceDisplay) {
        // Synchronized for writes only; releaseInternal resets this to false.
        this.forceDisplay = forceDisplay;
    }

    public boolean isForceDisplay() {
        return forceDisplay;
    }

    // 保存当前状态
    public void savePreState() {
        preState = state;
    }

    public void setPreState(int state) {
        preState = state;
    }

    public int getPreState() {
        return preState;
    }

    // 是否处于正在播放状态
    public boolean isPreStatePlaying() {
        return preState == 3;
    }

    public boolean isPreStatePreparing() {
        return preState == 1;
    }

    /**
     * Guarded so that repeated waits do not register this instance twice.
     */
    private void registerEventBus() {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    private void unregisterEventBus() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    // 在动态下载文件之后，下载成功就进行播放
    public void onEventMainThread(DownloadCommonZipVerifyDoneEvent event) {
        if (FileConstants.DYNAMIC_ZIP.SO_IJKPLAYER.getZipKey().equalsIgnoreCase(event.getZipKey())) {
            unregisterEventBus();
            if (waitingDialog.isShowWaitingDialog()) {
                waitingDialog.dismissWaitingDialog();
                waitingDialog.showToast("下载成功, 快来点击播放按钮观看吧~");
            }
            // 如果下载成功，就进行播放
            if (event.isVerifySucess()) {
                if (mediaPlayer != null) {
                    mediaPlayer.prepare();
                }
            }
        }
    }

    // 弹框显示，提示用户等待
    public void waittingIjkPlayerDownload(Context context) {
        // Registration comes before the dialog so that a completion event arriving while it shows
        // is not missed.
        registerEventBus();
        waitingDialog.showWaitingDialog(context, "正在下载播放插件,请等待...", true);
    }

    // 释放播放器, 置为初始化状态
    private void releaseInternal() {
        if (mediaPlayerReleased)
            return;
        try {
            LogDebug.d(TAG, "releasing");
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            forceDisplay = false;
            preState = -1;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            mediaPlayerReleased = true;
            setAvailable(false);
            playLengthTracker.stopTracking();
            recordUsageTime();
        }
    }

    // 判断当前播放器状态是否是可用性
    private void ensureActive() {
        if (!playerAvailable) {
        }
    }

    public String getFromPage() {
        return TextUtils.isEmpty(fromPage) ? "unknown" : fromPage;
    }

    /**
     * When the page changes from a non-empty value, the play time so far is marked; if any exists,
     * usage is flushed and stopTracking sends the statistic while fromPage still names the old
     * page.
     */
    public void setFromPage(String fromPage) {
        if (!TextUtils.isEmpty(this.fromPage) && !this.fromPage.equalsIgnoreCase(fromPage)) {
            playLengthTracker.mark(getCurrentPosition());
            if (playLengthTracker.getPlayTime() > 0) {

                LogDebug.d(TAG, "setFromPage---------------");
                recordUsageTime();
                lastElapsedTime = 0;
                lastPosition = getCurrentPosition();
                playLengthTracker.stopTracking();
            }
            // Tracking then restarts at the current position, so the new page is credited only
            // with time played after the switch.
            playLengthTracker.start(getCurrentPosition(), getDuration());
        }
        this.fromPage = fromPage;
    }

    private void setAvailable(boolean available) {
        playerAvailable = available;
    }

    /**
     * 判断两个不同的Url是否是对应同一个视频
     */
    private boolean isSameVideo(String url1, String url2) {
        return !TextUtils.isEmpty(url1) && !TextUtils.isEmpty(url2)
                && VideoHeadChecker.getInstance().getVideoUrlKey((url1))
                .equals(VideoHeadChecker.getInstance()
                        .getVideoUrlKey(url2));
    }

    /**
     * 将Set值传递给Player
     */
    public void doChangeVideoView(@NonNull BaseVideoPlayer player, @NonNull VideoBean vBean) {
        // There are three outcomes. If the player is already playing exactly this url, the view
        // just takes the manager's state. If the url is the same video as currentBean, the current
        // position goes into pendingSeek, which onPrepared applies only once a prepare sets
        // currentBean.url to this url. Otherwise the old player is released asynchronously, the
        // old listener gets onCompletion, and the view resets to STATE_NORMAL.
        LogDebug.d("Video", "doChangeVideoView: " + player + "--" + vBean.url);

        pendingSeek.set("", 0L);
        player.setResource(vBean);
        if (vBean.url != null && vBean.url.equalsIgnoreCase(mediaPlayer.getRealPlayVideoUrl())) {
            player.updateState(state);
        } else if (isSameVideo(currentBean.url, vBean.url)) {
            // 更新播放位置
            LogDebug.d("Video", "doChangeVideoView: isSameVideo " + player + "--" + vBean.url);
            pendingSeek.set(vBean.url, getCurrentPosition());
        } else {
            release();
            if (mediaListener != null) {
                mediaListener.onCompletion();
            }
            player.updateState(BaseVideoPlayer.STATE_NORMAL);
        }
        // The surface view is attached in all three cases.
        player.addSurfaceView();
    }

    /**
     * 存储当前播放视频信息
     */
    public void storeVideoInfo() {
        LogDebug.d(TAG, String.format("storeVideoInfo StoreUrl: %s ", currentBean.url));

        // When a snapshot already exists and the current url is an m3u8 or mini url, the snapshot
        // is dropped; otherwise it is overwritten with the current bean.
        if (!TextUtils.isEmpty(storedBean.url)
                && VideoHeadChecker.getInstance().isM3u8OrMiniUrl(currentBean.url)) {
            LogDebug.d(TAG, "storeVideoInfo 不保存");
            storedBean.clear();
        } else {
            storedBean.set(currentBean);
        }
    }

    /**
     * 复原之前的存储视频信息
     */
    public void restoreVideoInfo(@NonNull CommonVideoPlayer player) {
        LogDebug.d(TAG, String.format("restoreVideoInfo StoreUrl: %s, CurrentUrl: %s",
                storedBean.url, currentBean.url));

        // Restores only when the snapshot names a different url from the current one; the snapshot
        // is copied and cleared before doChangeVideoView so that it cannot be restored twice.
        if (!TextUtils.isEmpty(storedBean.url)
                && !storedBean.url.equalsIgnoreCase(currentBean.url)) {
            VideoBean backupBean = new VideoBean(storedBean);
            storedBean.clear();
            doChangeVideoView(player, backupBean);
            player.resumeStoredVideo();

        } else {
            LogDebug.d(TAG, "restoreVideoInfo 不恢复");
        }
    }


    /**
     * 是否有可复原的视频信息
     */
    public boolean hasVideoInfoToBeRestored() {
        // Same condition that restoreVideoInfo tests, so a true result means a restore call will
        // act.
        return !TextUtils.isEmpty(storedBean.url) && !storedBean.url.equalsIgnoreCase(
                currentBean.url);
    }

    // =================================弹框相关Task
    private void scheduleTaskTimer() {
        // Example: 30000 ms left on a 120000 ms video cancels any pending timer and posts one to
        // fire after 30000 ms, with this instance as the task interface; 0 ms left checks whether
        // to show the task popup; 200000 ms left does nothing.
        getDuration();
        try {
            if (UserTaskManager.getInstance().isValidActivity(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE)) {
                long leftTime = UsageTimeRecorder.getInstance().getTaskLeftTime(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE);
                LogDebug.i(TAG, "startPost: leftTime:" + leftTime);

                if (leftTime != 0 && leftTime < getDuration()) {
                    UsageTimeRecorder.getInstance().cancelRunnable();
                    LogDebug.d(TAG, "startPost post2end");
                    UsageTimeRecorder.getInstance().post2End(leftTime, TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE);
                    UsageTimeRecorder.getInstance().setUserTaskInterface(this);
                } else if (leftTime <= 0) {
                    UserTaskManager.getInstance().checkShowPopupView(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getTaskUsageLeftTime() {
        recordUsageTime();
        return UsageTimeRecorder.getInstance().getTaskLeftTime(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE);
    }

    /**
     * The increment is the smaller of the position advance and the wall-clock time since
     * lastElapsedTime, and it is counted only when lastElapsedTime is nonzero and in the past.
     */
    private void recordUsageTime() {
        try {
            LogDebug.d(TAG, "videomanager recordUsageTime getDuration:" + getDuration());
            LogDebug.i(TAG, "videomanager recordUsageTime lastPostion:" + lastPosition
                    + ", currentPosition:" + getCurrentPosition() + ", -----:" + (
                    getCurrentPosition() - lastPosition));
            long nowElapsedRealTime = SystemClock.elapsedRealtime();
            long distanceElapsedTime = 0;

            if (nowElapsedRealTime > lastElapsedTime && lastElapsedTime != 0) {
                distanceElapsedTime = nowElapsedRealTime - lastElapsedTime;
            }
            LogDebug.i(TAG, "videomanager recordUsageTime tmp:" + distanceElapsedTime);
            // Example: lastPosition 10000, current 25000, 14000 ms of wall time gives 14000,
            // recorded when the bean has a qid, the value lies between 0 and the duration, and the
            // activity is valid; lastPosition itself is not advanced here.
            long tmp = Math.min((getCurrentPosition() - lastPosition), distanceElapsedTime);
            if (!TextUtils.isEmpty(currentBean.qid) && tmp > 0 && tmp < getDuration()) {
                //如果是新用户活动
                if (UserTaskManager.getInstance().isValidActivity(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE)) {
                    LogDebug.v(TAG, "videomanager recordUsageTime:" + tmp);
                    UsageTimeRecorder.getInstance().recordUsageTime(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE, tmp);
                    //记录当前时间的起点
                    lastElapsedTime = nowElapsedRealTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //========================

    // 获取当前播放进度
    public int playPercent() {
        // Example: 30000 ms played of 120000 gives round(25.0) = 25; a zero duration gives 0.
        Long duration = getDuration();
        Long current = getCurrentPosition();
        int percent = 0;
        if (duration > 0) {
            percent = (int) Math.round((current * 100.0 / duration));
        }
        return percent;
    }

    // 统计播放比例
    public void videoStatistic(boolean iForce) {
        int playPercent = playPercent();
        // A forced call always sends; otherwise only the milestones 25, 50, 75, 80 and 100 are
        // sent, and a milestone equal to the last one sent is skipped, so two checks at 50 send
        // once.
        if (iForce || ((playPercent == 25 || playPercent == 50 || playPercent == 75
                || playPercent == 80 || playPercent == 100) && lastPlayPercent != playPercent)) {
            lastPlayPercent = playPercent;
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("percentage", playPercent);
            values.put("qid", currentBean != null ? currentBean.qid : "");
            StatisticsBase.sendNLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_RATE,
                    values);
            LogDebug.d(TAG, "videoStatistic:" + playPercent);
        }
    }


    //VideoHandler
    public class VideoHandler extends Handler {
        public VideoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIDEO_PREPARE:
                    try {
                        VideoBean videoBean = (VideoBean) msg.obj;
                        // The old player is released before a new one is built, so at most one
                        // native player exists at a time; playerAvailable stays false after this
                        // until a valid surface arrives.
                        releaseImmediately();
                        mediaPlayer = new MbabyIjkMediaPlayer();
                        mediaPlayerReleased = false;
                        videoWidth = videoBean.width;
                        videoHeight = videoBean.height;

                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setLogEnabled(false);
                        mediaPlayer
                                .setOption(4, "start-on-prepared",
                                        1L);
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        // The url is the resolved one from prepare, possibly the mini url, sent
                        // with the bean's headers.
                        mediaPlayer.setDataSource(AppInfo.application, videoBean.url,
                                videoBean.header);
                        mediaPlayer.setOnPreparedListener(VideoMediaManager.this);
                        mediaPlayer.setOnCompletionListener(VideoMediaManager.this);
                        mediaPlayer.setOnBufferingUpdateListener(VideoMediaManager.this);
                        mediaPlayer.setOnSeekCompleteListener(VideoMediaManager.this);
                        mediaPlayer.setOnErrorListener(VideoMediaManager.this);
                        mediaPlayer.setOnInfoListener(VideoMediaManager.this);
                        mediaPlayer.setOnVideoSizeChangedListener(VideoMediaManager.this);
                        // Preparation completes later in onPrepared; the listeners registered
                        // above must be set before this call.
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case VIDEO_SETSURFACE:
                    //设置Surface
                    try {
                        // A null surface detaches the player; a non-null but invalid surface only
                        // clears availability and leaves the player's current surface in place.
                        if (msg.obj == null) {
                            if (mediaPlayer != null)
                                mediaPlayer.setSurface(null);
                            setAvailable(false);
                        } else {
                            Surface sur = (Surface) msg.obj;
                            if (sur.isValid() && mediaPlayer != null) {
                                mediaPlayer.setSurface(sur);
                                setAvailable(true);
                            } else {
                                setAvailable(false);
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;

                case VIDEO_RELEASE:
                    LogDebug.d("BaseVideoPlayer", "release");
                    // Same path as releaseImmediately, but after any earlier queued messages.
                    releaseImmediately();
                    break;
            }
        }

    }

    /**
     * Most methods are posted to the main looper, but onCompletion is called directly on the
     * thread that runs complete() or doChangeVideoView.
     */
    public interface MediaPlayerListener {
        void onBufferingUpdate(int percent);

        void onAutoCompletion();

        void onCompletion();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onSeekComplete();

        void onVideoSizeChanged();

        void onPrepared();

        void onBackFullscreen();
    }


    // 对视频播放时长进行统计
    private final class VideoPlayLengthTracker {

        private long mMaxDuration; //毫秒
        private long mStartPosition;
        private long mPlayTime; //毫秒

        private long mStartTime;
        /**
         * Time of the last play-length send; starting at 0 lets the first send through.
         */
        private long mLastStatisticLengthTime = 0; //毫秒


        /**
         * Adds the smaller of the position advance and the wall time, floored at 0. Example:
         * restarted at 5000, marked 8 s later at 15000, adds 8000; a seek back to 3000 adds 0.
         */
        private final void mark(long pausePosition) {
            long totalPlayTime = SystemClock.elapsedRealtime() - mStartTime;
            long playDuration = pausePosition - mStartPosition;

            totalPlayTime = Math.min(Math.max(playDuration, 0), totalPlayTime);
            mPlayTime += totalPlayTime;
            LogDebug.i(TAG, "mark mPlayTime:" + mPlayTime);
        }


        /**
         * Clears accumulated time; a negative duration is stored as 0.
         */
        private final void start(long startPosition, long maxDuration) {
            mPlayTime = 0;
            mMaxDuration = Math.max(maxDuration, 0);
            LogDebug.v(TAG, "VideoManager track start mMaxDuration:" + mMaxDuration + ", maxDuration:" + maxDuration);
            restart(startPosition);
        }


        /**
         * Clamps the start position into [0, mMaxDuration], so with a duration of 0 any position
         * becomes 0.
         */
        private final void restart(long startPosition) {
            mStartTime = SystemClock.elapsedRealtime();
            mStartPosition = Math.min(mMaxDuration, Math.max(startPosition, 0));
        }

        /**
         * Also cancels the usage recorder's pending runnable. Play time is capped at the duration,
         * e.g. 130000 accumulated on a 120000 ms video sends 120000, and all fields are reset.
         */
        private final void stopTracking() {
            UsageTimeRecorder.getInstance().cancelRunnable();
            long finalPlayTime = Math.min(mPlayTime, mMaxDuration);
            if (finalPlayTime > 0) {
                statisticVideoPlayLength(finalPlayTime);
            }

            mPlayTime = 0;
            mStartPosition = 0;
            mMaxDuration = 0;
        }


        private final long getPlayTime() {
            return mPlayTime;
        }

        /**
         * played_length is in seconds, e.g. 90000 ms gives 90.0; the send is skipped when fewer
         * than that many milliseconds have passed since the last send.
         */
        private final void statisticVideoPlayLength(long finalPlayTime) {
            double played_length = Math.max(1.0f * finalPlayTime / 1000, 0.0);
            if (played_length == 0 || SystemClock.elapsedRealtime() - mLastStatisticLengthTime < played_length) {
                return;
            }

            Map<String, Object> values = new HashMap<String, Object>();
            values.put("VIDEO_DURATION", mMaxDuration);
            // A played length above mMaxDuration goes to the exception event; otherwise the normal
            // event is sent with key, qid and page, and the send time is recorded.
            if (played_length < 0 || played_length > mMaxDuration) {
                values.put("VIDEO_PLAY_LEN", played_length);
                // 播放长度异常时上报异常点
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_LENGTH_EXCEPTION, values);
            } else {
                values.put("TIME_PLAYED", played_length);
                values.put("VIDEO_KEY", currentBean.vKey);
                values.put("ARTICLE_QID", currentBean.qid);
                if (fromUser) {
                    values.put("TIMES_PLAYED_USER", 1);
                }
                String fromPage = getFromPage();
                values.put("FROM_PAGE", fromPage);

                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_LENGTH, values);
                mLastStatisticLengthTime = SystemClock.elapsedRealtime();
                LogDebug.d(TAG, "statisticVideoPlayLength: fromPage:" + fromPage);
            }
        }
    }


}
