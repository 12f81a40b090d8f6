/*
 * Shows one order's details and lets the user pay, refund, comment or open the deal from it. On a
 * fresh view, onViewCreated reads the arguments and wires every view once. It then calls
 * requestLocationAndLoad, which checks login and asks for a location, and only on location success
 * does loadOrderDetail fetch the order. The response is stored in orderDetail, and bindData fills
 * each section from that one shared bean, so the find/init methods must run before any bind
 * method. Refund and comment pages report back through onActivityResult or backward arguments,
 * where a "refunded" flag triggers a reload and is passed on again by goBack.
 */
package com.baidu.bainuosdk.orderdetail;

import com.baidu.solretec.orderdetail.OrderDetailData;

import com.baidu.solretec.orderdetail.FoldCouponView;
import com.baidu.solretec.orderdetail.OrderDetailRequest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.interfaces.LocationInterface;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.orderdetail.comment.OrderCommentFragment;
import com.baidu.solretec.orderdetail.refund.RefundFragment;
import com.baidu.solretec.orderlist.OrderPayRequest;
import com.baidu.solretec.submit.OrderCreateModel;
import com.baidu.solretec.submit.OrderPayParams;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.bainuosdk.tuandetail.MenuInfoView;
import com.baidu.bainuosdk.tuandetail.SafeGuardInfoModel;
import com.baidu.solretec.tuandetail.TuanDetailTextPicFragment;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ToastManager;
import com.baidu.bainuosdk.webview.BasicWebFragment;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;

import java.util.List;

/**
 * 订单详情页
 */
public class OrderDetailFragment extends LoadingPage implements OnClickListener {

    private TextView orderIdView;
	private TextView orderTimeView;
	private TextView phoneView;
	private TextView amountView;
	private TextView totalPriceView;
	private TextView voucherView;
	private TextView redPacketView;
	private TextView accountPayView;
	private TextView otherPayView;	
	private Button refundButton;
	private MenuInfoView menuInfoView;
	/**
	 * Set from bundles returned by other pages; when true the order is reloaded, and goBack always
	 * hands the current value to the previous page.
	 */
	private boolean refunded;
	private String orderId;
	private String orderSource; 
	/**
	 * Raw score text, taken from arguments, from a returned bundle, or from average_score of each
	 * loaded order; bindComment parses it into score.
	 */
	private String orderScore;
	/**
	 * Keeps its last parsed value when parsing fails or is skipped; the comment click uses it to
	 * choose between the edit and new-comment events.
	 */
	private float score;
	private OrderDetailData.OrderDetailBean orderDetail;
	/**
	 * When "pay", bindPayButton starts payment by itself as soon as a loaded order is payable and
	 * not past its end time.
	 */
	private String actionType;
	/**
	 * Both request fields are cancelled before a new request replaces them and again in onDestroy,
	 * so only the newest request can call back.
	 */
	private OrderDetailRequest dataTask;
	private OrderPayRequest payTask;

    //商品信息
	private NImageView goodsImageView;
	private TextView goodsTitleView;
	private TextView goodsDescView;
	private TextView goodsPriceView;
	private TextView goodsOriginPriceView;
    private ImageView goodsInfoImage;
	
	//三角保障
	private LinearLayout supportLayout;

	//评论
	private View commentLayout;
	private RatingBar commentRatingBar;
	private TextView commentText;
	
	//支付按钮
	private Button payButton;
	
	//券码信息
	private TextView quanExpireView;
	private LinearLayout quanListLayout;
	private View quanBottomLayout;
	private TextView quanCountView;
	
	//更多
	private View orderNumLayout;
	private View orderTimeLayout;
	private TextView timeTitleView;
    private View phoneLayout;
	private View amountLayout; 
	private View priceAllLayout; 
	private View voucherLayout; 
	private View redPacketLayout; 
	private View accountLayout; 
    private View otherPayLayout;
    private TextView otherPayTitleView;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SolreTecUtil.onEventTracked("groupbuyorderdetailpg.visit");
		// Backward arguments are the result a page we returned from left behind; they may carry a
		// refund flag and a fresh score.
		Bundle bundle = getBackwardArguments();
		if (bundle != null) {
			refunded = bundle.getBoolean("refunded", false);
			if(bundle.getString("order_score") != null){
				orderScore = bundle.getString("order_score");
			}
		}
		// mHaveCache is false on a fresh view, which needs full setup and a first load; a cached
		// view keeps its views and data, so it only reloads after a refund.
		if (false == mHaveCache) {
			loadArguments();
			setupTitleBar();
			initViews();
			
			requestLocationAndLoad();
		} else if(refunded){
			requestLocationAndLoad();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(dataTask != null) {
			dataTask.cancel();
		}
		if(payTask != null) {
			payTask.cancel();
		}
	}
	
	/**
	 * Falls back from "order_id" to "order_no"; an order id that is null, empty or exactly "0"
	 * shows a failure toast and leaves the page.
	 */
	private void loadArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			orderId = bundle.getString("order_id");
			//没有"order_id"时取"order_no"
			if(CommonUtils.isEmptyOrNull(orderId)) {
				orderId = bundle.getString("order_no");
			}
			orderScore = bundle.getString("order_score");
			orderSource = bundle.getString("order_s");
			actionType = bundle.getString("action");
		}
		//容错出口，保证没有order id的时候不能进入详情页
		if(orderId == null || TextUtils.isEmpty(orderId) || "0".equals(orderId)) {			
			ToastManager.getInstance().showToast(NuomiApplication.mContext, "订单信息获取失败！");
			goBack();
		}
	}
	
	protected void setupTitleBar() {
		super.initTitle(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack(null);				
			}

		});
	}
	
	@Override
	public void goBack(Bundle result) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("refunded", refunded);
		super.goBack(bundle);
	}
	
	/**
	 * Looks up and wires views only; these fields must be set before bindData, which reads them
	 * without null checks.
	 */
	private void initViews() {
        findGoodsViews();
		findSupportViews();
		findCommentViews();		
		initPayButton();		
		findQuanViews();
		initMealInfo();
		findOrderInfoViews();
		initRefundButton();
	}
	
	/**
	 * Called from the success callback of loadOrderDetail, inside its try block, so any exception
	 * thrown by a binder turns the page into the failure state.
	 */
	private void bindData() {
        bindGoodsInfo();
		bindSafeguard();
		bindComment();
		bindPayButton();
		bindQuans();
		bindMealInfo();
		bindOrderInfo();
		bindRefundButton();
	}
	
	/**
	 * Status 12 is shown only on a fresh view; without login the page goes to status 13 and
	 * nothing is requested. The location string itself is unused, since success only triggers the
	 * load.
	 */
	private void requestLocationAndLoad() {
		if(false == mHaveCache) {
		onStatusChanged(12);
		}
		if(!AccountHelper.isLoggedIn()) {
			onStatusChanged(13);
		}
		else {
			NuomiApplication.mInstance.getLocationService().requestLocation(new LocationInterface.GetLocationCallBack() {
				
				@Override
				public void onSuccess(String location) {
					loadOrderDetail();
				}
				
				@Override
				public void onFailure() {
					String errorString = SolreTecUtil.getString(R.string.error_no_location);
					onStatusChanged(13, errorString);
					ToastManager.getInstance().showToast(NuomiApplication.mContext, "订单信息获取失败！" + errorString);
				}
			});
		}
	}
	
	/**
	 * Cancels any pending detail request first, so that a stale response can't overwrite newer
	 * data.
	 */
	private void loadOrderDetail() {
		if(dataTask!=null)
			dataTask.cancel();
		
		dataTask = OrderDetailRequest.createOrderDetailRequest(NuomiApplication.mContext,
				orderId, new Response.Listener<PageResult<OrderDetailData.OrderDetailBean>>() {

					@Override
					public void onResponse(PageResult<OrderDetailData.OrderDetailBean> response) {
						try {
							// Status 2 is set before binding; if the list is empty or a binder
							// throws while parsing a number, the catch replaces it with status 13.
							onStatusChanged(2);
							orderDetail = response.getItems().get(0);
							orderScore = orderDetail.average_score;
							bindData();
						} catch (Exception e) {
							onStatusChanged(13);
							ToastManager.getInstance().showToast(NuomiApplication.mContext, "订单信息获取失败！");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Maps the network error code to a page status: -1 gives 14, 120404 gives
						// 16, and any other code or a null error gives 13.
						if (null != error) {
							int errorCode = NetworkHelper.getErrorCode(error);
							if (errorCode == -1) {
								onStatusChanged(14);
							}
							// 需要登录后重新加载
							else if (errorCode == 950012) {
								// For this code the page shows status 13 and registers a login
								// listener, so that a later successful login reruns the whole
								// location-and-load path.
								onStatusChanged(13);
								AccountHelper
										.setLoginListener(new AccountHelper.SimpleLoginListener() {

											@Override
											public void OnLoginSuccess() {
												requestLocationAndLoad();
											}

											@Override
											public void OnLoginFailed() {
											}

											@Override
											public void OnLoginCanceled() {
											}

										});
							}
                            else if(120404 == errorCode) {
                                onStatusChanged(16);
                            }
							else {
								onStatusChanged(13);
							}
						} else {
							onStatusChanged(13);
						}
					}
				});
		dataTask.execute();
	}

    private void findGoodsViews() {
        goodsImageView = (NImageView)mContentView.findViewById(R.id.goodsImgNew);
        goodsTitleView = (TextView)mContentView.findViewById(R.id.goodsTitleNew);
        goodsDescView = (TextView)mContentView.findViewById(R.id.goodsDescNew);
        goodsPriceView = (TextView)mContentView.findViewById(R.id.goodsRMBCountNew);
        goodsOriginPriceView = (TextView)mContentView.findViewById(R.id.goodsRMBOriginCountNew);
        // Strikes through the original price so that it reads as the crossed-out market price.
        goodsOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsOriginPriceView.getPaint().setAntiAlias(true);
        goodsInfoImage = (ImageView)mContentView.findViewById(R.id.imageView1);
        goodsInfoImage.setOnClickListener(this);
        View goodInfo = mContentView.findViewById(R.id.order_detail_goods_info);
        goodInfo.setOnClickListener(this);

    }

    private void bindGoodsInfo() {
        if (orderDetail != null) {
            goodsImageView.setImageUrl(orderDetail.tuan_detail.tiny_image);
            goodsTitleView.setText(orderDetail.tuan_detail.business_title);
            goodsDescView.setText(orderDetail.tuan_detail.title_high_price);
            // current_price is parsed as a double in cents before conversion, so a non-numeric
            // value throws here; market_price goes to the converter as a string.
            goodsPriceView.setText(CommonUtils.centsToYuanTrimmed(Double.valueOf(orderDetail.tuan_detail.current_price)));
            goodsOriginPriceView.setText(CommonUtils.centsStringToYuan(orderDetail.tuan_detail.market_price));
        }

    }

	private void findSupportViews() {
		supportLayout = (LinearLayout)mContentView.findViewById(R.id.support_view);
	}
	
	/**
	 * Shows at most one guarantee: the first entry whose icon_id is 1 fills tv_safeguard1, and the
	 * loop stops there. When no entry matches, the layout is still made visible but the text view
	 * is left untouched.
	 */
	private void bindSafeguard() {
        if (orderDetail != null && orderDetail.tuan_detail != null) {
            List<SafeGuardInfoModel> infoList = orderDetail.tuan_detail.safeguard_info;
            if (infoList == null || infoList.size() == 0) {
                supportLayout.setVisibility(View.GONE);
            } else {
                supportLayout.setVisibility(View.VISIBLE);
                TextView textView = (TextView) mContentView.findViewById(R.id.tv_safeguard1);
                for (int i = 0; i < infoList.size(); i++) {
                    SafeGuardInfoModel safeGuardInfoModel = infoList.get(i);
                    if (safeGuardInfoModel.icon_id == 1) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(safeGuardInfoModel.safeguard_name);
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dd_axt, 0, 0, 0);
                        // Copied to a final local so that the click listener can capture it.
                        final String safeguardUrl = safeGuardInfoModel.safeguard_web;
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SolreTecUtil.onEventTracked(
                                        "groupbuydealdetailpg.reputationsbt");
                                Bundle bundle = new Bundle();
                                bundle.putString("url", safeguardUrl);
                                // Opens the linked page in the shared web page with a fixed title.
                                bundle.putString("title", "随便退");
                                startActivity(BasicWebFragment.class.getName(), bundle);
                            }
                        });
                        break;
                    }
                }
            }
        }

	}
	
	private void findCommentViews() {
		commentLayout = mContentView.findViewById(R.id.comment_rate_layout);
		commentRatingBar = (RatingBar)mContentView.findViewById(R.id.comment_ratingbar);
		commentText = (TextView)mContentView.findViewById(R.id.ratingbar_comment);
	}
	
	private void bindComment() {
        // Hidden when no order is loaded or when commentStatus is exactly "0".
        if(null == orderDetail || "0".equals(orderDetail.commentStatus)) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderScore)) {
                try {
                    // A score that can't be parsed hides the layout and leaves score at its
                    // previous value, which the next lines still apply to the rating bar.
                    score = Float.valueOf(orderScore);
                } catch (Exception e) {
                    commentLayout.setVisibility(View.GONE);
                }

                commentRatingBar.setRating(score);
                // The two negative values choose prompt texts in place of a rating label: -1
                // selects order_rate and -2 selects order_rate_hb; any other value leaves the text
                // as it was.
                if (-1.0f == score) {
                    commentText.setText(SolreTecUtil
                            .getString(R.string.order_rate));
                } else if (-2.0f == score) {
                    commentText.setText(SolreTecUtil
                            .getString(R.string.order_rate_hb));
                }
                commentRatingBar = (RatingBar) mContentView
                        .findViewById(R.id.comment_ratingbar);
                commentText = (TextView) mContentView
                        .findViewById(R.id.ratingbar_comment);
            }
        }
		// The listener is attached even when the layout is hidden. The comment page's result comes
		// back through onActivityResult, which may carry a new order_score.
		commentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A positive score means a comment already exists, so the edit event is logged;
				// zero or the negative values log a new comment.
				if (score > 0.0f) {
					SolreTecUtil.onEventTracked("groupbuyorderdetailpg.editcomment");
				} else {
					SolreTecUtil.onEventTracked("groupbuyorderdetailpg.newcomment");
				}
				Bundle bundle = new Bundle();
				bundle.putString("orderid", orderId);
				startActivityForResult(OrderCommentFragment.class.getName(), bundle);				
			}
		});
	}
	
	private void initPayButton() {
		payButton = (Button)mContentView.findViewById(R.id.order_detail_pay);
		payButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPay();
			}
		});
	}

	/**
	 *  请求支付参数并发起支付
	 */
	private void startPay() {
		// Uses the same order-id guard as loadArguments.
		if (orderId == null || TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
			return;
		}

		if (payTask != null) {
			payTask.cancel();
		}
		payTask = OrderPayRequest.createOrderPayRequest(NuomiApplication.mContext, orderId, orderSource,
				new Response.Listener<OrderCreateModel>() {
					@Override
					public void onResponse(OrderCreateModel response) {
						// Turns the server's order-create response into payment parameters and
						// starts payment with this fragment as host, passing the order source
						// along.
						CommonUtils.startPayment(OrderDetailFragment.this, OrderPayParams.newInstance(response), orderSource);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastManager.getInstance().showToast(NuomiApplication.mContext, NetworkHelper.getErrorMessage(error));
					}
				});
		payTask.execute();
	}
	
	/**
	 * The pay button appears only for status exactly "1". It is disabled once the deal's end time
	 * has passed, and it is shown as usable otherwise.
	 */
	private void bindPayButton() {
		if(orderDetail == null) {
			payButton.setVisibility(View.GONE);
		}
		else {
			if(!"1".equals(orderDetail.status)) {
				payButton.setVisibility(View.GONE);
			}
			else {				
				payButton.setVisibility(View.VISIBLE);
				// groupon_end_time is in seconds, so it is compared with now in seconds; for
				// example, an end of 1000 with now at 1001 disables the button.
				if(orderDetail.tuan_detail != null && !TextUtils.isEmpty(orderDetail.tuan_detail.groupon_end_time) &&
						(System.currentTimeMillis() / 1000) > Long.valueOf(orderDetail.tuan_detail.groupon_end_time)) {
					payButton.setEnabled(false);
				}
				else {
					payButton.setEnabled(true);
					// Runs on every bindData while actionType is "pay", including reloads.
					if("pay".equals(actionType)) {
						startPay();
					}
				}
			}
		}
		
	}
	
	private void findQuanViews() {
		quanExpireView = (TextView)mContentView.findViewById(R.id.order_detail_quan_expire_time);
		quanListLayout = (LinearLayout)mContentView.findViewById(R.id.quan_list_layout);
		quanBottomLayout = mContentView.findViewById(R.id.quan_bottom_layout);
		quanCountView = (TextView)mContentView.findViewById(R.id.poi_tuanlist_num);
	}
	
	private void bindQuans() {
		// The whole coupon section is hidden when there is no order, no deal, or no certificates.
		if(orderDetail == null || orderDetail.tuan_detail == null || orderDetail.certificates == null
				|| orderDetail.certificates.size() <= 0) {
			mContentView.findViewById(R.id.order_detail_quan).setVisibility(View.GONE);
		}
		else {
			// deal_expire_time is in seconds and is scaled to milliseconds for both formatting and
			// the expiry check.
			long expTime = Long.valueOf(orderDetail.tuan_detail.deal_expire_time) * 1000;
			quanExpireView.setText( SolreTecUtil.getString(R.string.order_quan_expire) +
					CommonUtils.formatDateTime(expTime));
			boolean expired;
			if (System.currentTimeMillis() > expTime) {
				expired = true;
			} else {
				expired = false;
			}
			
			// Cleared first, so that a reload doesn't stack a second folded view.
			quanListLayout.removeAllViews();
			FoldCouponView foldView = new FoldCouponView(NuomiApplication.mContext,
					expired, orderDetail.certificates, orderDetail.tuan_detail.min_title, orderDetail.mobile,
					orderDetail.orderId, orderDetail.userId, false, mContentView);
			quanListLayout.addView(foldView);
			
			// The folded view stands for one code and the bar counts the rest; with 3 certificates
			// the bar shows "2".
			if(orderDetail.certificates.size() >= 2) {
				quanBottomLayout.setVisibility(View.VISIBLE);
				String quanStr = String.format(SolreTecUtil.getString(R.string.order_detail_quan_count),
						"" + (orderDetail.certificates.size()-1));
				quanCountView.setText(quanStr);
			}
			else {				
				quanBottomLayout.setVisibility(View.GONE);
			}

			// Clicking adds an unfolded view (the true flag) below the folded one and hides the
			// bar, so this can happen once per bind.
			quanBottomLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FoldCouponView unfoldView = new FoldCouponView(NuomiApplication.mContext,
							expired, orderDetail.certificates, orderDetail.tuan_detail.min_title,
							orderDetail.mobile, orderDetail.orderId, orderDetail.userId, true, mContentView);						
					quanListLayout.addView(unfoldView);
					quanBottomLayout.setVisibility(View.GONE);
				}
			});
		}
		
	}
	
	private void initMealInfo() {
		menuInfoView = (MenuInfoView) mContentView.findViewById(R.id.order_detail_meal_info_view);
		menuInfoView.setActivity(getActivity());
		menuInfoView.setOnTextPicClickListener(new MenuInfoView.OnTextPicClickListener() {
			@Override
			public void onTextPicClick() {
				// Does nothing until an order with deal data is loaded, because the deal id comes
				// from it.
				if(orderDetail == null || orderDetail.tuan_detail == null) return;
            	SolreTecUtil.onEventTracked("groupbuyorderdetailpg.picdetail");
				Bundle bundle = new Bundle();
				// Title key 2 and the deal id are what the text-and-picture page reads to pick its
				// title and content.
				bundle.putInt("tuandetailtitle_key", 2);
				bundle.putString("tuandetaildealid_key", orderDetail.tuan_detail.deal_id);
				startActivity(TuanDetailTextPicFragment.class.getName(), bundle);
			}
		});
	}
	
	private void bindMealInfo() {
		// Leaves the meal view as it was when there is no buy content.
		if(orderDetail == null || orderDetail.buy_content == null) return;		
		menuInfoView.setBuyContent(orderDetail.buy_content.covertToBuyModel());
	}
	
	/**
	 * Each row reuses one item layout with the same title and value ids, so every lookup is scoped
	 * to its row view. The other-pay title is left for bindOrderInfo to fill from the payment
	 * name.
	 */
	private void findOrderInfoViews() {
		orderNumLayout = mContentView.findViewById(R.id.order_info_num);

		((TextView)orderNumLayout.findViewById(R.id.order_detail_info_item_title))
                .setText(R.string.order_detail_info_orderid);
		orderIdView = (TextView)orderNumLayout.findViewById(R.id.order_detail_info_item_value);

		orderTimeLayout = mContentView.findViewById(R.id.order_info_time);
		timeTitleView = (TextView)orderTimeLayout.findViewById(R.id.order_detail_info_item_title);
        timeTitleView.setText(R.string.order_detail_info_ordertime);
		orderTimeView = (TextView)orderTimeLayout.findViewById(R.id.order_detail_info_item_value);

        phoneLayout = mContentView.findViewById(R.id.order_info_phone);
		((TextView)phoneLayout.findViewById(R.id.order_detail_info_item_title)).setText(R.string.order_detail_info_orderphone);
		phoneView = (TextView)phoneLayout.findViewById(R.id.order_detail_info_item_value);

        amountLayout = mContentView.findViewById(R.id.order_info_amount);
		((TextView)amountLayout.findViewById(R.id.order_detail_info_item_title)).setText(R.string.order_detail_info_orderamount);
		amountView = (TextView)amountLayout.findViewById(R.id.order_detail_info_item_value);

        priceAllLayout = mContentView.findViewById(R.id.order_info_price_all);
		((TextView)priceAllLayout.findViewById(R.id.order_detail_info_item_title)).setText(R.string.order_detail_info_orderprice);
		totalPriceView = (TextView)priceAllLayout.findViewById(R.id.order_detail_info_item_value);

        voucherLayout = mContentView.findViewById(R.id.order_info_pay_voucher);
		((TextView)voucherLayout.findViewById(R.id.order_detail_info_item_title)).setText(R.string.order_detail_info_ordervoucher);
		voucherView = (TextView)voucherLayout.findViewById(R.id.order_detail_info_item_value);
        redPacketLayout = mContentView.findViewById(R.id.order_info_pay_redpacket);
		((TextView)redPacketLayout.findViewById(R.id.order_detail_info_item_title)).setText(R.string.order_detail_info_orderredpacket);
		redPacketView = (TextView)redPacketLayout.findViewById(R.id.order_detail_info_item_value);

        accountLayout = mContentView.findViewById(R.id.order_info_pay_account);
		((TextView)accountLayout.findViewById(R.id.order_detail_info_item_title)).setText(R.string.order_detail_info_orderpay);
		accountPayView = (TextView)accountLayout.findViewById(R.id.order_detail_info_item_value);

		otherPayLayout = mContentView.findViewById(R.id.order_info_pay_other);
		otherPayTitleView = (TextView)otherPayLayout.findViewById(R.id.order_detail_info_item_title);
		otherPayView = (TextView)otherPayLayout.findViewById(R.id.order_detail_info_item_value);
	}
	
	private void bindOrderInfo() {
		if(orderDetail == null) return;
		
		orderIdView.setText(orderDetail.orderId);
		String mobileNum = orderDetail.mobile;
		// Masks the middle of numbers longer than 7 characters by keeping the first 3 and
		// everything from index 7: "13800001234" becomes "138****1234". Shorter, empty or null
		// numbers are shown as they are.
		if( null != mobileNum
                && !TextUtils.isEmpty(mobileNum)
                && mobileNum.length() > 7) {
			phoneView.setText(mobileNum.subSequence(0, 3)+"****"+mobileNum.substring(7, mobileNum.length()));
		}
		else {
			phoneView.setText(mobileNum);
		}

		amountView.setText(orderDetail.count);
		// totalMoney must be numeric, because Double.valueOf throws otherwise and the load fails
		// in onResponse.
		totalPriceView.setText(CommonUtils.formatPriceWithSymbol(
                Double.valueOf(orderDetail.totalMoney)));
		// Only the exact string "0" or an empty value counts as no promo amount.
		if(TextUtils.isEmpty(orderDetail.promoMoney) || "0".equals(orderDetail.promoMoney)) {
			accountLayout.setVisibility(View.GONE);
		}
		else {
			accountPayView.setText(CommonUtils.formatPriceWithSymbol(
                    Double.valueOf(orderDetail.promoMoney)));
			accountLayout.setVisibility(View.VISIBLE);
		}
		
		// Status "1" is the same state in which the pay button is offered; it shows the creation
		// time and hides the paid-amount rows. Any other status shows the pay time and the payment
		// breakdown.
		if(!"1".equals(orderDetail.status)) {
			// payTime is in seconds and is scaled to milliseconds before formatting.
			orderTimeView.setText(CommonUtils.formatDateTime(Long.valueOf(orderDetail.payTime) * 1000));
			//储值卡
			if(TextUtils.isEmpty(orderDetail.giftCardMoney) || "0".equals(orderDetail.giftCardMoney)) {
				voucherLayout.setVisibility(View.GONE);
			}
			else {
				voucherView.setText(CommonUtils.formatPriceWithSymbol(
                        Double.valueOf(orderDetail.giftCardMoney)));
				voucherLayout.setVisibility(View.VISIBLE);
			}
			
			//红包
			if(TextUtils.isEmpty(orderDetail.redPacketMoney) || "0".equals(orderDetail.redPacketMoney)) {
				redPacketLayout.setVisibility(View.GONE);
			}
			else {
				redPacketView.setText(CommonUtils.formatPriceWithSymbol(
                        Double.valueOf(orderDetail.redPacketMoney)));
				redPacketLayout.setVisibility(View.VISIBLE);
			}

			if(null == orderDetail.payInfo
					|| null == orderDetail.payInfo.money
					|| TextUtils.isEmpty(orderDetail.payInfo.money)
					|| "0".equals(orderDetail.payInfo.money)) {
				otherPayLayout.setVisibility(View.GONE);
			}
			else {
				String payType = orderDetail.payInfo.payName;
				// A non-empty payment name replaces the row title; otherwise the title keeps
				// whatever text it already had.
				if (null != payType && !TextUtils.isEmpty(payType)) {
					otherPayTitleView.setText(payType);
					otherPayView.setText(CommonUtils.formatPriceWithSymbol(
                            Double.valueOf(orderDetail.payInfo.money)));
				}
				else {
					otherPayView.setText(CommonUtils.formatPriceWithSymbol(
                            Double.valueOf(orderDetail.payInfo.money)));
				}
				otherPayLayout.setVisibility(View.VISIBLE);
			}
		}
		else {
			orderTimeView.setText(CommonUtils.formatDateTime(Long.valueOf(orderDetail.createTime) * 1000));

            //没付钱
			voucherLayout.setVisibility(View.GONE);
			redPacketLayout.setVisibility(View.GONE);
			otherPayLayout.setVisibility(View.GONE);
		}
	}
	
	private void initRefundButton() {
		refundButton = (Button)mContentView.findViewById(R.id.order_detail_refund);
		refundButton.setOnClickListener(this);
	}
	
	/**
	 * type and status are parsed with Integer.valueOf, so a non-numeric value throws into the
	 * catch in onResponse.
	 */
	private void bindRefundButton() {
		
		if(orderDetail != null) {

			int type = Integer.valueOf(orderDetail.type);
			int status = Integer.valueOf(orderDetail.status);

            // Starts true and turns false at the first non-null code that can still be refunded; a
            // null certificate list keeps it true, which hides the button.
            boolean codesAllUnusable = true;
			if (null != orderDetail.certificates) {  // 有消费码
				for (int i = 0; i < orderDetail.certificates.size(); i++) {
					if (orderDetail.certificates.get(i) == null) {
						continue;
					}

					// An unparseable status or refund status is left at 0.
					int codeStatus = 0;
					int refundCodeStatus = 0;

					try {
						codeStatus = Integer.valueOf(orderDetail.certificates.get(i).status);
					} catch (Exception e) {

					}

					try {
						refundCodeStatus = Integer.valueOf(orderDetail.certificates.get(i).refundStatus);
					} catch (Exception e) {

					}

					// Refund status 0 keeps a code usable unless its status is 2. Statuses 1 to 3
					// make it unusable, and any other value makes it usable. For example, codes
					// with refund status 1 and then refund status 0 with status 1 leave the flag
					// false after the second code.
					switch (refundCodeStatus) {
					case 0:
						if (codeStatus != 2) {
							codesAllUnusable = false;
						}
						break;
					case 1:
					case 2:
					case 3:
						break;
					default:
						codesAllUnusable = false;
						break;
					}

					if (!codesAllUnusable) {
						break;
					}
				}
			}

			// The button is shown only for type 1 with status 2 while at least one code is still
			// usable.
			if (type == 1 && status == 2 && !codesAllUnusable) {
				refundButton.setVisibility(View.VISIBLE);
			} else {
				refundButton.setVisibility(View.GONE);
			}
		} else {
			refundButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void retryLoadingPage() {
		// Reruns the full login check, location request and load.
		requestLocationAndLoad();
	}
	
	@Override
    public int getLayoutResId() {
        return R.layout.order_detail_layout;
    }

	@Override
	public int getTitleResId() {
		return R.string.orderdetail_title;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imageView1 || id == R.id.order_detail_goods_info) {	//团单详情
            // If the order isn't loaded yet, the caught exception leaves dealId null and the deal
            // page is still opened with it.
            if(orderId != null) {
                SolreTecUtil.onEventTracked("groupbuyorderdetailpg.dealdetail");
                String dealId = null;
                try {
                    dealId = orderDetail.tuan_detail.deal_id;
                } catch (Exception e) {
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_detail_dealid", dealId);
                bundle.putString("extra_bundle_s", orderSource);
                startActivity(DealDetailFragment.class.getName(), bundle);
            }
		} else if (id == R.id.order_detail_refund) {	//退款
			// Refund needs loaded data, because the order and gift-card ids come from orderDetail.
			if(orderDetail == null) return;		
			if(AccountHelper.checkPayLogin()) {
				startRefund();
			}
			else {
				// Without a payment login, the user is asked to log in and the refund page opens
				// only on success.
				AccountHelper.login(this, new AccountHelper.LoginListener() {
					
					@Override
					public void OnLoginSuccess() {
						startRefund();
					}
					
					@Override
					public void OnLoginFailed() {						
					}
					
					@Override
					public void OnLoginCanceled() {						
					}
				});
			}
		}
	}
	
	private void startRefund() {
		SolreTecUtil.onEventTracked("groupbuyorderdetailpg.refundrequest");
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderDetail.orderId);
		// The gift-card id is passed as the voucher id; the refund page's outcome returns through
		// onActivityResult.
		bundle.putString("voucherId", orderDetail.giftCardId);
		startActivityForResult(RefundFragment.class.getName(), bundle);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result with data is read; its "bundle_extra" bundle holds the same
		// keys that onViewCreated reads from backward arguments.
		if(resultCode == Activity.RESULT_OK && data != null){
			Bundle bundle = data.getBundleExtra("bundle_extra");
	        restoreState(bundle);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Updates the refund flag and any returned score; only a reported refund triggers a reload,
	 * while a new score alone waits for the next bind.
	 */
	public void restoreState(Bundle bundle) {
        if (bundle != null) {            
        	refunded = bundle.getBoolean("refunded", false);
        	if(bundle.getString("order_score") != null){
				orderScore = bundle.getString("order_score");
			}
        	if(refunded){
        		requestLocationAndLoad();
        	}
        }
    }
	
}
