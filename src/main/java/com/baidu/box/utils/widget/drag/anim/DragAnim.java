/*
 * Base class for one effect driven by pull distance. startAnim maps a distance into this effect's
 * range and hands the offset to anim, which each subclass implements.
 */
package com.baidu.box.utils.widget.drag.anim;

import android.view.View;

/**
 * 下拉动画抽象类.
 */
public abstract class DragAnim {
	
	/**
	 * Shared by every instance and DragController; set while a distance falls in range and cleared
	 * on reset.
	 */
	public static boolean isAnimStarted = false;
	
	protected View mView;
	protected float animStartAtY = 0;
	protected float animEndAtY = 0;

	public DragAnim(View v, float startAtY, float endAtY) {
		mView = v;
		animStartAtY = startAtY;
		animEndAtY = endAtY;
	}

	public DragAnim(View v, float startAtY) {
		mView = v;
		animStartAtY = startAtY;
	}
	
	public DragAnim(View v) {
		mView = v;
	}

	public void setAnimStartAtY(float animStartAtY) {
		this.animStartAtY = animStartAtY;
	}

	public void setAnimEndAtY(float animEndAtY) {
		this.animEndAtY = animEndAtY;
	}

	public float getAnimEndAtY() {
		return animEndAtY;
	}

	public void startAnim(float y) {
		if (mView == null) {
			return;
		}
		// Example with start 50, end 300: y 120 gives anim(70), y 400 gives anim(250), y 20 gives
		// anim(0).
		if(y >= animStartAtY && y <= animEndAtY) {
			isAnimStarted = true;
			anim(y - animStartAtY);
		} else if (y < animStartAtY) {
			anim(0);
		} else {
			anim(animEndAtY - animStartAtY);
		}
	}

	public void resetAnim() {
		isAnimStarted = false;
		anim(0);
	}
	
	public abstract void anim(float diffY);
}
