/*
 * Abstract pull-to-refresh header that receives the steps through pull, release, refresh, complete
 * and refreshAnimationEnd. Each step calls its matching hook first and only then records itself in
 * pullState, so an overriding hook still sees the previous step. Subclasses supply the pull limits
 * and draw each phase in the hooks. Here the hooks do nothing, except that onPull shows the view
 * and onRefreshAnimationEnd fires the reset callback.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.box.common.callback.Callback;

public abstract class HeaderView extends FrameLayout implements HeadViewListener {

    public Callback<Void> callback;

    public boolean isAnimatingToOrigin = false;

    // -1 默认, 1 下拉, 2 刷新, 3 释放, 4 刷新结束, 5 回弹动画结束
    private @HEADER_STATE
    int pullState = -1;

    /**
     * Last offset given to pull; release and the later steps leave it unchanged.
     */
    private int pullOffset;

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 复位的回调
     */
    public void setCallback(Callback<Void> callback) {
        this.callback = callback;
    }

    /**
     * Fires the reset callback with null, since it carries no value.
     */
    @Override
    public void onRefreshAnimationEnd(PullLayout layout) {
        if (callback != null) {
            callback.callback(null);
        }
    }

    /**
     * Makes the header visible on every pull, even when refreshEnable is false.
     */
    @Override
    public void onPull(PullLayout layout, int pullOffsetY, boolean refreshEnable) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onRelease(PullLayout layout, int pullOffsetY) {

    }
    /**
     * 设置头部最大的拉伸距离
     * @return 需要大于等于getReleasePullHeight()的值
     */
    public abstract int getMaxPullHeight();

    /**
     * 设置头部触发刷新的最小长度
     */
    public abstract int getReleasePullHeight();

    /**
     * Stores the offset before calling the hook, so getCurrentOffsetY called inside onPull already
     * returns the new value.
     */
    public void pull(PullLayout layout, int pullOffsetY, boolean refreshEnable) {
        pullOffset = pullOffsetY;
        onPull(layout, pullOffsetY, refreshEnable);
        pullState = 1;
    }

    public void release( PullLayout layout, int pullOffsetY) {
        onRelease(layout, pullOffsetY);
        pullState = 3;
    }

    public void refresh(PullLayout layout) {
        onRefreshing(layout);
        pullState = 2;
    }

    @Override
    public void onComplete(PullLayout layout) {

    }

    public void complete( PullLayout layout) {
        onComplete(layout);
        pullState = 4;
    }

    public void refreshAnimationEnd(PullLayout layout) {
        onRefreshAnimationEnd(layout);
        pullState = 5;
    }

    @Override
    public void onRefreshing(PullLayout layout) {

    }

    private @interface HEADER_STATE {
    }

    /**
     * 计算出当前的滚动距离
     * @param pullOffset 当前的滚动距离，这个距离是实际的距离
     * @return 当前真实显示的距离
     */
    public int getOffsetY(int pullOffset){
        // Returns the raw distance unchanged, so 120 in gives 120 out; a subclass can override
        // this to map it.
        return pullOffset;
    }

    /**
     * 获取当前下拉的距离，这个距离是实际的距离
     */
    public int getCurrentOffsetY(){
        return pullOffset;
    }
}
