// Stand-in for the Baidu wallet SDK's safe-keyboard field (com.baidu.wallet.hce.ui.widget.HCESafeKeyBoardEditText): an
// EditText that uses the system keyboard instead of the SDK's own one.
package com.baidu.wallet.hce.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class HCESafeKeyBoardEditText extends EditText {
    public HCESafeKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSafeKeyBoardParams(LinearLayout root, HCESafeScrollView scrollView, View inputLayout,
            boolean showNow) {
        if (showNow) {
            requestFocus();
        }
    }

    /** The space in px between the field and the keyboard. */
    public void setGap(int gap) {
    }

    public void dismissKeyBorad() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
