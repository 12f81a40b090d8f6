/*
 * Adapts a list of PoiEntity rows into two kinds of list item. One is a single-deal row that shows
 * the first deal of the entity's POI and opens the deal detail page on tap. The other is a POI
 * header row, bound either from a POI item or from a cinema item. Each kind keeps its own view
 * holder in the view tag, so a recycled view is reused only when its tag matches the needed holder
 * and is otherwise inflated anew. The header holder puts a FoldDealView of the deals into its
 * container and, while an entity has more than two deals and is not expanded, shows a "more" bar
 * that appends the rest on tap. The loader's business-area filter is handed on to the deal views
 * and to the detail page.
 */
package com.baidu.bainuosdk.tuanlist;

import com.baidu.tuanzi.activity.business.model.CommonItemData;
import com.baidu.bainuosdk.app.R;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.BaseFragment;
import com.baidu.solretec.home.FilterData;
import com.baidu.solretec.home.FoldDealView;
import com.baidu.solretec.home.GrouponListAdapter;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.bainuosdk.tuanlist.cinema.CinemaListData;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.tuan.core.util.wallet.app.AppPayManager;

import java.util.List;

/**
 * POI团单列表适配器
 * - POI列表头，团购数超过两个且未展开时展示“更多团购信息”按钮
 */
public class PoiDealsAdapter extends ArrayAdapter<PoiEntity> {
    private Context context;
    private BaseFragment fragment;
    /**
     * May be null; each read of bizAreaFilter is guarded, and without a loader no area filter is
     * passed on.
     */
    private PoiListLoader loader;

    public PoiDealsAdapter(Context context, BaseFragment fragment, PoiListLoader loader, List<PoiEntity> items) {
        super(context, 0, items);
        this.context = context;
        this.fragment = fragment;
        this.loader = loader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A null item returns convertView as it came in.
        final PoiEntity item = getItem(position);
        if (item != null) {
            if (!item.isPoiType) {
                // Only non-POI entities without a cinema item get the single-deal row; a non-POI
                // entity that has a cinema item skips this block and returns convertView
                // unchanged.
                if (item.cinemaListItem == null) {
                    // The instanceof check on the tag keeps a recycled header view from being cast
                    // to the wrong holder; a missing or mismatching view is replaced by a fresh
                    // inflation.
                    GrouponListAdapter.GrouponViewHolder holder;
                    // 团购信息列表项
                    if (convertView != null && (convertView.getTag() instanceof GrouponListAdapter.GrouponViewHolder)) {
                        view = convertView;
                        holder = (GrouponListAdapter.GrouponViewHolder) view.getTag();
                    } else {
                        view = SolreTecUtil.inflateView(R.layout.groupon_list_item, context);

                        holder = new GrouponListAdapter.GrouponViewHolder(view, GrouponListAdapter.GrouponViewHolder.STYLE_DEFAULT);
                        view.setTag(holder);
                    }

                    // Deal rows show the divider only at position 0, while header rows do the
                    // opposite and hide it at position 0.
                    if (position == 0) {
                        holder.dividerView.setVisibility(View.VISIBLE);
                    } else {
                        holder.dividerView.setVisibility(View.GONE);
                    }
                    // Assumes tuan_list has at least one entry; only its first deal is shown here
                    // and used by the click handler.
                    holder.bind(item.poiItem.tuan_list.get(0));
                    // The listener is set again on each bind, so a recycled view opens the deal of
                    // the entity it is now bound to, captured through the final item.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SolreTecUtil.onEventTracked("groupbuycatelistpg.deal");
                            Bundle bundle = new Bundle();
                            // The detail page gets the first deal's deal_id, its user_distance_poi
                            // as seller id and its s value; the area filter is added only when a
                            // loader exists.
                            bundle.putString("key_detail_dealid", item.poiItem.tuan_list.get(0).deal_id);
                            bundle.putString("seller_id", item.poiItem.tuan_list.get(0).user_distance_poi);
                            bundle.putString("extra_bundle_s", item.poiItem.tuan_list.get(0).s);
                            if (loader != null) {
                                bundle.putSerializable("extra_bundle_area", loader.bizAreaFilter);
                            }
                            if (fragment != null) {
                                // Without a fragment the tap is tracked but no page is opened.
                                fragment.startActivity(DealDetailFragment.class.getName(), bundle);
                            }
                        }
                    });
                }
            } else {
                PoiViewHolder holder;
                // poi头信息
                if (convertView != null && (convertView.getTag() instanceof PoiViewHolder)) {
                    view = convertView;
                    holder = (PoiViewHolder) view.getTag();
                } else {
                    view = SolreTecUtil.inflateView(R.layout.poi_item, context);
                    holder = new PoiViewHolder(view);
                    view.setTag(holder);
                }

                if (position == 0) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

                // A header entity carries either a cinema item or a POI item, and the cinema item
                // is used when present.
                if(item.cinemaListItem == null){
                    holder.bindPoiItem(item.poiItem, loader == null ? null : loader.bizAreaFilter);
                }else{
                    holder.bindCinemaItem(item.cinemaListItem, loader == null ? null : loader.bizAreaFilter);
                }

            }
        } else {
            view = convertView;
        }
        return view;
    }

    /**
     * POI头ViewHolder
     */
    public class PoiViewHolder {
        private TextView titleView; // poi名称
        private TextView tagView; // 标签
        private TextView scoreView; // 分数
        private TextView commentView;
        private TextView cataView;
        private TextView placeView; // 商圈
        private TextView dividerView; // 分割线
        private TextView distanceView; // 距离
        private ViewGroup dealListLayout; // deallistview容器ViewGroup
        private View bottomLayout; // “更多N个团购信息”容器view
        private TextView numView; // “更多N个团购信息”，N数量
        private RelativeLayout payNowLayout; // 到店付容器view
        private TextView payNowTitle; // 到店付title
        private TextView payNowHint; // 到店付提示语
        private RelativeLayout scoreLayout;
        private LinearLayout headerLayout;

        /**
         * Looks up the child views once per inflated header so each bind only sets text,
         * visibility and listeners; as an inner class the holder uses the adapter's context and
         * fragment.
         */
        PoiViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.poi_tuanlist_title);
            tagView = (TextView) view.findViewById(R.id.poi_tuanlist_tag);
            scoreView = (TextView) view.findViewById(R.id.poi_tuanlist_score);
            commentView = (TextView) view.findViewById(R.id.poi_tuanlist_comment);
            cataView = (TextView) view.findViewById(R.id.poi_tuanlist_cata);
            placeView = (TextView) view.findViewById(R.id.poi_tuanlist_place);
            dividerView = (TextView) view.findViewById(R.id.divider_line);
            distanceView = (TextView) view.findViewById(R.id.poi_tuanlist_distance);
            dealListLayout = (ViewGroup) view.findViewById(R.id.deal_list_layout);
            bottomLayout = view.findViewById(R.id.bottom_layout);
            numView = (TextView) view.findViewById(R.id.poi_tuanlist_num);
            payNowLayout = (RelativeLayout) view.findViewById(R.id.paynow_layout);
            payNowTitle = (TextView) view.findViewById((R.id.paynow_title));
            payNowHint = (TextView) view.findViewById(R.id.paynow_hint);
            cataView = (TextView) view.findViewById(R.id.poi_tuanlist_cata);
            scoreLayout = (RelativeLayout) view.findViewById(R.id.poi_score_layout);
            headerLayout = (LinearLayout) view.findViewById(R.id.poi_header_layout);
        }

        public void bindPoiItem(final CommonItemData.PoiItem item, FilterData filter) {
            // Tapping the header passes the POI's poi_schema to AppPayManager.startComponent.
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPayManager.getInstance().startComponent(context, item.poi_schema);
                }
            });

            scoreLayout.setVisibility(View.VISIBLE);
            cataView.setVisibility(View.GONE);
            // The pay-at-shop bar appears only when payAtshop exists and shopPay equals 1; its tap
            // opens orderSchema, and its hint falls back to the default string when payText is
            // empty.
            if (item.payAtshop != null && item.payAtshop.shopPay == 1) {
                payNowLayout.setVisibility(View.VISIBLE);
                payNowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ErrorLogger.log("test", "poiPaynowLayout onclick: orderSchema: " + item.payAtshop.orderSchema);
                        AppPayManager.getInstance().startComponent(context, item.payAtshop.orderSchema);
                    }
                });
                payNowTitle.setText(item.payAtshop.title);
                if (!TextUtils.isEmpty(item.payAtshop.payText)) {
                    payNowHint.setText(item.payAtshop.payText);
                } else {
                    payNowHint.setText(R.string.deals_paynow_hint);
                }
            } else {
                payNowLayout.setVisibility(View.GONE);
            }

            // 分数
            if (item.ugc != null && !TextUtils.isEmpty(item.ugc.average_score)) {
                // The average score is filled into the poi_score template; without a score the
                // no-score text is shown and the view is disabled rather than hidden.
                scoreView.setText(String.format(SolreTecUtil.getString(R.string.poi_score), item.ugc.average_score));
                scoreView.setVisibility(View.VISIBLE);
                scoreView.setEnabled(true);
            } else {
                scoreView.setText(R.string.poi_no_score);
                scoreView.setEnabled(false);
            }

            // 标签
            if (item.is_t10 == 1) {
                // is_t10 equal to 1 takes precedence; otherwise the first special label's text is
                // used only if the list is non-empty and that text is non-empty.
                tagView.setText(R.string.is_t10);
                tagView.setVisibility(View.VISIBLE);
            } else {
                if ((null != item.special_label)
                        && (item.special_label.size() > 0)
                        && (!TextUtils.isEmpty(item.special_label.get(0).tag_text))) {
                    tagView.setText(item.special_label.get(0).tag_text);
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.GONE);
                }
            }

            // 已评论人数
            if (item.ugc != null && !TextUtils.isEmpty("" + item.ugc.user_num)) {
                // The comment count is filled into the poi_comment template from ugc.user_num.
                commentView.setText(String.format(SolreTecUtil.getString(R.string.poi_comment), item.ugc.user_num));
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.GONE);
            }

            // 名称
            String title = item.poi_name;
            if ((null != title) && !TextUtils.isEmpty(title)) {
                titleView.setText(item.poi_name);

                // This depends on the tag being bound above. When the tag is visible, the title
                // gets right padding equal to the measured tag text width plus poi_tag_padding, so
                // a long title leaves room for the tag; for example, a 40px tag text with 12px
                // padding gives 52px.
                if (tagView.getVisibility() == View.VISIBLE) {
                    int width = (int) (tagView.getPaint().measureText(tagView.getText().toString())
                            + SolreTecUtil.getResources().getDimension(R.dimen.poi_tag_padding));
                    titleView.setPadding(0, 0, width, 0);
                }

                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // 地点
            if ((null != item.bizarea_title) && !TextUtils.isEmpty(item.bizarea_title)) {
                placeView.setText(item.bizarea_title);
                placeView.setVisibility(View.VISIBLE);
            } else {
                placeView.setVisibility(View.GONE);
            }

            // 距离提示
            if ((null != item.poi_distance) && !TextUtils.isEmpty(item.poi_distance)) {
                distanceView.setText(item.poi_distance);
                distanceView.setVisibility(View.VISIBLE);
            } else {
                distanceView.setVisibility(View.GONE);
            }

            // The holder is reused across rows, so the previous row's deal views are removed
            // before the new FoldDealView is added.
            dealListLayout.removeAllViews();
            // The full deal list goes in together with the item's current openArrowView flag and
            // the area filter, in the simple style.
            FoldDealView foldDealView = new FoldDealView(context, fragment, item.tuan_list, item.openArrowView,
                    GrouponListAdapter.GrouponViewHolder.STYLE_SIMPLE, filter);
            dealListLayout.addView(foldDealView);

            // The bar shows only while tuan_num exceeds 2 and the item is not expanded. The number
            // shown is tuan_list.size() - 2, so 5 loaded deals read as 3; the test and the count
            // come from two separate fields.
            if (item.tuan_num > 2 && !item.openArrowView) {
                bottomLayout.setVisibility(View.VISIBLE);
                String left = SolreTecUtil.getString(R.string.tuanlist_poi_left);
                left = String.format(left, "" + (item.tuan_list.size() - 2));
                numView.setText(left);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            // A tap appends a second FoldDealView with the deals from index 2 onward, hides the
            // bar and stores openArrowView = true on the data item, so later binds of this row
            // pass true and do not show the bar again. An exception here is logged instead of
            // propagating.
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SolreTecUtil.onEventTracked("groupbuypoilistpg.dealmore");
                        FoldDealView moreDealView = new FoldDealView(context, fragment, item.tuan_list.subList(2, item.tuan_list.size()), true, GrouponListAdapter.GrouponViewHolder.STYLE_SIMPLE, filter);
                        dealListLayout.addView(moreDealView);
                        bottomLayout.setVisibility(View.GONE);
                        item.openArrowView = true;
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            });
        }

        public void bindCinemaItem(final CinemaListData.CinemaListItem item, FilterData filter) {
            // A holder last bound to a POI may still show the score, pay-at-shop and tag views and
            // hold a header click listener, so these are reset first.
            scoreLayout.setVisibility(View.GONE);
            cataView.setVisibility(View.VISIBLE);
            payNowLayout.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            headerLayout.setOnClickListener(null);

            // 名称
            String title = item.name;
            if ((null != title) && !TextUtils.isEmpty(title)) {
                titleView.setText(item.name);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // Cinemas show no business-area line.
            placeView.setVisibility(View.GONE);

            // 距离提示
            if ((null != item.distance) && !TextUtils.isEmpty(item.distance)) {
                // The distance text fills both distanceView and cataView; without it, both are
                // hidden.
                distanceView.setText(item.distance);
                distanceView.setVisibility(View.VISIBLE);
                cataView.setText(item.distance);
                cataView.setVisibility(View.VISIBLE);
            } else {
                distanceView.setVisibility(View.GONE);
                cataView.setVisibility(View.GONE);
            }

            dealListLayout.removeAllViews();
            // Cinema fold views get the cinema's location and the cinema style.
            FoldDealView foldDealView = new FoldDealView(context, fragment, item.tuan_list, item.openArrowView,
                    item.location, GrouponListAdapter.GrouponViewHolder.STYLE_CINEMA);
            dealListLayout.addView(foldDealView);

            // The same "more" rule as for POIs applies: shown while tuan_num exceeds 2 and not
            // expanded, with a count of tuan_list.size() - 2.
            if (item.tuan_num > 2 && !item.openArrowView) {
                bottomLayout.setVisibility(View.VISIBLE);
                String left = SolreTecUtil.getString(R.string.tuanlist_poi_left);
                left = String.format(left, "" + (item.tuan_list.size() - 2));
                numView.setText(left);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            // Expands like the POI header: deals from index 2 onward are appended in cinema style,
            // and the flag is stored on the cinema item.
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SolreTecUtil.onEventTracked("groupbuypoilistpg.dealmore");
                    FoldDealView moreDealView = new FoldDealView(context, fragment, item.tuan_list.subList(2, item.tuan_list.size()), true, item.location, GrouponListAdapter.GrouponViewHolder.STYLE_CINEMA);
                    dealListLayout.addView(moreDealView);
                    bottomLayout.setVisibility(View.GONE);
                    item.openArrowView = true;
                }
            });
        }

    }

}
