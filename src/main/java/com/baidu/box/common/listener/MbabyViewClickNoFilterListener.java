/*
 * Same click dispatch as MbabyViewClickListener, but onClick skips the fast double-click check.
 * Only the extras constructor exists here, so the parentView passed to onViewClick is always null.
 */
package com.baidu.box.common.listener;

import android.view.View;

/**
 * <p>
 * 不过滤快速重复点击；<br>
 * 返回被点击view的父View和额外传递参数
 * </p>
 */
public abstract class MbabyViewClickNoFilterListener extends
		MbabyViewClickListener {
	/**
	 * 不过滤快速重复点击；<br>
	 * 
	 * @param extras
	 *            如需扩展参数可传入<br>
	 * 
	 */
	public MbabyViewClickNoFilterListener(Object... extras) {
		super(extras);
	}

	@Override
	public void onClick(View v) {
		onViewClick(mInnerParamsHolder.getParentView(), v,
				mInnerParamsHolder.getExtras());
	}
}
