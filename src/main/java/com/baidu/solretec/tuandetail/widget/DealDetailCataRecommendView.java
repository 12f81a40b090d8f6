/*
 * Inflates one fixed recommendation layout into itself on construction; only the XML-inflation
 * constructor exists, and inflateRecommend can be called again.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;

/**
 * 您可能也喜欢的团购
 */
public class DealDetailCataRecommendView extends LinearLayout {

	private Context context;

	public DealDetailCataRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		inflateRecommend();
	}

	public void inflateRecommend() {
		SolreTecUtil.inflateView(
				R.layout.view_deal_detail_cata_recommend, this, context);
	}
}
