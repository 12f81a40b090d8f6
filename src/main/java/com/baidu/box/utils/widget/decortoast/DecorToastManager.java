/*
 * Attaches a view over an activity's content area and detaches it again, calling an optional
 * callback with the view after each change. Placement comes from bit flags: left wins over right
 * and top over bottom. For right or bottom alignment, the screen size, the margin and the view's
 * measured size become a start margin. Both methods throw if the activity is null or finishing.
 */
package com.baidu.box.utils.widget.decortoast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.tool.ScreenUtil;

public class DecorToastManager {

	/**
	 * Each flag is a separate bit, so flags combine with OR, e.g. ALIGN_RIGHT | ALIGN_BOTTOM.
	 */
	public static int ALIGN_LEFT = 0x00000001;
	public static int ALIGN_RIGHT = 0x00000100;
	public static int ALIGN_TOP = 0x00000010;
	public static int ALIGN_BOTTOM = 0x00001000;

	/**
	 * 在Activity的DecorView上，附加一个View
	 */
	public static void show(Activity activity, View view, int alignMode,
			int marginLeft, int marginTop, int marginRight, int marginBottom,
			Callback<View> callback) {
		if (activity == null || activity.isFinishing()) {
			throw new IllegalArgumentException("Activity is invalid: "
					+ activity);
		}
		ViewGroup decoView = (ViewGroup) (activity.getWindow().getDecorView()
				.findViewById(android.R.id.content));
		MarginLayoutParams mlp = new MarginLayoutParams(0, 0);
		mlp.width = MarginLayoutParams.MATCH_PARENT;
		mlp.height = MarginLayoutParams.MATCH_PARENT;

		if ((ALIGN_LEFT & alignMode) == ALIGN_LEFT) {
			mlp.leftMargin = marginLeft;
			mlp.rightMargin = 0;
		} else if ((ALIGN_RIGHT & alignMode) == ALIGN_RIGHT) {
			// Screen width 1080, marginRight 20 and measured width 200 give leftMargin 860; the
			// view must already be measured, or its width counts as 0.
			mlp.leftMargin = ScreenUtil.getScreenWidth() - marginRight
					- view.getMeasuredWidth();
			mlp.rightMargin = marginRight;
		} else {
			mlp.leftMargin = 0;
			mlp.rightMargin = 0;
		}

		if ((ALIGN_TOP & alignMode) == ALIGN_TOP) {
			mlp.topMargin = marginTop;
			mlp.bottomMargin = 0;
		} else if ((ALIGN_BOTTOM & alignMode) == ALIGN_BOTTOM) {
			mlp.topMargin = ScreenUtil.getScreenHeight() - marginBottom
					- view.getMeasuredHeight();
			mlp.bottomMargin = marginBottom;
		} else {
			mlp.topMargin = 0;
			mlp.bottomMargin = 0;
		}

		decoView.addView(view, mlp);

		if (callback != null) {
			callback.callback(view);
		}
	}

	/**
	 * 从DecorView移除
	 */
	public static void remove(Activity activity, View view,
			Callback<View> callback) {
		if (activity == null || activity.isFinishing()) {
			throw new IllegalArgumentException("Activity is invalid: "
					+ activity);
		}
		ViewGroup decoView = (ViewGroup) (activity.getWindow().getDecorView()
				.findViewById(android.R.id.content));
		decoView.removeView(view);
		if (callback != null) {
			callback.callback(view);
		}
	}
}
