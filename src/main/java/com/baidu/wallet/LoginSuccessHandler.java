/*
 * Login listener that, on success, saves the returned login type and token through AccountManager
 * and then resumes the given LoginFlow with the stored context and return URL.
 */
package com.baidu.wallet;

import android.content.Context;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

class LoginSuccessHandler implements ILoginBackListener
{
    final Context context;
    final LoginFlow loginFlow;
    final String returnUrl;
    
    LoginSuccessHandler(LoginFlow loginFlow, Context context, String returnUrl) {
        super();
        this.loginFlow = loginFlow;
        this.context = context;
        this.returnUrl = returnUrl;
    }

    @Override
    public void onFail(int code, String message) {
    }

    @Override
    public void onSuccess(int loginType, String token) {
        AccountManager.getInstance(context).saveBdussOrToken(loginType, token);
        LoginFlow.continueAfterLogin(loginFlow, context, returnUrl);
    }
}
