package com.baidu.tuanzi.activity.business.probation;

import android.view.View;

import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;

/**
 * Close button of the apply-reason dialog; it logs the click and dismisses it.
 */
class ProbationDetailActivity$16 implements View.OnClickListener {
	final ProbationDetailActivity activity;

	ProbationDetailActivity$16(ProbationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		StatisticsBase.onClickEvent(this.activity,
				StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_APPLYREASONDIALOG_CLOSE_CLICK);
		this.activity.dialogUtil.dismissViewDialog();
	}
}
