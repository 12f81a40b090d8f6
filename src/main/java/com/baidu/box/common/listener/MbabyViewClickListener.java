/*
 * Base click listener that drops a click whenever ViewUtils.isFastDoubleClick(300L) reports true,
 * and otherwise calls onViewClick with the holder's parent view and extras. Extras are wrapped and
 * read through ListenerInnerParamsHolder, so non-primitive extras arrive as WeakReference objects.
 */
package com.baidu.box.common.listener;

import android.view.View;

import com.baidu.box.common.tool.ViewUtils;

/**
 * view点击监听器，过滤快速的双重点击；<br>
 * 返回内部参数;
 * <p>
 * 不过滤快速的双重点击，<br>
 * 返回内部参数，请使用 {@link MbabyViewClickNoFilterListener}
 * 
 */

public abstract class MbabyViewClickListener implements View.OnClickListener,
		ListenerInnerParamsHolder.IListenerInnerParamsHolder {

	/**
	 * Protected so that MbabyViewClickNoFilterListener can dispatch through the same holder
	 * without the double-click check.
	 */
	protected ListenerInnerParamsHolder mInnerParamsHolder;

	public MbabyViewClickListener(Object... extras) {
		this(null, extras);
	}

	public MbabyViewClickListener(View parentView, Object... extras) {
		mInnerParamsHolder = new ListenerInnerParamsHolder(parentView, extras);
	}

	@Override
	public void setParameter(Object... params) {
		mInnerParamsHolder.setParameter(params);
	}

	@Override
	public <T> T getParameter(int index, Class<T> returnClass) {
		return mInnerParamsHolder.getParameter(index, returnClass);
	}

	@Override
	public void onClick(View v) {
            if(ViewUtils.isFastDoubleClick(300L)){
                return;
            }
		onViewClick(mInnerParamsHolder.getParentView(), v,
				mInnerParamsHolder.getExtras());
	}

	public abstract void onViewClick(View parentView, View v, Object... extras);

}
