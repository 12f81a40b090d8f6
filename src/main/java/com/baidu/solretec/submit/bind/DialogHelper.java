/*
 * Keeps one alert dialog and one loading dialog in two static references. Each show method first
 * dismisses the stored dialog of its kind, then builds, stores and shows the new one. The dismiss
 * methods close the stored dialog if it is showing and always clear the reference, so a later call
 * starts from nothing.
 */
package com.baidu.solretec.submit.bind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.baidu.solretec.submit.LoadingDialog;

public class DialogHelper {
    /**
     * Holds the last alert dialog created here, whether or not it was shown. It is null after
     * dismissDialog.
     */
    private static Dialog currentDialog;
    private static LoadingDialog currentLoadingDialog;

    public static final Dialog showConfirmDialog(Activity activity,
                                                 String title, String message,
                                                 DialogInterface.OnClickListener listener) {
        // Calls showDialog with a fixed positive-button label.
        return showDialog(activity, title, message, "确定", listener);
    }

    public static final Dialog showDialog(Activity activity, String title,
                                          String message, String positiveText,
                                          DialogInterface.OnClickListener listener) {
        // This call must come before createAlertDialog, which overwrites currentDialog. In the
        // reverse order the old dialog would stay on screen with no reference left to dismiss it.
        dismissDialog();
        AlertDialog dialog = createAlertDialog(activity, title, message);
        // -1 is DialogInterface.BUTTON_POSITIVE.
        dialog.setButton(-1, positiveText, listener);
        currentDialog = dialog;
        currentDialog.show();
        return currentDialog;
    }


    public static final Dialog showDialogWithButtons(Activity activity, String title,
                                                     String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                                                     String negativeText, DialogInterface.OnClickListener negativeListener) {
        dismissDialog();
        AlertDialog dialog = createAlertDialog(activity, title, message);
        dialog.setButton(-1, positiveText, positiveListener);
        // -2 is DialogInterface.BUTTON_NEGATIVE. With setCancelable(false) the back key cannot
        // close the dialog, so the user must choose a button.
        dialog.setButton(-2, negativeText, negativeListener);
        dialog.setCancelable(false);
        currentDialog = dialog;
        currentDialog.show();
        return currentDialog;
    }


    public static final AlertDialog createAlertDialog(Activity activity, String title,
                                                      String string) {
        // Stores the dialog as currentDialog before it is shown, so a later dismissDialog also
        // clears a dialog that was created here but never shown.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(title);
        dialog.setMessage(string);
        currentDialog = dialog;
        return dialog;
    }

    public static final void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        // The reference is cleared even when the dialog was already hidden.
        currentDialog = null;
    }

    /**
     * Returns null and leaves any current loading dialog alone when activity is null.
     */
    public static LoadingDialog showLoadingDialog(Activity activity, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (activity == null) {
            return null;
        }
        // A stored loading dialog that is not showing is replaced without a call to dismiss.
        if (currentLoadingDialog != null && currentLoadingDialog.isShowing()) {
            dismissLoadingDialog();
        }
        currentLoadingDialog = new LoadingDialog(activity);
        // The cancelable flag only controls whether a touch outside the dialog cancels it.
        currentLoadingDialog.setCanceledOnTouchOutside(cancelable);
        if (onCancelListener != null) {
            currentLoadingDialog.setOnCancelListener(onCancelListener);
        }
        currentLoadingDialog.show();
        return currentLoadingDialog;
    }

    public static void dismissLoadingDialog() {
        if (currentLoadingDialog != null && currentLoadingDialog.isShowing()) {
            currentLoadingDialog.dismiss();
        }
        currentLoadingDialog = null;
    }
}
