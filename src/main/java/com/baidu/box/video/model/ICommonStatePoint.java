/*
 * Adds the start, retry and hint taps, each in a normal and a fullscreen form, to the IStatePoint
 * events; every call carries its VideoBean.
 */
package com.baidu.box.video.model;

import com.baidu.box.video.items.VideoBean;

/**
 * The counted points of CommonVideoPlayer's own controls.
 */
public interface ICommonStatePoint extends IStatePoint {
    void onClickStart(VideoBean videoBean);

    void onClickStartFullscreen(VideoBean videoBean);

    void onClickRetry(VideoBean videoBean);

    void onClickRetryFullscreen(VideoBean videoBean);

    void onClickHint(VideoBean videoBean);

    void onClickHintFullscreen(VideoBean videoBean);
}
