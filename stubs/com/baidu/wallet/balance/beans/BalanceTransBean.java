// Stand-in for the Baidu wallet SDK's balance records request (com.baidu.wallet.balance.beans.BalanceTransBean). The
// wallet's server is not rebuilt: without a wallet login it answers 5003 (not logged in) as that server does, and with
// one it answers a page without records, since no payment is ever made through the stand-in.
package com.baidu.wallet.balance.beans;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.balance.datamodel.BalanceTransResponse;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.utils.ResUtils;

public class BalanceTransBean extends BaseBean {
    private int pageIndex;

    public BalanceTransBean(Context context, int beanId) {
        super(context, beanId);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void execBean() {
        if (TextUtils.isEmpty(AccountManager.getInstance(mContext).getBdussOrToken())) {
            answerFailure(5003, ResUtils.getString(mContext, "bd_wallet_not_login"));
        } else {
            BalanceTransResponse response = new BalanceTransResponse();
            response.account_info = new BalanceTransResponse.AccountInfo[0];
            answerSuccess(response);
        }
    }
}
