/*
 * Backs the list of trial report posts. Each row shows an avatar, a user name, the post text and
 * an optional picture grid. updateData replaces the item list and addData appends to it, each
 * calling notifyDataSetChanged. getView reuses rows through a ViewHolder kept as the row tag. For
 * each bind it builds a fresh picture adapter sized to the screen width, or hides the grid when
 * the item has no pictures.
 */
package com.baidu.tuanzi.activity.business.probation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.model.TapiWelfareReportlist;
import com.baidu.model.common.PictureItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.ui.widget.view.ArticleMagicImageViewAdapter;
import com.baidu.tuanzi.common.ui.widget.view.MagicImageViewLayout;

import java.util.ArrayList;
import java.util.List;

public class ProbationReportAdapter extends BaseAdapter {

	public static final String TAG = "ProbationReportAdapter";
	private Context context = null;
	/**
	 * One circle transformation shared by every row's avatar.
	 */
	private CircleTransformation transformation = null;
	/**
	 * getData returns this list itself, and the activity checks it for emptiness after each load.
	 */
	private ArrayList<TapiWelfareReportlist.ListItem> items = new ArrayList<TapiWelfareReportlist.ListItem>();

	public ProbationReportAdapter(Context ctx) {
		this.context = ctx;
		this.transformation = new CircleTransformation(context);
	}

	public synchronized void updateData(List<TapiWelfareReportlist.ListItem> itemList) {
		items.clear();
		items.addAll(itemList);
		notifyDataSetChanged();
	}

	public synchronized void addData(List<TapiWelfareReportlist.ListItem> itemList) {
		items.addAll(itemList);
		notifyDataSetChanged();
	}

	public synchronized ArrayList<TapiWelfareReportlist.ListItem> getData() {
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
		// Position-based ids, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.probation_report_item, null);
			viewHolder.userIcon = (GlideImageView)convertView.findViewById(R.id.probation_report_item_icon);
			viewHolder.userName = (TextView)convertView.findViewById(R.id.probation_report_item_name);
			viewHolder.articleContent = (TextView)convertView.findViewById(R.id.probation_report_item_article_content);
			viewHolder.picImage = (MagicImageViewLayout) convertView.findViewById(R.id.user_feed_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final TapiWelfareReportlist.ListItem item = items.get(position);
		List<PictureItem> picList = item.picList;
		// A null or empty picList takes the else branch and hides the grid.
		if (picList != null && picList.size() > 0){
			// Grid width is the screen width less 30dp. A new picture adapter is created on every
			// bind, including for recycled rows.
			ArticleMagicImageViewAdapter adapter = new ArticleMagicImageViewAdapter(picList, ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0F));
			// The height is capped at half the grid width. For example, a 1080px screen at density
			// 3 gives 1080 - 90 = 990px of width and a 495px height cap.
			viewHolder.picImage.setMaxHeight((ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0F)) / 2);
			viewHolder.picImage.setStretchWidth(true);
			viewHolder.picImage.setAdapter(adapter);
			viewHolder.picImage.setVisibility(View.VISIBLE);
		} else {
			// 复用的 item 不显示上一条的图片
			viewHolder.picImage.setVisibility(View.GONE);
		}
		
		// Both fallback drawables are the same default user icon.
		viewHolder.userIcon.bind(TextUtil.getBigPic(item.avatar),
				R.drawable.common_user_center_default, 
				R.drawable.common_user_center_default,
				this.transformation);
		
		viewHolder.userName.setText(item.uname);
		viewHolder.articleContent.setText(item.content);

		return convertView;
	}

	private class ViewHolder {
		public GlideImageView userIcon;
		public TextView userName;
		public TextView articleContent;
		public MagicImageViewLayout picImage;
	}

	
}
