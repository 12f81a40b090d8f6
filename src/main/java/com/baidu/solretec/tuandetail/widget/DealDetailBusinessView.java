/*
 * Fills the merchant section of a deal page from TuanDetailModel.merchant_baseinfo: seller name,
 * address, a nearest-shop label, distance, a phone button and a branch-count link. bind hides the
 * whole view when the model, the merchant info or the seller is missing. The click handlers read
 * the fields bind stores (dealModel, fragment, sellerModel), so a click before bind does nothing
 * for the business row. The phone handler requests permission with the seller phone and reports a
 * stat. The branch link opens BusinessListFragment with the deal id.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.report.StatsTracker;
import com.baidu.solretec.util.ActivityUtils;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.tuandetail.BusinessListFragment;
import com.baidu.solretec.tuandetail.MerchantBaseInfoModel;
import com.baidu.solretec.tuandetail.SellerDetailModel;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.tuan.core.util.wallet.app.AppPayManager;

/**
 * 团购详情－－商户信息
 */
public class DealDetailBusinessView extends LinearLayout {
	private TextView nameText;             // Seller's Name
	private TextView addressText;          // Seller's Address
	private TextView nearestText;          // Seller is nearest?
	private TextView distanceText;         // Distance From User.
	private TextView countText;            // 分店个数
	private View phoneView;                // Seller's Phone Number
	private View businessesLayout;         // More Business layout
	private View arrowView;                // Arrow For More Business

	private View businessLayout;

	/**
	 * Written by each bind; the phone click listener reads this field at click time, so it sees
	 * the latest seller.
	 */
	private SellerDetailModel sellerModel;
	private TuanDetailModel dealModel;
	private String sourceName;
	private String prefix;
	private Context context;
	private BaseFragment fragment;

	public DealDetailBusinessView(Context context) {
		super(context);
		this.context=context;
		initViews();
	}

	public DealDetailBusinessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}

	public void initViews() {
		View root = SolreTecUtil.inflateView(R.layout.view_deal_detail_business_info, this,context);
		nameText = (TextView) root.findViewById(R.id.txt_business_name);
		addressText = (TextView) root.findViewById(R.id.txt_business_address);
		nearestText =
				(TextView) root.findViewById(R.id.txt_business_nearest);
		distanceText =
				(TextView) root.findViewById(R.id.txt_business_distance);
		countText = (TextView) root.findViewById(R.id.txt_business_count);
		phoneView = root.findViewById(R.id.view_business_phone);
		businessesLayout = root.findViewById(R.id.layout_businesses);
		arrowView = root.findViewById(R.id.icon_arrow_right);
		businessLayout = root.findViewById(R.id.layout_business);

		//宝贝详情 不弹出商户详情页面
		if (!"com.baidu.mbaby".equals(context.getPackageName())) {
			businessLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(dealModel!=null&&dealModel.merchant_baseinfo!=null&&dealModel.merchant_baseinfo.seller_schema!=null){
						AppPayManager.getInstance().startComponent(context,dealModel.merchant_baseinfo.seller_schema);
					}

				}
			});
		}
	}

	/**
	 * 绑定商户数据
	 */
	public void bind(final BaseFragment fragment, final TuanDetailModel model, String prefix,
			String sourceName) {
		if (model == null) {
			setVisibility(View.GONE);
		} else {
			this.sourceName = sourceName;
			this.dealModel = model;
			this.prefix = prefix;
			this.fragment = fragment;
			final MerchantBaseInfoModel shopBaseInfo = model.merchant_baseinfo;
			if (shopBaseInfo == null) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
				sellerModel = shopBaseInfo.seller_list;
				if (sellerModel != null) {
					nameText.setText(sellerModel.seller_name);
				}

				if (sellerModel != null) {
					nameText.setText(sellerModel.seller_name);
					// An empty address hides address, label and distance and disables the business
					// row. Distance can still reappear below.
					if(TextUtils.isEmpty(sellerModel.seller_address)) {
						addressText.setVisibility(View.GONE);
						nearestText.setVisibility(View.GONE);
						distanceText.setVisibility(View.GONE);
						
						businessLayout.setEnabled(false);
					} else {
						addressText.setVisibility(View.VISIBLE);
						nearestText.setVisibility(View.VISIBLE);
						distanceText.setVisibility(View.VISIBLE);
						addressText.setText(sellerModel.seller_address);
						
						SolreTecUtil.bindTuanDetail(fragment, 
								businessLayout, 
								model);

						// 最近店铺标签
						switch (shopBaseInfo.flag_shop) {
						case 0:
							setNearestLabel(
									SolreTecUtil
											.getString(R.string.distance_nearest),
									SolreTecUtil
											.getResources()
											.getDrawable(
													R.drawable.bg_distance_nearest));

							break;
						case 1:
							setNearestLabel(
									this.prefix
											+ SolreTecUtil
													.getString(R.string.tuan_detial_nearby),
									SolreTecUtil.getResources().getDrawable(
											R.drawable.bkg_red_corner));
							break;
						case 2:
							setNearestLabel(
									this.prefix
											+ SolreTecUtil
													.getString(R.string.tuan_detial_nearby),
									SolreTecUtil
											.getResources()
											.getDrawable(
													R.drawable.bg_distance_subway));

							break;
						case 3:
							distanceText.setVisibility(GONE);
							nearestText.setVisibility(GONE);
							break;
						default:
							distanceText.setVisibility(GONE);
							nearestText.setVisibility(GONE);
							break;
						}
					}
				} else {
					// With no seller the view is hidden and the phone and branch setup is skipped,
					// since both read sellerModel.
					setVisibility(View.GONE);
					return;
				}
				// A non-empty distance is shown even when the address branch or flag_shop hid it.
				if (!CommonUtils.isEmptyOrNull(sellerModel.location_distance)) {
					distanceText.setVisibility(VISIBLE);
					distanceText.setText(sellerModel.location_distance);
				}
				
				if (!TextUtils.isEmpty(sellerModel.seller_phone)) {
					phoneView.setEnabled(true);
					phoneView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The phone is checked again at click time because a later bind may
							// have replaced sellerModel.
							if (TextUtils.isEmpty(sellerModel.seller_phone)) {
								phoneView.setEnabled(false);
							} else {
								phoneView.setEnabled(true);
								SolreTecUtil.onEventTracked("groupbuydealdetailpg.call");

								// With no fragment, only the event-tracking call happens;
								// permission and stats need its activity.
								if (DealDetailBusinessView.this.fragment != null) {
									ActivityUtils.requestPermissionIfNeeded(
											DealDetailBusinessView.this.fragment.getActivity(),
											sellerModel.seller_phone);
									StatsTracker.getInstance().report(
											DealDetailBusinessView.this.fragment.getActivity(),
											"bns_detail_call", null, model.deal_id);
								}
							}
						}
					});
				} else {
					phoneView.setEnabled(false);
				}

				// 加入多店消息
				if (fragment != null && fragment.getActivity() != null
						&& !"com.baidu.mbaby".equals(fragment.getActivity()
								.getPackageName()) // 宝贝计划不支持多店查询
						&& shopBaseInfo != null && shopBaseInfo.shop_num > 1) {
					countText.setText(context.getString(
							R.string.dd_branch_count,
							shopBaseInfo.shop_num));
					arrowView.setVisibility(View.VISIBLE);
					businessesLayout.setEnabled(true);
					businessesLayout.setVisibility(View.VISIBLE);
					businessesLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							SolreTecUtil.onEventTracked("groupbuydealdetailpg.poilist");
							Bundle bundle = new Bundle();
							bundle.putString("dealid",model.deal_id);
							if (fragment != null) {
								fragment.startActivity(BusinessListFragment.class
										.getName(), bundle);
							}
						}
					});
				} else {
					// Otherwise the count is cleared and the link hidden and disabled, so a rebind
					// with one shop undoes an earlier link.
					countText.setText(null);
					arrowView.setVisibility(View.GONE);
					businessesLayout.setEnabled(false);
					businessesLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setNearestLabel(String texts, Drawable background) {
		if (nearestText != null) {
			// Padding is saved and restored because setting a background drawable can replace the
			// view's padding with the drawable's own.
			int top = nearestText.getPaddingTop();
			int right = nearestText.getPaddingRight();
			int bottom = nearestText.getPaddingBottom();
			int left = nearestText.getPaddingLeft();
			nearestText.setText(texts);
			nearestText.setBackgroundDrawable(background);
			nearestText.setPadding(left, top, right, bottom);
		}

	}
}
