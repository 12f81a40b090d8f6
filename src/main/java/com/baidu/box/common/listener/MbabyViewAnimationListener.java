/*
 * Adapts Animation.AnimationListener so that subclasses get the target view with each event. The
 * view is held weakly, and the three framework callbacks are final, each forwarding to an
 * overridable no-op hook. onViewAnimationEnd also receives the stored next animation, which this
 * class only passes on and never starts itself.
 */
package com.baidu.box.common.listener;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

public class MbabyViewAnimationListener implements
        Animation.AnimationListener{

	public MbabyViewAnimationListener() {
		
	}
	
	public MbabyViewAnimationListener(View view, Animation nextAnimation) {
		setView(view);
		setNextAnimation(nextAnimation);
	}
	
	public MbabyViewAnimationListener(View view) {
		setView(view);
	}
	
	private WeakReference<View> mView;
	
	public void setView(View view) {
		mView = new WeakReference<View>(view);
	}
	
	
	/**
	 * Null when no view was set (no-arg constructor) or the view has been collected, so every hook
	 * must handle a null view.
	 */
	private View getView() {
		return mView == null ? null : mView.get();
	}
	
	private Animation mNextAnimation;
	
	public void setNextAnimation(Animation animation) {
		mNextAnimation = animation;
	}
	
	private Animation getNextAnimation() {
		return mNextAnimation;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		onViewAnimationEnd(getView(), animation, getNextAnimation());
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		onViewAnimationRepeat(getView(), animation);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		onViewAnimationStart(getView(), animation);
	}
	
	public void onViewAnimationStart(View view, Animation animation) {
	
	}
	
	public void onViewAnimationEnd(View view, Animation animation,Animation nextAnimation) {

	}

	public void onViewAnimationRepeat(View view, Animation animation) {
	
	}

}
