/*
 * Lays out subcategories two per row in the right-hand grid and opens the deal list when one is
 * tapped. Row n shows entry 2n on the left and 2n+1 on the right, so getCount rounds the entry
 * count up to whole rows. Each click handler checks its index against the list, un-highlights the
 * previously tapped cell, remembers the new one in selectedView for the fragment to recolour, and
 * builds a Bundle with key, name and value for DealListFragment. The fragment supplies
 * parentEntity, which the first left cell uses in place of its own entry.
 */
package com.baidu.solretec.othercatagory;

import com.baidu.bainuosdk.tuanlist.DealListFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.app.DeepLinkRouter;
import com.baidu.solretec.app.R;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.solretec.tuanlist.SelectableArrayAdapter;

import java.util.List;

public class SubCatalogAdapter extends SelectableArrayAdapter<MoreCategoryData.CategoryEntity> {

    /**
     * Shared with the fragment, which clears and refills it before calling notifyDataSetChanged.
     */
    public List<MoreCategoryData.CategoryEntity> categories;

    private BaseFragment fragment;
    /**
     * The last tapped cell; the fragment reads it to switch its colour between selected and
     * normal.
     */
    private TextView selectedView;
    private Context context;
    /**
     * Set by the fragment whenever the top-level category changes; it is null until then.
     */
    private FilterData.ParentEntity parentEntity;

    public TextView getSelectedView() {
        return selectedView;
    }

    public void setParentEntity(FilterData.ParentEntity parentEntity) {
        this.parentEntity = parentEntity;
    }

    public SubCatalogAdapter(BaseFragment fragment, Context context,
            List<MoreCategoryData.CategoryEntity> categories) {
        super(context, 0, categories);
        this.categories = categories;
        this.fragment = fragment;
        this.context = context;
        initSelection();
    }

    @Override
    public int getCount() {
        // Example: 5 entries give 5 / 2 + 1 = 3 rows, 4 entries give exactly 2, and a null list
        // gives 0.
        return categories == null ? 0 : categories.size() % 2 == 0 ? categories.size() / 2
                : categories.size() / 2 + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SolreTecUtil.inflateView(R.layout.othercatalog_sub_item, context);
        }
        final TextView itemLeft = (TextView) convertView.findViewById(R.id.item_left);
        final TextView itemRight = (TextView) convertView.findViewById(R.id.item_right);

        // Handlers are attached on every getView call because a recycled row must capture the
        // current position.
        itemLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuyallclasspg.second");
                // Bounds check on the left index; with 5 entries, row 2's left index 4 passes.
                if (position * 2 < categories.size()) {
                    if (selectedView != null) {
                        selectedView.setTextColor(SolreTecUtil.getResources().getColor(
                                R.color.catalog_subitem_text_color_normal));
                    }
                    selectedView = itemLeft;

                    MoreCategoryData.CategoryEntity second_catg = null;
                    Bundle bundle = new Bundle();
                    second_catg = categories.get(position * 2);

                    if (second_catg != null) {
                        if (SolreTecUtil.isDebugEnabled()
                                && "345".equals(second_catg.catg_id)) {
                            DeepLinkRouter.openMovieHome(null);
                            return;
                        }
                        FilterData filterData = null;
                        // The first cell of the grid stands for the whole parent category, so its
                        // filter uses the parent's value, name and key rather than the entry's
                        // own.
                        if (position == 0 && parentEntity != null) {
                            filterData =
                                    new FilterData(parentEntity.value, parentEntity.name,
                                            parentEntity.key);
                        } else {
                            filterData =
                                    new FilterData(second_catg.catg_id, second_catg.catg_name,
                                            second_catg.key);
                        }
                        if (filterData != null) {
                            bundle.putString("key", filterData.getKey());
                            bundle.putString("name", filterData.getName());
                            bundle.putString("value", filterData.getValue());
                        }
                    }

                    if (fragment != null) {
                        fragment.startActivity(DealListFragment.class.getName(), bundle);
                    }
                }
            }
        });

        itemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuyallclasspg.second");
                // The right index can run past the end on the last row of an odd-sized list; with
                // 5 entries, row 2 asks for index 5, so the tap is ignored.
                if (position * 2 + 1 < categories.size()) {
                    if (selectedView != null) {
                        selectedView.setTextColor(SolreTecUtil.getResources().getColor(
                                R.color.catalog_subitem_text_color_normal));
                    }
                    selectedView = itemRight;

                    MoreCategoryData.CategoryEntity second_catg = null;
                    Bundle bundle = new Bundle();
                    second_catg = categories.get(position * 2 + 1);
                    if (second_catg != null) {
                        if (SolreTecUtil.isDebugEnabled()
                                && "345".equals(second_catg.catg_id)) {
                            DeepLinkRouter.openMovieHome(null);
                            return;
                        }
                        // Right cells always use their own entry; only the first left cell is
                        // replaced by the parent.
                        FilterData filterData =
                                new FilterData(second_catg.catg_id, second_catg.catg_name,
                                        second_catg.key);
                        if (filterData != null) {
                            bundle.putString("key", filterData.getKey());
                            bundle.putString("name", filterData.getName());
                            bundle.putString("value", filterData.getValue());
                        }
                    }

                    if (fragment != null) {
                        fragment.startActivity(DealListFragment.class.getName(), bundle);
                    }
                }
            }
        });

        // Reading past the end throws, and the catch blanks the cell. This covers the empty right
        // cell of an odd-sized list and clears text left in a recycled row.
        try {
            itemLeft.setText(categories.get(position * 2).catg_name);
        } catch (Exception e) {
            itemLeft.setText("");
        }

        try {
            itemRight.setText(categories.get(position * 2 + 1).catg_name);
        } catch (Exception e) {
            itemRight.setText("");
        }

        return convertView;
    }

}
