/*
 * Builds and shows progress dialogs in one call: the two public factories choose the spinner or
 * the horizontal bar style and pass to one private method, which sets every option, shows the
 * dialog and returns it so the caller can update or dismiss it later.
 */
package com.baidu.box.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's progress dialog: a spinning waiting dialog or a horizontal progress bar.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message,
                                      boolean indeterminate, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        // Takes the same arguments as the platform's static show, but returns this class with the
        // spinner style applied.
        return show(context, title, message, indeterminate, cancelable, cancelListener,
                STYLE_SPINNER);
    }

    public static ProgressDialog showHorizontal(Context context, CharSequence title,
                                                CharSequence message, boolean indeterminate,
                                                boolean cancelable,
                                                DialogInterface.OnCancelListener cancelListener) {
        return show(context, title, message, indeterminate, cancelable, cancelListener,
                STYLE_HORIZONTAL);
    }

    private static ProgressDialog show(Context context, CharSequence title, CharSequence message,
                                       boolean indeterminate, boolean cancelable,
                                       DialogInterface.OnCancelListener cancelListener,
                                       int style) {
        ProgressDialog dialog = new ProgressDialog(context);
        // The style is set before show() because the platform dialog builds its spinner or bar
        // layout when it is first shown, so a later change would not take effect.
        dialog.setProgressStyle(style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
