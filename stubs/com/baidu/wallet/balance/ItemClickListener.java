// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.balance.ItemClickListener): a tap on a record shows
// or folds its whole goods name.
package com.baidu.wallet.balance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final BalanceTransActivity activity;

    ItemClickListener(BalanceTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.expandedItems.remove(position)) {
            activity.expandedItems.add(position);
        }
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
