/*
 * A footer that switches between a loading state, showing a spinner and the loading text, and an
 * idle state, showing the more text with the spinner hidden.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;

public class DealDetailLoadingView extends LinearLayout {

    private Context context;
    private ProgressBar progressBar;
    private TextView contentText;

    public DealDetailLoadingView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DealDetailLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view; both constructors call it, so setLoading always finds
     * the spinner and text.
     */
    private void initViews() {;
        View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_loading, this, context);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        contentText = (TextView) view.findViewById(R.id.txt_content);
    }

    /**
     * 切换加载中与更多的显示
     */
    public void setLoading(boolean loading) {
        // Only the text and the spinner's visibility change; this view's own visibility is left
        // untouched.
        if (loading) {
            contentText.setText(R.string.loading);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            contentText.setText(R.string.more);
            progressBar.setVisibility(View.GONE);
        }
    }

}
