/*
 * Shows recommended deals from the seebuy list of a DetailSearchInfoModel, two per row across up
 * to four rows. bind decides whether the view shows and how many rows from the item count. It then
 * walks the list in pairs and hands each pair to bindItem with the two cells of the matching row.
 * bindItem fills the title, price, distance, a marketing tag and a struck-through market price,
 * loads the image later on the UI thread, and sets a click that opens that deal's detail page.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.network.BitmapCache;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.solretec.tuandetail.DetailSearchInfoModel;
import com.baidu.solretec.tuandetail.SeeBuyDealModel;
import com.baidu.solretec.tuandetail.SeeBuyModel;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;
import com.solretec.volley.toolbox.ImageLoader;

/**
 * @ClassName: DealDetailNearbyRecommendView 
 * @Description: 猜你喜欢
 */
public class DealDetailNearbyRecommendView extends LinearLayout {
	/**
	 * Used to inflate the layout in initViews.
	 */
	private Context context;
	
	/**
	 * 四行数据
	 */
	private LinearLayout firstRow;
	
	/**
	 * Rows two to four. Each row holds two cells, recommend_1 and recommend_2, which bindItem
	 * fills.
	 */
	private LinearLayout secondRow;
	
	private LinearLayout thirdRow;
	
	private LinearLayout fourthRow;
	
	public DealDetailNearbyRecommendView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public DealDetailNearbyRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_nearby_recommend, this, context);
		
		firstRow = (LinearLayout)view.findViewById(R.id.layout1);
		
		secondRow = (LinearLayout)view.findViewById(R.id.layout2);
		
		thirdRow = (LinearLayout)view.findViewById(R.id.layout3);
		
		fourthRow = (LinearLayout)view.findViewById(R.id.layout4);
	}
	
	/**
	 * @Description: bind four rows data
	 * @param fragment
	 * @param command
	 */
	public void bind(BaseFragment fragment, DetailSearchInfoModel command, String tuanS) {
		// The view hides itself when the model, its seebuy part or its list is missing, or when
		// there are fewer than two items, since a row needs a pair.
		if (command == null) {
			setVisibility(View.GONE);
			return ;
		}
		
		SeeBuyModel model = command.seebuy;
		if (model == null) {
			setVisibility(View.GONE);
			return ;
		}
		
		int itemCount = (model.list != null ? model.list.size() : 0);
		// 如果没有数据或者不足两个, 不显示该view
		if ((model == null || model.list == null) || (itemCount < 2)) {
			setVisibility(View.GONE);
			return;
		}
		
		// The rows shown follow itemCount / 2, capped at four: 2–3 items show one row, 4–5 show
		// two, 6–7 show three, and 8 or more show four.
		setVisibility(View.VISIBLE);
		
		// 设置一行隐藏或者显示
		if (itemCount < 4) {
			// 显示一行
			
			firstRow.setVisibility(View.VISIBLE);
			secondRow.setVisibility(View.GONE);
			thirdRow.setVisibility(View.GONE);
			fourthRow.setVisibility(View.GONE);
		} else if ((itemCount >= 4) && (itemCount < 6)) {
			// 显示两行
			
			firstRow.setVisibility(View.VISIBLE);
			secondRow.setVisibility(View.VISIBLE);
			thirdRow.setVisibility(View.GONE);
			fourthRow.setVisibility(View.GONE);
		} else if ((itemCount >= 6) && (itemCount < 8)) {
			// 显示3行
			
			firstRow.setVisibility(View.VISIBLE);
			secondRow.setVisibility(View.VISIBLE);
			thirdRow.setVisibility(View.VISIBLE);
			fourthRow.setVisibility(View.GONE);
		} else if (itemCount >= 8) {
			// 显示四行
			
			firstRow.setVisibility(View.VISIBLE);
			secondRow.setVisibility(View.VISIBLE);
			thirdRow.setVisibility(View.VISIBLE);
			fourthRow.setVisibility(View.VISIBLE);
		}
		
		// 向 四行数据 中填充内容, 可能填的不满
		for (int i = 0; i < itemCount; i += 2) {
			// 如果递增两个后校验越界
			if ((i + 1) >= itemCount) {
				// With an odd count the last item has no partner and is not shown; for example, 5
				// items bind only the pairs (0,1) and (2,3).
				break;
			}
			
			SeeBuyDealModel dealModel1 = model.list.get(i);
			SeeBuyDealModel dealModel2 = model.list.get(i + 1);
			
			// 如果数据条目中有null,跳过
			if ((dealModel1 == null) || (dealModel2 == null)) {
				// A null in either position skips both cells of that row. The row's visibility set
				// above is not changed.
				continue;
			}
			
			LinearLayout row = null;
			
			// The pair start i picks the row: 0, 2, 4 and 6 map to rows one to four. From 8 on,
			// row stays null and those items are not shown.
			switch (i) {
				case 0:
					row = firstRow;
					break;
				case 2:
					row = secondRow;
					break;
				case 4:
					row = thirdRow;
					break;
				case 6:
					row = fourthRow;
					break;
				default :
					break;
			}
			
			if (row != null) {
				LinearLayout singleRow1 = (LinearLayout)row.findViewById(R.id.recommend_1);
				LinearLayout singleRow2 = (LinearLayout)row.findViewById(R.id.recommend_2);
				
				// The second cell gets index i + 1, so each cell knows its place in the list.
				bindItem(fragment, dealModel1, singleRow1, i);
				bindItem(fragment, dealModel2, singleRow2, i + 1);
			}
		}
	}
	
	/**
	 * @Description: data bind item view
	 * @param fragment
	 * @param model
	 * @param itemLayout
	 * @param index
	 */
	private void bindItem(final BaseFragment fragment, final SeeBuyDealModel model, LinearLayout itemLayout, final int index) {
		// A missing model or cell returns without binding anything.
		if ((model == null) || (itemLayout == null)) {
			return ;
		}
		

		final NImageView image = (NImageView) itemLayout.findViewById(R.id.image);
		TextView title = (TextView) itemLayout.findViewById(R.id.txt_name);
		TextView price = (TextView) itemLayout.findViewById(R.id.txt_price);
		TextView oldPrice = (TextView) itemLayout.findViewById(R.id.txt_value);
		
		TextView distance = (TextView) itemLayout.findViewById(R.id.txt_distance);
		TextView maketingTag = (TextView) itemLayout.findViewById(R.id.txt_maketing_tag);
		
		
		// 设置是数据
		title.setText(model.min_title);
		// A negative current_price falls back to market_price for the shown price.
		double shownPrice = model.current_price < 0 ? model.market_price : model.current_price;
		price.setText(CommonUtils.formatPriceWithSymbol(shownPrice));
		
		// 设置距离
		if (distance != null) {
			// The distance shows only when the deal has a poi, and its distance string is shown as
			// given.
			if (model.poi != null) {
				distance.setVisibility(View.VISIBLE);
				distance.setText(model.poi.distance);
			} else {
				distance.setVisibility(View.GONE);
			}
		}
		
		// 设置营销标签
		if ((model.favour_list != null) && (model.favour_list.activityList != null)
				&& (model.favour_list.activityList.length > 0) 
				&& !TextUtils.isEmpty(model.favour_list.activityList[0].text)) {
			// Only the first activity's text becomes the tag, and only when that text is
			// non-empty.
			maketingTag.setText(model.favour_list.activityList[0].text);
			maketingTag.setVisibility(View.VISIBLE);
		} else {
			maketingTag.setVisibility(View.GONE);
		}
		
		// 设置划线样式
		SpannableString ss = new SpannableString(CommonUtils.centsToYuanTrimmed(model.market_price));
		StrikethroughSpan lineThrough = new StrikethroughSpan();
		ss.setSpan(lineThrough, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		oldPrice.setText(ss);
		
		
		// 设置图片链接
		post(new Runnable() {
			
			@Override
			public void run() {
			      // Posted to the view's message queue, this request runs later on the UI thread,
			      // after bindItem has returned. The loader comes from the shared BitmapCache on
			      // the application context.
			      ImageLoader imageLoader = BitmapCache.getInstance(NuomiApplication.mContext).getRequestQueue();
			      imageLoader.get(model.mid_image, new ImageLoader.ImageListener() {

					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean bSame) {
						// Recycled bitmaps are skipped, since Android can no longer draw them.
						if ((response != null) && (response.getBitmap() != null)) {							if (!response.getBitmap().isRecycled() && (image != null)) {
								// 图片缩放比例
								double scale = response.getBitmap().getHeight() / (double)response.getBitmap().getWidth();
								// 按照等比例缩小
								double tX = image.getWidth();
								// The height follows the bitmap's aspect ratio at the image view's
								// current width. For example, a 400x300 bitmap in a view 200 wide
								// gives a scale of 0.75 and a height of 150.
								double tY = tX * scale;
								
								image.getLayoutParams().height = (int)tY;
								
								image.setImageBitmap(response.getBitmap());
							}
						}
					}

					// On error the image view keeps whatever it already shows.
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
			      });
			}
		});
		
		// 设置点击事件, 跳转详情页
		itemLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 猜你喜欢中某个商品被点击
				SolreTecUtil.onEventTracked("groupbuydealdetailpg.recommend");
				
				Bundle bundle = new Bundle();
				// The detail page receives this item's deal id and its tuan_s value.
				bundle.putString("key_detail_dealid", model.deal_id);
				bundle.putString("extra_bundle_s", model.tuan_s);
				if (fragment != null) {
					fragment.startActivity(DealDetailFragment.class.getName(), bundle);
				}
			}
		});
	}
}
