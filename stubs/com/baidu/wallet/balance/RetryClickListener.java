// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.balance.RetryClickListener): the empty view's button
// logs in when the records need a login, and reloads from the first page otherwise.
package com.baidu.wallet.balance;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BalanceTransActivity activity;

    RetryClickListener(BalanceTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.errorState == 1) {
            activity.doLogin(true);
        } else {
            activity.pageIndex = 0;
            BalanceTransActivity.queryRecordsOf(activity, true);
        }
    }
}
