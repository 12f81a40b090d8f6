/*
 * Renders the left-hand list of top-level categories, one text row per entry, and styles the
 * selected row differently. The selection comes from SelectableArrayAdapter through
 * isPositionSelected. getView reapplies background, text colour, divider visibility and icon on
 * every call, because rows are recycled and would otherwise keep another row's look.
 */
package com.baidu.solretec.othercatagory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.tuanlist.SelectableArrayAdapter;
import com.baidu.solretec.util.CommonUtils;

import java.util.List;

public class MainCatalogAdapter extends SelectableArrayAdapter<MoreCategoryData.CategoryData> {

    /**
     * The same list instance handed to the superclass; the fragment refills it in place and then
     * calls notifyDataSetChanged.
     */
    private List<MoreCategoryData.CategoryData> categories;
    private Context context;

    public MainCatalogAdapter(Context context, List<MoreCategoryData.CategoryData> categories) {
        super(context, 0, categories);
        this.categories = categories;
        this.context = context;
        initSelection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SolreTecUtil.inflateView(R.layout.othercataog_list_item, context);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_text);
        View divider_line = convertView.findViewById(R.id.divider_line);
        // Selected row: white background, blue text and no divider. Every other row gets the
        // normal background, black text and a visible divider.
        if (isPositionSelected(position)) {
            convertView.setBackgroundResource(R.color.white);
            textView.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_blue));
            divider_line.setVisibility(View.GONE);
        } else {
            convertView.setBackgroundResource(R.color.catalog_item_color_normal);
            textView
                    .setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_black));
            divider_line.setVisibility(View.VISIBLE);
        }
        MoreCategoryData.CategoryData data = categories.get(position);
        if (data != null) {
            textView.setText(data.catg_name);
            String key = data.key;
            try {
                int leftDrawable = 0;
                // Only the two category-tag keys get an icon. For any other key leftDrawable stays
                // 0, which clears a drawable left over from a recycled row.
                if ("fst_cattag_id".equals(key) || "snd_cattag_id".equals(key)) {
                    leftDrawable =
                            CommonUtils.getCategoryIcon(Integer.valueOf(data.catg_id), isPositionSelected(position));
                }
                textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
            } catch (Exception e) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        return convertView;
    }
}
