package com.baidu.tuanzi.activity.business.probation;

import android.widget.EditText;

class ProbationDetailActivity$17 implements Runnable {
	final ProbationDetailActivity activity;
	final EditText editText;

	ProbationDetailActivity$17(ProbationDetailActivity activity,
			EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void run() {
		// Focus first, so the toggled keyboard types into this field.
		this.editText.requestFocus();
		this.activity.inputMethodManager.toggleSoftInput(0, 2);
	}
}
