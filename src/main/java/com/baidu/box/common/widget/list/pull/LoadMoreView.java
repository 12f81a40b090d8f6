/*
 * Base of a list footer with four states. Each show method stores the state code first and then
 * calls the subclass hook that draws it, so hooks and callers see the new state.
 * createLoadMoreView builds the view through init and starts it in the normal state. mView is set
 * only there, so isMoreViewVisible and getView need it to have run first.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreView {

    public static final int STATE_NORMAL = 0; //初始状态，此时 “加载更多”
    public static final int STATE_LOADING = 1; //加载状态, 此时显示 “加载中...”
    public static final int STATE_ERROR = 2;  //加载失败状态，此时显示 “重试”
    public static final int STATE_NO_MORE = 3; //此时显示 “没有更多”

    protected int mCurrentState;
    protected View mView;
    protected Context mContext;
    /**
     * Defaults to true and is only read and written through its accessors here.
     */
    private boolean canShown = true;
    private LoadMoreHandler loadMoreHandler;

    public LoadMoreView(Context context) {
        mContext = context;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * init runs before showNormal so the subclass widgets exist when onNormal touches them.
     */
    public View createLoadMoreView(ViewGroup parent, final PullLayout.Callback callback) {
        View footerView = init(parent, callback);
        showNormal();
        mView = footerView;
        return footerView;
    }
    protected abstract View init(ViewGroup parent, final PullLayout.Callback callback);

    public View getView() {
        return mView;
    }
    public void showNormal() {
        mCurrentState = STATE_NORMAL;
        onNormal();
    }

    public void showLoading() {
        mCurrentState = STATE_LOADING;
        onLoading();
    }

    public void showError() {
        mCurrentState = STATE_ERROR;
        onError();
    }

    public void showNoMore() {
        mCurrentState = STATE_NO_MORE;
        onNoMore();
    }

    protected abstract void onNormal();

    protected abstract void onLoading();

    protected abstract void onError();

    protected abstract void onNoMore();

    public boolean isCanShown() {
        return canShown;
    }

    public void setIsCanShown(boolean canShown) {
        this.canShown = canShown;
    }

    /**
     * True only when the footer view's own visibility is VISIBLE; a footer inside a hidden parent
     * still counts.
     */
    public boolean isMoreViewVisible() {
        if (mView.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            return  true;
        }
    }
    
    public boolean isLoding(){
    	return mCurrentState == STATE_LOADING;
    }

    /**
     * True for normal and error, the two states in which DefaultLoadMoreView attaches its tap
     * listener.
     */
    public boolean canLoadMoreClick(){
        return mCurrentState == STATE_NORMAL || mCurrentState == STATE_ERROR;
    }

    public LoadMoreHandler getLoadMoreHandler() {
        return loadMoreHandler;
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }
}
