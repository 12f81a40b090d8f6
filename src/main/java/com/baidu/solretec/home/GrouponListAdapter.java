/*
 * Adapts a list of Groupon deals for the home list, using two kinds of rows. An item whose deal_id
 * is empty becomes a special row holding a RecommendGrouonView of hot categories and a city
 * switch. Every other item becomes a deal row bound by GrouponViewHolder in default style.
 * FoldDealView reuses GrouponViewHolder with other styles, and the style chooses which price,
 * subtitle, corner badge and sale text to show. Deal-row clicks open DealDetailFragment, category
 * clicks go to HomePageFragment.onCatalogSelected, and the city views open CitySelectFragment for
 * a result through the adapter's own onClick.
 */
package com.baidu.solretec.home;

import com.baidu.tuanzi.activity.business.model.HotCategorys;
import com.baidu.bainuosdk.home.HomePageFragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.city.CitySelectFragment;
import com.baidu.tuanzi.activity.business.model.GrouponData.Groupon;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.solretec.util.CommonUtils;
import com.solretec.volley.extra.NImageView;

import java.util.ArrayList;

public class GrouponListAdapter extends ArrayAdapter<Groupon> implements
		OnClickListener {

	private HomePageFragment homeFragment;
	private int listType;
	private ArrayList<Category> categories = new ArrayList<Category>();
	private Context context;
	public GrouponListAdapter(Context context, Fragment fragment,
			ArrayList<Groupon> grouponArray, int listType, ArrayList<Category> categories) {
		super(context, 0, grouponArray);
		try {
			// A fragment of another type throws ClassCastException, which is swallowed and leaves
			// homeFragment null, so the clicks that need it then do nothing.
			this.homeFragment = (HomePageFragment) fragment;
		} catch (Exception e) {
		}
		this.listType = listType;
		this.categories = categories;
		this.context = context;
	}
	



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Groupon groupon = getItem(position);
		// The special row is inflated fresh on every call and never tagged, so it never reuses
		// convertView and is never picked up by the holder branch below.
		if (groupon.deal_id == null || TextUtils.isEmpty(groupon.deal_id)) {
			convertView = SolreTecUtil.inflateView(
					R.layout.groupon_button_layout, context);
			RecommendGrouonView recommendView = (RecommendGrouonView) convertView.findViewById(R.id.recommend_groupon);
			recommendView.setCategories(groupon.hotCategorys);
			recommendView.setOnCategoryClickListener(new RecommendGrouonView.CategoryClickListener() {
				
				@Override
				public void onCategoryClick(HotCategorys catalog) {
					if (homeFragment != null) {
						homeFragment.onCatalogSelected(categories, catalog, 7, -1);
					}
				}
			});
			
			// A count of one or less means this special row is the only item, so the
			// recommendations are hidden.
			if ( getCount() <= 1) {
				recommendView.setVisibility(View.GONE);
			} else {
				recommendView.setVisibility(View.VISIBLE);
			}
			
			// add swich city, find the view and set listener.
			convertView.findViewById(R.id.city_layout).setOnClickListener(this);

			final TextView cityNameView = (TextView) convertView.findViewById(R.id.city_name);
			cityNameView.setText(NuomiApplication.mContext.getString(R.string.change_city, SolreTecUtil.getCityName()));
			cityNameView.setOnClickListener(this);
			convertView.findViewById(R.id.city_change).setOnClickListener(this);
			return convertView;
		}

		GrouponViewHolder holder = null;
		// A recycled view without a tag is a special row and cannot be reused for a deal, so a new
		// deal row is inflated instead.
		if (convertView != null && convertView.getTag() != null) {
			holder = (GrouponViewHolder) convertView.getTag();
		} else {
			convertView = SolreTecUtil.inflateView(
					R.layout.groupon_list_item, context);
			holder = new GrouponViewHolder(convertView,
					GrouponViewHolder.STYLE_DEFAULT);
			convertView.setTag(holder);
		}
		// The listener is replaced on every bind so that it captures this call's position and
		// groupon rather than a recycled row's earlier ones.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listType == 100) {
					String trackName = null;
					try {
						// Position is 0-based, so the first row tracks as
						// groupbuyindexpg.guesslike1.
						trackName = "groupbuyindexpg.guesslike"
								+ (position + 1);
					} catch (Exception e) {
					}
					if (!CommonUtils.isEmptyOrNull(trackName)) {
						SolreTecUtil.onEventTracked(trackName);
					}
				}
				Bundle bundle = new Bundle();
				bundle.putString("key_detail_dealid",
						groupon.deal_id);
				bundle.putString("extra_bundle_s", groupon.s);
				if (homeFragment != null)
					homeFragment.startActivity(DealDetailFragment.class
							.getName(), bundle);
			}
		});

		holder.bind(groupon);
		return convertView;
	}

	public static class GrouponViewHolder {
		private NImageView iconView;
		private TextView titleView;
		public View dividerView;
		private TextView subtitleView;
		private final TextView tagView;
		private TextView priceUnitView;
		private TextView priceView;
		private TextView priceBeforeView;
		private TextView upperRightCornerView;
		private TextView lowerRightCornerView;
		private ImageView upperLeftCornerView;
		private Button buyButton;
		/**
		 * The five style codes 0 to 4 select what bind shows; FoldDealView passes them in, while
		 * getView here uses STYLE_DEFAULT.
		 */
		public static int STYLE_SIMPLE = 0;
		public static int STYLE_SEAT = 1;
		public static int STYLE_DEFAULT = 2;
		public static int STYLE_SECTION = 3;
		public static int STYLE_CINEMA = 4;
		private int style = STYLE_DEFAULT;

		public GrouponViewHolder(View view, int style) {
			iconView = (NImageView) view.findViewById(R.id.icon);
			titleView = (TextView) view.findViewById(R.id.title);
			dividerView = (View) view.findViewById(R.id.divider);
			subtitleView = (TextView) view.findViewById(R.id.subtitle);
			tagView = (TextView) view.findViewById(R.id.tag);
			priceUnitView = (TextView) view.findViewById(R.id.price_unit);
			priceView = (TextView) view.findViewById(R.id.price);
			priceBeforeView = (TextView) view.findViewById(R.id.price_before);
			upperRightCornerView = (TextView) view.findViewById(R.id.upperright_coner_tv);
			lowerRightCornerView = (TextView) view.findViewById(R.id.lowerright_coner_tv);
			upperLeftCornerView = (ImageView) view.findViewById(R.id.upperleft_coner_img);
			buyButton = (Button) view.findViewById(R.id.tuan_btn);
			this.style = style;
		}

		public Button getBuyButton() {
			return buyButton;
		}

		/**
		 * Most helpers set visibility in both branches, so a recycled row drops the previous
		 * deal's state.
		 */
		public void bind(Groupon groupon) {
			iconView.setImageUrl(groupon.image);
			bindBrandName(groupon, titleView);
			bindPrice(groupon);
			bindSubtitle(groupon, subtitleView);
			bindDistance(groupon, upperRightCornerView);
			bindSaleInfo(groupon, lowerRightCornerView);
			bindCornerImage(groupon, upperLeftCornerView);
		}

		private void bindBrandName(Groupon groupon, TextView tv) {
			if (style == STYLE_SEAT || style == STYLE_SIMPLE
					|| style == STYLE_CINEMA) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(groupon.brand_name);
			}
		}

		private void bindSubtitle(Groupon groupon, TextView tv) {
			if (style == STYLE_SEAT || style == STYLE_CINEMA) {
				tv.setText(groupon.title_high_price);
			} else {
				tv.setText(groupon.short_title);
			}
		}

		private void bindPrice(Groupon groupon) {
			// A dynamic label strikes through the main price; otherwise the flag is cleared,
			// because the Paint may belong to a recycled row.
			if (groupon != null && groupon.getDynamicLabel() != null) {
				priceView.getPaint().setStrikeThruText(true);
			} else {
				priceView.getPaint().setStrikeThruText(false);
			}

			priceView.getPaint().setAntiAlias(true);
			// setFlags replaces every Paint flag with strike-through alone, which is why
			// anti-aliasing is turned back on right after.
			priceBeforeView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			priceBeforeView.getPaint().setAntiAlias(true);
			priceBeforeView.setVisibility(View.VISIBLE);
			priceUnitView.setText("￥");

			// Seat and cinema rows show current_price in both fields; other styles show
			// groupon_price over the struck-out market_price, all converted with
			// CommonUtils.centsToYuanString.
			if (style == STYLE_SEAT || style == STYLE_CINEMA) {
				priceView.setText(CommonUtils.centsToYuanString(groupon.current_price));
			} else {
				priceView.setText(CommonUtils.centsToYuanString(groupon.groupon_price));
			}

			if (style == STYLE_SEAT || style == STYLE_CINEMA) {
				priceBeforeView.setText(CommonUtils.centsToYuanString(groupon.current_price));
			} else {
				priceBeforeView.setText(CommonUtils.centsToYuanString(groupon.market_price));
			}

			// Only the first favour activity counts: its text becomes the tag, and when its type
			// is 5 the main price is replaced by favour_list.price.
			if (groupon.favour_list != null
					&& groupon.favour_list.activityList != null
					&& groupon.favour_list.activityList.length > 0
					&& !TextUtils.isEmpty(groupon.favour_list.activityList[0].text)) {
				tagView.setText(groupon.favour_list.activityList[0].text);
				tagView.setVisibility(View.VISIBLE);

				if (groupon.favour_list.activityList[0].type == 5) {
					priceView.setText(CommonUtils
							.centsToYuanString(groupon.favour_list.price));
				}
			} else {
				tagView.setVisibility(View.GONE);
			}

		}

		private void bindCornerImage(Groupon groupon, ImageView iv) {
			// Seat and cinema rows show the mianyuyue icon only when appoint is 1; other styles
			// show it when appoint is 0.
			if (style == STYLE_SEAT || style == STYLE_CINEMA) {
				if (groupon.appoint == 1) {
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(R.drawable.tuan_detail_xiangqing_mianyuyue_icon);
				} else {
					iv.setVisibility(View.GONE);
				}
			} else {
				// pay_end_time is compared in seconds; a positive value already in the past wins
				// over sold_out, which wins over appoint == 0.
				if (groupon.pay_end_time > 0
						&& groupon.pay_end_time < System.currentTimeMillis() / 1000) {
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(R.drawable.tuan_detail_yijieshu_icon);
				} else if (groupon.sale_out == 1) {
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(R.drawable.tuan_detail_yimaiguang_icon);
				} else if (groupon.appoint == 0) {
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(R.drawable.tuan_detail_xiangqing_mianyuyue_icon);
				} else {
					iv.setVisibility(View.GONE);
				}
			}
		}

		private void bindDistance(Groupon groupon, TextView tv) {
			if (TextUtils.isEmpty(groupon.distance)) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(groupon.distance);
			}
		}

		private void bindSaleInfo(Groupon groupon, TextView tv) {
			// Seat rows show the buy button instead of any sale text and skip the checks below.
			if (style == STYLE_SEAT) {
				buyButton.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
				return;
			}

			// Order matters: a dynamic label hides the text, then new today wins, then latest with
			// zero sales; otherwise the sale count is formatted, e.g. sale_count 12 into
			// groupon_sale_format.
			if (groupon.getDynamicLabel() != null) {
				tv.setVisibility(View.GONE);
			} else if (groupon.new_groupon == 1) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(SolreTecUtil
						.getString(R.string.groupon_freshtoday_order));
			} else if (groupon.is_latest == 1 && groupon.sale_count == 0) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(SolreTecUtil
						.getString(R.string.groupon_fresh_order));
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(String.format(
						SolreTecUtil.getString(R.string.groupon_sale_format),
						groupon.sale_count));
			}
		}
	}


	
	@Override
	public void onClick(View v) {
		// Any of the three city views starts CitySelectFragment for a result with KEY_SWITCH_CITY
		// set.
		if (v.getId() == R.id.city_layout || v.getId() == R.id.city_name 
				|| v.getId() == R.id.city_change) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("KEY_SWITCH_CITY", true);
			if (this.homeFragment != null)
				this.homeFragment.startActivityForResult(CitySelectFragment.class.getName(), bundle);
		}
	}

}
