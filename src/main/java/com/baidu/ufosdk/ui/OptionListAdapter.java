/*
 * Turns a JSONArray of JSON objects into single-line text rows for a list view. Rows are built in
 * code the first time they are needed. They are then recycled through a ViewHolder stored as the
 * view's tag, so the label is reached without a lookup. The mode picks the key that is shown: 0
 * reads "question" and any other value reads "name". The highlighted flag picks one text color for
 * every row.
 */
package com.baidu.ufosdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ufosdk.UfoConstants;
import com.baidu.ufosdk.util.DensityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionListAdapter extends BaseAdapter {

	private JSONArray items;
	private Context context;
	private int mode;
	private boolean highlighed = false;
	public OptionListAdapter(Context context, JSONArray collection, int mode, boolean highlighed) {
		this.context = context;
		this.items = collection;
		this.mode = mode;
		this.highlighed = highlighed;
	}

	/**
	 * Reads the "name" key whatever the mode, so getItem gives the name even when the rows show
	 * questions. A missing key or an out-of-range position logs the exception and returns the
	 * empty string.
	 */
	public String getItemName(int position){
		String text = "";
		try {
			JSONObject item = (JSONObject) items.get(position);
			text = item.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text;
	}
	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		return getItemName(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView label;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LinearLayout layout = new LinearLayout(context);
			// The row's parent is the list itself, so the row gets list-level layout params rather
			// than LinearLayout ones.
			layout.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView label = new TextView(context);
			label.setTextColor(Color.BLACK);
			label.setTextSize(UfoConstants.listItemTextSize);
			label.setGravity(Gravity.CENTER_VERTICAL);
			label.setSingleLine(true);
			label.setEllipsize(TextUtils.TruncateAt.END);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Margins are 10dp on the left and 5dp on the top and bottom, with none on the right,
			// each converted to pixels for the current screen.
			lp.setMargins(DensityUtils.dipToPx(context, 10),
					DensityUtils.dipToPx(context, 5), 0,
					DensityUtils.dipToPx(context, 5));
			layout.addView(label, lp);
			convertView = layout;
			viewHolder.label = label;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			JSONObject item = (JSONObject) items.get(position);
			String text = "";
			// Both branches set the text and color again on every bind. This matters because a
			// recycled row still carries the previous item's text and color.
			switch (mode) {
			case 0:
				text = item.getString("question");
				viewHolder.label.setText(text);
				viewHolder.label.setSingleLine(true);
				if (highlighed){
					viewHolder.label.setTextColor(0xFF333333);
				}else{
					viewHolder.label.setTextColor(0xFF3C76FF);
				}
				break;
			default:
				text = item.getString("name");
				viewHolder.label.setText(text);
				viewHolder.label.setSingleLine(true);
				if (highlighed){
					viewHolder.label.setTextColor(0xFF333333);
				}else{
					viewHolder.label.setTextColor(0xFF3C76FF);
				}
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// On a missing key the text is blanked, but a recycled row keeps whatever color it had
			// last.
			viewHolder.label.setText("");
		}
		return convertView;
	}

}
