/*
 * Holds an optional AlertDialog and dismisses it at most once, then clears the reference.
 */
package com.baidu.solretec.tuandetail;

import android.app.AlertDialog;

public class DialogHolder {

    private AlertDialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
