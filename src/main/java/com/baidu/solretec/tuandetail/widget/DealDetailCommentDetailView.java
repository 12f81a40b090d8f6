/*
 * Renders a deal's comment summary: the average score as stars and a number, the comment count, up
 * to three comment rows with up to eight thumbnails each, and a row of expression labels. bindData
 * fills all of it from a CommentInfoModel and wires clicks that open the full comment list or a
 * picture viewer. Tapping a label starts a CommentLabelRequest; its response is drawn by
 * showComments, and buildHighlightedText colors the matched span. Row views live in commentViews
 * and are reused by position on both paths, while selectedLabelView and selectedType carry the
 * current label choice from one tap to the next.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.ImageUrlUtil;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.tuandetail.CommentInfoModel;
import com.baidu.solretec.tuandetail.PicUrl;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.solretec.tuandetail.comment.CommentListOverBean;
import com.baidu.solretec.tuandetail.comment.CommentListOverFragment;
import com.baidu.solretec.tuandetail.comment.CommentsFragment;
import com.baidu.solretec.tuandetail.comment.CommentsListModel;
import com.baidu.solretec.tuandetail.comment.LabelDetailCommentModel;
import com.baidu.solretec.tuandetail.comment.CommentLabelRequest;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;
import com.solretec.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用户评价的统一展示
 *
 */
public class DealDetailCommentDetailView extends LinearLayout {

    private Context context;
    private RelativeLayout titleLayout;
    private TextView scoreView;
    private TextView numView;
    private RatingBar ratingBar;
    private TextView allCommentsButton;
    private LinearLayout commentContainer;
    private DealDetailCommentLabelView labelView;
    /**
     * Called only when the user taps the label that is already selected to deselect it; set
     * through setOnLabelClearedListener.
     */
    private OnLabelClearedListener labelClearedListener;

    /**
     * The label request in flight, kept so that the next label tap can cancel it before starting
     * another.
     */
    private CommentLabelRequest commentRequest;
    /**
     * Row views cached by position. Both rendering paths cap rows at three, so this list grows to
     * at most three entries, and later binds reuse them instead of inflating new ones.
     */
    private List<View> commentViews;

    //已选中的标签
    private String selectedLabel;
    /**
     * Label view the user last chose, compared by identity on the next tap to tell a reselect,
     * which clears, from a switch to another label.
     */
    private TextView selectedLabelView;
    /**
     * Type read from the chosen label's tag and sent with the request; reset to -1 when the
     * selection is cleared.
     */
    private int selectedType;

    /**
     * Fired when a selected label is tapped again and deselected; no request is made in that case.
     */
    public interface OnLabelClearedListener {
        public void onLabelCleared();
    }

    public DealDetailCommentDetailView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DealDetailCommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view and caches its parts. Both constructors call it, so every
     * field below is set before bindData runs.
     */
    private void initViews() {
        commentViews = new LinkedList<View>();
        View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_comment_detail, this , context);
        titleLayout = (RelativeLayout) view.findViewById(R.id.layout_detail_comment_title);
        scoreView = (TextView) view.findViewById(R.id.txt_score);
        numView = (TextView) view.findViewById(R.id.txt_num);
        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        allCommentsButton = (TextView) view.findViewById(R.id.btn_all_comments);
        commentContainer = (LinearLayout) view.findViewById(R.id.comment_container);
        labelView = (DealDetailCommentLabelView) view.findViewById(R.id.label);
    }

    /**
     * 初始化综合评分，评论条数，评论列表等数据
     */
    public void bindData(final BaseFragment fragment, final CommentInfoModel info , final String detailId, TuanDetailModel tuanDetailModel, String s) {
        // A null model hides the view and skips all binding, labels included.
        if (info == null) {
            setVisibility(View.GONE);
            return;
        }

        // Copied into finals so the anonymous click listener below can capture them; s is passed
        // on as the source key in the list bundle.
        final TuanDetailModel tuanDetail = tuanDetailModel;
        final String  sourceKey = s;
        int commentsNum = info.comment;
        // A zero or negative count hides the view, but binding still continues, so the header and
        // labels are still set; only the comment rows are skipped further down.
        if (commentsNum <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        float score = info.average_score;
        ratingBar.setRating(score);
        scoreView.setText(CommonUtils.formatNumber(score));
        numView.setText(context.getString(R.string.dd_deal_comment_num, commentsNum));

        // Shared by the title row and the all-comments button. It opens CommentsFragment with the
        // deal id, title key 0, the source key and the whole TuanDetailModel.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                SolreTecUtil.onEventTracked("groupbuydealdetailpg.commentlist");
                Bundle bundle = new Bundle();
                if (info != null){
                    bundle.putString("bundle_detail_id", detailId);
                    bundle.putInt("tuandetailtitle_key", 0);
                    bundle.putString("tuandetail_s_key", sourceKey);
                    bundle.putSerializable("tuandetailmodel_key", tuanDetail);

                }
                if(fragment != null){
                    fragment.startActivity(CommentsFragment.class.getName(), bundle);
                }

            }
        };

        if(titleLayout != null){
            titleLayout.setOnClickListener(clickListener);
        }
        // The all-comments button appears only when there are more comments than the three inline
        // rows. For example, a count of 12 shows it with 12 in its text, and a count of 3 hides
        // it.
        if (commentsNum <= 3) {
            allCommentsButton.setVisibility(View.GONE);
        } else {
            allCommentsButton.setVisibility(View.VISIBLE);
            allCommentsButton.setText(context.getString(R.string.dd_deal_comment_count,commentsNum));
            allCommentsButton.setOnClickListener(clickListener);
        }

        // Detaching all rows first matters because cached rows are re-added below, and Android
        // refuses to add a view that still has a parent.
        commentContainer.removeAllViews();
        if (info != null && commentsNum > 0) { //评论条数不为0才加载评论内容
            // Row count is the smallest of the comment count, the list size and three; a count of
            // 10 with two label_detail_comment entries yields two rows. A null entry is skipped
            // but still uses up its index.
            for (int i = 0; i < commentsNum && i < info.label_detail_comment.size() && i < 3; i++) {
                final LabelDetailCommentModel labelDetailModel = info.label_detail_comment.get(i);
                if (labelDetailModel != null) {
                    View view;
                    // Reuse the cached row at this index, or inflate a new one and append it to the
                    // cache.
                    if (commentViews.size() > i) {
                        view = commentViews.get(i);
                    } else {
                        view = SolreTecUtil.inflateView(R.layout.list_comment_item, context);
                        commentViews.add(view);
                    }
                    // Each row is attached before it is filled, and its children are looked up on
                    // the row itself, so a reused row is overwritten field by field.
                    commentContainer.addView(view);
                    TextView nameView = (TextView) view.findViewById(R.id.list_user_name);
                    nameView.setText(labelDetailModel.nickname);
                    RatingBar ratingBar = (RatingBar) view.findViewById(R.id.list_rating_bar);
                    ratingBar.setRating(labelDetailModel.score);
                    TextView contentView = (TextView) view.findViewById(R.id.list_comment_content);
                    contentView.setText(labelDetailModel.content);
                    TextView dateView = (TextView) view.findViewById(R.id.list_comment_date);
                    // update_time is treated as seconds and scaled to milliseconds, so 1500000000
                    // becomes 1500000000000.
                    dateView.setText(CommonUtils.formatDate(Long.valueOf(labelDetailModel.update_time) * 1000));
                    GridLayout gridLayout = (GridLayout) view.findViewById(R.id.grid_layout);
                    // Old thumbnails are cleared because this grid may belong to a reused row.
                    gridLayout.removeAllViews();
                    final ArrayList<PicUrl> picUrls = labelDetailModel.pic_url;
                    if (picUrls != null && picUrls.size() > 0) {
                        gridLayout.setVisibility(View.VISIBLE);
                        // At most eight thumbnails, four per row. j % 4 == 0 marks the first
                        // column, which gets no left margin, and j > 3 marks the second row, which
                        // gets a top margin. For j = 5 that is column 1 of row 2, so both margins
                        // are set.
                        for (int j = 0; j < picUrls.size() && j < 8; j++) {
                            View imageView =  SolreTecUtil.inflateView(R.layout.item_ugc_image, context);
                            final NImageView image = (NImageView) imageView.findViewById(R.id.image);
                            // Each item is freshly inflated, so margins set here never carry over
                            // from an earlier pass.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)image.getLayoutParams();
                            if (j % 4 == 0) {
                                params.leftMargin = 0;
                            } else {
                                params.leftMargin = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.deal_detail_view_margin_h);
                            }
                            if (j > 3) {
                                params.topMargin = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.deal_detail_view_margin_h);
                            }
                            gridLayout.addView(imageView);
                            // Thumbnails load the tiny URL, while the viewer opened on tap gets
                            // the big ones.
                            image.setImageUrl(ImageUrlUtil.formatUrl(picUrls.get(j).tinyPicUrl));
                            // Captured so that the viewer opens at the tapped picture.
                            final int position = j;
                            image.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 点击图片放大


                                    SolreTecUtil.onEventTracked("groupbuydealdetailpg.commentimage");
                                    CommentListOverBean overBean = new CommentListOverBean();
                                    // The viewer gets the big URL of every picture in the comment,
                                    // not just the eight shown; since the first eight keep their
                                    // indices, position still points at the tapped one.
                                    List<String> overUrls = new ArrayList<String>();
                                    for (PicUrl url : picUrls) {
                                        overUrls.add(url.bigPicUrl);
                                    }
                                    overBean.position = position;
                                    overBean.overUrls = overUrls;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("TAG_LIST_OVER", overBean);
                                    if (fragment != null){
                                        fragment.startActivity(CommentListOverFragment.class.getName(), bundle);
                                    }
                                }
                            });
                        }
                    } else {
                        gridLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Labels are shown expanded here. setLabels rebuilds the label views, so the listeners
        // attached below sit on fresh views after each bind.
        labelView.setLabels(info.expression_label, true);

        // This is the label view's own list, refilled by the setLabels call just above.
        List<TextView> labelViews = labelView.getLabelViews();
        if (labelViews != null && labelViews.size() > 0) {//点击tag 弹出相应的评论列表
            for (final TextView view : labelViews) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SolreTecUtil.onEventTracked("groupbuydealdetailpg.commenttag");

                        //获取标签内容
                        Object tag = v.getTag();
                        String label = null;
                        // Tapping the label that is already selected toggles it off: the selection
                        // and type are reset, the view is deselected, the listener is notified,
                        // and no request is made. Any other label becomes the selection, with its
                        // text and type read from the map that createLabelView stored as the tag.
                        if (tag != null && tag instanceof HashMap<?, ?>) {
                            if (selectedLabelView == view) {
                                selectedLabelView = null;
                                selectedType = -1;
                                view.setSelected(false);
                                if(labelClearedListener != null) {
                                    labelClearedListener.onLabelCleared();
                                }
                                return;
                            } else {
                                selectedLabelView = view;
                            }
                            Map<String, String> map = (Map<String, String>) tag;
                            label = selectedLabel = map.get("label");
                            selectedType = Integer.parseInt(map.get("type"));
                        }
                        // The previous request is cancelled before a new one starts, so only the
                        // latest label's request stays active.
                        if(commentRequest != null) {
                            commentRequest.cancel();
                        }

                        // A final copy for the response listener, because the field selectedLabel
                        // changes if another label is tapped before this response arrives.
                        final String capturedLabel = label;

                        commentRequest = CommentLabelRequest.newLabelRequest(
                                context,
                                detailId,
                                label,
                                0,
                                50,
                                "time",
                                selectedType,
                                new Response.Listener() {

                                    @Override
                                    public void onResponse(Object response) {
                                        handleComments((CommentsListModel) response);
                                    }

                                    // On success the rows are redrawn from the filtered list and
                                    // the label whose text matches is marked selected; on this
                                    // path the selected state is set only once data has arrived.
                                    public void handleComments(CommentsListModel modelOfComments) {
                                        showComments(fragment, modelOfComments);
                                        labelView.selectLabel(capturedLabel);
                                    }
                                },
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                });
                        commentRequest.execute();
                    }
                });
            }
        }
    }


    /**
     * Redraws up to three rows from a label-filtered list. A missing or empty list returns before
     * clearing, so the previous rows stay on screen.
     */
    private void showComments(final BaseFragment fragment, CommentsListModel modelOfComments) {

        if (modelOfComments == null || modelOfComments.list == null) {
            return;
        }

        int size = modelOfComments.list.size();
        if (size == 0) {
            return;
        }
        List<LabelDetailCommentModel> commentList = modelOfComments.list;
        if (commentList != null && size > 0) {//构建评论列表
            // Cleared only once at least one row will be drawn; cached rows are re-added by index,
            // as in bindData.
            commentContainer.removeAllViews();
            for (int i = 0; i < size && i < 3; i++) {
                final LabelDetailCommentModel labelDetailModel = commentList
                        .get(i);
                if (labelDetailModel != null) {
                    View mListInfoItemView;
                    if (commentViews.size() > i) {
                        mListInfoItemView = commentViews.get(i);
                    } else {
                        mListInfoItemView =  SolreTecUtil.inflateView(R.layout.list_comment_item, context);
                        commentViews.add(mListInfoItemView);
                    }
                    commentContainer.addView(mListInfoItemView);

                    TextView nameView = (TextView) mListInfoItemView
                            .findViewById(R.id.list_user_name);
                    nameView.setText(labelDetailModel.nickname);

                    RatingBar ratingBar = (RatingBar) mListInfoItemView
                            .findViewById(R.id.list_rating_bar);
                    ratingBar.setRating(labelDetailModel.score);

                    TextView contentView = (TextView) mListInfoItemView
                            .findViewById(R.id.list_comment_content);
                    // The offsets mark the part of the comment text that matched the label, start
                    // inclusive and end exclusive, and the type picks its color.
                    int[] labelOffset = new int[2];
                    labelOffset[0] = labelDetailModel.label_offset_start;//起始位置
                    labelOffset[1] = labelDetailModel.label_offset_end;//结束位置
                    SpannableStringBuilder content = buildHighlightedText(
                            labelDetailModel.content, labelOffset,
                            labelDetailModel.type);
                    contentView.setText(content);

                    TextView dateView = (TextView) mListInfoItemView
                            .findViewById(R.id.list_comment_date);
                    dateView.setText(CommonUtils.formatDate(Long
                            .valueOf(labelDetailModel.update_time) * 1000));

                    GridLayout gridLayout = (GridLayout) mListInfoItemView
                            .findViewById(R.id.grid_layout);
                    gridLayout.removeAllViews();
                    final ArrayList<PicUrl> picUrls = labelDetailModel.pic_url;
                    if (picUrls != null && picUrls.size() > 0) {
                        gridLayout.setVisibility(View.VISIBLE);
                        // The same grid rules as in bindData apply: at most eight thumbnails, four
                        // per row, with margins set by column and row.
                        for (int j = 0; j < picUrls.size()
                                && j < 8; j++) {
                            View imageView =  SolreTecUtil.inflateView(R.layout.item_ugc_image, context);
                            final NImageView image = (NImageView) imageView
                                    .findViewById(R.id.image);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image
                                    .getLayoutParams();
                            if (j % 4 == 0) {
                                params.leftMargin = 0;
                            } else {
                                params.leftMargin =  SolreTecUtil.getResources().getDimensionPixelSize(
                                        R.dimen.deal_detail_view_margin_h);
                            }
                            if (j > 3) {
                                params.topMargin =  SolreTecUtil.getResources().getDimensionPixelSize(
                                        R.dimen.deal_detail_view_margin_h);
                            }
                            gridLayout.addView(imageView);
                            image.setImageUrl(ImageUrlUtil.formatUrl(picUrls.get(j).tinyPicUrl));
                            final int position = j;
                            image.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 点击图片放大

                                    SolreTecUtil.onEventTracked("groupbuydealdetailpg.commentimage");
                                    CommentListOverBean overBean = new CommentListOverBean();
                                    List<String> overUrls = new ArrayList<String>();
                                    for (PicUrl url : picUrls) {
                                        overUrls.add(url.bigPicUrl);
                                    }
                                    overBean.position = position;
                                    overBean.overUrls = overUrls;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("TAG_LIST_OVER", overBean);
                                    if (fragment != null) {
                                        fragment.startActivity(CommentListOverFragment.class.getName(), bundle);
                                    }
                                }
                            });
                        }
                    } else {
                        gridLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void setOnLabelClearedListener(OnLabelClearedListener labelClearedListener) {
        this.labelClearedListener = labelClearedListener;
    }

    // 按标签类型为命中的片段着色
    private SpannableStringBuilder buildHighlightedText(final String text,
                                                        int[] labelOffset, int labelType) {
        SpannableStringBuilder builder = null;
        if (!TextUtils.isEmpty(text) && labelOffset != null) {
            try {
                // The text is cut into before [0, start), highlight [start, end) and end [end,
                // length). For example, "food was great" with offsets 9 and 14 gives "food was ",
                // "great" and "".
                String before = (String) text.subSequence(0, labelOffset[0]);
                String hightLight = (String) text.subSequence(labelOffset[0],
                        labelOffset[1]);
                String end = (String) text.subSequence(labelOffset[1],
                        text.length());
                // The span is set while the builder holds only the highlight, so it covers 0 to
                // its length. Inserting before at index 0 then shifts it onto the right
                // characters, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the inserted and appended text
                // outside it.
                builder = new SpannableStringBuilder(hightLight);
                // Type 1 colors the slice red and type 0 gray; any other type leaves it uncolored
                // but still rebuilds the full text.
                if (labelType == 1) {
                    builder.setSpan(new ForegroundColorSpan( SolreTecUtil.getResources()
                            .getColor(R.color.text_font_red)), 0,
                            hightLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (labelType == 0) {
                    builder.setSpan(new ForegroundColorSpan( SolreTecUtil.getResources()
                            .getColor(R.color.text_font_gray)), 0,
                            hightLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.insert(0, before);
                builder.append(end);
            } catch (Exception e) {
                // Offsets outside the text, or a start after the end, make subSequence throw; the
                // error is logged and the text is returned without styling.
                ErrorLogger.log(e);
                return new SpannableStringBuilder(text);
            }

        }
        return builder;
    }

}
