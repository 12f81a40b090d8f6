/*
 * Posts a mark-read request for one message id under the "MSGLIST_SYSTEM_N" list.
 */
package com.baidu.tuanzi.activity.message;

import android.content.Context;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.model.PapiMessageMarkread;

public class MsgUtil {
	public static void markMsgRead(Context context , long msgId) {
		// Both callback bodies are empty, so callers get neither a result nor an error report.
		API.post(PapiMessageMarkread.Input.getUrlWithParam(
				"MSGLIST_SYSTEM_N", msgId), PapiMessageMarkread.class,
				new GsonCallBack<Object>() {
					@Override
					public void onResponse(Object output) {
					}
					@Override
					public void onErrorResponse(APIError error) {
					}
			
		});
	}
}
