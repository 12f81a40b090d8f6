/*
 * Passes a tapped list position to ChargeFragment.access$5900 only when it lies strictly between 0
 * and mListItems.size(). For example, with 4 items, positions 1 to 3 are passed on and position 0
 * is ignored.
 */
package com.baidu.wallet.fastpay.ui;

import android.view.View;
import android.widget.AdapterView;

class PositionItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    final ChargeFragment fragment;

    PositionItemClickListener(ChargeFragment chargeFragment) {
        fragment = chargeFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position <= 0 || position >= fragment.mListItems.size()) {
            return;
        } else {
            ChargeFragment.access$5900(fragment, position);
            return;
        }
    }
}
