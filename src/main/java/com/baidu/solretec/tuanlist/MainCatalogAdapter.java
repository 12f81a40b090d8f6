/*
 * Adapter for the level-one filter list; it draws each FilterData as a row with a name, an
 * optional category icon, an arrow and a count. Selection comes from the SelectableArrayAdapter
 * base and is cleared in the constructor. The selected row gets a highlight background and blue
 * text. Rows are recycled through convertView, so every branch sets each view's state again.
 */
package com.baidu.solretec.tuanlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.home.FilterData;
import com.baidu.solretec.util.CommonUtils;

import java.util.List;

public class MainCatalogAdapter extends SelectableArrayAdapter<FilterData> {

    private List<FilterData> items;
    private Context context;

    public MainCatalogAdapter(Context context, List<FilterData> items) {
        super(context, 0, items);
        this.items = items;
        this.context = context;
        clearSelection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = SolreTecUtil.inflateView(R.layout.ui_listdialog_item, context);
        }
        TextView name = (TextView) view.findViewById(R.id.item_text);
        TextView number = (TextView) view.findViewById(R.id.tuanlist_filter_level_one_number);
        ImageView arrow = (ImageView) view.findViewById(R.id.tuanlist_filter_level_one_arrow);

        FilterData item = items.get(position);

        if (isSelected(position)) {
            view.setBackgroundResource(R.color.tuanlist_filter_listitem_one_bg_selected);
            name.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_blue));
        } else {
            view.setBackgroundResource(R.drawable.tuanlist_filter_listitem_one_bg);
            name.setTextColor(SolreTecUtil.getResources().getColorStateList(R.color.text_font_black_red_selector));
        }

        // The arrow shows only when the item has at least one subcategory.
        if (item.subcatas == null || item.subcatas.size()<1) {
            arrow.setVisibility(View.GONE);
        } else {
            arrow.setVisibility(View.VISIBLE);
        }

        String itemName = item.getName();
        name.setText(itemName);
        String key = item.getKey();
        String str_value = item.getValue();
        // Only items keyed fst_cattag_id or snd_cattag_id get a left icon, looked up from the
        // numeric value and the selection state. A value that is not an integer throws, and the
        // row then gets no icon.
        try {
            name.setCompoundDrawablesWithIntrinsicBounds(("fst_cattag_id".equals(key) || "snd_cattag_id".equals(key)) ? CommonUtils.getCategoryIcon(Integer.valueOf(item.getValue()), isSelected(position))
                    : 0, 0, 0, 0);
        } catch (Exception e) {
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Rows with one of a few fixed names, a value of "0" or the sort_type key show no count.
        // For sort_type and some of those names the count background is removed; for the rest it
        // is kept. Every other row shows getCount() on the badge background.
        if ("\u5168\u90e8\u5206\u7c7b".equals(itemName) || "\u5168\u7ebf".equals(itemName) || "\u9644\u8fd1".equals(itemName) || "0".equals(str_value) || "sort_type".equals(key)) {
            number.setText("");
            if ("sort_type".equals(key) || "\u5168\u7ebf".equals(itemName) || "\u5168\u90e8\u5206\u7c7b".equals(itemName) || "\u5168\u90e8\u5546\u5708".equals(itemName))
                view.findViewById(R.id.tuanlist_filter_level_one_more).setBackgroundResource(0);
            else {
                view.findViewById(R.id.tuanlist_filter_level_one_more).setBackgroundResource(R.drawable.tuanlist_filter_number_bg);
            }
        } else {
            number.setText(String.valueOf(item.getCount()));
            view.findViewById(R.id.tuanlist_filter_level_one_more).setBackgroundResource(R.drawable.tuanlist_filter_number_bg);
        }

        return view;
    }
}
