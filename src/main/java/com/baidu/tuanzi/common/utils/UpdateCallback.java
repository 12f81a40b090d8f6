/*
 * Turns the updater's completion callback into onRemind when the kindly-remind flag is set and
 * into onFinished otherwise; fetched results are only logged.
 */
package com.baidu.tuanzi.common.utils;

import com.baidu.box.utils.log.LogDebug;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public abstract class UpdateCallback implements IClientUpdaterCallback {
	
	private boolean kindlyRemind = false;
	
	public void setKindlyRemind(boolean kindlyRemind) {
		this.kindlyRemind = kindlyRemind;
	}

	public abstract void onRemind(ClientUpdateInfo info);
	
	public abstract void onFinished(ClientUpdateInfo info);
	
	@Override
	public abstract void onException(JSONObject jsonobject);

	@Override
	public void onCompleted(ClientUpdateInfo info, RuleInfo ruleInfo) {
		// A null info first reports onException(null) and then still reaches onFinished or
		// onRemind with null.
		if (info == null) {
			onException(null);
		}
		if (!kindlyRemind) {
			onFinished(info);
		} else {
			onRemind(info);
		}
	}

	@Override
	public void onFetched(JSONObject jsonobject) {
		LogDebug.d("updatecall", "onFetched");
	}

}
