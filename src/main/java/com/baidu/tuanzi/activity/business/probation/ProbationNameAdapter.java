/*
 * Backs a list of trial winners with an in-memory list of winner items. updateData replaces the
 * list and addData appends to it, and both call notifyDataSetChanged so the list redraws. getView
 * inflates a row or reuses one, keeping its three child views in a ViewHolder stored as the row's
 * tag. It then binds a circle-cropped avatar, the user name and a marker that is shown only when
 * hasReport equals 1.
 */
package com.baidu.tuanzi.activity.business.probation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.model.TapiWelfareWinnerlist;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用中奖者的名单列表
 */
public class ProbationNameAdapter extends BaseAdapter {

	public static final String TAG = "ProbationListAdapter";
	private Context context = null;
	private CircleTransformation transformation = null;
	/**
	 * The only data source. getData returns this same list object, so a caller that changes it
	 * alters what the adapter shows without any notify call.
	 */
	private ArrayList<TapiWelfareWinnerlist.ListItem> items = new ArrayList<TapiWelfareWinnerlist.ListItem>();
	
	public ProbationNameAdapter(Context ctx) {
		this.context = ctx;
		// Built once and shared by every row's avatar bind.
		this.transformation = new CircleTransformation(context);
	}
	public synchronized void updateData(List<TapiWelfareWinnerlist.ListItem> itemList) {
		items.clear();
		items.addAll(itemList);
		notifyDataSetChanged();
	}
	
	public synchronized void addData(List<TapiWelfareWinnerlist.ListItem> itemList) {
		items.addAll(itemList);
		notifyDataSetChanged();
	}
	
	public synchronized ArrayList<TapiWelfareWinnerlist.ListItem> getData() {
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change meaning after updateData or addData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.probation_name_item, null);
			viewHolder.userIcon = (GlideImageView)convertView.findViewById(R.id.probation_name_item_icon);
			viewHolder.userPot = (ImageView)convertView.findViewById(R.id.probation_name_item_pot);
			viewHolder.userName = (TextView)convertView.findViewById(R.id.probation_name_item_name);
			
			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries its holder as its tag, so views are not looked up again on
			// each bind.
			viewHolder = (ViewHolder)convertView.getTag();
		}

		final TapiWelfareWinnerlist.ListItem item = items.get(position);
		// The same default drawable is passed for both fallback arguments.
		viewHolder.userIcon.bind(TextUtil.getBigPic(item.avatar),
				R.drawable.common_user_center_default, 
				R.drawable.common_user_center_default,
				this.transformation);
		
		viewHolder.userName.setText(item.uname);
		
		// The marker must be set both ways because rows are recycled, and INVISIBLE still keeps
		// its space in the layout.
		viewHolder.userPot.setVisibility(item.hasReport==1?View.VISIBLE:View.INVISIBLE);
		return convertView;
	}

	private class ViewHolder {
		public GlideImageView userIcon;
		public ImageView userPot;
		public TextView userName;
	}

}
