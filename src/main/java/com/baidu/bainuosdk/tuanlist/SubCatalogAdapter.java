/*
 * Renders sub-category filter options in a list dialog, giving the selected row its own background
 * and text color and showing each option's count unless its parent marks it as nearby or "0".
 */
package com.baidu.bainuosdk.tuanlist;

import com.baidu.solretec.tuanlist.SelectableArrayAdapter;

import com.baidu.bainuosdk.app.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.home.FilterData;

import java.util.List;

public class SubCatalogAdapter extends SelectableArrayAdapter<FilterData> {

    private Context context;
    /**
     * Holds the same list reference given to the super constructor; getView indexes it directly by
     * position.
     */
    public List<FilterData> items;

    public SubCatalogAdapter(Context context, List<FilterData> objects) {
        super(context, 0, objects);
        items = objects;
        this.context = context;
        resetSelection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so each state below is set on both branches.
        if (convertView == null) {
            convertView = SolreTecUtil.inflateView(R.layout.ui_listdialog_sub_item, context);
        }
        TextView title = (TextView) convertView.findViewById(R.id.item_text);
        TextView count = (TextView) convertView.findViewById(R.id.tuanlist_filter_level_one_number);
        FilterData item = items.get(position);
        // Selected rows get the selected background and blue text; others get the default drawable
        // and the color selector.
        if (isItemSelected(position)) {
            convertView.setBackgroundResource(R.color.tuanlist_filter_listitem_two_bg_selected);
            title.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_blue));
        } else {
            convertView.setBackgroundResource(R.drawable.tuanlist_filter_listitem_two_bg);
            title.setTextColor(SolreTecUtil.getResources().getColorStateList(R.color.text_font_black_red_selector));
        }
        title.setText(item.getName());
        // The count is blanked when the parent's key is "nearby_list" or its value is "0";
        // otherwise getCount is shown, so a recycled row never keeps an old number.
        if (item.parent != null && ("nearby_list".equals(item.parent.key) || "0".equals(item.parent.value))) {
            count.setText("");
        } else {
            count.setText(String.valueOf(item.getCount()));
        }
        return convertView;
    }

}
