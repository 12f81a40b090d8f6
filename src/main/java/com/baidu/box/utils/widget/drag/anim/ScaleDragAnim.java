/*
 * Scales a view about its centre, linearly from 1 at the range start to the given ratios at the
 * range end. The pivot is set once, at the first global layout.
 */
package com.baidu.box.utils.widget.drag.anim;

import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.wallet.core.utils.support.ViewHelper;

/**
 * 缩放动画.
 */
public class ScaleDragAnim extends DragAnim {

	private float scaleX;
	private float scaleY;

	
	public ScaleDragAnim(View v, float xRatio, float yRatio) {
		// The end position stays zero here, so DragController.addAnim fills it with maxY.
		this(v, xRatio, yRatio, 0);
	}

	public ScaleDragAnim(View v, float xRatio, float yRatio, float startAtY) {
		super(v, startAtY);
		scaleX = xRatio;
		scaleY = yRatio;
		mView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						ViewHelper.setPivotX(mView, mView.getWidth() * 0.5f);
						ViewHelper.setPivotY(mView, mView.getHeight() * 0.5f);
						try {
							mView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} catch (IllegalStateException e) {
							// removeGlobalOnLayoutListener可能抛异常
						}
					}
				});
	}

	@Override
	public void anim(float diffY) {
		// Example with xRatio 1.2 over a 0 to 300 range: an offset of 150 gives a scale of 1 + 0.2
		// * 0.5 = 1.1.
		ViewHelper.setScaleX(mView, 1 + (scaleX - 1)
				* (diffY / (animEndAtY - animStartAtY)));
		ViewHelper.setScaleY(mView, 1 + (scaleY - 1)
				* (diffY / (animEndAtY - animStartAtY)));
	}
}
