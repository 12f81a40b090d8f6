/*
 * Maps each page state to what the user sees. First the load-more footer, if one was given, is set
 * to match the state. Then the layout switcher shows the full-page view for that state. States
 * that still have data (both errors with data, normal, normal without more) keep the main content
 * visible and report through the footer instead. The no-network, loading-error and empty pages get
 * a click listener from getOnClickListener before they are shown.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;

public class DefaultStateSwitcher extends StateSwitcher{

    protected final Context mContext;
    protected final View mView;
    protected final SwitchCommonLayoutUtil mSwitchUtil;
    @Nullable
    protected LoadMoreView mLoadMore;
    protected final DialogUtil mDialogUtil;

    /**
     * loadMore may be null when the list has no footer. The switcher is built here against view,
     * so every later page switch acts on that view.
     */
    public DefaultStateSwitcher(Context context, View view, @Nullable LoadMoreView loadMore) {
        mContext = context;
        mView = view;
        mLoadMore = loadMore;
        mDialogUtil = new DialogUtil();
        mSwitchUtil = new SwitchCommonLayoutUtil(mContext, mView);
    }

    @Override
    public void showPageInternal(@PAGE_STATE int state) {
        // Runs before the page switch, so the footer already matches when the main page comes back
        // into view.
        applyLoadMoreState(state);
        switch (state){
            // This case, the loading-error case and the empty case set the listener before
            // showView, so the page is clickable as soon as it appears.
            case PAGE_STATE_ERROR_NO_DATA_NO_NET:
                mSwitchUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, getOnClickListener(state));
                mSwitchUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                break;
            case PAGE_STATE_ERROR_NO_DATA:
                mSwitchUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR, getOnClickListener(state));
                mSwitchUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
                break;
            case PAGE_STATE_ERROR_HAS_DATA:
                mSwitchUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                break;
            case PAGE_STATE_ERROR_HAS_DATA_NO_NET:
                mSwitchUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                break;
            case PAGE_STATE_NORMAL:
                mSwitchUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                break;
            case PAGE_STATE_NORMAL_NO_MORE:
                mSwitchUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                break;
            case PAGE_STATE_LOADING:
                mSwitchUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
                break;
            case PAGE_STATE_EMPTY:
                mSwitchUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT, getOnClickListener(state));
                mSwitchUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT);
                break;
            // Any other value leaves the visible page unchanged.
            default:
                break;
        }

    }

    /**
     * Only four states touch the footer. Both error-with-data cases show the retry state, normal
     * resets it, and normal-no-more ends it.
     */
    private void applyLoadMoreState(@PAGE_STATE int state) {
        if (mLoadMore != null) {
            switch (state) {
                case PAGE_STATE_ERROR_HAS_DATA:
                    mLoadMore.showError();
                    break;
                case PAGE_STATE_ERROR_HAS_DATA_NO_NET:
                    mLoadMore.showError();
                    break;
                case PAGE_STATE_NORMAL:
                    mLoadMore.showNormal();
                    break;
                case PAGE_STATE_NORMAL_NO_MORE:
                    mLoadMore.showNoMore();
                    break;
                // Loading, empty, the no-data errors and any other value leave the footer in
                // whatever state it already had.
                default:
                    break;
            }
        }
    }

    /**
     * Forwards the margins to the switcher's full-page container.
     */
    public void setMargin(int left, int top, int right, int bottom){
        mSwitchUtil.setEmptyContainerMargin(left, top,right, bottom);
    }
}
