/*
 * Builds a full-screen popup listing a deal's promotion activities, one inflated row per entry in
 * rushBuy.favour_info.allActivity. The one-argument constructor sizes the window and stores the
 * context. setupContent then inflates the container, wires dismissal to the backdrop and close
 * button, appends the rows, and only then sets the content view. Rows that carry a link open a web
 * page titled 优惠信息 through the given fragment and then close the popup. setupContent reads the
 * stored context, so it has to run after construction.
 */
package com.baidu.bainuosdk.tuandetail.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.tuandetail.AllActivityModel;
import com.baidu.bainuosdk.tuandetail.RushBuyModel;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.bainuosdk.webview.BasicWebFragment;

/**
 * 优惠信息的 window 弹窗
 *
 */
public class DetailPopupWindow extends PopupWindow {

    private LinearLayout contentLayout;
    private Context context;

    /**
     * Chains to the sizing constructor first so that context is set before setupContent inflates
     * anything.
     */
    public DetailPopupWindow(Context context, final RushBuyModel rushBuy, final BaseFragment fragment) {
        this(context);
        setupContent(rushBuy, fragment);
    }

    public DetailPopupWindow(Context context) {
        super(context);
        // Matching the parent in both directions lets the translucent background cover the screen,
        // so a tap anywhere outside the rows reaches the dismissing container.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
    }

    /**
     * 组装弹窗内容
     *
     * @param rushBuy 抢购模型
     * @param fragment 用于打开优惠链接的页面
     */
    public void setupContent(final RushBuyModel rushBuy, final BaseFragment fragment) {
        contentLayout = (LinearLayout) SolreTecUtil.inflateView(R.layout.tuan_detail_popupwindow, context);

        // 设置popupwindow属性
        setAnimationStyle(0);
        // A translucent black backdrop. A non-null background drawable is also what lets a
        // PopupWindow handle outside touches and the back key on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A tap on empty container space closes the popup. Rows are made clickable below, so taps
        // on them are consumed there and never reach this listener.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View closeButton = contentLayout.findViewById(R.id.close_popupwindow);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View child;
        // Assumes favour_info and allActivity are non-null. The buy view only creates this popup
        // after checking that allActivity is non-null and non-empty.
        for (int index = 0; index < rushBuy.favour_info.allActivity.length; index++) {
            child = SolreTecUtil.inflateView(R.layout.tuan_detail_privilege_tips, context);
            // Even a row without a link consumes its tap, so tapping it does not dismiss the popup
            // through the container listener.
            child.setClickable(true);

            // The last row hides its divider. With 3 activities, rows 0 and 1 keep theirs and row
            // 2 hides it.
            if (index == rushBuy.favour_info.allActivity.length - 1) {
                child.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            if (!CommonUtils.isEmptyOrNull(rushBuy.favour_info.allActivity[index].linkurl) ) {
                // The URL is stored as a view tag so the listener reads it from the clicked view
                // instead of capturing the loop index.
                child.setTag(R.id.tag_url, rushBuy.favour_info.allActivity[index].linkurl);
                child.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = (String) v.getTag(R.id.tag_url);
                        if (!CommonUtils.isEmptyOrNull(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("title", "优惠信息");
                            // With a null fragment nothing is opened, but the popup is still
                            // dismissed.
                            if(null != fragment) {
                                fragment.startActivity(BasicWebFragment.class.getName(), bundle);
                            }
                            dismiss();
                        }
                    }
                });
            }
            // A row whose text is empty is still added; its tag and text views keep their layout
            // defaults.
            if (!CommonUtils.isEmptyOrNull(rushBuy.favour_info.allActivity[index].text)) {
                TextView privilegeTip = (TextView) child.findViewById(R.id.privilege_tip_tag);
                AllActivityModel activity = rushBuy.favour_info.allActivity[index];
                // The activity's icon string is shown as text in the tag view and is hidden when
                // empty.
                if (TextUtils.isEmpty(activity.icon)) {
                    privilegeTip.setVisibility(View.GONE);
                }else {
                    privilegeTip.setVisibility(View.VISIBLE);
                    privilegeTip.setText(activity.icon);
                }
                TextView privilegeTipNew = (TextView) child.findViewById(R.id.privilegeTipNew);
                privilegeTipNew.setText(CommonUtils.toHalfWidth(activity.text));
            }
            contentLayout.addView(child);
        }

        setContentView(contentLayout);
    }
}
