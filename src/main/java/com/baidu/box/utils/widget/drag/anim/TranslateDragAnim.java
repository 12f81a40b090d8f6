/*
 * Moves a view down by raising its top margin with the pull. The margin captured at the first
 * global layout is the base, and ratio times the offset is added to it.
 */
package com.baidu.box.utils.widget.drag.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 平移动画.
 */
public class TranslateDragAnim extends DragAnim {
	private float ratio = 1;
	private int marginTop;

	public TranslateDragAnim(View v, float ratio, float startAtY, float endAtY) {
		super(v, startAtY, endAtY);
		this.ratio = ratio;

		// The view's layout params must be MarginLayoutParams, or the cast throws
		// ClassCastException.
		mView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mView
								.getLayoutParams();
						marginTop = param.topMargin;
						try {
							mView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} catch (IllegalStateException e) {
							// removeGlobalOnLayoutListener可能抛异常
						}
					}
				});
	}

	public TranslateDragAnim(View v, float ratio) {
		// An end position of zero is replaced with maxY by DragController.addAnim.
		this(v, ratio, 0, 0);
	}

	public TranslateDragAnim(View v) {
		this(v, 0.5f);
	}

	@Override
	public void anim(float diffY) {
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
		if (param != null) {
			// Example with base margin 10, ratio 0.5 and offset 100: the top margin becomes 60.
			param.setMargins(param.leftMargin, (int) (marginTop + ratio * diffY),
					param.rightMargin, param.bottomMargin);
			mView.setLayoutParams(param);
		}
	}
}
