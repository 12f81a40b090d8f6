// Stand-in for the Baidu wallet SDK's own account login (com.baidu.wallet.passport.LoginImpl), a sign-in service that
// is not rebuilt: nobody is logged in and a login fails.
package com.baidu.wallet.passport;

import android.content.Context;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener;

import java.util.Map;

public class LoginImpl implements IWalletListener {
    private final Context context;

    public LoginImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void login(ILoginBackListener loginBackListener) {
        loginBackListener.onFail(-1, "");
    }

    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public String getLoginToken() {
        return "";
    }

    @Override
    public Map getLoginData(String tpl) {
        return null;
    }

    @Override
    public String getLoginStoken(String tpl) {
        return "";
    }

    @Override
    public void startPage(String url) {
    }

    @Override
    public boolean realizeStartPage() {
        return false;
    }

    @Override
    public void handlerWalletError(int errno) {
    }

    @Override
    public void onLoginChanaged(Context context, Map loginData) {
    }
}
