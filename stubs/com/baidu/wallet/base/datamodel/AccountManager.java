// Stand-in for the Baidu wallet SDK's account store (com.baidu.wallet.base.datamodel.AccountManager): the host login that the wallet acts on.
package com.baidu.wallet.base.datamodel;

import android.content.Context;

public class AccountManager {
    private static AccountManager instance;

    private int loginType;
    private String bdussOrToken;

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void saveBdussOrToken(int loginType, String bdussOrToken) {
        this.loginType = loginType;
        this.bdussOrToken = bdussOrToken;
    }

    public String getBdussOrToken() {
        return bdussOrToken;
    }

    public void logout() {
        loginType = 0;
        bdussOrToken = null;
    }
}
