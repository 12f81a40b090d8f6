/*
 * Reports only whether a bind action succeeded or failed.
 */
package com.baidu.wallet.apppay.interfaces;

public interface BindCallback {
	public void onBindSuccess();
	
	public void onBindFailed();
}
