/*
 * Builds a vertical list of deal rows inside a LinearLayout, holding either all given deals or
 * only the first two. Both data constructors store the fragment, display style and location, fill
 * deals, then call setupItems. setupItems inflates one groupon_list_item per deal and binds it
 * through GrouponListAdapter.GrouponViewHolder. Each row, and in seat style its buy button,
 * carries its Groupon as a tag. The shared onClick reads that tag to open DealDetailFragment with
 * the deal's id and the stored location and area.
 */
package com.baidu.solretec.home;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.BaseFragment;
import com.baidu.solretec.app.R;
import com.baidu.tuanzi.activity.business.model.GrouponData.Groupon;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class FoldDealView extends LinearLayout implements OnClickListener {

	private ArrayList<Groupon> deals = new ArrayList<Groupon>();
	private View itemView;
	private BaseFragment fragment;
	private int displayType;
	private String location;
	private FilterData area;

	/**
	 * Layout-inflation path: no deals are set and no rows are built.
	 */
	public FoldDealView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	public FoldDealView(Context context, BaseFragment bfragment, List<Groupon> grouponArray, boolean isAll, int style, FilterData area) {
		super(context);
		this.fragment = bfragment;
		this.displayType = style;
		this.area = area;
		// area must be non-null here, since its location is read before any check.
		this.location = area.location;
		if (grouponArray == null || grouponArray.size() == 0) {
			return;
		}

		if (isAll) {
			deals.addAll(grouponArray);
		} else {
			// Folded mode keeps at most two deals: a list of one yields one row, and a list of
			// five yields two.
			for (int i = 0; i < 2; i++) {
				if (i < grouponArray.size()) {
					deals.add(grouponArray.get(i));
				}
			}
		}
		setupItems(context);
	}

	/**
	 * Leaves area null, so the detail screen receives a null extra_bundle_area.
	 */
	public FoldDealView(Context context, BaseFragment bfragment, List<Groupon> grouponArray, boolean isAll, String location, int style) {
		super(context);
		this.fragment = bfragment;
		this.displayType = style;
		this.location = location;
		if (grouponArray == null || grouponArray.size() == 0) {
			return;
		}
		if (isAll) {
			deals.addAll(grouponArray);
		} else {
			for (int i = 0; i < 2; i++) {
				if (i < grouponArray.size()) {
					deals.add(grouponArray.get(i));
				}
			}
		}
		setupItems(context);
	}

	private void setupItems(Context context) {
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);
		// Clears earlier rows so that a repeat call does not duplicate them.
		removeAllViews();
		int dealCount = deals.size();
		for (int index = 0; index < dealCount; index++) {
			Groupon groupon = deals.get(index);
			View view = createItemView(context, groupon);
			addView(view);
		}
	}

	private View createItemView(Context context, Groupon groupon) {
		// itemView is overwritten for each deal and ends up pointing at the last row built.
		itemView = SolreTecUtil.inflateView(
				R.layout.groupon_list_item, context);
		GrouponListAdapter.GrouponViewHolder holder = new GrouponListAdapter.GrouponViewHolder(
				itemView, displayType);
		holder.bind(groupon);
		itemView.setOnClickListener(this);

		if (displayType == GrouponListAdapter.GrouponViewHolder.STYLE_SEAT) {
			((Button) holder.getBuyButton()).setOnClickListener(this);
			((Button) holder.getBuyButton()).setTag(groupon);
		}
		itemView.setTag(groupon);
		return itemView;
	}

	@Override
	public void onClick(View v) {
		try {
			SolreTecUtil.onEventTracked("groupbuypoilistpg.deal");
			// Works for both the row and the buy button, because each was tagged with the same
			// Groupon.
			Groupon groupon = (Groupon) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putString("key_detail_dealid", groupon.deal_id);
			bundle.putString("extra_bundle_s", groupon.s);
			bundle.putString("seller_id", groupon.user_distance_poi);
			
			boolean isCinema = false;
			// Seat and cinema styles both count as cinema for the detail screen, sent as 1 or 0.
			if(GrouponListAdapter.GrouponViewHolder.STYLE_SEAT == displayType || GrouponListAdapter.GrouponViewHolder.STYLE_CINEMA == displayType)
			{
				isCinema = true;
			}
			bundle.putInt("extra_bundle_is_cinema", isCinema ? 1 : 0);
			bundle.putString("extra_bundle_location", this.location);
			bundle.putSerializable("extra_bundle_area", this.area);
			if (fragment != null)
				fragment.startActivity(DealDetailFragment.class.getName(),
						bundle);

		} catch (Exception e) {
			
		}
	}
}
