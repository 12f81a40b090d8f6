/*
 * Puts a VideoView filling the frame with a play button centred over it, and drives both from the
 * media player callbacks. startPlay records the vid and source and sets the uri; once prepared,
 * the view seeks to the saved position, starts, and shows the button. Completion clears the saved
 * position and the current video, and an error saves the position and reports a type code. The
 * lifecycle methods save on pause, resume from a kept position and stop on destroy. mVid,
 * mVideoSource, mVideoStateListener, getSeek and saveSeek are inherited.
 */
package com.baidu.box.utils.widget.video.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.common.R;

/**
 * Plays a video with Android's own player (VideoView), for when the video plug-in is not
 * installed. A tap on the play button pauses and resumes; the position is kept per vid.
 */
public class SystemVideoPlayView extends BaseVideoPlayView {
    private VideoView videoView;
    private ImageButton playButton;

    public SystemVideoPlayView(Context context) {
        this(context, null);
    }

    public SystemVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playButton = new ImageButton(context);
        playButton.setImageResource(R.drawable.common_play_btn_style);
        playButton.setBackgroundColor(0);
        // Hidden until the first prepare, so it can't be tapped before there is anything to play.
        playButton.setVisibility(View.GONE);
        addView(playButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows what the next tap does: play while paused, pause while playing.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.drawable.common_play_btn_style);
                } else {
                    videoView.start();
                    playButton.setImageResource(R.drawable.common_pause_btn_style);
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mVideoStateListener != null) {
                    mVideoStateListener.onPrepared();
                }
                // A saved position, e.g. 15000 ms left by an earlier pause or error, resumes
                // there; 0 starts from the beginning.
                int seek = getSeek();
                if (seek > 0) {
                    videoView.seekTo(seek);
                }
                videoView.start();
                playButton.setImageResource(R.drawable.common_pause_btn_style);
                playButton.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Zero makes the next play of this video start from the beginning.
                saveSeek(0);
                if (mVideoStateListener != null) {
                    mVideoStateListener.onCompletion();
                }
                // Cleared only after the listener is told, so it is called while they still name
                // the finished video.
                mVid = "";
                mVideoSource = "";
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                saveSeek(videoView.getCurrentPosition());
                int type;
                // No network wins over the error detail, so a timeout while offline reports 1, not
                // 2.
                if (!NetUtils.isNetworkConnected()) {
                    type = 1;
                } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    type = 2;
                } else {
                    type = 3;
                }
                if (mVideoStateListener != null) {
                    mVideoStateListener.onError(type);
                }
                // True marks the error handled, so VideoView shows no error dialog of its own and
                // skips the completion listener.
                return true;
            }
        });
    }

    @Override
    public void startPlay(String vid, String videoSource, boolean autoPlay) {
        mVid = vid;
        mVideoSource = videoSource;
        if (mVideoStateListener != null) {
            mVideoStateListener.onPreparing();
        }
        // This only starts preparation; playback begins in the prepared callback.
        videoView.setVideoURI(Uri.parse(videoSource));
    }

    @Override
    public void onResume() {
        // A position above 0 means playback had begun, so a video that never started is not
        // started on resume.
        if (videoView.getCurrentPosition() > 0 && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        if (videoView.isPlaying()) {
            saveSeek(videoView.getCurrentPosition());
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
    }

    @Override
    public ImageButton getPlayView() {
        return playButton;
    }
}
