/*
 * Grows a view's layout height with the pull. It adds ratio times the offset to the height
 * captured at the first global layout.
 */
package com.baidu.box.utils.widget.drag.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 高度下拉动画.
 */
public class HeightDragAnim extends DragAnim {

	private float ratio;
	private int height;

	public HeightDragAnim(View v, float ratio) {
		super(v);
		this.ratio = ratio;
		// The height is read once, after the first layout, since it is zero before then.
		if (height == 0) {
			mView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							height = mView.getHeight();
							mView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});
		}
	}

	public HeightDragAnim(View v) {
		this(v, 0.5f);
	}

	@Override
	public void anim(float diffY) {
		ViewGroup.LayoutParams param = mView.getLayoutParams();
		// Example with height 200, ratio 0.5 and offset 100: the new height is 250.
		param.height = (int) (height + ratio * diffY);
		mView.setLayoutParams(param);
	}
}
