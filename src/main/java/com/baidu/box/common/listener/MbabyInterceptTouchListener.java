/*
 * Provides one shared touch listener that consumes every touch event, so a view it is set on keeps
 * touches from reaching the views beneath it.
 */
package com.baidu.box.common.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * touch事件拦截器
 */
public final class MbabyInterceptTouchListener implements View.OnTouchListener {
	private MbabyInterceptTouchListener() {
	}

	private final static MbabyInterceptTouchListener instance = new MbabyInterceptTouchListener();

	// 拦截所有触摸事件 不让其他下层响应
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	public static View.OnTouchListener getInstance() {
		return instance;
	}
}
