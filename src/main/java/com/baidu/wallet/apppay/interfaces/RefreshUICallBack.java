/*
 * Login result callback; a failure passes an id and a message.
 */
package com.baidu.wallet.apppay.interfaces;

public interface RefreshUICallBack
{
	public void onLoginSuccess();
	
	public void onLoginFailure(int padID, String errMsg);
}
