// Stand-in for the Baidu wallet SDK's host contract (com.baidu.wallet.api.IWalletListener): what the host tells the wallet about its login.
package com.baidu.wallet.api;

import android.content.Context;

import java.util.Map;

public interface IWalletListener {
    boolean isLogin();

    void login(ILoginBackListener loginBackListener);

    int getLoginType();

    String getLoginToken();

    Map getLoginData(String tpl);

    String getLoginStoken(String tpl);

    void startPage(String url);

    boolean realizeStartPage();

    void handlerWalletError(int errno);

    void onLoginChanaged(Context context, Map loginData);
}
