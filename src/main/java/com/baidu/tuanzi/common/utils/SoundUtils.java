/*
 * Plays short bundled raw audio clips through one shared MediaPlayer. The three play methods pass
 * fixed resource URIs to playAudio, which stops any current clip and reuses the same player, so a
 * new call cuts off the previous sound. Nothing plays while the stream with index 1 is at volume
 * zero.
 */
package com.baidu.tuanzi.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.baidu.box.app.AppInfo;

/**
 * 声音处理，播放音频
 */
public class SoundUtils {


    private static SoundUtils instance = new SoundUtils();

    public static SoundUtils getInstance() {
        return instance;
    }

    private SoundUtils(){}

    private static MediaPlayer mediaPlayer = null;

    /**
     * Built when the class loads, so AppInfo.application must already be set by then.
     */
    private static final Uri newKnowledgeUri = Uri.parse("android.resource://"+ AppInfo.application.getPackageName()+"/raw/newknowlodeg");
    private static final Uri newDataUri = Uri.parse("android.resource://"+ AppInfo.application.getPackageName()+"/raw/newdata");
    private static final Uri navDataUri = Uri.parse("android.resource://"+ AppInfo.application.getPackageName()+"/raw/henghua");

    public static void playNewKnowlodeg() {
       playAudio(AppInfo.application, newKnowledgeUri);
    }

    public static void playNewData() {
        playAudio(AppInfo.application, newDataUri);
    }

    public static void playNavData() {
        playAudio(AppInfo.application, navDataUri);
    }

    public static void playAudio(Context context, Uri uri) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int i = audioManager.getStreamVolume(1);
        if (i != 0) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isLooping() || mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            try {
                // reset returns the player to its idle state, which setDataSource requires after a
                // previous clip.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // On any failure the player is released and replaced, so the next call starts from
                // a fresh instance; the clip is silently skipped.
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
        }
    }

}
