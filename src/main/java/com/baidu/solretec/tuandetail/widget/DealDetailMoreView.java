/*
 * Shows a footer on the deal detail page with a "more in this category" entry and a back-to-home
 * entry, and both open another page through the BaseFragment handed to bind. initViews inflates
 * the layout and wires the home click once. bind must run later to store the fragment and, when
 * the model has a usable category, show and wire the category entry. Until bind stores a fragment,
 * clicks are tracked but open nothing.
 */
package com.baidu.solretec.tuandetail.widget;

import com.baidu.bainuosdk.tuanlist.DealListFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.home.HomePageFragment;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.bainuosdk.tuanlist.DealListFragment;

public class DealDetailMoreView extends LinearLayout {

	/**
	 * Category entry. It is hidden when bind gets a null model and shown only when the category
	 * has a positive id and a non-empty name.
	 */
	private LinearLayout moreLayout;
	private Context context;
	/**
	 * Set by bind and read by both click listeners when they fire, so a click uses the fragment
	 * from the latest bind that got a non-null model.
	 */
	private BaseFragment fragment;
	private TextView moreText;
	
	/**
	 * 查看更多，返回首页
	 */
	private LinearLayout backHomeLayout; 
	
	public DealDetailMoreView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public DealDetailMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public void initViews(){
		View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_more, this, context);
		moreText = (TextView) view.findViewById(R.id.txt_more);
		moreLayout = (LinearLayout) view.findViewById(R.id.layout_more);
		backHomeLayout = (LinearLayout) view.findViewById(R.id.layout_back_home);
		
		// The home click is wired once here and does not depend on bind, apart from needing the
		// stored fragment.
		if (backHomeLayout != null) {
			backHomeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 返回首页按钮点击
					SolreTecUtil.onEventTracked("groupbuydealdetailpg.home");
					if (fragment != null) {
						fragment.startActivity(HomePageFragment.class.getName());
					}
					
				}
			});
		}
		
	}
	
	/**
	 * A null model returns before the fragment is stored, so any earlier fragment stays in use. If
	 * catg_nest is null or fails the id and name test, moreLayout's visibility is left unchanged.
	 */
	public void bind(BaseFragment fragment, TuanDetailModel command) {
		if(command == null){
			if(moreLayout != null){
				moreLayout.setVisibility(View.GONE);
			}
			return;
		}
		
		this.fragment = fragment;
		
		if(command.catg_nest != null){
			final String catgName = command.catg_nest.catg_str;
			final int catgId = command.catg_nest.catg_id;
			final String catgKey = command.catg_nest.catg_key;
			if ((catgId > 0) && !CommonUtils.isEmptyOrNull(command.catg_nest.catg_str)) {
				if(moreLayout != null){
					moreLayout.setVisibility(View.VISIBLE);
					// The label is the deal_detail_more format string filled with the category
					// name.
					moreText.setText(context.getString(R.string.deal_detail_more, catgName));
					moreLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 分类入口按钮点击
							SolreTecUtil.onEventTracked("groupbuydealdetailpg.type");
							
							// The category values were captured as finals at bind time, so a later
							// bind gives the new listener its own values.
							String key = catgKey;
							int id = catgId;
							String name = catgName;
							Bundle bundle = new Bundle();
							// FilterData gets the id as a string, so catg_id 12 goes out as "12"
							// under the "value" key, beside "key" and "name".
							FilterData data = new FilterData(String.valueOf(id), name, key);
							if (data != null) {
								bundle.putString("key", data.getKey());
								bundle.putString("name", data.getName());
								bundle.putString("value", data.getValue());
								
							}
							if (DealDetailMoreView.this.fragment != null) {
								DealDetailMoreView.this.fragment.startActivity(DealListFragment.class.getName(), bundle);
							}
							
						}
					});
				}
			}
		}
	}

	
}
