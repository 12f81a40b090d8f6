/*
 * Base fragment that builds its content inside a vertical DraggableLinearLayout and keeps that
 * root view so it can be reused when the view is created again. It also forwards lifecycle
 * callbacks and activity results to an optional presenter, stays registered on the default
 * EventBus from onCreate to onDestroy, and routes posted runnables through the shared
 * MbabyUIHandler keyed on this page. onCreateView relies on getReusableRootView to detach the old
 * root. A full build calls getMainLayoutId and initView; reuse only calls
 * onReusedRootViewDataChanged.
 */
package com.baidu.box.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.box.archframework.FaPresenter;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.event.ThemeEvent;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.widget.drag.DraggableLinearLayout;
import com.baidu.box.video.core.BaseVideoPlayer;

import de.greenrobot.event.EventBus;

/**
 * The base class of the fragments, optionally driven by a presenter
 */
public abstract class BaseFragment extends Fragment implements IFragmentRootViewReusable, IPhoneBack, MbabyUIHandler.RunnableOnPage {

    /**
     * Built in onCreateView and returned by getContentView; it is not cleared in onDestroyView,
     * which is what lets a later onCreateView hand the same tree back.
     */
    protected LinearLayout mRootView;

    /**
     * Only a value above 0 is inflated into the root; with 0 or less the root starts empty and
     * initView must fill it.
     */
    protected abstract int getMainLayoutId();

    /**
     * Runs after the main layout has been added to mRootView, so views from that layout can
     * already be found; it runs only when a new root is built, never on reuse.
     */
    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * the update will end on pause
     */
    protected void endUpdate() {
    }

    /**
     * on theme event
     */
    public void onEvent(ThemeEvent themeEvent) {

    }

    /**
     * Set once the first root is built and never reset here, so only the other two conditions can
     * force a rebuild afterwards.
     */
    private boolean rootViewInitialized = false;

    /**
     * While true, every onCreateView builds a new root even when the old one could be reused.
     */
    private boolean forceInitialized = false;

    // Presenter
    private FaPresenter presenter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Exceptions from the platform call or the player release are printed and swallowed, so a
        // visibility change never crashes the page.
        try {
            super.setUserVisibleHint(isVisibleToUser);
            if (!isVisibleToUser) {
                //不可见时释放掉视频
                BaseVideoPlayer.releaseAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This call also removes the old root from its previous parent, so it can be returned to
        // the new container without a parent conflict.
        View rootView = getReusableRootView();
        // Rebuild when there is nothing reusable, when no root was ever built, or when
        // forceInit(true) was called.
        if (rootView == null || !rootViewInitialized || forceInitialized) {
            mRootView = new DraggableLinearLayout(getActivity());
            mRootView.setOrientation(LinearLayout.VERTICAL);
        if (getMainLayoutId() > 0) {
            // Inflated with a null parent, so the layout's own root params are dropped and the
            // explicit MATCH_PARENT params below are used instead.
            View view = LayoutInflater.from(getActivity()).inflate(getMainLayoutId(), null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootView.addView(view, layoutParams);
        }
        initView(inflater, container, savedInstanceState);
            rootViewInitialized = true;
            rootView = mRootView;
        } else {
            // On reuse initView is skipped, so this hook is the only chance to refresh data shown
            // in the kept views.
            if (isNeedDataChangedWhenReused()) {
                onReusedRootViewDataChanged();
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.onViewCreated(savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {

        if(presenter != null){
            presenter.onPause();
        }

        // The statistics hook must run before super.onPause, and endUpdate runs only after it.
        StatisticsBase.onPauseBeforeSuper(BaseFragment.this);
        super.onPause();
        endUpdate();
    }

    @Override
    public void onResume() {
        StatisticsBase.onResumeBeforeSuper(BaseFragment.this);
        super.onResume();
        if(presenter != null){
            presenter.onResume();
        }
    }

    /**
     * Returns the old root only if it exists, still has a parent and the fragment is not detached;
     * a root with no parent yields null, so onCreateView builds a new one.
     */
    public View getReusableRootView() {
        if (mRootView != null && mRootView.getParent() != null && !isDetached()) {

            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            return mRootView;
        }
        return null;
    }

    public boolean isNeedDataChangedWhenReused() {
        return true;
    }

    public void onReusedRootViewDataChanged() {

    }

    public ViewGroup getContentView() {
        return mRootView;
    }

    /**
     * if force init, the rootview would be created again instead of being reused
     */
    public void forceInit(boolean forceInit) {
        forceInitialized = forceInit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second onCreate on the same instance from registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(presenter != null){
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(presenter != null){
            presenter.onStart();
        }
    }
    @Override
    public void onStop() {

        if(presenter != null){
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(presenter != null){
            presenter.onDestroy();
        }
        super.onDestroy();
        // Unregistering and dropping queued page runnables here ensures no event or delayed task
        // reaches the fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeCallbacksOnPageDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(presenter != null){
            presenter.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void postOnPage(Runnable runnable) {
        // Runnables are keyed on this fragment so removeCallbacksOnPageDestroy can drop exactly
        // this page's pending work.
        MbabyUIHandler.getInstance().postOnPage(this, runnable);
    }

    @Override
    public void postDelayedOnPage(Runnable runnable, long delay) {
        MbabyUIHandler.getInstance().postDelayedOnPage(this, runnable, delay);
    }

    @Override
    public void removeCallbackOnPage(Runnable runnable) {
        MbabyUIHandler.getInstance().removeCallbackOnPage(this, runnable);
    }

    @Override
    public void removeCallbacksOnPageDestroy() {
        MbabyUIHandler.getInstance().removeCallbacksOnPageDestroy(this);
    }

    @Override
    public boolean onPhoneKeyDownPressed() {
        return false;
    }

    /**
     * Lifecycle forwarding only reaches callbacks that happen after this is set; set it before
     * onCreate for the presenter to see onCreate.
     */
    public void setPresenter(FaPresenter presenter){
        this.presenter = presenter;
    }

}
