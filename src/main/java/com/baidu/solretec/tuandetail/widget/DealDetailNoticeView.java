/*
 * Inflates the business-notice layout into itself and keeps its title and content text views. Its
 * one constructor takes a Context and an AttributeSet, as layout inflation supplies, and runs
 * initViews.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;

/**
 * @ClassName: DealDetailNoticeView
 * @Description: 商户须知
 */
public class DealDetailNoticeView extends LinearLayout {
	private Context context;
	
	private TextView titleText;
	
	private TextView contentText;
	
	
	public DealDetailNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews();
	}
	
	public void initViews(){
		View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_business_notice, this, context);
		
		titleText = (TextView) view.findViewById(R.id.txt_notice_title);
		
		contentText = (TextView) view.findViewById(R.id.txt_notice_content);
	}	

	
}
