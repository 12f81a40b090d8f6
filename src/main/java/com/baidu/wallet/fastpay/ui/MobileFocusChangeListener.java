/*
 * Shows the mobile field's cursor only while the field has focus. When the field gains focus, mAct
 * is set and the text is not all digits, it switches the contacts icon to its close image and sets
 * mShowContactsClose.
 */
package com.baidu.wallet.fastpay.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.wallet.core.utils.ResUtils;

class MobileFocusChangeListener
    implements android.view.View.OnFocusChangeListener {

    final ChargeFragment fragment;

    MobileFocusChangeListener(ChargeFragment chargeFragment) {
        fragment = chargeFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.mMobileEdit.setCursorVisible(hasFocus);
        // A number containing spaces fails isDigitsOnly and so brings up the close icon. The flag
        // keeps the image from being set again on later focus gains.
        if (hasFocus && !fragment.mShowContactsClose
                && !TextUtils.isDigitsOnly(fragment.mMobileEdit.getText().toString()) && fragment.mAct != null) {
            fragment.mShowContactsClose = true;
            fragment.mContactsIcon.setImageResource(ResUtils.drawable(fragment.mAct,
                    "wallet_fp_contacts_close_selector"));
        }
    }
}
