/*
 * Shows one deal's detail page: it reads the deal, seller, location and area from the fragment
 * arguments, requests the detail over the network, and binds the result into section views inside
 * a scrolling container. Loading always passes through requestData, which for launcher starts
 * first waits for a location attempt, then checkCityThenLoad, which opens the city picker when no
 * city id is set and otherwise calls loadDetail. A successful detail response is stored in
 * detailModel and then starts the comment request and, outside one host package, the
 * related-search request, whose handlers read detailModel. A city-picker result of 201 reloads and
 * 202 goes back.
 */
package com.baidu.bainuosdk.tuandetail;

import com.baidu.solretec.tuandetail.CommentInfoModel;
import com.baidu.solretec.tuandetail.DetailSearchInfoModel;
import com.baidu.solretec.tuandetail.TuanDetailModel;

import com.baidu.solretec.tuandetail.CommentBriefRequest;
import com.baidu.solretec.tuandetail.RelatedSearchRequest;
import com.baidu.solretec.tuandetail.TuanDetailRequest;
import com.baidu.solretec.tuandetail.TuanDetailTextPicFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.city.CitySelectFragment;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.submit.PayTypes;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.interfaces.LocationInterface;
import com.baidu.solretec.tuandetail.widget.DealDetailBusinessView;
import com.baidu.solretec.tuandetail.widget.DealDetailCommentDetailView;
import com.baidu.solretec.tuandetail.widget.DealDetailImageView;
import com.baidu.solretec.tuandetail.widget.DealDetailLoadingView;
import com.baidu.solretec.tuandetail.widget.DealDetailMoreView;
import com.baidu.solretec.tuandetail.widget.DealDetailNearbyRecommendView;
import com.baidu.solretec.tuandetail.widget.DealDetailOtherComboView;
import com.baidu.solretec.tuandetail.widget.DealDetailSaleInfoView;
import com.baidu.solretec.tuandetail.widget.DealDetailTipView;
import com.baidu.solretec.tuandetail.widget.DealDetailTitleView;
import com.baidu.bainuosdk.tuandetail.widget.SDKDealDetailBuyView;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.bainuosdk.webview.BasicWebFragment;
import com.solretec.volley.VolleyError;
import com.solretec.volley.Response;

import java.util.List;

/**
 * 团购详情页
 */
public class DealDetailFragment extends LoadingPage {
	private DealDetailImageView imageView;// 图片控件
	private SDKDealDetailBuyView buyView;
	/**
	 * Bound to the same model as buyView, but its visibility is driven by the scroll listener in
	 * initViews.
	 */
	private SDKDealDetailBuyView buyFlowView;// 滚动后悬浮的购买控件
	private DealDetailTitleView titleView;
	private DealDetailSaleInfoView saleInfoView;
	private LinearLayout supportView;// 保险控件
	private DealDetailBusinessView businessView;
	private MenuInfoView menuInfoView;
	private DealDetailTipView tipView;
	private DealDetailCommentDetailView commentDetailView;
	private DealDetailOtherComboView otherComboView;
	private DealDetailNearbyRecommendView nearbyRecommendView;
	private DealDetailLoadingView loadingView;
	private DealDetailMoreView moreView;
	private GalleryScrollView scrollView;

	/**
	 * Each request is kept so it can be cancelled before a new one replaces it and again in
	 * onDestroy.
	 */
	private TuanDetailRequest tuanDetailRequest;// 详情请求接口
	private CommentBriefRequest commentRequest;// 评论请求接口
	private RelatedSearchRequest searchInfoRequest;// 相关搜索请求接口

	/**
	 * Set only by a successful detail response and null until then; comment binding,
	 * related-search binding and the text-pic click all read it.
	 */
	private TuanDetailModel detailModel;// 详情Model
	private String dealId;// 团购id
	private String sellerId;// sellerid
	private String areaName;// 地区名
	/**
	 * Takes 0, 101 or 102; loadDetail sends areaId as the area id only for 101 and as the special
	 * area only for 102, and sends neither for 0.
	 */
	private int areaType = 0;// 地区类型
	private String areaId;// 地区ID
	private String sourceParam;// s参数
	private String lat;// 纬度
	private String lng;// 经度
	/**
	 * After parseArguments it has been ORed with cinemaLocationExist, and loadDetail sends it as a
	 * decimal string.
	 */
	private int cinemaFlag;// 电影判断flag,非0表示电影
	private int cinemaLocationExist = 0;// 影院经纬度是否存在
	private boolean isSpecialArea = false; // 特殊地区.
	/**
	 * Held in "lng,lat" order; parseArguments both builds and splits it that way.
	 */
	private String location;// location

	/**
	 * When true, requestData asks the location service before loading.
	 */
	private boolean isLauncher = false;// 是否作为入口启动

	private FilterData filterArea;// 地区FilterData

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			SolreTecUtil.onEventTracked("groupbuydealdetailpg.visit");
			// 初始化views
			initViews(view);

			// mHaveCache comes from LoadingPage; when it is true, argument parsing, which also
			// starts the first request, is skipped.
			if (!mHaveCache) {
				// 解析参数
				parseArguments();
			}
		} catch (Exception e) {
			// Any exception during view setup or argument parsing, such as a non-numeric areatype,
			// switches the page to status 13.
			onStatusChanged(13);
		}

		// Runs even when setup failed; a bundle whose SELECT_CITY is 201 loads the detail, 202
		// goes back, and anything else does nothing.
		handleCityResult(getBackwardArguments());
	}

	@Override
	public void onDestroy() {
		// Each of the three requests may still be null if its stage was never reached, hence the
		// separate checks.
		super.onDestroy();
		if (tuanDetailRequest != null) {
			tuanDetailRequest.cancel();
		}
		if (commentRequest != null) {
			commentRequest.cancel();
		}
		if (searchInfoRequest != null) {
			searchInfoRequest.cancel();
		}
	}

	/**
	 * 初始化views
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		// The scroll and loading listeners below use scrollView, imageView, buyFlowView and
		// loadingView without null checks, so the layout must provide them.
		scrollView = (GalleryScrollView) view.findViewById(R.id.container);
		imageView = (DealDetailImageView) view.findViewById(R.id.image_view);
		buyView = (SDKDealDetailBuyView) view.findViewById(R.id.buy_view);
		if (buyView != null) {
			// Only the inline buy view enables extra info; the floating one keeps its default.
			buyView.setExtraInfoEnabled(true);
		}
		buyFlowView = (SDKDealDetailBuyView) view.findViewById(R.id.buy_flow_view);
		titleView = (DealDetailTitleView) view.findViewById(R.id.title_view);
		saleInfoView = (DealDetailSaleInfoView) view.findViewById(R.id.sale_info_view);
		supportView = (LinearLayout) view.findViewById(R.id.support_view);
		businessView = (DealDetailBusinessView) view.findViewById(R.id.business_view);
		menuInfoView = (MenuInfoView) view.findViewById(R.id.new_meal_info_view);
		menuInfoView.setOnTextPicClickListener(new MenuInfoView.OnTextPicClickListener() {

			@Override
			public void onTextPicClick() {
				SolreTecUtil.onEventTracked("groupbuydealdetailpg.picdetail");

				Bundle bundle = new Bundle();
				bundle.putInt("tuandetailtitle_key", 1);
				// The model is read at click time, so the opened page gets whatever detail is
				// loaded when the row is tapped.
				bundle.putSerializable("tuandetailmodel_key", detailModel);
				startActivity(TuanDetailTextPicFragment.class.getName(), bundle);

			}
		});
		tipView = (DealDetailTipView) view.findViewById(R.id.tip_view);
		if (tipView != null) {
			tipView.setActivity(getActivity());
		}
		if (menuInfoView != null) {
			menuInfoView.setActivity(getActivity());
		}
		commentDetailView = (DealDetailCommentDetailView) view.findViewById(R.id.comment_detail_view);
		otherComboView = (DealDetailOtherComboView) view.findViewById(R.id.other_combo_view);
		nearbyRecommendView = (DealDetailNearbyRecommendView) view.findViewById(R.id.nearby_recommend_view);
		loadingView = (DealDetailLoadingView) view.findViewById(R.id.loading_more);
		moreView = (DealDetailMoreView) view.findViewById(R.id.more_catg);

		// 图片滚出屏幕后显示悬浮购买控件
		scrollView.setOnScrollListener(new GalleryScrollView.OnScrollListener() {

			@Override
			public void onScroll(View scrollView) {
				// Example: with the image bottom at 600 px, a scrollY of 500 keeps the floating
				// bar hidden, while 700 shows it and raises it above the content.
				if (imageView.getBottom() >= scrollView.getScrollY()) {
					buyFlowView.setVisibility(View.INVISIBLE);
				} else {
					// Checking first means the bar is raised only once per crossing instead of on
					// every scroll event.
					if (buyFlowView.getVisibility() != View.VISIBLE) {
						buyFlowView.setVisibility(View.VISIBLE);
						buyFlowView.bringToFront();
					}
				}

			}
		});

		loadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping the loading footer restarts the whole chain, including the location wait
				// and the city check.
				requestData();
			}
		});
	}

	/**
	 * 解析Fragment参数
	 */
	private void parseArguments() {
		// With null arguments no field is filled and no request starts.
		Bundle bundle = getArguments();
		if (bundle != null) {
			// 判断是否作为入口启动
			isLauncher = bundle.getBoolean("key_as_launcher", false);
			dealId = bundle.getString("key_detail_dealid");
			sellerId = bundle.getString("seller_id");

			cinemaFlag = bundle.getInt("extra_bundle_is_cinema");
			try {
				// Integer.parseInt throws on a missing or non-numeric string; the empty catch then
				// leaves cinemaLocationExist at 0.
				cinemaLocationExist = Integer.parseInt(bundle.getString("is_cinema_location_exist"));
			} catch (Exception ex) {

			}

			// With a cinema location, lat and lng arrive separately and are joined as lng then
			// lat, e.g. lat "39.9" and lng "116.4" give "116.4,39.9"; otherwise location is split
			// on the comma, and only exactly two parts set lng and lat.
			if (cinemaLocationExist == 1) {
				lat = bundle.getString("tuan_lat");
				lng = bundle.getString("tuan_lng");

				if (!CommonUtils.isEmptyOrNull(lat) && !CommonUtils.isEmptyOrNull(lng)) {
					location = lng + "," + lat;
				}
			} else {
				location = bundle.getString("extra_bundle_location");
				if (!CommonUtils.isEmptyOrNull(location)) {
					String[] locs = location.split(",");
					if (locs != null && locs.length == 2) {
						lng = locs[0];
						lat = locs[1];
					}
				}
			}

			// Example: a flag of 0 with a location flag of 1 becomes 1, and a flag of 2 becomes 3.
			cinemaFlag |= cinemaLocationExist;

			// When area data is present, it overrides the location found above.
			filterArea = (FilterData) bundle.getSerializable("extra_bundle_area");

			// 将FilterData的值转换为地区类型和地区ID
			if (filterArea != null) {
				areaId = filterArea.getValue();
				areaName = filterArea.getName();
				isSpecialArea = DealListFragment.isSpecialAreaKey(filterArea.getKey());

				// A special area key gives 102, a parent keyed "nearby_list" gives 0, any other
				// parent gives 101, and no parent leaves areaType unchanged.
				if (isSpecialArea) {
					areaType = 102;
				} else if (filterArea.parent != null) {
					String key = filterArea.parent.key;
					if (!CommonUtils.isEmptyOrNull(key) && "nearby_list".equals(key)) {
						areaType = 0;
					} else {
						areaType = 101;
					}
				}

				// Location值
				location = filterArea.location;

				if (!CommonUtils.isEmptyOrNull(location)) {
					String[] locs = location.split(",");
					if (locs != null && locs.length == 2) {
						lng = locs[0];
						lat = locs[1];
					}
				}
			} else {
				// Without area data, the area fields come from plain string arguments, e.g.
				// areatype "101" becomes 101.
				areaName = bundle.getString("areaname");
				String areaTypeStr = bundle.getString("areatype");
				if (!CommonUtils.isEmptyOrNull(areaTypeStr)) {
					areaType = Integer.parseInt(areaTypeStr);
				}
				areaId = bundle.getString("areaid");
				sourceParam = bundle.getString("s");
			}

			// A non-null extra_bundle_s replaces any value read from "s" above.
			Object obj = bundle.getString("extra_bundle_s");
			if ((obj != null) && (obj instanceof String)) {
				sourceParam = (String) obj;
			}

			// 获取详情数据
			requestData();
		}
	}

	/**
	 * 展示相关搜索信息和推荐的数据
	 * 
	 * @param model
	 */
	private void showSearchInfo(DetailSearchInfoModel model) {
		// A null model leaves both views as they were.
		if (model != null) {
			otherComboView.setVisibility(View.VISIBLE);
			nearbyRecommendView.setVisibility(View.VISIBLE);

			// 相关搜索
			otherComboView.bind(this, model, detailModel.merchant_baseinfo.seller_id, cinemaFlag, location, filterArea);

			// 附近的推荐团购
			nearbyRecommendView.bind(this, model, detailModel.merchant_baseinfo.seller_id);
		}
	}

	/**
	 * 展示评论信息
	 * 
	 * @param comment
	 */
	private void showComment(final CommentInfoModel comment) {
		if (comment != null) {
			commentDetailView.setVisibility(View.VISIBLE);
			// The deal id is taken from the loaded model rather than from the dealId argument.
			final String detailDealId = detailModel.deal_id;

			commentDetailView
					.setOnLabelClearedListener(new DealDetailCommentDetailView.OnLabelClearedListener() {

						@Override
						public void onLabelCleared() {
							// Clearing a label rebinds the comment data first fetched, with the
							// same arguments as the initial bind.
							commentDetailView.bindData(DealDetailFragment.this, comment, detailDealId, detailModel,
									sourceParam);
						}
					});

			commentDetailView.bindData(this, comment, detailDealId, detailModel, sourceParam);
		}
	}

	/**
	 * 展示详情第一页
	 * 
	 * @param model
	 */
	private void showDetail(TuanDetailModel model) {

		if (model != null) {

			// A deal_type that is not a recognised pay-type string gives status 15 with the
			// empty-detail message, and no section is shown.
			if (!PayTypes.isValidPayTypeString(model.deal_type)) {
				 onStatusChanged(15, SolreTecUtil.getString(R.string.tip_empty_detail));
			} else {
				businessView.setVisibility(View.VISIBLE);
				menuInfoView.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				buyView.setVisibility(View.VISIBLE);
				// Shown here at once; the scroll listener hides it again on the next scroll while
				// the image is still on screen.
				buyFlowView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				saleInfoView.setVisibility(View.VISIBLE);
				supportView.setVisibility(View.VISIBLE);

				imageView.bindData(this, model);
				buyView.bindData(this, model, sourceParam, 2);
				buyFlowView.bindData(this, model, sourceParam, 2);
				titleView.bind(model);
				saleInfoView.bind(model);
				showSafeguard(model.safeguard_info);
				businessView.bind(this, model, areaName, sourceParam);
				menuInfoView.setBuyContent(model.buy_content);
				tipView.bind(model);

				// For this one host package the more view is hidden, and loadDetail also skips the
				// related-search request.
				if (getActivity() != null && "com.baidu.mbaby".equals(getActivity().getPackageName())) {
					moreView.setVisibility(View.GONE);
				} else {
					moreView.setVisibility(View.VISIBLE);
					moreView.bind(this, model);
				}
			}
		}
	}

	private void showSafeguard(List<SafeGuardInfoModel> safeGuardList) {

		// A null or empty list hides the support row.
		if (safeGuardList == null || safeGuardList.size() == 0) {
			supportView.setVisibility(View.GONE);
			return;
		} else
			supportView.setVisibility(View.VISIBLE);
		// There is a single safeguard text view, so the loop binds only the first entry with
		// icon_id 1; when none matches, the view keeps its layout state.
		TextView tv = (TextView) mContentView.findViewById(R.id.tv_safeguard1);
		for (int i = 0; i < safeGuardList.size(); i++) {
			SafeGuardInfoModel safeGuard = safeGuardList.get(i);
			if (safeGuard.icon_id == 1) {// 随便退支持
				tv.setVisibility(View.VISIBLE);
				tv.setText(safeGuard.safeguard_name);
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dd_axt, 0, 0, 0);
				// Copied into a final local so the click listener can use it.
				final String safeguardWeb = safeGuard.safeguard_web;
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SolreTecUtil.onEventTracked("groupbuydealdetailpg.reputationsbt");
						Bundle bundle = new Bundle();
						bundle.putString("url", safeguardWeb);
						bundle.putString("title", "随便退");
						startActivity(BasicWebFragment.class.getName(), bundle);

					}
				});
				break;
			}
		}
	}

	/**
	 * 拉取评论
	 */
	public void loadComments() {
		// Cancelling the previous request means only the latest response reaches showComment.
		if (commentRequest != null) {
			commentRequest.cancel();
		}

		commentRequest = CommentBriefRequest.create(NuomiApplication.mContext, dealId,
				new Response.Listener<CommentInfoModel>() {
					public void onResponse(CommentInfoModel response) {
						if (response != null && response instanceof CommentInfoModel) {
							// Request errors are ignored, so a failed comment load leaves the page
							// as it is; a binding exception is logged and gives status 13.
							onStatusChanged(2);
							try {
								showComment(response);
							} catch (Exception e) {
								ErrorLogger.log(e);
								onStatusChanged(13);
							}
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {

					}
				});
		commentRequest.execute();
	}

	/**
	 * 拉取相关搜索的信息
	 */
	public void loadSearchInfo() {
		// Same pattern as loadComments: cancel the old request, bind on success, and ignore
		// request errors.
		if (searchInfoRequest != null) {
			searchInfoRequest.cancel();
		}

		searchInfoRequest = RelatedSearchRequest.create(NuomiApplication.mContext, dealId,
				new Response.Listener<DetailSearchInfoModel>() {

					public void onResponse(DetailSearchInfoModel response) {
						if (response != null && response instanceof DetailSearchInfoModel) {
							onStatusChanged(2);
							try {
								showSearchInfo(response);
							} catch (Exception e) {
								ErrorLogger.log(e);
								onStatusChanged(13);
							}
						}
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
					}
				});
		searchInfoRequest.execute();
	}

	/**
	 * 拉取详情
	 */
	private void requestData() {
		// Status 12 is set before any location wait or city check.
		onStatusChanged(12);
		if (!isLauncher) {
			checkCityThenLoad();
		} else {
			// Both callbacks continue the same way and the location result is not used; the
			// callback only delays loading until the location attempt ends.
			NuomiApplication.mInstance.getLocationService()
					.requestLocation(new LocationInterface.GetLocationCallBack() {

				@Override
				public void onSuccess(String sign) {
					checkCityThenLoad();
				}

				@Override
				public void onFailure() {
					checkCityThenLoad();
				}
			});
		}
	}

	private void checkCityThenLoad() {
		// With no city chosen, the picker is opened and loading resumes only through
		// handleCityResult.
		if (TextUtils.isEmpty(SolreTecUtil.getCityId())) {
			Bundle bundle = new Bundle();
			// 未选择城市时先进入城市选择页
			startActivityForResult(CitySelectFragment.class.getName(), bundle);
		} else {
			loadDetail();
		}
	}

	private void loadDetail() {
		// Fields are copied into locals, with the flag converted to a string, before the request
		// is built.
		final String dealId = this.dealId;
		final String sellerId = this.sellerId;
		final String cinemaFlag = String.valueOf(this.cinemaFlag);
		final String source = this.sourceParam;
		final String tuan_lat = this.lat;
		final String tuan_lng = this.lng;
		String areaId = null;
		String specialArea = null;
		switch (areaType) {
			case 101:
				areaId = this.areaId;
				break;
			case 102:
				specialArea = this.areaId;
				break;
			default:
				break;
		}

		if (tuanDetailRequest != null) {
			tuanDetailRequest.cancel();
		}

		tuanDetailRequest = TuanDetailRequest.create(NuomiApplication.mContext, dealId, sellerId, cinemaFlag, tuan_lat,
				tuan_lng, source, areaId, specialArea, new Response.Listener<TuanDetailModel>() {

					public void onResponse(TuanDetailModel response) {
						// The loading footer is reset on both success and error.
						loadingView.setLoading(false);
						if (response != null && response instanceof TuanDetailModel) {
							detailModel = response;
							onStatusChanged(2);

							try {
								showDetail(detailModel);
								loadComments();

								// For this host package the related-search request is skipped.
								if (getActivity() != null
										&& "com.baidu.mbaby".equals(getActivity().getPackageName())) {

								} else {
									loadSearchInfo();
								}
							} catch (Exception e) {
								ErrorLogger.log(e);
								onStatusChanged(13);
							}
						}
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						loadingView.setLoading(false);
						// A null error or any error code other than -1 gives status 13 with a
						// not-found message; code -1 gives status 14.
						if (error == null || NetworkHelper.getErrorCode(error) != -1) {
							onStatusChanged(13, "找不到你想要的团购");
						} else {
							onStatusChanged(14);
						}
					}
				});
		tuanDetailRequest.execute();
		loadingView.setLoading(true);
	}

	@Override
	public void retryLoadingPage() {
		// Any exception thrown while starting the load gives status 13.
		try {
			requestData();
		} catch (Exception e) {
			onStatusChanged(13);
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.deal_detail_title;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.sdk_activity_deal_detail;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 100 with RESULT_OK and data is handled; its "bundle_extra" bundle goes
		// to the same handler as the backward arguments.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
			handleCityResult(data.getBundleExtra("bundle_extra"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleCityResult(Bundle bundle) {

		if (bundle != null) {
			int result = bundle.getInt("SELECT_CITY", 0);
			if (result == 201) {
				// Calls loadDetail directly, skipping the location wait and the city check.
				loadDetail();
			} else if (result == 202) {
				goBack();
			}
		}
	}
}
