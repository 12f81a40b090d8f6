package com.baidu.tuanzi.activity.business.probation;

import android.view.View;
import android.widget.EditText;

import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;

/**
 * Send button of the apply-reason dialog.
 */
class ProbationDetailActivity$15 implements View.OnClickListener {
	final ProbationDetailActivity activity;
	final EditText editText;

	ProbationDetailActivity$15(ProbationDetailActivity activity,
			EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View view) {
		// Ignores rapid repeat taps, then applies with the trimmed typed reason.
		if (!ViewUtils.isFastDoubleClick()) {
			StatisticsBase.onClickEvent(this.activity,
					StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_APPLYREASONDIALOG_SEND_CLICK);
			this.activity.applyProbation(this.editText.getText().toString().trim());
		}
	}
}
