/*
 * Inflates the meal-info layout into this vertical container and keeps references to its content
 * text and "more" area. Nothing in this class fills or reacts to them.
 */
package com.baidu.bainuosdk.tuandetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.SolreTecUtil;

public class SDKDealDetailMealInfoView extends LinearLayout {

    private TextView contentText;
    private RelativeLayout moreContent;

    private Context context;

    /**
     * This is the only constructor, so the view is created through layout inflation with
     * attributes.
     */
    public SDKDealDetailMealInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {

        View root = SolreTecUtil.inflateView(R.layout.sdk_view_deal_detail_meal_info, this, context);
        contentText = (TextView)root.findViewById(R.id.content);
        moreContent = (RelativeLayout)root.findViewById(R.id.morecontent);
    }
}
