// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.shell.listener.AuthorizationListener):
// told by a SapiWebView how a sign-in ended.
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {

    public void onSuccess() {
    }

    public abstract void onFailed(int resultCode, String resultMsg);

    /**
     * True when the app handled "forgot password" itself.
     */
    public boolean onForgetPwd() {
        return false;
    }
}
