/*
 * Receives the outcome of a login screen that was started for a result.
 */
package com.baidu.box.utils.login;

import android.content.Intent;

public interface LoginCallback {

	public void onLoginSuccess(Intent data);

	public void onLoginError();
}
