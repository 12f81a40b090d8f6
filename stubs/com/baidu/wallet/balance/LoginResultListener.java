// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.balance.LoginResultListener): after the host's login
// the records load again from the first page.
package com.baidu.wallet.balance;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

class LoginResultListener implements ILoginBackListener {
    final BalanceTransActivity activity;

    LoginResultListener(BalanceTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int code, String message) {
    }

    @Override
    public void onSuccess(int loginType, String token) {
        AccountManager.getInstance(activity).saveBdussOrToken(loginType, token);
        activity.pageIndex = 0;
        BalanceTransActivity.queryRecordsOf(activity, true);
    }
}
