/*
 * Adapts a list of search results into rows of four kinds: a single deal, a cinema, a merchant
 * with a short deal list, and a merchant whose deals fold behind a "more" bar. getView picks the
 * kind from the entity's isPoiType, cinemaListItem and isNoSearchType fields and caches one holder
 * per row in the view tag. A recycled view is reused only when its tag matches the holder class
 * needed. Row clicks build a Bundle and open the deal or cinema detail screen through the hosting
 * fragment, passing the loader's area filter along. Each merchant's expanded or folded state lives
 * in the data item's openArrowView flag, so it survives rebinding a recycled view.
 */
package com.baidu.bainuosdk.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.bainuosdk.app.R;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.home.FilterData;
import com.baidu.solretec.home.FoldDealView;
import com.baidu.tuanzi.activity.business.model.GrouponData;
import com.baidu.solretec.home.GrouponListAdapter;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.solretec.tuandetail.cinema.CinemaDetailData;
import com.baidu.solretec.tuandetail.cinema.CinemaDetailFragment;
import com.baidu.tuanzi.activity.business.model.CommonItemData;
import com.baidu.bainuosdk.tuanlist.PoiEntity;
import com.baidu.bainuosdk.tuanlist.cinema.CinemaListData;
import com.baidu.tuan.core.util.wallet.app.AppPayManager;
import com.solretec.volley.extra.NImageView;

import java.util.List;

public class SearchDealsAdapter extends ArrayAdapter<PoiEntity> {
    private Context context;
    private BaseFragment fragment;

    public int getViewType() {
        return viewType;
    }

    /**
     * Code of the row kind handled by the most recent getView call: 0 single deal, 1 cinema, 2
     * merchant result, 3 merchant with folded deals. It is overwritten on every call, so
     * getViewType reports the last row bound, not any particular position.
     */
    private int viewType = 0;

    /**
     * The resource id passed to the superclass is 0 because getView inflates its own layouts and
     * never uses the ArrayAdapter default. fragment and params may be null; every use of them
     * below checks for null first.
     */
    public SearchDealsAdapter(Context context, BaseFragment fragment, SearchListLoader params, List<PoiEntity> objects) {
        super(context, 0, objects);
        this.context = context;
        this.fragment = fragment;
        this.params = params;
    }

    /**
     * Read only for its areaFilter, which is forwarded to detail screens and to the merchant
     * holders.
     */
    private SearchListLoader params;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item returns convertView untouched, which may itself be null if nothing was
        // recycled.
        PoiEntity entity = getItem(position);
        if (entity == null) {
            return convertView;
        }

        // Non-POI entities are either a plain deal or a cinema, depending on whether
        // cinemaListItem is set.
        if (!entity.isPoiType) {
            // Deal or cinema item
            if (entity.cinemaListItem == null) {
                viewType = 0;

                GrouponListAdapter.GrouponViewHolder holder = null;
                // The instanceof test rejects a recycled view built for another row kind; in that
                // case a fresh layout and holder are inflated and stored in the tag.
                if (convertView != null && convertView.getTag() instanceof GrouponListAdapter.GrouponViewHolder) {
                    holder = (GrouponListAdapter.GrouponViewHolder) convertView.getTag();
                } else {
                    convertView = SolreTecUtil.inflateView(R.layout.groupon_list_item, context);
                    holder = new GrouponListAdapter.GrouponViewHolder(convertView, GrouponListAdapter.GrouponViewHolder.STYLE_DEFAULT);
                    convertView.setTag(holder);
                }
                // Only the first deal of tuan_list is shown, so this row kind expects a non-empty
                // list.
                holder.bind(entity.poiItem.tuan_list.get(0));
                // The listener is replaced on every bind so that a recycled view opens the deal of
                // its current entity and not a previous one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SolreTecUtil.onEventTracked("groupbuysearchlistpg.list");

                        Bundle bundle = new Bundle();
                        // The detail screen receives the deal id, the seller taken from
                        // user_distance_poi and the deal's s value, all from the first deal.
                        bundle.putString("key_detail_dealid", entity.poiItem.tuan_list.get(0).deal_id);
                        bundle.putString("seller_id", entity.poiItem.tuan_list.get(0).user_distance_poi);
                        bundle.putString("extra_bundle_s", entity.poiItem.tuan_list.get(0).s);
                        // The area filter is added only when a loader was supplied; without one
                        // the key is absent from the bundle.
                        if (params != null) {
                            bundle.putSerializable("extra_bundle_area", params.areaFilter);
                        }
                        if (fragment != null) {
                            fragment.startActivity(DealDetailFragment.class.getName(), bundle);
                        }
                    }
                });
            } else {
                viewType = 1;

                CinemaHolder holder = null;
                // The same recycling test as above, but against CinemaHolder.
                if (convertView != null && convertView.getTag() instanceof CinemaHolder) {
                    holder = (CinemaHolder) convertView.getTag();
                } else {
                    convertView = SolreTecUtil.inflateView(R.layout.movie_detail_cinema_list_item_layout, context);
                    holder = new CinemaHolder(convertView);
                    convertView.setTag(holder);
                }
                final CinemaListData.CinemaListItem cinemaListItem = entity.cinemaListItem;
                // A click copies the list item's name, support flags, distance and address into a
                // new CinemaDetail, then opens the cinema detail screen with that object and the
                // cinema uid.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //添加统计功能
                        SolreTecUtil.onEventTracked("groupbuycatelistpg.deal");
                        CinemaDetailData.CinemaDetail detail = new CinemaDetailData.CinemaDetail();
                        detail.name = cinemaListItem.name;
                        detail.supportTuan = cinemaListItem.supportTuan;
                        detail.supportOrder = cinemaListItem.supportOrder;
                        detail.distance = cinemaListItem.distance;
                        detail.address = cinemaListItem.address;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("shopDetail", detail);
                        bundle.putString("uid", cinemaListItem.uid);
                        if (fragment != null) {
                            fragment.startActivity(CinemaDetailFragment.class.getName(), bundle);
                        }
                    }
                });
                // Binding happens after the listener is set; the holder only fills text and
                // visibility and does not touch the click handler.
                holder.bind(cinemaListItem);
            }

        } else if (!entity.isNoSearchType) {
            // Merchant search result
            viewType=2;
            // Merchant search result rows use PoiResultHolder and reuse a recycled view only when
            // its tag is that holder.
            PoiResultHolder holder = null;
            if (convertView != null && convertView.getTag() instanceof PoiResultHolder) {
                holder = (PoiResultHolder) convertView.getTag();
            } else {
                convertView = SolreTecUtil.inflateView(R.layout.search_poi_result_item, context);
                holder = new PoiResultHolder(convertView);
                convertView.setTag(holder);
            }
            // Any exception from bind is logged, and the row is still returned with whatever was
            // bound before the failure.
            try {
                holder.bind(entity.poiItem, position, params == null ? null : params.areaFilter);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        } else {
            // Merchant with its deal list
            viewType=3;
            // Merchant rows with a folding deal list use PoiTuanHolder, recycled on the same tag
            // rule.
            PoiTuanHolder holder = null;
            if (convertView != null && convertView.getTag() instanceof PoiTuanHolder) {
                holder = (PoiTuanHolder) convertView.getTag();
            } else {
                convertView = SolreTecUtil.inflateView(R.layout.search_poi_item, context);
                holder = new PoiTuanHolder(convertView);
                convertView.setTag(holder);
            }
            try {
                // A missing loader passes a null filter, which the holder forwards as is to
                // FoldDealView.
                holder.bind(entity.poiItem, position, params != null ? params.areaFilter : null);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one cinema row so that rebinding a recycled view needs no repeated
     * findViewById calls.
     */
    class CinemaHolder {

        TextView nameView;
        View tuanTagView;
        TextView distanceView;
        TextView addressView;
        TextView lowestPriceView;
        View oftenTagView;
        TextView vipInfoView;

        CinemaHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.cinema_name);
            tuanTagView = convertView.findViewById(R.id.movie_tuan_tag);
            distanceView = (TextView) convertView.findViewById(R.id.cinema_distance);
            addressView = (TextView) convertView.findViewById(R.id.cinema_address);
            lowestPriceView = (TextView) convertView.findViewById(R.id.cinema_lowest_price);
            oftenTagView = convertView.findViewById(R.id.often_tag);
            vipInfoView = (TextView) convertView.findViewById(R.id.cinema_vip_info);
        }

        /**
         * Null name, distance or address become empty strings so a recycled row never keeps the
         * previous cinema's text. The group-buy tag is shown for any nonzero supportTuan value,
         * and the lowest price is converted from its stored integer by
         * CommonUtils.centsToYuanString.
         */
        public void bind(CinemaListData.CinemaListItem item) {
            nameView.setText(item.name != null ? item.name : "");
            tuanTagView.setVisibility(item.supportTuan != 0 ? View.VISIBLE : View.GONE);
            distanceView.setText(item.distance != null ? item.distance : "");
            addressView.setText(item.address != null ? item.address : "");
            lowestPriceView.setText(CommonUtils.centsToYuanString(item.lowestPrice));
        }
    }

    /**
     * Holds the views of a merchant row whose deals are drawn by FoldDealView, with a bottom bar
     * that reveals the rest.
     */
    @SuppressLint("ResourceAsColor")
    public class PoiTuanHolder {
        private View headerLayout;
        private TextView titleView;
        private ViewGroup dealListLayout;
        private View bottomLayout;
        private TextView numView;

        PoiTuanHolder(View convertView) {
            headerLayout = convertView.findViewById(R.id.poi_header_layout);
            titleView = (TextView)convertView.findViewById(R.id.poi_tuanlist_title);
            dealListLayout = (ViewGroup)convertView.findViewById(R.id.deal_list_layout);
            bottomLayout = convertView.findViewById(R.id.bottom_layout);
            numView = (TextView)convertView.findViewById(R.id.poi_tuanlist_num);
        }

        /**
         * With no deals the header and title are hidden and the deal area gets one centered
         * placeholder text showing recommend_name. Otherwise a FoldDealView is built for the list,
         * and the bottom bar appears while more than two deals remain folded.
         */
        public void bind(final CommonItemData.PoiItem item, int position, final FilterData filter) {
            if (item.tuan_list.size() == 0) {
                headerLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                dealListLayout.removeAllViews();
                TextView textView = new TextView(NuomiApplication.mContext);
                // The placeholder height scales with SdkConstants.scaleX; for example a scaleX of
                // 1.5 gives (int)(70.0 * 1.5) = 105 pixels.
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (70.0 * SdkConstants.scaleX)));

                // setBackground exists only from API 16 (Jelly Bean); older devices fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    textView.setBackground(SolreTecUtil.getResources().getDrawable(R.color.transparent));
                }else{
                    textView.setBackgroundDrawable(SolreTecUtil.getResources().getDrawable(R.color.transparent));
                }
                textView.setGravity(Gravity.CENTER);
                textView.setText(item.recommend_name);
                textView.setTextColor(SolreTecUtil.getResources().getColor(R.color.black));
                textView.setTextSize(16);
                dealListLayout.addView(textView);
                bottomLayout.setVisibility(View.GONE);
            } else {
                String subTitle = item.recommend_name;
                // A null or empty recommend_name hides both the header and the title, so a
                // recycled row never shows the previous merchant's heading.
                if (subTitle != null && !TextUtils.isEmpty(subTitle)) {
                    titleView.setText(subTitle);
                    titleView.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.VISIBLE);
                } else {
                    headerLayout.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }

                // The holder is reused across merchants, so old deal views must be removed first
                // or FoldDealViews from earlier binds would pile up.
                dealListLayout.removeAllViews();
                // FoldDealView receives openArrowView, so a merchant that was already expanded is
                // rebuilt in its expanded form.
                FoldDealView view = new FoldDealView(context, fragment, item.tuan_list, item.openArrowView, GrouponListAdapter.GrouponViewHolder.STYLE_SECTION, filter);
                dealListLayout.addView(view);
                // The "more" count is tuan_list.size() - 2; for example five deals give the text
                // "3", formatted into the tuanlist_poi_left string.
                if (item.tuan_num > 2 && !item.openArrowView) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    String text = String.format(SolreTecUtil.getString(R.string.tuanlist_poi_left), "" + (item.tuan_list.size() - 2));
                    numView.setText(text);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }

                // A click appends a second FoldDealView holding the deals from index 2 onward,
                // hides the bar and sets openArrowView on the item. The next bind then draws the
                // full list with the bar hidden.
                bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SolreTecUtil.onEventTracked("groupbuypoilistpg.dealmore");
                        FoldDealView moreDealsView = new FoldDealView(context, fragment, item.tuan_list.subList(2, item.tuan_list.size()), true, GrouponListAdapter.GrouponViewHolder.STYLE_SECTION, filter);
                        dealListLayout.addView(moreDealsView);
                        bottomLayout.setVisibility(View.GONE);
                        item.openArrowView = true;
                    }
                });
            }
        }
    }

    /**
     * Holds the views of a merchant search result: the header with name, tag, score and location,
     * an optional pay-at-shop bar, and a list of up to two deals that can be expanded.
     */
    class PoiResultHolder {
        private RelativeLayout merchantLayout;
        private TextView titleView;
        private TextView tagView;
        private TextView scoreView;
        private TextView commentsView;
        private TextView locationView;
        private TextView distanceView;
        private LinearLayout distanceLayout;
        private TextView othersView;
        private LinearLayout othersLayout;
        private NImageView iconView;
        private LinearLayout listLayout;
        private LinearLayout searchTypeLayout;
        private TextView searchTypeTitle;
        private RelativeLayout payNowLayout;
        private TextView payNowTitle;
        private TextView payNowHint;
        private View payNowDivider;

        /**
         * Every field looked up here is a child of the merchant result layout, and all of them are
         * set again on each bind.
         */
        PoiResultHolder(View convertView) {
            merchantLayout = (RelativeLayout) convertView.findViewById(R.id.merchant_layout);
            titleView = (TextView) convertView.findViewById(R.id.poi_title);
            tagView = (TextView) convertView.findViewById(R.id.poi_tag);
            scoreView = (TextView) convertView.findViewById(R.id.poi_score);
            commentsView = (TextView) convertView.findViewById(R.id.poi_comments);
            locationView = (TextView) convertView.findViewById(R.id.poi_location);
            distanceView = (TextView) convertView.findViewById(R.id.poi_distance);
            distanceLayout = (LinearLayout) convertView.findViewById(R.id.poi_result_distance_layout);
            othersView = (TextView) convertView.findViewById(R.id.poi_others);
            othersLayout = (LinearLayout) convertView.findViewById(R.id.poi_others_layout);
            othersView = (TextView) convertView.findViewById(R.id.poi_others);
            iconView = (NImageView) convertView.findViewById(R.id.poi_icon);
            listLayout = (LinearLayout) convertView.findViewById(R.id.poi_list_item_layout);
            searchTypeLayout = (LinearLayout) convertView.findViewById(R.id.search_type_layout);
            searchTypeTitle = (TextView) convertView.findViewById(R.id.search_type_title);

            payNowLayout = (RelativeLayout) convertView.findViewById(R.id.paynow_layout);
            payNowTitle = (TextView) convertView.findViewById(R.id.paynow_title);
            payNowHint = (TextView) convertView.findViewById(R.id.paynow_hint);
            payNowDivider = convertView.findViewById(R.id.paynow_divider);
        }

        /**
         * A null item returns at once and leaves the previous merchant's content on screen. Each
         * section below sets its visibility in both branches, so a recycled row never shows stale
         * state.
         */
        public void bind(final CommonItemData.PoiItem item, int position, final FilterData filter) throws Exception {

            if (item == null) {
                return;
            }

            // The pay bar appears only when payAtshop is present and shopPay equals 1. Its click
            // hands orderSchema to AppPayManager, and the hint falls back to the deals_paynow_hint
            // string when payText is empty.
            if (item.payAtshop != null && item.payAtshop.shopPay == 1) {
                payNowLayout.setVisibility(View.VISIBLE);
                payNowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppPayManager.getInstance().startComponent(context,item.payAtshop.orderSchema);
                    }
                });
                payNowTitle.setText(item.payAtshop.title);
                if (!TextUtils.isEmpty(item.payAtshop.payText)) {
                    payNowHint.setText(item.payAtshop.payText);
                } else {
                    payNowHint.setText(R.string.deals_paynow_hint);
                }
                payNowDivider.setVisibility(View.VISIBLE);
            } else {
                payNowLayout.setVisibility(View.GONE);
                payNowDivider.setVisibility(View.GONE);
            }

            // With distance_type 1 the distance appears in its own row and the location line is
            // hidden. The first position also shows a header built from item.keywords.
            if (item.distance_type == 1) {
                locationView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(item.poi_distance)) {
                    distanceLayout.setVisibility(View.VISIBLE);
                    distanceView.setText(item.poi_distance);
                } else {
                    distanceLayout.setVisibility(View.GONE);
                }
                if (position == 0) {
                    searchTypeLayout.setVisibility(View.VISIBLE);
                    searchTypeTitle.setText(String.format(SolreTecUtil.getString(R.string.search_poi_result_hint), item.keywords));
                } else {
                    searchTypeLayout.setVisibility(View.GONE);
                }
            } else {
                locationView.setVisibility(View.VISIBLE);
                distanceLayout.setVisibility(View.GONE);
                // The address combines the business area and the distance; for example bizarea "A"
                // and distance "1.2km" give "A 1.2km", while a missing area gives " 1.2km" with a
                // leading space.
                String addr = "";
                if (!TextUtils.isEmpty(item.bizarea_title)) {
                    addr += item.bizarea_title;
                }
                if (!TextUtils.isEmpty(item.poi_distance)) {
                    addr += " " + item.poi_distance;
                }
                locationView.setText(addr);
                searchTypeLayout.setVisibility(View.GONE);
            }

            // The merchant header opens the POI through SolreTecUtil.openPoiItem; the deal rows
            // below have their own listeners.
            merchantLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SolreTecUtil.openPoiItem(fragment, item);
                }
            });

            if (!TextUtils.isEmpty(item.poi_name)) {
                titleView.setText(item.poi_name);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // Only the first special label is shown. The title gets a right padding equal to the
            // tag's measured text width plus poi_tag_padding, which keeps room for the tag beside
            // the title.
            if (item.special_label != null && item.special_label.size() > 0 && !TextUtils.isEmpty(item.special_label.get(0).tag_text)) {
                tagView.setText(item.special_label.get(0).tag_text);
                tagView.setVisibility(View.VISIBLE);
                int textWidth = (int) (tagView.getPaint().measureText(tagView.getText().toString()) + SolreTecUtil.getResources().getDimension(R.dimen.poi_tag_padding));
                titleView.setPadding(0, 0, textWidth, 0);
            } else {
                tagView.setVisibility(View.GONE);
            }

            // The score and comment count are shown only when ugc has a non-empty average_score.
            // Otherwise a "no score" text is shown in the disabled state.
            if (item.ugc != null && !TextUtils.isEmpty(item.ugc.average_score)) {
                scoreView.setText(String.format(SolreTecUtil.getString(R.string.poi_score), item.ugc.average_score));
                commentsView.setText(String.format(SolreTecUtil.getString(R.string.poi_comment), item.ugc.user_num));
                scoreView.setVisibility(View.VISIBLE);
                commentsView.setVisibility(View.VISIBLE);
                scoreView.setEnabled(true);
            } else {
                scoreView.setText(R.string.poi_no_score);
                scoreView.setEnabled(false);
                // INVISIBLE keeps the comment count's space in the layout, so the row height stays
                // the same as rows that have comments.
                commentsView.setVisibility(View.INVISIBLE);
            }

            iconView.setImageUrl(item.poi_image);

            // A null tuan_list counts as zero deals, so neither the "others" bar nor any deal row
            // is shown.
            int size = item.tuan_list != null ? item.tuan_list.size() : 0;

            // The "others" bar appears while more than two deals exist and the list is still
            // folded; for example four deals show "2" in search_result_tuanlist_poi_left.
            if (size > 2 && !item.openArrowView) {
                othersLayout.setVisibility(View.VISIBLE);
                String text = String.format(SolreTecUtil.getString(R.string.search_result_tuanlist_poi_left), "" + (size - 2));
                othersView.setText(text);

                // Expanding sets openArrowView on the data item before rebuilding, because
                // bindTuanDeals reads that flag to decide how many rows to draw.
                othersLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.openArrowView = true;
                        othersLayout.setVisibility(View.GONE);
                        bindTuanDeals(item, filter);
                    }
                });
            } else {
                othersLayout.setVisibility(View.GONE);
            }

            // Always rebuilds the deal rows so they match the current item and its expansion
            // state.
            bindTuanDeals(item, filter);
        }

        /**
         * All deal rows are discarded and inflated again on each call, with no recycling. Folded
         * lists are capped at two rows; for example five deals draw two rows folded and all five
         * once openArrowView is true.
         */
        private void bindTuanDeals(final CommonItemData.PoiItem item, final FilterData filter) {
            listLayout.removeAllViews();

            if (item.tuan_list != null) {
                int dealsSize = item.tuan_list.size();
                // Show only the first two deals until the list is expanded
                dealsSize = (item.openArrowView || dealsSize <= 2) ? dealsSize : 2;
                for (int i = 0; i < dealsSize; i++) {

                    final GrouponData.Groupon groupon = item.tuan_list.get(i);

                    View grouponItem = SolreTecUtil.inflateView(R.layout.search_poi_result_list_item, context);
                    TextView paidPrice = (TextView) grouponItem.findViewById(R.id.poi_paid_price);
                    TextView originalPrice = (TextView) grouponItem.findViewById(R.id.poi_original_price);
                    TextView sold = (TextView) grouponItem.findViewById(R.id.poi_item_sold);
                    TextView title = (TextView) grouponItem.findViewById(R.id.poi_item_title);
                    TextView tag = (TextView) grouponItem.findViewById(R.id.poi_tag);

                    // Both prices go through CommonUtils.centsToYuanString.
                    paidPrice.setText(CommonUtils.centsToYuanString(groupon.groupon_price));
                    originalPrice.setText(CommonUtils.centsToYuanString(groupon.market_price));
                    // setFlags replaces all of the paint's flags, dropping anti-aliasing along
                    // with the rest, so it is switched on again right after the strike-through is
                    // set.
                    originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPrice.getPaint().setAntiAlias(true);
                    originalPrice.setVisibility(View.VISIBLE);
                    sold.setText(String.format(SolreTecUtil.getString(R.string.sold_out), groupon.sale_count));
                    title.setText(groupon.short_title);

                    // Only the first favour activity is used. When its type is 5, the paid price
                    // shown is favour_list.price instead of groupon_price.
                    if (groupon.favour_list != null && groupon.favour_list.activityList != null && groupon.favour_list.activityList.length > 0) {
                        tag.setText(groupon.favour_list.activityList[0].text);
                        tag.setVisibility(View.VISIBLE);
                        if (groupon.favour_list.activityList[0].type == 5) {
                            paidPrice.setText(CommonUtils.centsToYuanString(groupon.favour_list.price));
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the tag's space, so deal rows with and
                        // without a tag stay aligned.
                        tag.setVisibility(View.INVISIBLE);
                    }
                    // Each deal opens the detail screen with extra_bundle_is_cinema set to 0 and
                    // the filter given to bind. Any exception while building or launching is
                    // logged instead of thrown.
                    grouponItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                SolreTecUtil.onEventTracked("groupbuypoilistpg.deal");
                                Bundle bundle = new Bundle();
                                bundle.putString("key_detail_dealid", groupon.deal_id);
                                bundle.putString("extra_bundle_s", groupon.s);
                                bundle.putString("seller_id", groupon.user_distance_poi);
                                bundle.putInt("extra_bundle_is_cinema", 0);
                                bundle.putSerializable("extra_bundle_area", filter);
                                if (fragment != null) {
                                    fragment.startActivity(DealDetailFragment.class.getName(), bundle);
                                }
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }
                        }
                    });
                    // Rows are added in list order, so the first two deals always appear on top.
                    listLayout.addView(grouponItem);
                }
            }
        }
    }
}
