/*
 * Shows a three-shop promotion block with a title and a countdown, built from a Top10Info. setData
 * stores the data and the fragment used for navigation, then either hides the block or binds the
 * first three shops and gives the countdown periods built from the data's active times. The block
 * starts hidden and is shown only when the list has at least three entries and none of them is
 * null. Tapping the title or any shop records the same tracking event and opens the data's
 * target_url in a web page through the fragment.
 */
package com.baidu.bainuosdk.home.top10;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.app.R;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.bainuosdk.webview.BasicWebFragment;
import com.solretec.volley.extra.NImageView;

public class Top10View extends LinearLayout {

    private View rootView;
    private View titleLayout;
    private CountdownView countdownView;

    private Top10Info info;
    private ShopViewHolder shop1;
    private ShopViewHolder shop2;
    private ShopViewHolder shop3;
    private BaseFragment fragment;
	private Context context;

    public Top10View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        bindViews();
    }

    public Top10View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindViews();
    }

    public Top10View(Context context) {
        super(context);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        // Inflates the layout with this view as its parent.
        rootView = SolreTecUtil.inflateView(R.layout.home_view_top10, this, context);

        titleLayout = rootView.findViewById(R.id.home_top10_title_layout);
        titleLayout.setClickable(true);
        titleLayout.setOnClickListener(new TitleClickListener());

        ViewGroup countdownContainer = (ViewGroup) rootView.findViewById(R.id.home_top10_countdown_container);
        CountdownView timerView = (CountdownView) countdownContainer.findViewById(R.id.home_top10_countdown);
        Class<CountdownView> countdownClass = CountdownView.class;
        // The layout's countdown is used only if it is the container's first child. Otherwise the
        // container is emptied and a new countdown is added with RelativeLayout params that
        // right-align and vertically centre it.
        View child = countdownContainer.getChildAt(0);
        if (countdownClass.isInstance(child)) {
            countdownView = (CountdownView) child;
        } else {
            // The layout has no countdown as first child: build one in code
            countdownContainer.removeAllViews();
            countdownView = new CountdownView(rootView.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            countdownContainer.addView(countdownView, layoutParams);
        }

        ShopClickListener shopClickListener = new ShopClickListener();
        shop1 = new ShopViewHolder(rootView.findViewById(R.id.home_top10_shop_1), shopClickListener);
        shop2 = new ShopViewHolder(rootView.findViewById(R.id.home_top10_shop_2), shopClickListener);
        shop3 = new ShopViewHolder(rootView.findViewById(R.id.home_top10_shop_3), shopClickListener);

        // Stays hidden until setData supplies usable data.
        hideView();
    }

    private class ShopViewHolder {
        private final View containerView;
        private final TextView brandView;
        private final TextView priceView;
        private final TextView beforePriceView;
        private final NImageView iconView;

        ShopViewHolder(View container, ShopClickListener clickListener) {
            containerView = container;
            if (clickListener != null) {
                containerView.setClickable(true);
                containerView.setOnClickListener(clickListener);
            }
            brandView = (TextView) container.findViewById(R.id.home_top10_shop_brand);
            iconView = (NImageView) container.findViewById(R.id.home_top10_shop_icon);
            priceView = (TextView) container.findViewById(R.id.home_top10_shop_price);
            beforePriceView = (TextView) container.findViewById(R.id.home_top10_shop_before_price);
            // Strikes through the market price so it reads as the former price.
            beforePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            beforePriceView.getPaint().setAntiAlias(true);
        }

        /**
         * position indexes info.list and is also stored as the container's tag, which
         * ShopClickListener reads back.
         */
        void bind(int position) {
            Top10Info.Top10Shop shop = info.list[position];

            containerView.setTag(Integer.valueOf(position));

            brandView.setText(shop.brand);
            iconView.setImageUrl(shop.na_logo);
            // Prices are parsed as integer cents and shown in yuan through centsToYuanTrimmed. A
            // price that does not parse leaves the previous text unchanged.
            try {
                int productPrice = Integer.parseInt(shop.current_price);
                priceView.setText(CommonUtils.centsToYuanTrimmed(productPrice));
            } catch (Exception e) {
            }
            try {
                int marketPrice = Integer.parseInt(shop.market_price);
                beforePriceView.setText(CommonUtils.centsToYuanTrimmed(marketPrice));
            } catch (Exception e) {
            }
        }
    }

    private class TitleClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            openTop10Page();
        }
    }

    private class ShopClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Only Integer tags, which bind sets, lead to a page; taps on views without such a tag
            // are ignored.
            Class<Integer> integerClass = Integer.class;
            Object position = view.getTag();
            if (integerClass.isInstance(position)) {
                openShopPage(((Integer) position).intValue());
            }
        }
    }

    /**
     * fragment may be null, in which case taps still record the event but open nothing.
     */
    public void setData(Top10Info data, boolean tickingRightNow, BaseFragment fragment) {
        info = data;
        this.fragment = fragment;
        if (data == null) {
            hideView();
        } else {
            applyData(data, tickingRightNow);
        }
    }

    private void hideView() {
        if (rootView != null) {
            rootView.setVisibility(GONE);
            if (countdownView != null) {
                countdownView.stopTicking();
            }
        }
    }

    private void applyData(Top10Info data, boolean tickingRightNow) {
        info = data;

        // Any null entry hides the whole block. Lists with more than three entries are accepted,
        // but only the first three are bound.
        if (info == null) {
            hideView();
        } else if (info.list == null) {
            hideView();
        } else if (info.list.length < 3) {
            hideView();
        } else {
            for (int i = 0; i < info.list.length; i++) {
                if (info.list[i] == null) {
                    hideView();
                    return;
                }
            }

            rootView.setVisibility(VISIBLE);

            // Rebuilding the periods on each apply also drops the countdown's cached period
            // through setPeriods.
            countdownView.setPeriods(CountdownView.buildPeriods(info.activetime));

            // A true tickingRightNow stops and hides the countdown; false starts it.
            if (tickingRightNow) {
                countdownView.stopTicking();
            } else {
                countdownView.startTicking();
            }

            shop1.bind(0);
            shop2.bind(1);
            shop3.bind(2);
        }
    }

    private void openTop10Page() {
        if (info != null) {
            SolreTecUtil.onEventTracked("groupbuyindexpg.top10");
            Bundle args = new Bundle();

            args.putString("url", info.target_url);
            args.putString("title", SolreTecUtil.getString(R.string.home_top10_title));
            if (fragment != null) {
                fragment.startActivity(BasicWebFragment.class.getName(), args);
            }
        }
    }

    /**
     * Once the shop at position is non-null, this opens the same target_url and title as
     * openTop10Page.
     */
    private void openShopPage(int position) {
        if (info != null && info.list[position] != null) {
            SolreTecUtil.onEventTracked("groupbuyindexpg.top10");
            Bundle args = new Bundle();

            args.putString("url", info.target_url);
            args.putString("title", SolreTecUtil.getString(R.string.home_top10_title));
            if (fragment != null) {
                fragment.startActivity(BasicWebFragment.class.getName(), args);
            }
        }
    }
}
