// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.balance.RefreshListener): a pull-down reloads the
// first page, reaching the end loads the next one.
package com.baidu.wallet.balance;

import com.baidu.wallet.base.widget.PullToRefreshListView;

class RefreshListener implements PullToRefreshListView.OnRefreshListener {
    final BalanceTransActivity activity;

    RefreshListener(BalanceTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh() {
        activity.pageIndex = 0;
        BalanceTransActivity.queryRecordsOf(activity, false);
    }

    @Override
    public void onPullUpToRefresh() {
        BalanceTransActivity.queryRecordsOf(activity, false);
    }
}
