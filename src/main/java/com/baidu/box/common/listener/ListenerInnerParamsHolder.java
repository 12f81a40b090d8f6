/*
 * Bundles the data a listener hands to its callback: a softly held parent view and an array of
 * extras. Extras pass through wrapNonPrimitiveExtras on construction and on setParameter. Anything
 * other than a number, character, boolean, string or existing weak/soft reference is then stored
 * as a WeakReference. getParameter unwraps those references and type-checks the result, while
 * getExtras returns the stored array as is. The click, long-click and touch listeners each own one
 * holder and implement the nested interface by delegating to it.
 */
package com.baidu.box.common.listener;

import android.view.View;

import com.baidu.box.utils.log.LogDebug;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 用于标识当前是哪个View触发了这个监听器的事件
 */

@SuppressWarnings("unchecked")
public class ListenerInnerParamsHolder {

	/**
	 * Soft reference, so getParentView returns null once the view has been collected.
	 */
	private SoftReference<View> parentViewRef;

	private Object[] extras;

	public ListenerInnerParamsHolder(View parentView, Object... extras) {
		parentViewRef = new SoftReference<View>(parentView);
		wrapNonPrimitiveExtras(extras);
		this.extras = extras;
	}

	/**
	 * Works in place on the caller's array, e.g. extras {"id", view} becomes {"id",
	 * WeakReference(view)}, and that same array is what getExtras later returns, so callbacks see
	 * the reference, not the view; null slots and null or empty arrays are left untouched.
	 */
	private void wrapNonPrimitiveExtras(Object[] extras) {
		if (extras == null || extras.length == 0) {
			return;
		}
		for (int i = 0; i < extras.length; i++) {
			Object extra = extras[i];
			if (extra == null) {
				continue;
			}
			if (extra instanceof Number || extra instanceof Character
					|| extra instanceof Boolean || extra instanceof String
					|| extra instanceof WeakReference
					|| extra instanceof SoftReference) {
				continue;
			}
			extra = new WeakReference<Object>(extra);
			extras[i] = extra;
			LogDebug.e("checkExtras",
					"Extras must be primitive types or strings or weak/soft references.");
		}
	}

	public void setParameter(Object... params) {
		wrapNonPrimitiveExtras(params);
		extras = params;
	}

	public <T> T getParameter(int index, Class<T> returnClass) {
		if (returnClass == WeakReference.class
				|| returnClass == SoftReference.class) {
			throw new IllegalArgumentException(
					"This method can return the real entity object hold by WeakReference or SoftReference. Please don't use "
							+ "WeakReference.class or SoftReference.class");
		}
		Object data = null;
		// Returns null rather than throwing for a null or empty array, an index past the end, a
		// null returnClass, a cleared reference or a type mismatch; a negative index still throws
		// ArrayIndexOutOfBoundsException. Example: for extras {"a", 3}, getParameter(1,
		// Integer.class) gives 3 and getParameter(1, String.class) gives null.
		if (extras != null && extras.length != 0 && index < extras.length
				&& returnClass != null) {
			data = extras[index];
			if (data instanceof WeakReference) {
				data = ((WeakReference<?>) data).get();
			} else if (data instanceof SoftReference) {
				data = ((SoftReference<?>) data).get();
			}
			if (!returnClass.isInstance(data)) {
				data = null;
			}
		}
		return (T) data;
	}

	public Object[] getExtras() {
		return extras;
	}

	public View getParentView() {
		return parentViewRef == null ? null : parentViewRef.get();
	}
	
	public interface IListenerInnerParamsHolder
	{
		public void setParameter(Object... params);

		public <T> T getParameter(int index, Class<T> returnClass);
	}
}
