/*
 * Long-click listener that forwards each long click to onViewLongClick with the holder's parent
 * view and extras. Its return value goes straight back to Android, where true marks the long click
 * as consumed.
 */
package com.baidu.box.common.listener;

import android.view.View;

/**
 * view长按监听器；<br>
 */

public abstract class MbabyViewLongClickListener implements
		View.OnLongClickListener, ListenerInnerParamsHolder.IListenerInnerParamsHolder {

	/**
	 * Private, unlike the click listener's holder; subclasses reach the extras only through
	 * getParameter and setParameter.
	 */
	private ListenerInnerParamsHolder mInnerParamsHolder;

	public MbabyViewLongClickListener(Object... extras) {
		this(null, extras);
	}

	public MbabyViewLongClickListener(View parentView, Object... extras) {
		mInnerParamsHolder = new ListenerInnerParamsHolder(parentView, extras);
	}

	@Override
	public boolean onLongClick(View v) {
		return onViewLongClick(mInnerParamsHolder.getParentView(), v,
				mInnerParamsHolder.getExtras());
	}

	@Override
	public void setParameter(Object... params) {
		mInnerParamsHolder.setParameter(params);
	}

	@Override
	public <T> T getParameter(int index, Class<T> returnClass) {
		return mInnerParamsHolder.getParameter(index, returnClass);
	}
	public abstract boolean onViewLongClick(View parentView, View v,
			Object... extras);
}
