/*
 * Shows the result page after an order is paid. It reads the order id, goods name and source from
 * the fragment arguments, binds its widgets, then fetches the order result and fills the page from
 * the reply. loadOrderResult starts an OrderResultRequest whose success callback wraps the parsed
 * bean in a PaidDoneOrderModelChangeEvent and hands it to updateView. updateView chooses which
 * blocks to show from the order type, certificates, logistics, prize, recommendation and share
 * data. initViews must run before any reply arrives, because updateView and its helpers write to
 * the view fields it assigns, and orderResultRequest holds the one request in flight, replaced on
 * each load and cancelled on destroy.
 */
package com.baidu.bainuosdk.pay;

import com.baidu.solretec.pay.RecommenAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.ActivityStack;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.CodeFormatter;
import com.baidu.solretec.util.ToastManager;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.bainuosdk.home.HomePageFragment;
import com.baidu.bainuosdk.interfaces.ShareInterface;
import com.baidu.bainuosdk.orderdetail.OrderDetailFragment;
import com.baidu.bainuosdk.submit.ModelChangeEvent;
import com.baidu.bainuosdk.tuandetail.widget.MyListView;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;
import com.solretec.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 支付结果页
 */
public class OrderPaidFragment extends LoadingPage {

    /**
     * Argument key under which the caller passes the goods name; read in onViewCreated and shown
     * by updateView when non-empty.
     */
    public static final String GOODS_NAME = "goods_name";
    
    private LinearLayout sentLayout;
    private View sentDivider;
    private LinearLayout codeLayout;       
    private TextView hasSendText; 
    private RelativeLayout goodsLayout;
    private TextView goodsNameText;
    private View goodsDivider;
    private LinearLayout logisticsLayout;
    private TextView logisticsNameText;
    private TextView logisticsAddressText;
    private TextView waitTipsText;
    private View logisticsDivider;
    private LinearLayout prizeLayout;
    private TextView prizeAreaContentText;
    private LinearLayout prizeAppraiseLayout;
    private PaiddoneOrderPrizeListView prizeListView;
    private Button continueButton;
    private Button queryOrderButton;
    private TextView prizeAreaTitleText;
    private LinearLayout continueQueryButtonLayout;
    private View shareView;
    private Button shareButton;
    /**
     * The share fields are filled by updateView only when the reply carries a share URL, and are
     * read by the share button's click listener; until then they stay null.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImg;
    
    private LinearLayout recommenLayout;
    private RecommenAdapter recommenAdapter;
    private MyListView recommenListView;
    
    /**
     * Read from the "orderid" argument; sent with the result request and passed on as "order_id"
     * when the query button opens the order detail page.
     */
    private String orderId;
    private String goodsName;
    /**
     * Taken from the "s" argument and forwarded unchanged as the "s" request parameter.
     */
    private String source;
    /**
     * Parsed from the reply's type string in updateView; 1 and 6 share one layout path, 2 takes
     * another, and every other value takes a third.
     */
    private int orderType;

    /**
     * The latest request, kept so that a new load or onDestroy can cancel it.
     */
    private OrderResultRequest orderResultRequest;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            SolreTecUtil.onEventTracked("groupbuysuccesspg.visit");
            Bundle args = getArguments();
			if (args == null) {
            	goBack();
            } else {
            	orderId = args.getString("orderid");
				goodsName = args.getString(GOODS_NAME);
            	source = args.getString("s");
            	
            	// initViews runs before loadOrderResult because the reply handlers write into the
            	// view fields it assigns.
            	if(!mHaveCache) {
            		initViews();
            		onStatusChanged(12);
                	// 获取数据，刷新界面
                    loadOrderResult();
            	}
            }
		} catch(Exception e) {
			onStatusChanged(13);
		}
    }
    
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != orderResultRequest) {
            orderResultRequest.cancel();
        }
	}


    /**
     * Does nothing when the user is not logged in, so the page keeps whatever status it had.
     * Otherwise it cancels any earlier request, builds a new one for the current order id, city,
     * bduss and source, and starts it; success sets status 2 and renders, failure sets status 13
     * and shows the server's error message as a toast.
     */
    private void loadOrderResult() {

        if (AccountHelper.isLoggedIn()) {
            // Cancelling first leaves only the newest request referenced and running.
            if (null != orderResultRequest) {
                orderResultRequest.cancel();
            }

            orderResultRequest = OrderResultRequest.newInstance(NuomiApplication.mContext, orderId,
                    SolreTecUtil.getCityId(), AccountHelper.getBduss(), source,
                    new Response.Listener<PaidDoneOrderPageBeanData>() {

                        @Override
                        public void onResponse(PaidDoneOrderPageBeanData paidDonebean) {
                            onStatusChanged(2);
                            PaidDoneOrderModelChangeEvent event = new PaidDoneOrderModelChangeEvent();
                            event.paidDonebean = paidDonebean;
                            updateView(event);
                        }
                    },

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            onStatusChanged(13);
                            // errorCode stays 0 when volleyError is null, and in that case neither
                            // a re-login listener nor a toast is set up.
                            int errorCode = 0;
                            if (volleyError != null) {
                            	errorCode = NetworkHelper.getErrorCode(volleyError);
                                // 重新登录成功后再次请求
                                if (errorCode == 950012) {
                                	// For error code 950012 a login listener is registered whose
                                	// success callback sets status 12 and repeats the load; its
                                	// other callbacks do nothing.
                                	AccountHelper.setLoginListener(new AccountHelper.SimpleLoginListener() {

                                        public void onLoginStart() {
                                        }

                                        public void onLoginFinish() {
                                        }

                                        @Override
                                        public void OnLoginSuccess() {
                                            onStatusChanged(12);
                                            loadOrderResult();
                                        }

                                        @Override
                                        public void OnLoginFailed() {
                                        }

                                        @Override
                                        public void OnLoginCanceled() {
                                        }

                                        public void OnLogoutFailed() {
                                        }
                                    });
                                }
                                // Shown for every non-null error, including the code that also
                                // registers the re-login listener.
                                ToastManager.getInstance().show(NuomiApplication.mContext,
                                        NetworkHelper.getErrorMessage(volleyError));
                            }
                        }
                    });
            orderResultRequest.execute();
        }

    }

    
    /**
     * Looks up each widget from mView and wires the back, continue, query and share buttons; it
     * must run before updateView, which dereferences these fields.
     */
    private void initViews() {
    	
    	
    	// When the host package name equals com.baidu.mbaby, back calls ActivityStack.finishAll()
    	// instead of goBack(null).
    	mBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(getActivity() != null && "com.baidu.mbaby".equals(getActivity().getPackageName())){
                    ActivityStack.getInstance().finishAll();
                } else {
                	goBack(null);
                }
			}
		});
    	
    	hasSendText = (TextView) mView.findViewById(R.id.paydone_has_send);
    	
    	sentLayout = (LinearLayout) mView.findViewById(R.id.paydone_sent_layout);
    	
    	sentDivider = mView.findViewById(R.id.paydone_sent_diver);
    	
    	codeLayout = (LinearLayout) mView.findViewById(R.id.paydone_consumer_code_layout);
        
    	goodsNameText = (TextView) mView.findViewById(R.id.goods_name);
    	
    	goodsLayout = (RelativeLayout) mView.findViewById(R.id.goods_layout);
    	
    	goodsDivider = mView.findViewById(R.id.goods_divider);
    	
    	logisticsLayout = (LinearLayout) mView.findViewById(R.id.paydone_logistics);
    	
    	logisticsNameText = (TextView) mView.findViewById(R.id.paydone_logistics_name);
    	
    	logisticsAddressText = (TextView) mView.findViewById(R.id.paydone_logistics_address);
    	
    	waitTipsText = (TextView) mView.findViewById(R.id.paydone_wait_tips);
    	
    	logisticsDivider = mView.findViewById(R.id.paydone_logistics_devider_line);
    	
    	
    	continueButton = (Button) mView.findViewById(R.id.paydone_order_continue);
    	
    	prizeLayout = (LinearLayout) mView.findViewById(R.id.paiddone_prize_layout);
    	
    	prizeAreaTitleText = (TextView) mView.findViewById(R.id.paiddone_prize_area_content_title);
    	
    	prizeAreaContentText = (TextView) mView.findViewById(R.id.paiddone_prize_area_content_text);
    	
    	prizeAppraiseLayout = (LinearLayout) mView.findViewById(R.id.paiddone_prize_appraise);
    	
    	prizeListView = (PaiddoneOrderPrizeListView) mView.findViewById(R.id.paiddone_prize_list);
    	// A zero divider height removes the gap between prize rows.
    	prizeListView.setDividerHeight(0);
    	
    	// Continue logs an event, then either finishes the activity stack for that same host
    	// package or opens the home page fragment.
    	continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuysuccesspg.back");
                if(getActivity() != null && "com.baidu.mbaby".equals(getActivity().getPackageName())){
                    ActivityStack.getInstance().finishAll();
                } else {
                    startActivity(HomePageFragment.class.getName());
                }
            }
        });
    	
    	queryOrderButton = (Button) mView.findViewById(R.id.paydone_order_to_quan);
    	// Opens the order detail page with the current orderId under the key order_id.
    	queryOrderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuysuccesspg.checkorder");
                Bundle args = new Bundle();
                args.putString("order_id", orderId);
                startActivity(OrderDetailFragment.class.getName(), args);
            }
        });
    	
    	shareView = mView.findViewById(R.id.paydone_share_view);
    	shareButton = (Button) mView.findViewById(R.id.paydone_bnlian_share_button);
    	shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                // Uses the share fields last set by updateView; the result listener ignores every
                // callback.
                SolreTecUtil.shareViaActivity(OrderPaidFragment.this,shareTitle,shareContent,shareUrl,shareImg, new ShareInterface.ShareResultListener() {
                    
                    @Override
                    public void onItemClicked(String item) {
                        
                    }
                    
                    @Override
                    public void onError(String text) {
                        
                    }
                    
                    @Override
                    public void onComplete(String backmsg) {
                        
                    }
                    
                    @Override
                    public void onCancel(String backmsg) {
                        
                    }
                });

            }
        });
    	
    	// Its layout params are replaced in updateView to add margins when no code block is shown.
    	continueQueryButtonLayout = (LinearLayout) mView.findViewById(R.id.paydone_continue_and_query_btn_layout);
    	
    	recommenLayout = (LinearLayout) mView.findViewById(R.id.paydone_recommen_list);
    	
    	recommenListView = (MyListView) mView.findViewById(R.id.recommentListNew);
    }
    
    /**
     * 显示关联产品
     */
    private void showRecommen(SeeBuy buy) {
        // A null recommendation block hides the whole recommendation section; otherwise
        // bindRecommen makes the finer check.
        if (buy == null) {
        	recommenLayout.setVisibility(View.GONE);
            return;
        }
        bindRecommen(buy);
    }

    private void bindRecommen(SeeBuy buy) {
        // Also hides the section when the list is missing or empty, so a non-null SeeBuy with zero
        // items shows nothing; for a non-empty list the section's visibility is left as it was,
        // and a new adapter replaces any earlier one.
        if (null == buy || null == buy.list || buy.list.length <= 0) {
        	recommenLayout.setVisibility(View.GONE);
            return;
        }

        // Arrays.asList wraps the array as a fixed-size list without copying it.
        List list = Arrays.asList(buy.list);
        recommenAdapter = new RecommenAdapter(this, NuomiApplication.mContext,R.layout.tuan_detail_recomment_item, list);
        recommenListView.setAdapter(recommenAdapter);
    }
    
    private String formatAppointTime(String time) {
        // time is Unix seconds as a decimal string, scaled to milliseconds and formatted as
        // month-day in the default time zone. For example, "86400" gives "01-02" in UTC, and the
        // result becomes "01-02 (weekday)" with the weekday text from CommonUtils. A null or
        // non-numeric string throws NumberFormatException.
        String date = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(Long.valueOf(time) * 1000L));
        String weekDay = CommonUtils.getChineseWeekday(time);
        
        return String.format("%s (%s)", date, weekDay);
    }
    
    /**
     * Appends one code row to codeLayout for each displayable certificate. When extInfo has
     * entries, it then appends a reserved-store row and a reserved-time row, both taken from the
     * first entry. Rows are only appended; nothing here removes rows added earlier, and
     * certificates must be non-null, which the callers check.
     */
    private void addCertificateViews(PaidDoneOrderPageBeanData paidDonebean) {
    	
	    for (int i = 0; i < paidDonebean.certificates.length; i++) {
	    	View codeView = SolreTecUtil.inflateView(R.layout.paiddone_code_display, mInflater);
	    	TextView codeText = (TextView) codeView.findViewById(R.id.paydone_code);
	    	TextView codeLabel = (TextView) codeView.findViewById(R.id.paydone_code_label);
	        // The text is set even on rows that the check below then leaves out.
	        codeText.setText(CodeFormatter.format(paidDonebean.certificates[i].code));
	        // Only certificates with a non-empty code and a type other than "3" are added.
	        if (!TextUtils.isEmpty(paidDonebean.certificates[i].code) && !"3".equals(paidDonebean.certificates[i].type)) {
	        	codeLayout.addView(codeView);	        	
		        // The label stays visible only on the certificate at array index 0; INVISIBLE
		        // keeps its space so the codes line up.
		        if (i != 0) {
		        	codeLabel.setVisibility(View.INVISIBLE);
		        }
	        }
	    }
	    
	    // extInfo entries beyond the first are ignored.
	    if (paidDonebean.extInfo != null && paidDonebean.extInfo.length > 0) {
	    	//添加预约分店
	    	View storeView = SolreTecUtil.inflateView(R.layout.paydone_order_reserve_info, mInflater);
	        TextView storeTitle = (TextView) storeView.findViewById(R.id.paydone_reserve_title);
	        storeTitle.setText(R.string.paydone_reserve_substore);
	        TextView storeContent = (TextView) storeView.findViewById(R.id.paydone_reserve_content);
	        storeContent.setText(paidDonebean.extInfo[0].mcName);
	        codeLayout.addView(storeView);
	        //添加预约时间
	        View timeView = SolreTecUtil.inflateView(R.layout.paydone_order_reserve_info, mInflater);
	        TextView timeTitle = (TextView) timeView.findViewById(R.id.paydone_reserve_title);
	        timeTitle.setText(R.string.paydone_reserve_date);
	        TextView timeContent = (TextView) timeView.findViewById(R.id.paydone_reserve_content);
	        // appointTime must be a numeric seconds string; see formatAppointTime.
	        timeContent.setText(formatAppointTime(paidDonebean.extInfo[0].appointTime));
	        codeLayout.addView(timeView);
	    }
    }

    /**
     * Fills the page from a reply. The goods row depends only on the goodsName argument, so it is
     * set even when the event carries no bean. The other blocks are set only for a
     * PaidDoneOrderModelChangeEvent with a non-null bean, in this order: recommendations, prize
     * texts, prize list, one of three order-type paths, and finally the share bar.
     */
    public void updateView(ModelChangeEvent result) { 
		if(goodsName != null && goodsName.length() > 0) {
			goodsLayout.setVisibility(View.VISIBLE);
			goodsDivider.setVisibility(View.VISIBLE);
			goodsNameText.setText(goodsName);
		} else {
			goodsLayout.setVisibility(View.GONE);
			// INVISIBLE, unlike GONE, keeps the divider's space in the layout.
			goodsDivider.setVisibility(View.INVISIBLE);
		}

        if (result instanceof PaidDoneOrderModelChangeEvent) {
        	PaidDoneOrderPageBeanData paidDonebean = new PaidDoneOrderPageBeanData();
        	paidDonebean = ((PaidDoneOrderModelChangeEvent) result).paidDonebean;
        	if (paidDonebean != null) {
                //显示关联团购
        		showRecommen(paidDonebean.buy2buy);

        		// type must hold an integer string; otherwise Integer.valueOf throws
        		// NumberFormatException, which is not caught in this method.
        		orderType = Integer.valueOf(paidDonebean.type);
        			
        		// A present lifecycle block first shows the prize area, then hides it again when
        		// both texts are empty. The title is overwritten only when get_hongbao has text,
        		// and the content line is hidden when life_text is empty.
        		if (paidDonebean.lifecycle != null) {
        			prizeLayout.setVisibility(View.VISIBLE);
        			prizeAreaContentText.setVisibility(View.VISIBLE);
        			if (TextUtils.isEmpty(paidDonebean.lifecycle.life_text) && TextUtils.isEmpty(paidDonebean.lifecycle.get_hongbao)) {
        				prizeLayout.setVisibility(View.GONE);
        			} else {
        				if (!TextUtils.isEmpty(paidDonebean.lifecycle.get_hongbao)) {
        					prizeAreaTitleText.setText(paidDonebean.lifecycle.get_hongbao);
        				}
            			if (!TextUtils.isEmpty(paidDonebean.lifecycle.life_text)) {
            				prizeAreaContentText.setText(paidDonebean.lifecycle.life_text);
            			} else {
            				prizeAreaContentText.setVisibility(View.GONE);
            			}
        			}
        		} else {
        			prizeLayout.setVisibility(View.GONE);
        			prizeAreaContentText.setVisibility(View.GONE);
        		}
        		
        		// Only the first hongbao entry's resources feed the prize list, and the section
        		// appears only when that array has at least one item.
        		if (paidDonebean.hongbao != null && paidDonebean.hongbao.length > 0 && paidDonebean.hongbao[0].resources != null
        				&& paidDonebean.hongbao[0].resources.length > 0) {
        			prizeAppraiseLayout.setVisibility(View.VISIBLE);
        			prizeListView.setAdapter(new PrizeAdapter(mInflater, paidDonebean.hongbao[0].resources));
        		} else {
        			prizeAppraiseLayout.setVisibility(View.GONE);
        		}
        		
        		// Types 1 and 6 show the phone row when mobile is set, label the query button with
        		// paydone_query_quan and hide the logistics block.
        		if ((1 == orderType) || 
        	        (6 == orderType)) {

        			// The phone row is only made visible here, never hidden, so an empty mobile
        			// leaves it as the layout set it.
        			if (!TextUtils.isEmpty(paidDonebean.mobile)) {
        				sentDivider.setVisibility(View.VISIBLE);
    					sentLayout.setVisibility(View.VISIBLE);
    				}

        			queryOrderButton.setText(SolreTecUtil.getString(R.string.paydone_query_quan));
        			logisticsLayout.setVisibility(View.GONE);
        			logisticsDivider.setVisibility(View.GONE);

        			// With certificates, the code block, wait tips and phone text are shown and
        			// the code rows are added.
        			if (paidDonebean.certificates != null && paidDonebean.certificates.length > 0) {
    					codeLayout.setVisibility(View.VISIBLE);
    					waitTipsText.setVisibility(View.VISIBLE);
    					hasSendText.setText(paidDonebean.mobile); 

    	        		addCertificateViews(paidDonebean);

    	        		// When the first certificate has type "2" and subType "1", the code block,
    	        		// wait tips and phone row are hidden again, even though rows were just
    	        		// added to codeLayout.
    	        		if ("2".equals(paidDonebean.certificates[0].type) && "1".equals(paidDonebean.certificates[0].subType)) {
    	        			codeLayout.setVisibility(View.GONE);
    	        			waitTipsText.setVisibility(View.GONE);
    	        			sentDivider.setVisibility(View.GONE);
    						sentLayout.setVisibility(View.GONE);
    	        		}
    				} else {
    					// Without certificates, the code block is hidden and the button area gets
    					// paydone_continue_layout_margin on all four sides in place of the missing
    					// block; unlike the default path, the phone row is not hidden here.
    					waitTipsText.setVisibility(View.GONE);
    					hasSendText.setText(paidDonebean.mobile);

    					//没有券码时给按钮区加外边距
    					LinearLayout.LayoutParams qrCodeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    					qrCodeLayoutParams.topMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
    					qrCodeLayoutParams.bottomMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
    					qrCodeLayoutParams.leftMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
    					qrCodeLayoutParams.rightMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
    					continueQueryButtonLayout.setLayoutParams(qrCodeLayoutParams);

    					codeLayout.setVisibility(View.GONE);
    				}
        		} else if (2 == orderType) {

        			// Type 2 shows a logistics block instead of codes: the block is visible when
        			// either the name-and-phone text or the address has text, and each line inside
        			// it is hidden on its own when empty.
        			if (TextUtils.isEmpty(paidDonebean.nameAndPhone) && TextUtils.isEmpty(paidDonebean.detailAdress)) {
        				logisticsLayout.setVisibility(View.GONE);
    					logisticsDivider.setVisibility(View.GONE);
        			} else {
        				logisticsLayout.setVisibility(View.VISIBLE);
            			logisticsDivider.setVisibility(View.VISIBLE);
        			}

        			if (TextUtils.isEmpty(paidDonebean.nameAndPhone)) {
        				logisticsNameText.setVisibility(View.GONE);
        			} else {
        				logisticsNameText.setVisibility(View.VISIBLE);
        				// paydone_logistic is a format string that takes nameAndPhone as its one
        				// argument.
        				logisticsNameText.setText(String.format(SolreTecUtil.getString(R.string.paydone_logistic), paidDonebean.nameAndPhone));
        			}
        			
        			if (TextUtils.isEmpty(paidDonebean.detailAdress)) {
        				logisticsAddressText.setVisibility(View.GONE);
        			} else {
        				logisticsAddressText.setVisibility(View.VISIBLE);
        				logisticsAddressText.setText(paidDonebean.detailAdress);
        			}
        			
        			// For this type, codes, the phone row and wait tips are hidden, the query
        			// button gets the order label, and the button area gets the same margins as
        			// the no-code case.
        			codeLayout.setVisibility(View.GONE);
					sentDivider.setVisibility(View.GONE);
        			sentLayout.setVisibility(View.GONE);
        			waitTipsText.setVisibility(View.GONE);
        			queryOrderButton.setText(SolreTecUtil.getString(R.string.paydone_query_order));

        			LinearLayout.LayoutParams qrCodeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        			qrCodeLayoutParams.topMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
        			qrCodeLayoutParams.bottomMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
        			qrCodeLayoutParams.leftMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
        			qrCodeLayoutParams.rightMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
        			continueQueryButtonLayout.setLayoutParams(qrCodeLayoutParams);
        		} else {
        			// Every other type repeats the 1 and 6 path, except that without certificates
        			// it also hides the phone row and its divider.
        			if (!TextUtils.isEmpty(paidDonebean.mobile)) {
        				sentDivider.setVisibility(View.VISIBLE);
    					sentLayout.setVisibility(View.VISIBLE);
    				}

        			queryOrderButton.setText(SolreTecUtil.getString(R.string.paydone_query_quan));

        			logisticsLayout.setVisibility(View.GONE);
					logisticsDivider.setVisibility(View.GONE);

	                if (paidDonebean.certificates != null && paidDonebean.certificates.length > 0) {
	                	codeLayout.setVisibility(View.VISIBLE);
	                	waitTipsText.setVisibility(View.VISIBLE);
	                    hasSendText.setText(paidDonebean.mobile);

	                    addCertificateViews(paidDonebean);

	                    if ("2".equals(paidDonebean.certificates[0].type) && "1".equals(paidDonebean.certificates[0].subType)) {
	                    	codeLayout.setVisibility(View.GONE);
	                    	waitTipsText.setVisibility(View.GONE);	
	                    	sentDivider.setVisibility(View.GONE);
	    					sentLayout.setVisibility(View.GONE);
	                    }
	                } else {
	                	waitTipsText.setVisibility(View.GONE);
	    				sentDivider.setVisibility(View.GONE);
	    				sentLayout.setVisibility(View.GONE);
	    				LinearLayout.LayoutParams qrCodeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    				qrCodeLayoutParams.topMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
	    				qrCodeLayoutParams.bottomMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
	    				qrCodeLayoutParams.leftMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
	    				qrCodeLayoutParams.rightMargin = (int) SolreTecUtil.getResources().getDimension(R.dimen.paydone_continue_layout_margin);
	    				continueQueryButtonLayout.setLayoutParams(qrCodeLayoutParams);
	    				
	    				codeLayout.setVisibility(View.GONE);
	                }
        		}
        		
        		// The share bar appears only when the reply has a share URL and the application
        		// has a social share service; only then are the share fields copied for the button
        		// listener.
        		if (paidDonebean.shareInfo != null && !TextUtils.isEmpty(paidDonebean.shareInfo.url) &&
                        NuomiApplication.mInstance.getSocialShareService() != null) {
                    shareView.setVisibility(View.VISIBLE);
                    shareTitle = paidDonebean.shareInfo.title;
                    shareContent = paidDonebean.shareInfo.content;
                    shareUrl = paidDonebean.shareInfo.url;
                    shareImg = paidDonebean.shareInfo.img;
                } else {
                    shareView.setVisibility(View.GONE);
                }
        	}
        }
    }

    
    public void OnClick(int id, Object data) {
        
    }
    
    @Override
    public void retryLoadingPage() {
        loadOrderResult();
    }


    @Override
    public int getTitleResId() {
        return R.string.paydone_page_title;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.paydone_order_fragment;
    }
    
    /**
     * Adapter over the prize resources array. getItem and getItemId both return the position, and
     * rows are recycled through ViewHolder tags.
     */
    private class PrizeAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private PaidDoneOrderHongBaoResources[] listItem;

        PrizeAdapter(LayoutInflater inflater, PaidDoneOrderHongBaoResources[] items) {

            listItem = new PaidDoneOrderHongBaoResources[items.length];
            listItem = items;

            mInflater = inflater;
        }

        @Override
        public int getCount() {
            // The count is the array length; updateView builds this adapter only for a non-empty
            // array.
            return listItem.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when none is offered for reuse, and its looked-up views
            // are cached in the tag so that recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = SolreTecUtil.inflateView(R.layout.paiddone_order_prize_list_item, mInflater);
                holder.prizeImg = (NImageView) convertView.findViewById(R.id.prize_img);
                holder.prizeDesc = (TextView) convertView.findViewById(R.id.prize_desc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both fields are set on every call because a recycled row still shows its previous
            // item.
            holder.prizeImg.setImageUrl(listItem[position].icon);
            holder.prizeDesc.setText(listItem[position].text);

            return convertView;
        }
    }

    static class ViewHolder {
        public NImageView prizeImg;
        public TextView prizeDesc;
    }

    /**
     * Carries a parsed reply from the request callback to updateView, which renders only events of
     * this type.
     */
    public static class PaidDoneOrderModelChangeEvent extends ModelChangeEvent {

        private static final long serialVersionUID = 1;
        public PaidDoneOrderPageBeanData paidDonebean;

        /**
         * The constructor fixes the base fields to 0L, 0 and "_ALL"; the bean is set afterwards
         * through the public field.
         */
        protected PaidDoneOrderModelChangeEvent() {
            super(0L, 0, "_ALL");
        }

    }

}
