/*
 * Wraps a native media player behind a player-style Java API: the constructor loads the native
 * libraries, either from a set directory by absolute path or by name, and binds an EventHandler to
 * the calling thread's looper or the main looper. prepare and prepareAsync start an "SDLThread"
 * that waits for surfaceChanged to record the surface size, then hands the path, headers and start
 * position to native code. Native code reports back through the static ReceiverValue_callback,
 * which stores values, wakes waiting getters and posts messages that EventHandler turns into
 * listener calls. Getters send a command and wait up to one second for that callback, and nearly
 * all player state is static, so every instance shares it.
 */
package com.baidu.video.playercore;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import com.baidu.box.app.AppInfo;
import com.baidu.box.camera.motu.mv.MvUtil;
import com.baidu.box.utils.log.LogDebug;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CyberPlayerCore {

    public static final String TAG = "CyberPlayerCore";

    /**
     * Keys into videoPara. prepare fills path, agents, header and start position, and
     * surfaceChanged fills width, height and format.
     */
    private static final String VIDEO_PATH = "path";
    private static final String VIDEO_POSITON = "start-positon";
    private static final String VIDEO_WIDTH = "width";
    private static final String VIDEO_HEIGHT = "height";
    private static final String VIDEO_FORMAT = "format";
    private static final String VIDEO_EXTRA_PATHS = "video_extra_paths";
    private static final String UA = "User-Agent";
    private static final String RERERER = "Referer";
    private static final String HEADER = "Header";

    /**
     * Command codes for onNativeMsgSend, offset from a base of 0x8000. The getter commands are
     * answered later through ReceiverValue_callback, not by a return value.
     */
    private static final int SDL_USEREVENT  = 0x8000;
    private static final int CMD_GETCURRPOSITION    = SDL_USEREVENT + 3;  //0x8003
    private static final int CMD_GETDURATION        = SDL_USEREVENT + 4;  //0x8004
    private static final int CMD_GETVIDEOHEIGHT     = SDL_USEREVENT + 5;  //0x8005
    private static final int CMD_GETVIDEOWIDTH      = SDL_USEREVENT + 6;  //0x8006
    private static final int CMD_ISPLAYING          = SDL_USEREVENT + 8;  //0x8008
    private static final int CMD_PLAYEREXIT         = SDL_USEREVENT + 11; //0x800B
    private static final int CMD_PLAYERPAUSE        = SDL_USEREVENT + 10; //0x800A
    private static final int CMD_SETVIDEOSEEKTO     = SDL_USEREVENT + 7;  //0x8007
    private static final int CMD_SETVIDEOSIZE       = SDL_USEREVENT + 9;  //0x8009
    private static final int CMD_SURFACERESIZE      = SDL_USEREVENT + 17; //0x8011


	/**
	 * Sent as arg1 of MEDIA_ERROR when the player thread gives up after waiting more than 15
	 * seconds for surfaceChanged.
	 */
	private static final int ERROR_SURFACE_CREATE_TIMEOUT = 404;
    
    /**
     * Type codes that native code passes as the second argument of ReceiverValue_callback; each
     * one selects a case there.
     */
    private static final int CURRPOSITON_0  = 0;
    private static final int DURATION_1     = 1;
    private static final int VIDEOWIDTH_2   = 2;
    private static final int VIDEOHEIGH_3   = 3;
    private static final int ISPLAYING_4    = 4;
    private static final int START_5        = 5;
    private static final int ERROR_6        = 6;
    private static final int STOP_7         = 7;
    private static final int CACHE_8        = 8;
    private static final int CACHE_PERCENT_9= 9;
    private static final int ONSEEK_10      = 10;
    private static final int ONEVENTLOOPPREPARED_11 = 11;
    private static final int GOTIMAGE		= 12;
    private static final int LOOPCOMPLETE	= 13;

    /**
     * Longest wait in ms for a getter reply. On timeout the getter returns whatever value was
     * stored last.
     */
    private static final int mWAIT1000MS = 1000;

    /**
     * One monitor per reply type, so a getter waits only for its own value and the callback wakes
     * only the matching waiter.
     */
    private static final Object SYNC_Duration = new Object();
    private static final Object SYNC_CURRENTPOSTIION = new Object();
    private static final Object SYNC_VIDEOWIDTH = new Object();
    private static final Object SYNC_VIDEOHEIGHT = new Object();
    private static final Object SYNC_ISPLAYING = new Object();
    private static final Object SYNC_SURFACE_RESIZE = new Object();
    private static final Object SYNC_PREPARE = new Object();

    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Static so that createGLContext and flipBuffers, which are static, can reach the current
     * surface.
     */
    private static CyberPlayerSurface mCPSurface = null;
    public static boolean mSurfaceExist = false;
    /**
     * Volatile because the surface callback sets it while the player thread polls it.
     */
    private volatile boolean mSurfaceCreated = false;
    /**
     * Screen orientation captured at the first surfaceChanged; 0 means none captured yet. A later
     * change is forwarded as a live resize only while the orientation still matches.
     */
    private int mOrientation = 0;

    /**
     * One ContentValues shared by prepare, surfaceChanged and the player thread; the thread reads
     * the size and format that surfaceChanged wrote into this same object.
     */
    private static ContentValues videoPara = new ContentValues();
    
    /**
     * Audio sample buffer handed to native code by audioInit, either a short[] or a byte[]
     * depending on sample width.
     */
    private static Object mbuf = null;
    private static Thread mAudioThread = null;
    private static AudioTrack mAudioTrack = null;
    /**
     * Set while an SDLMainThread body is running; a second thread that finds it set returns at
     * once after signalling prepare.
     */
    private static volatile boolean m_bThreadRuning = false;
    
    /**
     * Values written by ReceiverValue_callback and read by getter threads; volatile so each reader
     * sees the latest write.
     */
    private static volatile int msiCurrentPosition = 0;
    private static volatile int msiDuration = 0;
    private static volatile int msiVideoWidth = 0;
    private static volatile int msiVideoHeight = 0;
    private static volatile int msiErrorCode = 0;
    private static volatile boolean msbIsPlaying = false;
    private static volatile boolean msbIsStart = false;
    private static volatile boolean msbIsError = false;
    /**
     * Set only by an ERROR_6 report; release and reset then skip sending CMD_PLAYEREXIT.
     */
    private static volatile boolean msbIsStop = false;
    private static volatile boolean msbIsCache = false;
    /**
     * Gate for GOTIMAGE frames: set on START_5 and cleared by stop, release and reset, so a frame
     * that arrives later releases the buffer lock instead of being posted.
     */
    private static volatile boolean msbCanPostGotImage = false;
    /**
     * The condition prepare waits on; cleared only by prepare and set by signalPrepared.
     */
    private static volatile boolean msbPrepareSignaled = false;

    /**
     * Request headers for the next prepare; static, so they are shared by all instances and set
     * through the static setters below.
     */
    private static String mstrUA = null;
    private static String m_strHeader = null;
    private static String mstrReferer = null;
    /**
     * Static context used by the player thread for its files directory and by surfaceChanged for
     * orientation; cleared by release.
     */
    private static Context mNativeContext = null;

    /**
     * First entry of the string given to setDataSource; the remaining ';'-separated entries go to
     * m_arrPaths.
     */
    private String mstrVideoPath = null;
    private ArrayList<String> m_arrPaths = new ArrayList<String>();

    /**
     * When true the player thread calls nativeGetPictures instead of nativeInitpath.
     */
    public boolean m_bSaveToFile;

    /**
     * setKeepScreenOn receives the AND of mScreenOnWhilePlaying and mStayAwake.
     */
    private boolean mStayAwake;
    private boolean mScreenOnWhilePlaying;
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Directory for loading the native libraries by absolute path; null makes the constructor load
     * them by name from the default library path.
     */
    private static String mStrLibPath = MvUtil.getSoZipRootPath(AppInfo.application);
    
    /**
     * Loads the native libraries, sets the default user agent and binds the event handler, so this
     * must run before any native method is called. It overwrites mstrUA, which is static, so a
     * user agent set before construction is lost.
     */
    public CyberPlayerCore(Context context) {

        String strffmpeg = "ffmpeg";
        String strzplayer = "zplayer";
		
        mNativeContext = context;
        m_bSaveToFile = false;
        mstrUA = DefaultUA();
        AssetFileReader.mAppContext = context.getApplicationContext();

        if (mStrLibPath != null) {
            strffmpeg = mStrLibPath + "/libffmpeg.so";
            strzplayer = mStrLibPath + "/libzplayer.so";
            // Both branches load the same libraries in the same order.
            System.load(mStrLibPath + "/libvautil.so");
            System.load(mStrLibPath + "/libauresample.so");
            System.load(mStrLibPath + "/libvacodec.so");
            System.load(mStrLibPath + "/libvaformat.so");
            System.load(mStrLibPath + "/libviscale.so");
            System.load(mStrLibPath + "/libpostproc.so");
            System.load(mStrLibPath + "/libvafilter.so");
            System.load(strzplayer);
        } else {
            System.loadLibrary("vautil"); 
            System.loadLibrary("auresample");
            System.loadLibrary("vacodec");
            System.loadLibrary("vaformat");
            System.loadLibrary("viscale");
            System.loadLibrary("postproc");
            System.loadLibrary("vafilter");
            System.loadLibrary("zplayer");
        }
        LogDebug.i(TAG, "load ffmpeg:" + strffmpeg);
        LogDebug.i(TAG, "load zplayer:" + strzplayer);

        // Listener callbacks run on this looper's thread: the constructing thread's looper if it
        // has one, otherwise the main looper. mEventHandler is static, so the most recently
        // constructed instance's handler receives all native events.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
   
        // Frame buffer allocated by native code: 640 * 360 * 4 = 921,600 bytes, one 640x360 image
        // at 4 bytes per pixel. It is static and shared.
        mPicBuff = nativeAllocByteBuffer((long) (640 * 360 * 4));
    }
	
    /**
     * Takes effect only for instances constructed afterwards, since the constructor is where the
     * libraries are loaded.
     */
    static void setNativeLibsDirectory(String strLibraryPath) {
        mStrLibPath = strLibraryPath;
    }
    
	private static native int hasNEON();
	private static native int hasVFPv3();
	private static native int isARMCPUV7();

    /**
     * Makes sure getcpuspec is loaded before the first of the three CPU queries below; the flag is
     * set before the load.
     */
    static private int m_nGetCpuFeatureLoaded = 0;
	public static int CPUhasNEON(){
		if(m_nGetCpuFeatureLoaded ==0){
			m_nGetCpuFeatureLoaded = 1;
	    	System.loadLibrary("getcpuspec");
	    }
		return hasNEON();
	}

	public static int CPUhasVFPv3(){
		if(m_nGetCpuFeatureLoaded ==0){
			m_nGetCpuFeatureLoaded = 1;
	    	System.loadLibrary("getcpuspec");
	    }
		return hasVFPv3();
	}

	public static int CPUisARMv7(){
		if(m_nGetCpuFeatureLoaded ==0){
			m_nGetCpuFeatureLoaded = 1;
	    	System.loadLibrary("getcpuspec");
	    }
		return isARMCPUV7();
	}

    /**
     * Registers msfCallback on the surface's holder. The player thread proceeds only after that
     * callback's surfaceChanged, so this must come before prepare or the thread gives up after 15
     * seconds.
     */
    public void setDisplay(CyberPlayerSurface cpSurface) {
        LogDebug.i(TAG, "setDisplay");
        mCPSurface = cpSurface;
        if (mCPSurface != null) {
            mSurfaceHolder = mCPSurface.getHolder();
            mSurfaceHolder.addCallback(msfCallback);
        } else {
            mSurfaceHolder = null;
        }
    }

    /**
     * Splits on ';': for "a.mp4;b.mp4;c.mp4" mstrVideoPath becomes "a.mp4" and m_arrPaths holds
     * "b.mp4" and "c.mp4". An empty string gives an empty main path, and null throws.
     */
    public void setDataSource(String strPath) {
        LogDebug.i(TAG, "setdatasource: " + strPath);

        m_arrPaths.clear();
        String[] paths = strPath.split(";");
        for (int i = 1; i < paths.length; i++) {
            AddDataSource(paths[i]);
        }
        mstrVideoPath = paths[0];
    }
    
    public void AddDataSource(String path) {
        m_arrPaths.add(path);
    }

    /**
     * Does nothing if a player thread already exists; otherwise it starts one and blocks the
     * caller until signalPrepared runs.
     */
    public void prepare() throws IllegalStateException {
        LogDebug.i(TAG, "prepare");
        if (mSDLThread == null) {
            videoPara.put(VIDEO_PATH, mstrVideoPath);
            videoPara.put(UA, mstrUA);
            videoPara.put(RERERER, mstrReferer);
            // The start position is always 0 here.
            videoPara.put(VIDEO_POSITON, 0);
            videoPara.put(HEADER, m_strHeader);
            m_bCalledStop = false;
            // Cleared before the thread starts so that a signal left over from an earlier run
            // cannot end this wait.
            msbPrepareSignaled = false;
            mSDLThread = new Thread(new SDLMainThread(videoPara), "SDLThread");
            mSDLThread.start();
            // Blocks without a timeout until the native side reports START_5 or an error, or the
            // player thread ends.
            synchronized (SYNC_PREPARE) {
                try {
                    while (!msbPrepareSignaled) {
                        SYNC_PREPARE.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early and prepare returns without the player
                    // being ready.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same setup as prepare, but returns at once; readiness is reported through OnPreparedListener
     * when native code sends START_5.
     */
    public void prepareAsync() throws IllegalStateException {
        LogDebug.i(TAG, "prepareAsync");
        if (mSDLThread == null) {
            videoPara.put(VIDEO_PATH, mstrVideoPath);
            videoPara.put(UA, mstrUA);
            videoPara.put(RERERER, mstrReferer);
            videoPara.put(VIDEO_POSITON, 0);
            videoPara.put(HEADER, m_strHeader);

            m_bCalledStop = false;
            mSDLThread = new Thread(new SDLMainThread(videoPara), "SDLThread");
            mSDLThread.start();
        }
    }

    public void start() throws IllegalStateException {
        LogDebug.i(TAG, "start");
        // CMD_PLAYERPAUSE with 1 resumes playback; pause sends the same command with 0.
        onNativeMsgSend(CMD_PLAYERPAUSE, 1);
    }

    public void stop() throws IllegalStateException {
        LogDebug.i(TAG, "stop");
        // Set first so that a player thread still waiting for the surface skips nativeInitpath.
        m_bCalledStop = true;
        msbCanPostGotImage = false;
        if (mEventHandler != null) {
            // Queued frames are removed before their handler can run, and that handler is what
            // releases the buffer lock, so the lock is released here instead.
            mEventHandler.removeMessages(MEDIA_GOT_IMAGE);
        }
        nativeReleaseBuffLock();
        onNativeMsgSend(CMD_PLAYEREXIT, 0);
    }
    
    public void pause() throws IllegalStateException {
        LogDebug.i(TAG, "pause");
        onNativeMsgSend(CMD_PLAYERPAUSE, 0);
    }
    
    /**
     * Sends the request, then waits up to a second for ReceiverValue_callback type 2. It returns 0
     * if interrupted and the last stored width on timeout.
     */
    public int getVideoWidth() {
        int iWidth = 0;
        LogDebug.i(TAG, "getVideoWidth");
        onNativeMsgSend(CMD_GETVIDEOWIDTH, 0);
        synchronized (SYNC_VIDEOWIDTH) {
            try {
                SYNC_VIDEOWIDTH.wait(mWAIT1000MS);
                iWidth = msiVideoWidth;
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
        return iWidth;
    }
    
    public int getVideoHeight() {
        int iHeight = 0;
        LogDebug.i(TAG, "getVideoHeight");
        onNativeMsgSend(CMD_GETVIDEOHEIGHT, 0);
        synchronized (SYNC_VIDEOHEIGHT) {
            try {
                SYNC_VIDEOHEIGHT.wait(mWAIT1000MS);
                iHeight = msiVideoHeight;
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
        return iHeight;
    }
    
    /**
     * Native value 0 means playing; the wait and fallback behave as in getVideoWidth.
     */
    public boolean isPlaying() {
        boolean bPlaying = false;
        onNativeMsgSend(CMD_ISPLAYING, 0);
        synchronized (SYNC_ISPLAYING) {
            try {
                SYNC_ISPLAYING.wait(mWAIT1000MS);
                bPlaying = msbIsPlaying;
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
        return bPlaying;
    }

    /**
     * Completion arrives as ONSEEK_10, which becomes a MEDIA_SEEK_COMPLETE message for
     * OnSeekCompleteListener.
     */
    public void seekTo(int msec) throws IllegalStateException {
        LogDebug.i(TAG, "seekTo : msec = " + msec);
        onNativeMsgSend(CMD_SETVIDEOSEEKTO, msec);
    }
    
    /**
     * Returns msiCurrentPosition even after a timeout or interrupt, so a stale value or 0 after
     * release is possible.
     */
    public int getCurrentPosition() {
        LogDebug.i(TAG, "getCurrentPosition");
        onNativeMsgSend(CMD_GETCURRPOSITION, 0);
        synchronized (SYNC_CURRENTPOSTIION) {
            try {
                SYNC_CURRENTPOSTIION.wait(mWAIT1000MS);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
        return msiCurrentPosition;
    }
    
    public int getDuration() {
        LogDebug.i(TAG, "getDuration");
        onNativeMsgSend(CMD_GETDURATION, 0);
        synchronized (SYNC_Duration) {
            try {
                SYNC_Duration.wait(mWAIT1000MS);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
        return msiDuration;
    }
    
    private native static int nativeGetDuration(String url);

    /**
     * Returns -1 for a null url without calling native code; otherwise the native result. The
     * native library must already be loaded by a constructor.
     */
    public static int getDurationForFile(String urlString) {
        int iDuration = -1;
        if(urlString != null) {
            iDuration = nativeGetDuration(urlString);
        }
        return iDuration;
    }

    /**
     * Acts only when a player thread exists. Unless native code already reported an error, it asks
     * native to exit, joins the thread, then clears almost all static state and frees the frame
     * buffer. m_strHeader and the listeners are kept.
     */
    public void release() {
        msbCanPostGotImage = false;
        if (mSDLThread != null) {
            try {
                if (!msbIsStop) {
                    if (mEventHandler != null) {
                        mEventHandler.removeMessages(MEDIA_GOT_IMAGE);
                    }
                    nativeReleaseBuffLock();
                    onNativeMsgSend(CMD_PLAYEREXIT, 0);
                }
                // Waits for SDLMainThread.run to return, which happens only after its native call
                // returns; exceptions from the join are ignored.
                mSDLThread.join();
            } catch (Exception e) {
            }
            m_bThreadRuning = false;
            mSDLThread = null;
            if (mSurfaceHolder != null) {
                mSurfaceHolder.removeCallback(msfCallback);
            }
            mCPSurface = null;
            mNativeContext = null;
            mbuf = null;
            mAudioThread = null;
            mAudioTrack = null;
            msiCurrentPosition = 0;
            msiDuration = 0;
            msiVideoWidth = 0;
            msiVideoHeight = 0;
            msiErrorCode = 0;
            msbIsPlaying = false;
            msbIsStart = false;
            msbIsError = false;
            msbIsStop = false;
            mstrVideoPath = null;
            mstrUA = DefaultUA();
            mstrReferer = null;
            mSurfaceCreated = false;
            mSurfaceExist = false;
            mOrientation = 0;
            // The buffer is freed before mPicBuff is cleared; with mPicBuff null, later GOTIMAGE
            // reports release the lock instead of posting.
            nativeReleaseByteBuffer();
            mPicBuff = null;
            m_bSaveToFile = false;
            m_bMute = false;
        }
    }

    /**
     * A fixed user agent string whose version part comes from VersionManager.
     */
    private String DefaultUA() {
        String userAgent = "AppleCoreMedia/" + VersionManager.getInstance().getCurrentVersion()
                + " (iPad; U; CPU OS 7_1 like Mac OS X; zh_cn)";
        return userAgent;
    }

    /**
     * Stops and joins the player thread like release, but keeps the surface, context, frame
     * buffer, headers, video size and listeners. Called from surfaceDestroyed, and it clears
     * mstrVideoPath, so setDataSource is needed before the next prepare.
     */
    public void reset() {
        msbCanPostGotImage = false;
        if (mSDLThread != null) {
            try {
                if (!msbIsStop) {
                    if (mEventHandler != null) {
                        mEventHandler.removeMessages(MEDIA_GOT_IMAGE);
                    }
                    nativeReleaseBuffLock();
                    onNativeMsgSend(CMD_PLAYEREXIT, 0);
                }
                mSDLThread.join();
            } catch (Exception e) {
            }
            mSDLThread = null;
        }
        mbuf = null;
        mAudioThread = null;
        mAudioTrack = null;
        msiCurrentPosition = 0;
        msiDuration = 0;
        msiErrorCode = 0;
        msbIsPlaying = false;
        msbIsStart = false;
        msbIsError = false;
        msbIsStop = false;
        mstrVideoPath = null;
        mSurfaceExist = false;
        mOrientation = 0;
        m_bThreadRuning = false;
        m_bMute = false;
    }

    /**
     * Each listener is called on the EventHandler looper thread, never on the native callback
     * thread.
     */
    public void setOnGotImageListener(OnGotImageListener listener) {
        mOnGotImageListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }
    
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }
    
    public void setOnLoopCompletionListener(OnLoopCompletionListener listener) {
    	mOnLoopCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }
    
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }
    
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
    
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private native ByteBuffer nativeAllocByteBuffer(long capacity);
    private native void nativeReleaseByteBuffer();
    /**
     * Called after a posted frame's listener returns, instead of posting when a frame cannot be
     * delivered, and on stop, release and reset.
     */
    private static native void nativeReleaseBuffLock();
    private native int nativeAddEffection(int nType, String strfilter);
    private native void nativeResetEffection();

    /**
     * Turns the MEDIA_* messages posted by ReceiverValue_callback and the player thread into
     * listener calls; mCyberPlayer is the instance passed to each listener.
     */
    private class EventHandler extends Handler {
        private CyberPlayerCore mCyberPlayer;

        public EventHandler(CyberPlayerCore mp, Looper looper) {
            super(looper);
            mCyberPlayer = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MEDIA_PREPARED:
                // prepare's wait loop ends only on msbPrepareSignaled, which START_5 has already
                // set through signalPrepared before posting this message.
                synchronized (SYNC_PREPARE) {
                    SYNC_PREPARE.notify();
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mCyberPlayer);
                }
                return;

            case MEDIA_PLAYBACK_COMPLETE:
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mCyberPlayer);
                }
                // Drops the wake lock and keep-screen-on once playback has finished.
                stayAwake(false);
                return;

            case MEDIA_LOOPCOMPLETE:
            	if (mOnLoopCompletionListener != null) {
            		mOnLoopCompletionListener.onLoopCompletion(mCyberPlayer);
            	}
            	return;

            case MEDIA_BUFFERING_UPDATE:
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mCyberPlayer,
                            msg.arg1);
                }
                return;

            case MEDIA_SEEK_COMPLETE:
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mCyberPlayer);
                }
                return;

            case MEDIA_SET_VIDEO_SIZE:
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(mCyberPlayer,
                            msg.arg1, msg.arg2);
                }
                return;

            // arg1 is the native error code, ERROR_SURFACE_CREATE_TIMEOUT or ERROR_NO_INPUTFILE,
            // and arg2 is 0 from every sender shown. If there is no error listener or it returns
            // false, the completion listener runs too.
            case MEDIA_ERROR:
                LogDebug.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
				
                boolean error_was_handled = false;
                if (mOnErrorListener != null) {
                    error_was_handled = mOnErrorListener.onError(mCyberPlayer,
                            msg.arg1, msg.arg2);
                }
                if (mOnCompletionListener != null && !error_was_handled) {
                    mOnCompletionListener.onCompletion(mCyberPlayer);
                }
                stayAwake(false);
                return;

            case MEDIA_INFO:
                LogDebug.i(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")");
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(mCyberPlayer, msg.arg1, msg.arg2);
                }
                return;

            // The listener gets the shared mPicBuff, a fixed length of 921,600 and arg1 as the
            // frame's time value. The buffer lock is released only after the listener returns.
            case MEDIA_GOT_IMAGE:
                if (mOnGotImageListener != null) {
                    mOnGotImageListener.OnGotImage(mCyberPlayer, mPicBuff,
                            (640 * 360 * 4), msg.arg1);
                }
                nativeReleaseBuffLock();
                return;

            case MEDIA_NOP:
                return;

            default:
                LogDebug.e(TAG, "Unknown message type " + msg.what);
                return;
            }
        }
    }

    /**
     * Static, so the static callback can post to it without an instance.
     */
    private static EventHandler mEventHandler;

    /**
     * Runs on the player thread; run continues to release the EGL context and clear
     * m_bThreadRuning only after this call returns.
     */
    private native void nativeInitpath(int iStartPos, String strPath,
                                       String strUA, String strReferer, String strHeader, String privateDir);
    
    /**
     * Forwards a filter to native code; the native return value is discarded.
     */
    public void AddEffection(int nType, String strfilter) {
        nativeAddEffection(nType, strfilter);
    }

    public void ResetEffection() {
        nativeResetEffection();
    }
    
    /**
     * Body of the "SDLThread": it waits for a surface, passes the stream parameters to native code
     * and signals prepare on every way out.
     */
    private class SDLMainThread implements Runnable {
        private ContentValues mVideoPara = null;
        
        public SDLMainThread(ContentValues contentValues) {
            mVideoPara = contentValues;
        }
    
        public void run() {
            // Another run is still marked as running, so this one signals prepare to keep it from
            // waiting forever, then returns.
            if (m_bThreadRuning) {
                signalPrepared();
                return;
            }
            m_bThreadRuning = true;
            
            if (null != mVideoPara) {
                long startTime = System.currentTimeMillis();
                
                // Wakes every 500 ms, or sooner on surfaceChanged's notify. After more than 15,000
                // ms without a surface it posts MEDIA_ERROR 404, signals prepare and returns,
                // which happens about 30 rounds in.
                while(!mSurfaceCreated){
                    synchronized (SYNC_SURFACE_RESIZE) {
                        try {
                            SYNC_SURFACE_RESIZE.wait(500);
                            if ((System.currentTimeMillis() - startTime) > 15000 && !mSurfaceCreated) {
                            	if (mEventHandler!= null){
                                    Message msg = new Message();
                                    msg.what = MEDIA_ERROR;
                                    msg.arg1 = ERROR_SURFACE_CREATE_TIMEOUT;
                                    mEventHandler.sendMessage(msg);    
                            	}
                                LogDebug.i(TAG, "wait for surface timeout!");
                                signalPrepared();
                                return;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                
                // getAsInteger returns an Integer that is unboxed here; the size and format keys
                // exist because surfaceChanged writes them before setting mSurfaceCreated, which
                // the loop above waited for.
                int iStartPos = mVideoPara.getAsInteger(VIDEO_POSITON);
                int iWidth = mVideoPara.getAsInteger(VIDEO_WIDTH);
                
                int iHeight = mVideoPara.getAsInteger(VIDEO_HEIGHT);
                int iFormat =  mVideoPara.getAsInteger(VIDEO_FORMAT);
                String strPath = mVideoPara.getAsString(VIDEO_PATH);
                String strUA = mVideoPara.getAsString(UA);
                String strReferer = mVideoPara.getAsString(RERERER);
                String strHeader  = mVideoPara.getAsString(HEADER);
                // Native code gets the surface size and pixel format before the stream is opened.
                onNativeResize(iWidth, iHeight, iFormat);
                // Directory under the app's files dir that is passed to native code.
                String privateDir = mNativeContext.getFilesDir() + "/private_3u8File";
                if(strPath != null) {
                    LogDebug.i(TAG, "nativeInitpath UA:" + strUA);
                	LogDebug.i(TAG, "nativeInitpath Referer:" + strReferer);
                	LogDebug.i(TAG, "nativeInitpath header" + strHeader);
                    // stop() may have run while this thread waited for the surface; in that case
                    // playback is never started.
                    if(!m_bCalledStop) {
                    	if(m_bSaveToFile){
                    		nativeGetPictures(strPath);
                    	}else{
                    		nativeInitpath(iStartPos, strPath, strUA, strReferer, strHeader, privateDir);
                    	}
                    } else{
                        LogDebug.i(TAG, "call stop, not call nativeInitpath");
                    }
                } else {
                	if (mEventHandler!= null){
                        Message msg = new Message();
                        msg.what = MEDIA_ERROR;
                        msg.arg1 = CyberPlayerCore.ERROR_NO_INPUTFILE;
                        mEventHandler.sendMessage(msg);
                	}
                }
            }
            try {
                // Releases the EGL context bound to this thread; if mCPSurface is null the
                // exception is caught and printed.
                mCPSurface.releaseEGLContextFromThread();
            } catch(Exception e) {
                e.printStackTrace();
            }
            // Cleared and signalled here so a blocked prepare returns even if native code never
            // reported START_5 or ERROR_6.
            m_bThreadRuning = false;
            signalPrepared();
            
        }
    }

    /**
     * Sets the flag under the lock and uses notifyAll, so every thread waiting in prepare wakes
     * and sees it. Called from START_5, ERROR_6 and each exit of SDLMainThread.run.
     */
    private static void signalPrepared() {
        synchronized (SYNC_PREPARE) {
            msbPrepareSignaled = true;
            SYNC_PREPARE.notifyAll();
        }
    }

	/* Receives values reported by the native player, keyed by type */
    static int ReceiverValue_callback(int iValue, int type) {
        // Runs on whichever thread native code calls from. Value replies store then notify one
        // waiter, and event types post a message to mEventHandler; the return is always 0.
        switch(type) {
        case CURRPOSITON_0:
            synchronized(SYNC_CURRENTPOSTIION) {
                msiCurrentPosition = iValue;
                SYNC_CURRENTPOSTIION.notify();
            }
            break;
            
        case DURATION_1:
            synchronized(SYNC_Duration) {
                msiDuration = iValue;
                SYNC_Duration.notify();
            }
            break;
            
        case VIDEOWIDTH_2:
            synchronized(SYNC_VIDEOWIDTH) {
                msiVideoWidth = iValue;
                SYNC_VIDEOWIDTH.notify();
            }
            break;
            
        case VIDEOHEIGH_3:
            synchronized(SYNC_VIDEOHEIGHT) {
                msiVideoHeight = iValue;
                SYNC_VIDEOHEIGHT.notify();
            }
            break;
            
        case ISPLAYING_4:
            synchronized(SYNC_ISPLAYING) {
                // Native 0 means playing; any other value means not playing.
                msbIsPlaying = iValue == 0 ? true : false;
                SYNC_ISPLAYING.notify();
            }
            break;
            
        // Marks the player started, allows frames to be posted, releases prepare and then posts
        // MEDIA_PREPARED.
        case START_5:
            msbIsStart = true;
            msbIsStop = false;
            msbIsError = false;
            msbCanPostGotImage = true;
            signalPrepared();
            if (mEventHandler!= null){
                Message msg = new Message();
                msg.what = MEDIA_PREPARED;
                mEventHandler.sendMessage(msg);
            }
            break;
            
        // Marks the player stopped so release and reset skip CMD_PLAYEREXIT; the native code is
        // forwarded as arg1.
        case ERROR_6:
            msbIsError = true;
            msbIsStart = false;
            msbIsStop = true;
            msiErrorCode = iValue;
            signalPrepared();
            if (mEventHandler!= null){
                Message msg = new Message();
                msg.what = MEDIA_ERROR;
                msg.arg1 = msiErrorCode;
                mEventHandler.sendMessage(msg);
            }
            break;
            
        // Posts completion but leaves msbIsStop unchanged, so release and reset still send
        // CMD_PLAYEREXIT afterwards.
        case STOP_7:
            msbIsStart = false;
            msbIsError = false;
            if (mEventHandler!= null){
                Message msg = new Message();
                msg.what = MEDIA_PLAYBACK_COMPLETE;
                mEventHandler.sendMessage(msg);
            }
            break;

        // 1 maps to MEDIA_INFO_BUFFERING_START (701); any other value maps to
        // MEDIA_INFO_BUFFERING_END (702).
        case CACHE_8:
            msbIsCache = iValue == 1 ? true : false;
            if (mEventHandler!= null){
                Message msg = new Message();
                msg.what = MEDIA_INFO;
                msg.arg1 = msbIsCache == true ? MEDIA_INFO_BUFFERING_START : MEDIA_INFO_BUFFERING_END;
                
                mEventHandler.sendMessage(msg);
            }
            break;
            
        // iValue is forwarded unchanged as the percentage in arg1.
        case CACHE_PERCENT_9:
                if (mEventHandler!= null){
                    Message msg = new Message();
                    msg.what = MEDIA_BUFFERING_UPDATE;
                    msg.arg1 = iValue;
                    mEventHandler.sendMessage(msg);
                }
                break;
                
        case ONSEEK_10:
                if (mEventHandler!= null){
                    Message msg = new Message();
                    msg.what = MEDIA_SEEK_COMPLETE;
                    mEventHandler.sendMessage(msg);
                }
                break;
                
        case ONEVENTLOOPPREPARED_11:
            break;
        // Rewinds the shared buffer so the listener reads from the start. When a frame cannot be
        // posted, the lock is released at once so native code is not left waiting on it.
        case GOTIMAGE:
            if (mPicBuff != null && mEventHandler 
                    != null && msbCanPostGotImage) {
                mPicBuff.position(0);
                Message msg = new Message();
                msg.what = MEDIA_GOT_IMAGE;
                msg.arg1 = iValue;
                mEventHandler.sendMessage(msg);
            } else {
                nativeReleaseBuffLock();
            }
            break;
        // Has no break and falls through to default, which only breaks.
        case LOOPCOMPLETE:
            if(mEventHandler != null){
                Message message = new Message();
                message.what = MEDIA_LOOPCOMPLETE;
                mEventHandler.sendMessage(message);
            }
        default:
            break;
        }
        return 0;
    }


    /**
     * Called by native code: it allocates the sample buffer, creates a streaming AudioTrack and
     * starts the audio thread. Example: 16-bit stereo with 1024 frames gives frameSize 4 and a
     * short[2048]; if getMinBufferSize returns 4098, n stays 4098, then (4098 + 3) / 4 = 1025
     * frames, for a 4100-byte track buffer.
     */
    public static Object audioInit(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames) {
        int channelConfig = isStereo ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioFormat = is16Bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        int frameSize = (isStereo ? 2 : 1) * (is16Bit ? 2 : 1);

        if (is16Bit) {
            // Sized in samples, frames times channels, not bytes.
            mbuf = new short[desiredFrames * (isStereo ? 2 : 1)];
        } else {
            mbuf = new byte[desiredFrames * (isStereo ? 2 : 1)];
        }

        int n = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (n < frameSize * desiredFrames) {
            n = frameSize * desiredFrames;
        }
        // Converts bytes to frames and rounds up, so the track buffer holds a whole number of
        // frames and at least desiredFrames.
        n = (n + frameSize - 1) / frameSize;

        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                channelConfig, audioFormat, n * frameSize,
                AudioTrack.MODE_STREAM);
        audioStartThread();
        return mbuf;
    }
    
    /**
     * Starts playback, then runs nativeRunAudioThread on a max-priority thread. An
     * IllegalStateException from play or the native loop is printed and the thread ends.
     */
    public static void audioStartThread() {
        mAudioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mAudioTrack.play();
                    nativeRunAudioThread();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });

        mAudioThread.setPriority(Thread.MAX_PRIORITY);
        mAudioThread.start();
    }
    
    /**
     * Writes until the whole buffer is taken: a positive result advances the offset, 0 sleeps 1 ms
     * and retries, and a negative result logs and drops the rest. When muted, an equal-length zero
     * array is written at the same offsets, so the same number of samples is written while nothing
     * is heard.
     */
    public static void audioWriteShortBuffer(short[] buffer) {
        int i = 0;
        final short[] bufferZero;
        if (buffer == null || mAudioTrack == null) {
            return;
        }
        bufferZero = new short[buffer.length];
        while (i < buffer.length) {
            int result;
            if (m_bMute) {
                result = mAudioTrack.write(bufferZero, i, buffer.length - i);
            } else {
                result = mAudioTrack.write(buffer, i, buffer.length - i);
            }

            if (result > 0) {
                i += result;
            } else if (result == 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            } else {
                LogDebug.w(TAG, "SDL audio: error return from write(short)");
                return;
            }
        }
    }
    
    /**
     * Same write loop as the 16-bit version, but m_bMute does not affect 8-bit output.
     */
    public static void audioWriteByteBuffer(byte[] buffer) {
        if (buffer == null || mAudioTrack == null) {
            return;
        }

        for (int i = 0; i < buffer.length;) {
            int result = mAudioTrack.write(buffer, i, buffer.length - i);
            if (result > 0) {
                i += result;
            } else if (result == 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            } else {
                LogDebug.w(TAG, "SDL audio: error return from write(short)");
                return;
            }
        }
    }
    
    /**
     * Joins the audio thread first, which waits for nativeRunAudioThread to return, then stops the
     * track only if it was initialized.
     */
    public static void audioQuit() {
        if (mAudioThread != null) {
            try {
                mAudioThread.join();
            } catch (Exception e) {
            }
            mAudioThread = null;
        }
        
        if (mAudioTrack != null) {
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.stop();
            }
            mAudioTrack = null;
        }
    }

    private static ByteBuffer mPicBuff;

    /**
     * Draws the string in antialiased white on a 512x512 ARGB bitmap and returns its 262,144
     * pixels as ARGB ints. A negative alignment centers the text on that axis.
     */
    public static int[] initFontBitmap(String ch_str, int horizontalAlignment, int verticalAlignment, int size) {    
        int nPicwidth = 512, nPicheight = 512;
        int[] TextData = new int[nPicwidth * nPicheight];   
        Bitmap bitmap = Bitmap.createBitmap(nPicwidth, nPicheight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        Paint mpaint = new Paint();
        
        String strTypefaceName = "宋体";

        Typeface mTypeface = Typeface.create(strTypefaceName, Typeface.NORMAL);
        mpaint.setAntiAlias(true);

        mpaint.setColor(Color.WHITE);
        mpaint.setTypeface(mTypeface);
        mpaint.setTextSize(size);
        
        Paint.FontMetrics fm = mpaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float leading = fm.leading;
        // leading minus ascent (ascent is negative) is the distance from the top of the text to
        // its baseline; with ascent -28 and leading 0 it is 28.
        leading = leading - fm.ascent;
        
        if (horizontalAlignment < 0) {
            float textWidth = mpaint.measureText(ch_str);
            // With a measured width of 100: (512 - 100) / 2 = 206.
            horizontalAlignment = (int)((nPicwidth - textWidth)/2.0f);
        }
        
        if (verticalAlignment < 0) {
            // With descent 7 and ascent -28 the height is 35, so (512 - 35) / 2 + 28 = 266.5,
            // which becomes 266. A non-negative value is taken as the top of the text and is moved
            // down by the baseline offset.
            verticalAlignment = (int)((nPicheight - textHeight)/2.0f + leading);
        } else {
            verticalAlignment += leading;
        }
        
        mCanvas.drawText(ch_str, horizontalAlignment, verticalAlignment, mpaint);
        
        bitmap.getPixels(TextData, 0, nPicwidth, 0, 0, nPicwidth, nPicheight);
     
        return TextData;
     }

    /**
     * Converts each ARGB pixel into four bytes in R, G, B, A order, 512 * 512 * 4 = 1,048,576
     * bytes. For example 0x80FF0000 becomes FF, 00, 00, 80; the cast to byte keeps only the low 8
     * bits after the sign-extending shift.
     */
    public static byte[] GenTextImage(String ch_str, int horizontalAlignment, int verticalAlignment, int size){
        int nPicwidth = 512, nPicheight = 512;
        byte[] TextData = new byte[nPicwidth * nPicheight * 4];   
        int[] array = initFontBitmap(ch_str, horizontalAlignment, verticalAlignment, size);
        int offset = 0;
        for(int i = 0 ;i < array.length;i++){
            int temp = array[i];
            TextData[offset] = (byte)((temp&(255<<16))>>16);
            TextData[offset+1] = (byte)((temp&(255<<8))>>8);
            TextData[offset+2] = (byte)((temp&(255)));
            TextData[offset+3] = (byte)((temp&(255<<24))>>24);
            offset += 4;
        }
        return TextData;
    }

   	
    /**
     * Records surface size and format for the player thread, forwards later resizes to native
     * code, and stops playback when the surface is destroyed.
     */
    private SurfaceHolder.Callback msfCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // pixel format codes understood by the native renderer
            int iFormat =  -2062217214;
            // Captures the orientation on the first change, or whenever none has been captured.
            if(!mSurfaceCreated || mOrientation == 0){
                mOrientation = mNativeContext.getResources().getConfiguration().orientation;
            }
            // Formats not listed keep the default code set above.
            switch(format) {
                case PixelFormat.RGBA_8888:
                    iFormat = -2042224636;
                    break;
                case PixelFormat.RGBX_8888:
                    iFormat = -2044321788;
                    break;
                case PixelFormat.RGB_888:
                    iFormat = -2045372412;
                    break;
                case PixelFormat.RGBA_5551:
                    iFormat = -2059137022;
                    break;
                case PixelFormat.RGBA_4444:
                    iFormat = -2059268094;
                    break;
                case PixelFormat.RGB_332:
                    iFormat = -2079258623;
                    break;
            }
            
            videoPara.put(VIDEO_WIDTH, width);
            videoPara.put(VIDEO_HEIGHT, height);
            videoPara.put(VIDEO_FORMAT, Integer.valueOf(iFormat));
            
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            // Resizes live only when a surface already existed and the orientation is unchanged.
            // Height goes in the high 16 bits and width in the low 16: 1280x720 gives (720 << 16)
            // | 1280 = 47,187,200, so values above 65535 would overlap.
            if(mSurfaceCreated &&  mOrientation == mNativeContext.getResources().getConfiguration().orientation){
                onNativeMsgSend(CMD_SURFACERESIZE, (height << 16) | width);
                mCPSurface.refreshScalingMode(width, height);
            }
            
            // Wakes the player thread from its 500 ms wait. The size and format were written
            // before mSurfaceCreated is set, so the thread reads complete values once it sees the
            // flag.
            synchronized(SYNC_SURFACE_RESIZE) {
                SYNC_SURFACE_RESIZE.notify();
            }
            mSurfaceCreated = true;
            mSurfaceExist = true;
        }
        
        public void surfaceCreated(SurfaceHolder holder) {
        }
        
        // Clears the surface flags and calls reset, which stops native playback and joins the
        // player thread on the callback thread.
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceExist = false;
            mSurfaceCreated = false;
            reset();
        }
    };
    // Native thread
    private Thread mSDLThread = null;
    /**
     * Volatile because stop sets it on the caller's thread while the player thread reads it.
     */
    private volatile boolean m_bCalledStop = false;
    private int miStartPos = 0;
    
    private native void onNativeResize(int x, int y, int format);

    private native void onNativeKeyDown(int keycode);
    private native void onNativeKeyUp(int keycode);
    private native void onNativeTouch(int action,
            int pointerid,  int source, float x, float y, float pressure);
    private native void onNativeAccel(float x, float y, float z);
    /**
     * Single entry point for every command code above; nParam carries the command's value, such as
     * the seek time or a packed size.
     */
    private native void onNativeMsgSend(int nMsgType, int nParam);
    private static native void nativeRunAudioThread();
    private native void nativeGetPictures(String strPath);
    
    /**
     * Static so that native code can reach the current surface; returns false when no surface has
     * been set.
     */
    public static boolean createGLContext(int majorVersion, int minorVersion) {
        if(mCPSurface != null) {
            return mCPSurface.initEGL(majorVersion, minorVersion);
        }
        else
        {
            return false;
        }
    }

    public static void flipBuffers() {
        if(mCPSurface != null) {
            mCPSurface.flipEGL();
        }
    }
    
    /**
     * The key must match "Referer" or "User-Agent" exactly; other keys are ignored, and a null key
     * throws. The values are static and used by the next prepare; release resets the user agent to
     * the default and clears the referer.
     */
    public static void setWebReferer_UserAgent(String strkey, String strValue) {
        LogDebug.i(TAG, "setWebReferer_UserAgent : strkey = " + strkey + "  strValue = " + strValue);
        if (strkey.equals("Referer")) {
            mstrReferer = strValue;
        } else if (strkey.equals("User-Agent")) {
            mstrUA = strValue;
        }
    }
    
    public static void setHeader(String strHeader) {
        LogDebug.i(TAG, "setHeader : strHeader = " + strHeader);
        m_strHeader = strHeader;
    }
    
    public void setVideoSize(int iWidth, int iHeight) {
        LogDebug.i(TAG, "setVideoSize : iWidth = " + iWidth + "  iHeight = " + iHeight);
        // Packed like a surface resize: height in the high 16 bits, width in the low 16.
        onNativeMsgSend(CMD_SETVIDEOSIZE, (iHeight << 16) | iWidth);
    }

    /**
     * Static and read by audioWriteShortBuffer on the audio thread; release and reset set it back
     * to false.
     */
    public static boolean m_bMute = false;
    public void SetMute(Boolean bMute) {
        // The Boolean is unboxed, so null throws.
        m_bMute =  bMute;
    }

    /**
     * Changes the wake lock only when its held state differs from the request, then updates
     * keep-screen-on.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * what codes posted to mEventHandler; MEDIA_ERROR, MEDIA_INFO, MEDIA_BUFFERING_UPDATE and
     * MEDIA_GOT_IMAGE carry their value in arg1.
     */
    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_GOT_IMAGE = 300;
    private static final int MEDIA_LOOPCOMPLETE = 301;

    public interface OnGotImageListener {
        void OnGotImage(CyberPlayerCore mp, ByteBuffer bb, int bblen, int iPts);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(CyberPlayerCore mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(CyberPlayerCore mp);
    }

    public interface OnLoopCompletionListener{
    	void onLoopCompletion(CyberPlayerCore mp);
    }
    
    public interface OnErrorListener {
        boolean onError(CyberPlayerCore mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(CyberPlayerCore mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(CyberPlayerCore mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(CyberPlayerCore mp, int width, int height);
    }

    /**
     * 701 and 702 are the values posted for CACHE_8. Error codes from ERROR_6 are passed through
     * as reported by native code, and ERROR_NO_INPUTFILE is posted for a null path.
     */
    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int ERROR_NO_INPUTFILE = 301;
    public static final int ERROR_INVALID_INPUTFILE = 302;
    public static final int ERROR_NO_SUPPORTED_CODEC = 303;
    public static final int ERROR_SET_VIDEOMODE = 304;

    
    /**
     * Delegates to ToonCurveParse and returns its bytes unchanged.
     */
    static byte[] ParseACVFile(String strPath){
    	ToonCurveParse Parser = new ToonCurveParse();
        return Parser.ParseACVFile(strPath); 
    }

    /**
     * Instance fields that EventHandler reads on its looper thread; a null listener is skipped.
     */
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnLoopCompletionListener mOnLoopCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnGotImageListener mOnGotImageListener;

    public interface OnPreparedListener {
        void onPrepared(CyberPlayerCore mp);
    }

}
