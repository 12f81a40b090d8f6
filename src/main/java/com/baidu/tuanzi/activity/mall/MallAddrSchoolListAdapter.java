/*
 * Shows school-name strings as list rows, inflating one item layout per row and reusing
 * convertView when it is given. Each row gets a background chosen by whether it is the first row,
 * the last row or one in between, and its text comes from the string at that position.
 */
package com.baidu.tuanzi.activity.mall;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuanzi.R;

import java.util.List;

public class MallAddrSchoolListAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> schools;

    public MallAddrSchoolListAdapter(Activity activity, List<String> schools){
        this.activity = activity;
        this.schools = schools;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
        return schools == null ? 0 : schools.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (schools != null && position < schools.size()) {
            return schools.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null){
            view = LayoutInflater.from(activity).inflate(R.layout.user_shcool_choose_list_item, null);
        }

        // 设置cell上下左右边缘的背景状态
        if (position == 0) {
            // The first row takes the upper background; in a one-row list it is also the last row,
            // but this branch wins.
            view.setBackgroundResource(R.drawable.user_list_item_upper_part_bg_selector);
        }
        else if (position == getCount() - 1) {
            // The last row takes the lower background; rows in between take the middle one, so the
            // list looks like one grouped block.
            view.setBackgroundResource(R.drawable.user_list_item_lower_part_bg_selector);
        }
        else {
            view.setBackgroundResource(R.drawable.user_list_item_middle_part_bg_selector);
        }

        TextView txt = (TextView) view.findViewById(R.id.user_choose_info_name_txt_id);
        ImageView arrowView = (ImageView) view.findViewById(R.id.user_choose_info_arrow_icon_id_);
        String str = (String)getItem(position);
        if (str != null){
            txt.setText(str);
        }
        return view;
    }

}
