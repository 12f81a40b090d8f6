/*
 * Fills the mobile field from a tapped suggestion row. If the row view's tag is a
 * ChargeFragment.ContactViewHolder, its phone text is copied into mMobileEdit. Setting the text
 * notifies any TextWatcher on that field, which then handles the new number.
 */
package com.baidu.wallet.fastpay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.wallet.core.utils.LogUtil;

class PhoneSuggestionClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    final ChargeFragment fragment;

    PhoneSuggestionClickListener(ChargeFragment chargeFragment) {
        fragment = chargeFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        LogUtil.d((new StringBuilder()).append("onItemClick. position = ").append(position).toString());
        if (view.getTag() instanceof ChargeFragment.ContactViewHolder) {
            String value = ((ChargeFragment.ContactViewHolder) view.getTag()).phoneText.getText().toString();
            // Empty phone text is ignored, so the field is never cleared this way. Rows with no
            // tag or a tag of another type do nothing.
            if (!TextUtils.isEmpty(value))
                fragment.mMobileEdit.setText(value);
        }
    }
}
