/*
 * One method per counted event, most with a separate fullscreen form: start, stop and resume taps,
 * automatic completion, and entering or leaving fullscreen; each takes the VideoBean involved.
 */
package com.baidu.box.video.model;

import com.baidu.box.video.items.VideoBean;

/**
 * Points in a video player's use that are counted (BaseVideoPlayer).
 */
public interface IStatePoint {
    void onClickStartIcon(VideoBean videoBean);

    void onClickStartError(VideoBean videoBean);

    void onClickStop(VideoBean videoBean);

    void onClickStopFullscreen(VideoBean videoBean);

    void onClickResume(VideoBean videoBean);

    void onClickResumeFullscreen(VideoBean videoBean);

    void onAutoComplete(VideoBean videoBean);

    void onAutoCompleteFullscreen(VideoBean videoBean);

    void onEnterFullscreen(VideoBean videoBean);

    void onQuitFullscreen(VideoBean videoBean);
}
