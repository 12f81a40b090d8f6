/*
 * Reacts to edits of the charge fragment's mobile field. afterTextChanged compares the text, with
 * spaces removed, to mLastNumber. If it changed, the method either restores the number remembered
 * for the current tab or records the new text in mLastNumber. At 13 characters it validates the
 * number and starts the lookup for the tab; at any other length it resets the charge views and
 * disables the charge button. mIsFirstTab chooses between the two tab paths throughout, and
 * onTextChanged refreshes the contacts adapter on every change.
 */
package com.baidu.wallet.fastpay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.core.utils.contacts.PhoneContactsMananger;
import com.baidu.wallet.fastpay.sdk.FastPayManager;

class PhoneTextWatcher implements TextWatcher {
    final ChargeFragment fragment;

    PhoneTextWatcher(ChargeFragment chargeFragment) {
        super();
        fragment = chargeFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.d("ChargerFragment", (new StringBuilder()).append("afterTextChanged. s = ").append(s.toString()).toString());
        // Spaces are stripped from both sides before comparing, so adding or removing only
        // formatting spaces does nothing. For example, "13800000000" against "138 0000 0000"
        // counts as unchanged.
        if (!fragment.mLastNumber.toString().replace(" ", "").equals(s.toString().replace(" ", ""))) {
            // On the second tab, a visible notice view leads to access$6600(fragment, true, "") as
            // soon as the number really changes.
            if (!fragment.mIsFirstTab && fragment.mNoticeView.getVisibility() == View.VISIBLE)
                ChargeFragment.access$6600(fragment, true, "");
            // If the text equals the number stored for the active tab, restoreTabNumber takes
            // over. Any other text clears both stored tab numbers.
            if (!TextUtils.isEmpty(fragment.mFirstTabNumber) && s.toString().equals(fragment.mFirstTabNumber) && fragment.mIsFirstTab
                    || !TextUtils.isEmpty(fragment.mSecondTabNumber) && s.toString().equals(fragment.mSecondTabNumber) && !fragment.mIsFirstTab) {
                fragment.restoreTabNumber();
            } else {
                fragment.mFirstTabNumber = "";
                fragment.mSecondTabNumber = "";
                // a complete number, formatted with spaces, is 13 characters long
                if (fragment.mLastNumber.length() == 13 && s.length() < 13) {
                    fragment.mNumberNameText.setText("");
                    fragment.mNumberAreaText.setText("");
                    if (fragment.mIsFirstTab)
                        ChargeFragment.access$6200(fragment, null);
                    else
                        ChargeFragment.access$6300(fragment, null, "");
                }
                // mLastNumber is overwritten with the field's text, and the next call of this
                // method compares against it. This happens before onMobileInputChanged and before
                // the length check below.
                fragment.mLastNumber.delete(0, fragment.mLastNumber.length());
                fragment.mLastNumber.append(fragment.mMobileEdit.getText().toString());
                fragment.onMobileInputChanged();
                if (fragment.mLastNumber.length() == 13) {
                    LogUtil.d("ChargerFragment", (new StringBuilder()).append("afterTextChanged. mobile = ").append(fragment.mLastNumber).toString());
                    fragment.mMobileEdit.dismissDropDown();
                    // Validation uses the digits without spaces.
                    String s2 = fragment.mMobileEdit.getText().toString().replace(" ", "");
                    // An invalid number calls access$6400(false), clears the tab's data and
                    // disables charging. A valid number clears mDialogMsg, resets the contacts
                    // icon and hides the cursor and keyboard. It then starts the lookup:
                    // access$9400 on the first tab, queryNumberInfo on the second.
                    if (!FastPayManager.getInstance().isValidMobile(s2)) {
                        ChargeFragment.access$6400(fragment, false);
                        if (fragment.mIsFirstTab)
                            ChargeFragment.access$6200(fragment, null);
                        else
                            ChargeFragment.access$6300(fragment, null, "");
                        fragment.mChargeButton.setEnabled(false);
                    } else {
                        fragment.mDialogMsg = "";
                        if (fragment.mShowContactsClose) {
                            fragment.mShowContactsClose = false;
                            fragment.mContactsIcon.setImageResource(ResUtils.drawable(fragment.mAct, "wallet_fp_contacts_selector"));
                        }
                        fragment.mMobileEdit.setCursorVisible(false);
                        if (fragment.mIsFirstTab)
                            ChargeFragment.access$9400(fragment, s2);
                        else
                            fragment.queryNumberInfo(s2);
                        GlobalUtils.hideKeyboard(fragment.mAct.getActivity());
                    }
                    // This runs for valid and invalid numbers alike. loadFixPhoneList(…, 1) is
                    // called only for a number that is not in the tab's queried set and not equal
                    // to mDefaultNumber. It receives the spaced 13-character text, not s2.
                    if (fragment.mIsFirstTab) {
                        if (!fragment.mFirstTabQueriedNumbers.contains(fragment.mLastNumber.toString()) && !fragment.mLastNumber.toString().equals(fragment.mDefaultNumber))
                            PhoneContactsMananger.getInstance(fragment.mAct.getApplicationContext()).loadFixPhoneList(fragment.mLastNumber.toString(), 1);
                    } else if (!fragment.mSecondTabQueriedNumbers.contains(fragment.mLastNumber.toString()) && !fragment.mLastNumber.toString().equals(fragment.mDefaultNumber)) {
                        PhoneContactsMananger.getInstance(fragment.mAct.getApplicationContext()).loadFixPhoneList(fragment.mLastNumber.toString(), 1);
                    }
                } else {
                    // At any length other than 13, the charge views are reset unless mKeepViews is
                    // set, and an enabled charge button is disabled.
                    if (!fragment.mKeepViews)
                        fragment.resetChargeViews();
                    if (fragment.mChargeButton.isEnabled())
                        fragment.mChargeButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil.d("ChargerFragment", (new StringBuilder()).append("beforeTextChanged. s = ").append(s.toString()).toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d("ChargerFragment", (new StringBuilder()).append("onTextChanged. s = ").append(s.toString()).toString());
        // The adapter is refreshed on every keystroke, even when afterTextChanged finds no real
        // change.
        fragment.mContactsAdapter.notifyDataSetChanged();
    }
}
