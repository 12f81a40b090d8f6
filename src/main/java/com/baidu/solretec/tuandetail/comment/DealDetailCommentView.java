/*
 * Header showing a deal's average score as stars and as text, its comment count, and an arrow.
 * bindModel fills these from a CommentsListModel and decides whether the arrow shows and the view
 * is enabled.
 */
package com.baidu.solretec.tuandetail.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.CommonUtils;

/**
 * 商品详情--点评的view
 */
public class DealDetailCommentView extends LinearLayout {

     private Context context;
    // 打分
    private RatingBar ratingBar;
    // 得分
    private TextView scoreView;
    // num comments
    private TextView commentNumView;
    // arrow>
    private View arrowView;
    /*布局*/
    private LinearLayout rootLayout;

    public DealDetailCommentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DealDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DealDetailCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.removeAllViews();

        // Inflates view_deal_detail_comment and adds it as the only child; the fields point into
        // that inflated tree.
        View mContentView = SolreTecUtil.inflateView(R.layout.view_deal_detail_comment, context);
        rootLayout = (LinearLayout) mContentView.findViewById(R.id.root);
        scoreView = (TextView) mContentView.findViewById(R.id.txt_score);
        commentNumView = (TextView) mContentView.findViewById(R.id.txt_comment_num);
        ratingBar = (RatingBar) mContentView.findViewById(R.id.rating_bar);
        arrowView = mContentView.findViewById(R.id.right_arrow);

        addView(mContentView);
    }


	/**
	 * 绑定评论得分信息
	 * 
     * @param model             评论汇总数据
     * @param isEmptyDataHidden 未使用
     * @param isMarginTopHidden 为false时去掉顶部外边距
     * @param isArrowHidden     为true时隐藏箭头并禁用点击
     */
    public void bindModel(CommentsListModel model, boolean isEmptyDataHidden,
            boolean isMarginTopHidden, boolean isArrowHidden) {
        if (model == null) {
            return;
        }

        // When isMarginTopHidden is false, the root's top margin is set to 0, but only if its
        // params are LinearLayout.LayoutParams.
        if (!isMarginTopHidden) {

            if(rootLayout.getLayoutParams() instanceof LinearLayout.LayoutParams){
                ((LinearLayout.LayoutParams) rootLayout.getLayoutParams()).topMargin = 0;
            }
        }

        // average_score feeds both the star rating and the formatted score text.
        ratingBar.setRating(Float.valueOf(model.average_score));
        scoreView.setText(CommonUtils.formatNumber(Double.valueOf(model.average_score)));
        commentNumView.setText(NuomiApplication.mContext.getString(R.string.dd_deal_comment_num_no_brackets, model.total));
        // The arrow shows and the view is enabled only when the arrow is allowed and there is at
        // least one comment; a total of 0 hides the arrow either way.
        if (!isArrowHidden && model.total > 0) {
            arrowView.setVisibility(View.VISIBLE);
            this.setEnabled(true);
        } else {
            arrowView.setVisibility(View.GONE);
            this.setEnabled(false);
        }
    }

}
