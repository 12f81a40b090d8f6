/*
 * Shows a deal's business title and subtitle, taken from title_about of a TuanDetailModel, in two
 * text views that the constructors inflate once. bind hides the view when the model or its
 * title_about is null and otherwise fills both texts.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.tuandetail.TitleAboutModel;
import com.baidu.solretec.tuandetail.TuanDetailModel;

/**
 * @ClassName: DealDetailTitleView
 * @Description 设置title和content
 */
public class DealDetailTitleView extends LinearLayout {
	private Context context;
	private TextView titleText;
	private TextView contentText;

	public DealDetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	public DealDetailTitleView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_title, this, context);

		titleText = (TextView) view.findViewById(R.id.txt_title);
		contentText = (TextView) view.findViewById(R.id.txt_content);
	}

	/**
	 * Returns early on a null model or a null title_about, and the texts from any earlier bind
	 * stay in place.
	 */
	public void bind(TuanDetailModel command){
		if(command == null){
			setVisibility(View.GONE);
			return;
		}
		
		TitleAboutModel model = command.title_about;
		if (model == null) {
			setVisibility(View.GONE);
			return;
		}

		// business_title fills txt_title and subtitle fills txt_content.
		titleText.setText(model.business_title);
		contentText.setText(model.subtitle);
	}
}
