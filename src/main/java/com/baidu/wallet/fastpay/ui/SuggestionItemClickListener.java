/*
 * Copies the phone text of a tapped suggestion row into mMobileEdit after calling setListViewState
 * with false and whether mListFooter is not visible. Taps with a null view or a null tag are
 * ignored.
 */
package com.baidu.wallet.fastpay.ui;

import android.view.View;
import android.widget.AdapterView;

class SuggestionItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    final ChargeFragment fragment;

    SuggestionItemClickListener(ChargeFragment chargeFragment) {
        fragment = chargeFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (view != null) {
            ChargeFragment.ContactViewHolder tagAdapter = (ChargeFragment.ContactViewHolder) view.getTag();
            if (tagAdapter != null) {
                fragment.setListViewState(false, fragment.mListFooter.getVisibility() != View.VISIBLE);
                fragment.mMobileEdit.setText(tagAdapter.phoneText.getText().toString());
                // Setting the selection to length() puts the cursor after the last character, for
                // example at position 13 for a 13-character number.
                fragment.mMobileEdit.setSelection(fragment.mMobileEdit.length());
            }
        }
    }
}
