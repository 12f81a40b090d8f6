/*
 * Shows a deal's sold count and remaining time from title_about of a TuanDetailModel. The
 * constructors inflate the layout and find the two text views, and bind fills them, hiding the
 * view when the model or its title_about is missing.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.tuandetail.TitleAboutModel;
import com.baidu.solretec.tuandetail.TuanDetailModel;

/**
 * 
* @ClassName: DealDetailSaleInfoView 
* @Description: 出售量 & 剩余时间
*
 */
public class DealDetailSaleInfoView extends LinearLayout {
	/**
	 * Kept for the getString call in bind.
	 */
	private Context context;
	private TextView buyCountText;
	private TextView endTimeText;
	
	public DealDetailSaleInfoView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public DealDetailSaleInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_sale_info, this, context);
		
		buyCountText = (TextView) view.findViewById(R.id.txt_buy_count);
		endTimeText = (TextView) view.findViewById(R.id.txt_endtime);
	}
	
	/**
	 * Returns early on a null model or a null title_about, leaving the texts from any earlier bind
	 * in place but hidden.
	 */
	public void bind(TuanDetailModel command) {
		if(command == null){
			setVisibility(View.GONE);
			return;
		}
		
		TitleAboutModel model = command.title_about;
		if (model == null) {
			setVisibility(View.GONE);
			return ;
		}
		
		// 售卖信息
		buyCountText.setText(context.getString(R.string.deals_people, model.sell_count));
		// 剩余时间
		endTimeText.setText(CommonUtils.formatRemainTime(model.remain_time));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
