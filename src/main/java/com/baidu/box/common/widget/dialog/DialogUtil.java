/*
 * Each instance holds at most one AlertDialog in dialog, one ProgressDialog in waitingDialog and
 * one Toast, and every show path closes the previous one of its kind first. The overloads narrow
 * down to one full showToast, showWaitingDialog and showDialog. Button, view and list dialogs all
 * go through build, which dismisses the old dialog, checks that the context's Activity is alive
 * and wires up to two buttons to a ButtonClickListener; show then records the dialog and displays
 * it. Closing always goes through isDialogDismissable, which skips dialogs that are not showing or
 * whose Activity is finishing.
 */
package com.baidu.box.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.box.app.AppInfo;
import com.baidu.box.common.widget.dialog.core.AlertDialog;

import java.util.List;

/**
 * Toasts, the waiting dialog and the button, view and list dialogs of a page. Each instance
 * holds one dialog and one waiting dialog at a time; showing another replaces the old one.
 */
public class DialogUtil {

    /**
     * The left button is the negative one (cancel), the right button the positive one.
     */
    public interface ButtonClickListener {
        void OnLeftButtonClick();

        void OnRightButtonClick();
    }

    public interface ListItemClickListener {
        void onItemClick(int which);
    }

    /**
     * The dialog this instance holds now; null after dismissDialog or a build that failed.
     */
    private AlertDialog dialog;
    private ProgressDialog waitingDialog;
    private Toast toast;

    // ---------------------------------------------------------------- toasts

    public void showToast(int resId) {
        // The text comes from AppInfo.application, so these overloads work without an Activity.
        showToast(AppInfo.application.getString(resId), false);
    }

    public void showToast(int resId, boolean longDuration) {
        showToast(AppInfo.application.getString(resId), longDuration);
    }

    public void showToast(CharSequence text) {
        showToast(text, false);
    }

    public void showToast(CharSequence text, boolean longDuration) {
        showToast(AppInfo.application, text, longDuration);
    }

    public void showToast(Context context, CharSequence text, boolean longDuration) {
        showToast(context, text, 0, 0, longDuration);
    }

    /**
     * Shows the text, moved by the offsets from the toast's default place. Empty text shows
     * nothing; the previous toast of this instance is replaced.
     */
    public void showToast(Context context, CharSequence text, int xOffset, int yOffset,
                          boolean longDuration) {
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        if (toast != null) {
            // Canceling the old toast makes the new text appear at once instead of waiting behind
            // it.
            toast.cancel();
        }
        // The application context keeps the toast from holding on to the caller's Activity.
        toast = Toast.makeText(context.getApplicationContext(), text,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (xOffset != 0 || yOffset != 0) {
            // The offsets are added to the toast's default ones with its gravity unchanged, so 0
            // and 0 keep the default place.
            toast.setGravity(toast.getGravity(), toast.getXOffset() + xOffset,
                    toast.getYOffset() + yOffset);
        }
        toast.show();
    }

    // ---------------------------------------------------------------- waiting dialog

    public void showWaitingDialog(Context context, int resId) {
        // context.getString is called here, so a null context fails in this overload, unlike the
        // full one.
        showWaitingDialog(context, context.getString(resId), true);
    }

    public void showWaitingDialog(Context context, int resId, boolean cancelable) {
        showWaitingDialog(context, context.getString(resId), cancelable);
    }

    public void showWaitingDialog(Context context, String message) {
        showWaitingDialog(context, message, true);
    }

    public void showWaitingDialog(Context context, String message, boolean cancelable) {
        // Always indeterminate, with no title and no cancel listener.
        showWaitingDialog(context, null, message, true, cancelable, null);
    }

    /**
     * Shows a spinning waiting dialog, replacing the one this instance shows already.
     */
    public void showWaitingDialog(Context context, String title, String message,
                                  boolean indeterminate, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        // The old waiting dialog is closed even when the new one can't be shown, so a dead context
        // leaves none on screen.
        dismissWaitingDialog();
        if (!isContextAlive(context)) {
            return;
        }
        // ProgressDialog.show builds the dialog and shows it in one call.
        waitingDialog = ProgressDialog.show(context, title, message, indeterminate, cancelable,
                cancelListener);
    }

    public boolean isShowWaitingDialog() {
        return waitingDialog != null && waitingDialog.isShowing();
    }

    public void dismissWaitingDialog() {
        if (isDialogDismissable(waitingDialog)) {
            waitingDialog.dismiss();
        }
        // The field is cleared even when the dialog could not be dismissed, so a dialog of a
        // finishing Activity is dropped without a dismiss call.
        waitingDialog = null;
    }

    // ---------------------------------------------------------------- button dialogs

    public AlertDialog showDialog(Context context, String leftButton, String rightButton,
                                  ButtonClickListener listener, CharSequence content) {
        return showDialog(context, null, leftButton, rightButton, listener, content);
    }

    public AlertDialog showDialog(Context context, String title, String leftButton,
                                  String rightButton, ButtonClickListener listener,
                                  CharSequence content) {
        // By default the dialog can be canceled by the back key and by a touch outside, and it has
        // no cancel listener.
        return showDialog(context, title, leftButton, rightButton, listener, content, true, true,
                null);
    }

    public AlertDialog showDialog(Context context, String title, String leftButton,
                                  String rightButton, ButtonClickListener listener,
                                  CharSequence content, boolean cancelable,
                                  boolean canceledOnTouchOutside,
                                  DialogInterface.OnCancelListener cancelListener) {
        return showDialog(context, title, leftButton, rightButton, listener, content, cancelable,
                canceledOnTouchOutside, cancelListener, false, false);
    }

    /**
     * Shows a message with up to two buttons; a button with empty text is left out. Either
     * button runs its listener and closes the dialog.
     *
     * @param leftBold  shows the left button's text in bold
     * @param rightBold shows the right button's text in bold
     */
    public AlertDialog showDialog(Context context, String title, String leftButton,
                                  String rightButton, ButtonClickListener listener,
                                  CharSequence content, boolean cancelable,
                                  boolean canceledOnTouchOutside,
                                  DialogInterface.OnCancelListener cancelListener,
                                  boolean leftBold, boolean rightBold) {
        // build has already closed the previous dialog; null means the context was null or its
        // Activity is finishing.
        AlertDialog alert = build(context, title, leftButton, rightButton, listener,
                cancelable, canceledOnTouchOutside, cancelListener);
        if (alert == null) {
            return null;
        }
        alert.setMessage(content);
        show(alert);
        // The buttons are looked up after show; bold skips a null button, such as one left out
        // because its text was empty.
        if (leftBold) {
            bold(alert.getButton(DialogInterface.BUTTON_NEGATIVE));
        }
        if (rightBold) {
            bold(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        return alert;
    }

    public AlertDialog createDialog(Context context, String title, String leftButton,
                                    String rightButton, ButtonClickListener listener,
                                    CharSequence content) {
        // Shows the dialog at once through showDialog and returns it.
        return showDialog(context, title, leftButton, rightButton, listener, content);
    }

    public void dismissDialog() {
        if (isDialogDismissable(dialog)) {
            dialog.dismiss();
        }
        dialog = null;
    }

    // ---------------------------------------------------------------- view dialogs

    public AlertDialog showViewDialog(Context context, String title, String leftButton,
                                      String rightButton, ButtonClickListener listener, View view,
                                      boolean cancelable, boolean canceledOnTouchOutside,
                                      DialogInterface.OnCancelListener cancelListener) {
        return showViewDialog(context, title, leftButton, rightButton, listener, view, cancelable,
                canceledOnTouchOutside, cancelListener, -1);
    }

    /**
     * Shows the view as the dialog's content.
     *
     * @param viewSpacing the spacing around the view in pixels, or -1 for the dialog's own
     */
    public AlertDialog showViewDialog(Context context, String title, String leftButton,
                                      String rightButton, ButtonClickListener listener, View view,
                                      boolean cancelable, boolean canceledOnTouchOutside,
                                      DialogInterface.OnCancelListener cancelListener,
                                      int viewSpacing) {
        AlertDialog alert = build(context, title, leftButton, rightButton, listener,
                cancelable, canceledOnTouchOutside, cancelListener);
        if (alert == null) {
            return null;
        }
        // A view still in another parent is detached, since a view can have only one parent; this
        // lets the same view go into a new dialog.
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        // Any negative spacing, not only -1, uses setView without spacing.
        if (viewSpacing < 0) {
            alert.setView(view);
        } else {
            alert.setView(view, viewSpacing, viewSpacing, viewSpacing, viewSpacing);
        }
        show(alert);
        return alert;
    }

    public AlertDialog createViewDialog(Context context, String title, String leftButton,
                                        String rightButton, ButtonClickListener listener,
                                        View view, boolean cancelable) {
        // cancelable controls both the back key and a touch outside.
        return showViewDialog(context, title, leftButton, rightButton, listener, view,
                cancelable, cancelable, null);
    }

    public boolean isShowViewDialog() {
        // Button, view and list dialogs all share the dialog field, so this is true for any of
        // them; the two dismiss methods below likewise close whichever one is held.
        return dialog != null && dialog.isShowing();
    }

    public void dismissViewDialog() {
        dismissDialog();
    }

    public void dismissPopView() {
        dismissDialog();
    }

    // ---------------------------------------------------------------- list dialogs

    /**
     * Shows the items as a list; a tap closes the dialog and hands the item's index on.
     */
    public AlertDialog createListDialog(Context context, String title, String leftButton,
                                        String rightButton, ButtonClickListener listener,
                                        List<String> items,
                                        final ListItemClickListener itemClickListener) {
        // A list dialog can always be canceled, by the back key or a touch outside, and has no
        // cancel listener.
        AlertDialog alert = build(context, title, leftButton, rightButton, listener, true, true,
                null);
        if (alert == null) {
            return null;
        }
        // The tap closes this dialog itself rather than the dialog field, which a later show may
        // have replaced.
        final AlertDialog shown = alert;
        android.widget.ListView list = new android.widget.ListView(context);
        list.setAdapter(new android.widget.ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                    long id) {
                // The dialog closes before the callback, so a listener that opens a new dialog is
                // not affected by this dismiss.
                if (isDialogDismissable(shown)) {
                    shown.dismiss();
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        alert.setView(list);
        show(alert);
        return alert;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * True when the dialog is showing and its activity is not finishing, so dismiss is safe.
     */
    public static boolean isDialogDismissable(Dialog dialog) {
        return dialog != null && dialog.isShowing() && isContextAlive(dialog.getContext());
    }

    private static boolean isContextAlive(Context context) {
        // Unwraps ContextWrappers until an Activity is reached; the base == context check stops at
        // a wrapper that returns itself, and a null base ends the loop with null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        // A context that is not an Activity, such as the Application, counts as alive; null does
        // not.
        return context != null;
    }

    private AlertDialog build(Context context, String title, String leftButton,
                              String rightButton, final ButtonClickListener listener,
                              boolean cancelable, boolean canceledOnTouchOutside,
                              DialogInterface.OnCancelListener cancelListener) {
        // The old dialog is closed before the context check, so a failed build still leaves no
        // dialog.
        dismissDialog();
        if (context == null || !isContextAlive(context)) {
            return null;
        }
        // The dialog is created here but not shown; the caller adds content and then calls show.
        AlertDialog alert = new AlertDialog.Builder(context).setCancelable(cancelable).create();
        if (!TextUtils.isEmpty(title)) {
            alert.setTitle(title);
        }
        // A button whose text is empty is not added at all.
        if (!TextUtils.isEmpty(leftButton)) {
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, leftButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.OnLeftButtonClick();
                            }
                        }
                    });
        }
        if (!TextUtils.isEmpty(rightButton)) {
            alert.setButton(DialogInterface.BUTTON_POSITIVE, rightButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.OnRightButtonClick();
                            }
                        }
                    });
        }
        alert.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A null cancelListener leaves the dialog with no cancel callback.
        alert.setOnCancelListener(cancelListener);
        return alert;
    }

    private void show(AlertDialog alert) {
        // The dialog is recorded before it is shown, so dismissDialog and isShowViewDialog can
        // reach it.
        dialog = alert;
        alert.show();
    }

    private static void bold(Button button) {
        if (button != null) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
