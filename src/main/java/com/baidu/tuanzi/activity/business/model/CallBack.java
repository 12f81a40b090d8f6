/*
 * Reports a request's outcome as either a success JSON string or a failure message.
 */
package com.baidu.tuanzi.activity.business.model;

public interface CallBack {
	public void onSucc(String jsonString);

	public void onFail(String error);
}
