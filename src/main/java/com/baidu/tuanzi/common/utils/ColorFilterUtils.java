/*
 * Gives an ImageView a pressed-state tint by installing a touch listener on a view, usually its
 * container. The tint is applied on press, it is cleared on release or cancel, and the click is
 * fired by hand only when the finger lifts inside the view.
 */
package com.baidu.tuanzi.common.utils;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ColorFilterUtils {
	public static void setViewColorFilter(final ImageView imageView,
			final View view) {
		// Uses a light grey multiply tint as the default.
		setViewColorFilter(imageView, view, 0xFFE6E6E6);
	}

	public static void setViewColorFilter(final ImageView imageView,
			final View view, final int color) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
					// Consuming ACTION_DOWN is needed, or the view would not receive the matching
					// UP or CANCEL events that clear the tint.
					return true;
				case MotionEvent.ACTION_UP:
					imageView.clearColorFilter();
					// Fires the click only when the lift point lies within the view's own bounds,
					// so dragging off the view before release cancels the click.
					if (event.getX() >= 0
							&& event.getY() >= 0
							&& event.getX() < view.getWidth()
							&& event.getY() < view.getHeight()) {
						view.performClick();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					imageView.clearColorFilter();
					break;
				}
				return false;
			}
		});
	}
}
