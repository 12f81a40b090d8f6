/*
 * Builds the app's alert dialog: the Builder only stores a content view, its four spacing values
 * and a cancelable flag, and create() applies them to a new dialog without showing it.
 */
package com.baidu.box.common.widget.dialog.core;

import android.content.Context;
import android.view.View;

/**
 * The app's alert dialog; its builder takes a content view with the spacing around it.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int left;
        private int top;
        private int right;
        private int bottom;
        /**
         * Dialogs can be dismissed unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view, int left, int top, int right, int bottom) {
            this.view = view;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            // With no view set, setView is never called and the dialog keeps its default content,
            // so the stored spacing values go unused.
            if (view != null) {
                dialog.setView(view, left, top, right, bottom);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
