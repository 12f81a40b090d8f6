/*
 * Callback interface for a header that follows a pull; each method receives the layout, and the
 * pull and release methods also receive the vertical offset.
 */
package com.baidu.box.common.widget.list.pull;

/**
 * Hears the steps of a pull on a PullLayout's header.
 */
public interface HeadViewListener {

    /**
     * @param refreshEnable whether letting go now starts a refresh
     */
    void onPull(PullLayout layout, int pullOffsetY, boolean refreshEnable);

    void onRelease(PullLayout layout, int pullOffsetY);

    void onRefreshing(PullLayout layout);

    void onComplete(PullLayout layout);

    void onRefreshAnimationEnd(PullLayout layout);
}
