/*
 * Builds screen-coordinate rectangles for a view: one uses the full width and height, the other
 * keeps the screen top-left corner but takes its size from the visible part the framework reports.
 */
package com.baidu.box.utils.widget.activityoptions.util;

import android.graphics.Rect;
import android.view.View;

public class Position {

	public static Rect getGlobalVisibleRect(View view) {
		int[] location = new int[2];

		view.getLocationOnScreen(location);

		Rect aRect = new Rect();

		// A view at (100, 200) sized 50x30 gives (100, 200, 150, 230), whatever clipping applies.
		aRect.left = location[0];
		aRect.top = location[1];
		aRect.right = aRect.left + view.getWidth();
		aRect.bottom = aRect.top + view.getHeight();

		return aRect;
	}

	public static Rect getRealVisibleRect(View view) {
		int[] realLocationMeasure = new int[2];
		// 获取view在屏幕上的坐标
		view.getLocationOnScreen(realLocationMeasure);

		Rect globalRect = new Rect();
		boolean isRealMeasured = view.getGlobalVisibleRect(globalRect);

		Rect realRect = new Rect();
		realRect.left = realLocationMeasure[0];
		realRect.top = realLocationMeasure[1];
		if (isRealMeasured) {
			realRect.right = realRect.left + globalRect.width();
			realRect.bottom = realRect.top + globalRect.height();
		} else {
			// When no part of the view is visible, the result is an empty rect at the view's
			// screen position.
			realRect.right = realRect.left;
			realRect.bottom = realRect.top;
		}

		return realRect;
	}

}
