/*
 * A Dialog whose dismissal can be intercepted. While a DissmissAction is set and dismissable is
 * false, the first dismiss() call runs the action once instead of closing, and later calls do
 * nothing. After setDismissable(true), dismiss() closes the dialog when DialogUtil allows it, then
 * resets both flags, so the next dismissal is intercepted again.
 */
package com.baidu.tuanzi.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.box.common.widget.dialog.DialogUtil;

/**
 * 关闭时可先执行自定义的关闭操作
 */
public class ChooseDialog extends Dialog {
	private boolean dismissable = false;
	private DissmissAction dismissAction;
	private boolean actionTriggered = false;

	public ChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	public ChooseDialog(Context context) {
		super(context);
	}

	public void setDismissable(boolean dismissable) {
		this.dismissable = dismissable;
	}

	public void setDissmissAction(DissmissAction action){
		dismissAction = action;
	}

	public void resetDismissAction(){
		dismissable = false;
		actionTriggered = false;
	}
	
	public void dismiss() {
		// With an action set and closing not yet allowed, the action runs only on the first
		// attempt, for example a back press followed by an outside tap. actionTriggered stays true
		// until resetDismissAction.
		if ((dismissAction != null && !dismissable)) {
			if (!actionTriggered) {
				actionTriggered = true;
				dismissAction.action();
			}
		} else {
			if (DialogUtil.isDialogDismissable(this)) {
				super.dismiss();
			}
			// This runs even when DialogUtil refuses the close, so dismissable returns to false
			// either way.
			resetDismissAction();
		}
	}

	public static interface DissmissAction {
		void action();
	}

}
