/*
 * A bottom purchase bar for a deal detail page. initViews inflates the layout once and wires the
 * buy and countdown "more" clicks. bindData then fills prices, button state, the top-activity
 * countdown, the promotion tags and the red-packet text from a TuanDetailModel. bindData also
 * stores the fragment, page type and source that the click handlers read later, so a buy tap
 * before binding only falls through openOrderSubmit's null check. setExtraInfoEnabled is read only
 * inside bindData, so it must be called first. Prices arrive as integer cents and are formatted
 * with centsToYuanTrimmed.
 */
package com.baidu.bainuosdk.tuandetail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.submit.OrderSubmitFragment;
import com.baidu.bainuosdk.tuandetail.RushBuyModel;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.solretec.tuandetail.top10.FeatureBrandsCountdownView;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.NetworkUtil;
import com.baidu.solretec.util.ToastManager;
import com.baidu.bainuosdk.webview.BasicWebFragment;

public class SDKDealDetailBuyView extends LinearLayout {
    /**
     * rootView是整个详情购买条的内容
     **/
    private LinearLayout rootView;

    /**
     * 抢购按钮
     **/
    private Button buyButton;
    /**
     * 货币符号
     **/
    private TextView yuanText;
    /**
     * 市场价格
     **/
    private TextView marketPriceText;
    /**
     * 价格
     **/
    private TextView priceText;
    /**
     * 优惠后价格
     **/
    TextView promotionPrice;
    /**
     * 优惠价格区域
     **/
    View promotionLayout;

    /*详情页活动样式start*/
    private LinearLayout tipParent;

    /*优惠信息*/
    private RelativeLayout privilegeTipParent;
    /**
     * Receives one TextView per activity tag in bindData. Tapping it opens DetailPopupWindow.
     */
    private WordWrapView wordWrapView;

    /*现金红包*/
    private RelativeLayout hongbaoTipParent;
    /**
     * Shows the concatenated red-packet texts built in bindData.
     */
    private TextView hongbaoTip;

    /*Top10活动*/
    private FeatureBrandsCountdownView countdownView;

    /*详情页活动样式end*/

    /**
     * 抢购对象
     **/
    private RushBuyModel rushBuy;

    /**
     * Set by bindData and read by openOrderSubmit for the deal id and type. It stays null until a
     * non-null deal is bound.
     */
    private TuanDetailModel dealModel;
    private String dealSource;

    /**
     * Stays -1 until bound. Values 0 to 3 select the tracking event sent on a buy tap.
     */
    private int pageType = -1;

    private Context context;

    public SDKDealDetailBuyView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        initViews();
    }

    public SDKDealDetailBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        initViews();
    }

    /**
     * 外部页面
     */
    private BaseFragment fragment;
    /**
     * Off by default, which keeps the tag, red-packet and countdown sections hidden.
     */
    private boolean extraInfoEnabled = false;

    /**
     * 加载视图
     **/
    private void initViews() {

        rootView = (LinearLayout) SolreTecUtil.inflateView(R.layout.sdk_view_deal_detail_buy, this, context);
        // Returning true consumes touches that land on the bar itself rather than on a child, so
        // they do not pass through to the views behind it.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        buyButton = (Button) rootView.findViewById(R.id.dd_buy);
        yuanText = (TextView) rootView.findViewById(R.id.dd_yuan);
        marketPriceText = (TextView) rootView.findViewById(R.id.dd_value);
        priceText = (TextView)rootView.findViewById(R.id.dd_price);
        promotionLayout = rootView.findViewById(R.id.dd_promotion_layout);
        promotionPrice = (TextView) rootView.findViewById(R.id.dd_promotion_price);

        /*详情页活动样式start*/
        tipParent = (LinearLayout) rootView.findViewById(R.id.tipParentNew);

        /*优惠信息*/
        privilegeTipParent = (RelativeLayout) rootView.findViewById(R.id.privilegeTipParentNew);
        wordWrapView = (WordWrapView)rootView.findViewById(R.id.word_wrap_view);

        /*现金红包*/
        hongbaoTipParent = (RelativeLayout) rootView.findViewById(R.id.hongbaoTipParentNew);
        hongbaoTip = (TextView) rootView.findViewById(R.id.hongbaoTipNew);

        /*Top10活动*/
        countdownView = (FeatureBrandsCountdownView)rootView.findViewById(R.id.activity_countdown);
        countdownView.setOnMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link URL is read from the clicked view's tag. Any exception while opening
                // the page shows a toast instead.
                String url = (String) v.getTag();
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", SolreTecUtil.getString(R.string.home_top10_title));
                    if(null != fragment) {
                        fragment.startActivity(BasicWebFragment.class.getName(), bundle);
                    }
                } catch (Exception e) {
                    ToastManager.getInstance().show(NuomiApplication.mContext, "对不起，暂不能查看");
                }
            }
        });

        /*详情页活动样式end*/

        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the page type to its tracking event. An unbound (-1) or unknown type sends
                // no event, but the order page is still attempted.
                if (pageType == 2) {
                    SolreTecUtil.onEventTracked("groupbuydealdetailpg.buy");
                }else if (pageType == 1) {
                    SolreTecUtil.onEventTracked("groupbuypicdetailpg.buy");
                }else if (pageType == 0) {
                    SolreTecUtil.onEventTracked("groupbuypoienvpg.buy");
                }else if (pageType == 3) {
                    SolreTecUtil.onEventTracked("groupbuymorecommentpg.buy");
                }

                openOrderSubmit();
            }
        });
    }

    /**
     * 绑定整个详情购买条内容
     * @param fa 所在页面
     * @param deal 团购详情数据
     * @param ds 来源
     * @param type page被插入类型
     */
    public void bindData(final BaseFragment fa, TuanDetailModel deal, String ds, int type) {
        // A null deal changes nothing and leaves any earlier binding in place.
        if (deal != null) {

            fragment = fa;
            pageType = type;
            dealSource = ds;

            dealModel = deal;
            rushBuy = deal.rush_buy;

            if (rushBuy != null) {

                //设置价格
                if (rushBuy.market_price != 0) {
                    marketPriceText.setVisibility(View.VISIBLE);
                    marketPriceText.setText(CommonUtils.centsToYuanTrimmed(rushBuy.market_price));
                    marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }

                int currentPrice = rushBuy.current_price;
                priceText.setText(CommonUtils.centsToYuanTrimmed(currentPrice));

                // Padding is saved because setting a background drawable can replace a view's
                // padding with the drawable's own. It is restored after both branches.
                int top = buyButton.getPaddingTop();
                int right = buyButton.getPaddingRight();
                int bottom = buyButton.getPaddingBottom();
                int left = buyButton.getPaddingLeft();
                // favour_price is the discounted price in cents, taken as 0 when favour_info is
                // absent.
                int monetaryReductionPrice = rushBuy.favour_info != null ? rushBuy.favour_info.favour_price : 0;
                // No promotion is shown when there is no discount price or when it equals the
                // current price. For example, current 1990 with favour 1990 shows the plain red
                // price.
                if (monetaryReductionPrice <= 0 || monetaryReductionPrice == currentPrice) {
                    promotionLayout.setVisibility(View.GONE);
                    buyButton.setBackgroundDrawable(SolreTecUtil.getResources().getDrawable(R.drawable.red_quick_buy_selector));

                    priceText.getPaint().setFlags(priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    priceText.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_red));

                    yuanText.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_red));
                } else {
                    priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    promotionPrice.setText(CommonUtils.centsToYuanTrimmed(monetaryReductionPrice));

                    // Shrinks long promotion prices. "199.5" (5 characters with a dot) keeps its
                    // size, "12345" and "1234.5" lose 2px, and "12345.6" (7 characters) loses 4px.
                    // The reduction applies to the current text size.
                    if (promotionPrice.getText().length() >= 5 && !(promotionPrice.getText().length() == 5 && promotionPrice.getText().toString().contains("."))) {
                        if (promotionPrice.getText().length() < 7) {
                            promotionPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, promotionPrice.getTextSize() - 2);
                        } else {
                            promotionPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, promotionPrice.getTextSize() - 4);
                        }
                    }
                    promotionLayout.setVisibility(View.VISIBLE);
                    buyButton.setBackgroundDrawable(SolreTecUtil.getResources().getDrawable(R.drawable.red_quick_buy_selector));
                    priceText.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_gray));

                    yuanText.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_gray));
                }
                buyButton.setPadding(left, top, right, bottom);

                // The button is enabled only when the deal is not sold out, not over and not yet
                // to begin. The label comes from the same checks in the same precedence.
                setBuyEnabled(!rushBuy.isSoldout() && !rushBuy.isOver() && !rushBuy.isWillBegin(),  context.getString(getStatusStringRes()));

                //top活动条
                if (rushBuy.top_info != null && !CommonUtils.isEmptyOrNull(rushBuy.top_info.activity_id) && NetworkUtil.isNetworkAvailable(NuomiApplication.mContext)) {
                    countdownView.setVisibility(View.VISIBLE);
                    // While the activity is active and back_text exists, the back text and list
                    // URL are shown and bind gets null. Otherwise top_info itself is bound.
                    if (rushBuy.top_info != null && !(CommonUtils.isEmptyOrNull(rushBuy.top_info.back_text)) && FeatureBrandsCountdownView.isActiveNow(rushBuy.top_info.activetime)) {
                        countdownView.setBackText(rushBuy.top_info.back_text, rushBuy.top_info.list_url);
                        countdownView.bind(null);
                    }else {
                        countdownView.bind(rushBuy.top_info);
                    }
                }else {
                    countdownView.setVisibility(View.GONE);
                }


                // With extra info off, every tip section is hidden, including the countdown that
                // may have just been made visible above.
                if (!extraInfoEnabled) {
                    //不显示相关信息
                    tipParent.setVisibility(View.GONE);
                    privilegeTipParent.setVisibility(View.GONE);
                    hongbaoTipParent.setVisibility(View.GONE);
                    countdownView.setVisibility(View.GONE);
                }else {
                    //优惠信息活动
                    if (rushBuy.favour_info != null && rushBuy.favour_info.allActivity != null && rushBuy.favour_info.allActivity.length != 0
                            && rushBuy.favour_info.activityTags != null ) {
                        tipParent.setVisibility(View.VISIBLE);
                        privilegeTipParent.setVisibility(View.VISIBLE);

                        //加载优惠信息标签
                        for (int index = 0; index < rushBuy.favour_info.activityTags.length; index++) {
                            TextView marketingTag = new TextView(context);
                            marketingTag.setTextAppearance(context, R.style.marketing_tag);
                            marketingTag.setBackgroundResource(R.drawable.bg_marketing_tag);
                            marketingTag.setText(rushBuy.favour_info.activityTags[index].text);

                            wordWrapView.addView(marketingTag);
                        }

                        wordWrapView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new popup is built on every tap from the rushBuy and fragment
                                // captured at bind time.
                                final DetailPopupWindow window = new DetailPopupWindow(context, rushBuy, fa);
                                window.showAtLocation(wordWrapView, Gravity.BOTTOM, 0, 0);

                                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        if (window != null) {
                                            window.dismiss();
                                        }
                                    }
                                });
                            }
                        });
                    }else {
                        privilegeTipParent.setVisibility(View.GONE);
                    }

                    // The red-packet section is hidden when favour_info is missing or hongbao_info
                    // is null or empty.
                    if (rushBuy.favour_info == null || rushBuy.favour_info.hongbao_info == null || rushBuy.favour_info.hongbao_info.length <= 0) {
                        //现金红包活动
                        hongbaoTipParent.setVisibility(View.GONE);
                    }else {
                        // Non-empty texts are joined with no separator, so "A" and "B" become
                        // "AB". If every text is empty, the section is hidden.
                        String hongbaoTips = "";
                        if (rushBuy.favour_info.hongbao_info != null && rushBuy.favour_info.hongbao_info.length > 0) {
                            for (int index=0;index<rushBuy.favour_info.hongbao_info.length;index++) {
                                if (!CommonUtils.isEmptyOrNull(rushBuy.favour_info.hongbao_info[index].text)) {
                                    hongbaoTips += rushBuy.favour_info.hongbao_info[index].text;
                                }
                            }
                            if (CommonUtils.isEmptyOrNull(hongbaoTips)) {
                                hongbaoTipParent.setVisibility(View.GONE);
                            }else {
                                tipParent.setVisibility(View.VISIBLE);
                                hongbaoTipParent.setVisibility(View.VISIBLE);
                                hongbaoTip.setText(CommonUtils.toHalfWidth(hongbaoTips));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only affects later bindData calls.
     */
    public void setExtraInfoEnabled(boolean enable) {
        extraInfoEnabled = enable;
    }

    /**
     * Precedence is sold out, then over, then will begin, then normal. rushBuy must be non-null,
     * which bindData guarantees before calling this.
     */
    private int getStatusStringRes() {
        //根据抢购状态获取按钮文案
        int text = rushBuy.isSoldout() ? R.string.tuan_detial_out
                : rushBuy.isOver() ? R.string.tuan_detial_end : rushBuy.isWillBegin() ? R.string.tuan_detial_will_begin
                : R.string.tuan_detial_normal;
        return text;
    }

    /**
     * 打开提交订单页面
     */
    protected void openOrderSubmit() {
        // Passes deal id, deal type as a string and the bound source. Nothing happens when no deal
        // is bound or the fragment is null.
        if (null != dealModel) {

            Bundle bundle = new Bundle();
            bundle.putString("dealid", dealModel.deal_id);
            bundle.putString("deal_type", String.valueOf(dealModel.deal_type));
            bundle.putString("deal_s", dealSource);
            if (null != fragment) {
                fragment.startActivity(OrderSubmitFragment.class.getName(), bundle);
            }
        }
    }

    /**
     * 设置购买按钮是否可用及其文案
     */
    public void setBuyEnabled(boolean enabled, String str) {
        // buyButton is assigned in initViews, so the null check only matters if that lookup
        // failed.
        if (buyButton != null) {

            buyButton.setEnabled(enabled);
            buyButton.setClickable(enabled);
            buyButton.setText(str);
        }
    }
}
