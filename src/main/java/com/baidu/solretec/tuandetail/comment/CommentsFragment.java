/*
 * Shows the paged list of all comments for one deal, below a header made of a score summary,
 * grouped label chips and a grey spacer, plus a buy bar. onViewCreated builds the headers, then
 * wires a PagedListController to a CommentListLoader made from the fragment arguments; the
 * controller and the adapter are given the same labelList. The first successful load fills the
 * headers from the loader's model and attaches click handlers to the label chips. Clicking a chip
 * stores its type and label on the loader and refreshes the list; clicking the same chip again
 * clears the filter.
 */
package com.baidu.solretec.tuandetail.comment;

import com.baidu.solretec.tuandetail.ExpressionLabelModel;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.LoadMoreHolder;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PageTipHolder;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.ToastManager;
import com.baidu.solretec.util.ImageUrlUtil;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.tuandetail.PicUrl;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.bainuosdk.tuandetail.widget.SDKDealDetailBuyView;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部评价界面
 */
public class CommentsFragment extends LoadingPage {
    /*数据层*/
    private CommentsListModel listModel = new CommentsListModel();
    /**
     * Built in initData from the detail id argument, so it stays null when no arguments are
     * passed. bindLabels and the chip click handlers read and change its filter settings.
     */
    private CommentListLoader commentsDataSource;
    /**
     * Drives paging. retryLoadingPage checks it for null because it only exists once initData has
     * run.
     */
    private PagedListController<LabelDetailCommentModel> listLoader;

    /*UI:Xml*/
    private PullToRefreshListView pullRefreshListView;

    /*UI:ListView*/
    private CommentsAdapter adapter;
    private ListView listView;
    private LoadMoreHolder loadingHelper;

    /*UI:Header*/
    private DealDetailCommentView summaryView;
    private DealDetailCommentLabelView labelView;

    /**
     * Looked up from the layout. It is bound at once if it is already visible; otherwise it is
     * made visible and bound on the first successful load.
     */
    private SDKDealDetailBuyView buyView;

    /*Data*/
    private TuanDetailModel tuanDetail;
    private String sourceKey;
    private String detailId;

    /**
     * Filter state sent to the loader. -1 and null mean no label filter; otherwise they hold the
     * TAG_TYPE and TAG_LABEL of the selected chip.
     */
    private int selectedTagType = -1;
    private String selectedLabel;
    /**
     * Rows shown by the adapter; the same list object is also handed to the paging controller.
     */
    private ArrayList<LabelDetailCommentModel> labelList = new ArrayList<LabelDetailCommentModel>();

    /**
     * Set after the first successful load, so the headers and chip listeners are built only once
     * and not again on each filtered refresh.
     */
    private boolean hasLoaded = false;

    private Context getAppContext() {
        return NuomiApplication.mContext;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any failure while building the page is logged, and the page is switched to status 13,
        // the same status the load error callback uses.
        try {
            SolreTecUtil.onEventTracked("groupbuymorecommentpg.visit");
            // When mHaveCache is set, the rest of setup is skipped, so listLoader and the adapter
            // are not created here.
            if (mHaveCache) {
                return;
            }
            initViews();
            initData();
        } catch (Exception e) {
            ErrorLogger.log(e);
            onStatusChanged(13);
        }
    }

    private void initViews() {

        pullRefreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.comment_list_view);
        pullRefreshListView.a(false);
        listView = (ListView) pullRefreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);

        // header start
        summaryView = new DealDetailCommentView(getAppContext());
        summaryView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Header order matters: the summary, then the label chips, then a grey spacer of
        // deal_detail_widget_margin_top height sit above the first comment row.
        listView.addHeaderView(summaryView);

        labelView = new DealDetailCommentLabelView(getAppContext());
        labelView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(labelView);

        // top主要是加一根分割线
        View topView = new View(getAppContext());
        topView.setBackgroundColor(SolreTecUtil.getResources().getColor(R.color.common_bg_grey));
        topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                SolreTecUtil.getResources().getDimensionPixelOffset(R.dimen.deal_detail_widget_margin_top)));
        listView.addHeaderView(topView);
        // header end

        buyView = (SDKDealDetailBuyView) mContentView.findViewById(R.id.comment_tuan_detail_buy_view);
    }

    /**
     * Must run after initViews, because the adapter and the controller need listView and
     * pullRefreshListView.
     */
    private void initData() {
        // 初始化数据
        adapter = new CommentsAdapter(getAppContext(), labelList, listView);

        // 初始化分页加载器
        listLoader = new PagedListController<LabelDetailCommentModel>(pullRefreshListView, adapter,
                labelList);
        // 初始化数据源
        Bundle argument = this.getArguments();
        // Arguments supply the deal model for the buy bar, the source key, and the detail id that
        // the loader is built with.
        if (argument != null) {
            tuanDetail = (TuanDetailModel) argument.getSerializable("tuandetailmodel_key");
            sourceKey = argument.getString("tuandetail_s_key");
            detailId = argument.getString("bundle_detail_id");
            commentsDataSource = new CommentListLoader(getAppContext(), detailId);
        }

        loadingHelper = new LoadMoreHolder();
        PageTipHolder emptyHolder = new PageTipHolder();

        listLoader.setLoadMoreView(loadingHelper);
        listLoader.setEmptyView(emptyHolder);
        listLoader.setLoader(commentsDataSource);
        listLoader.addListener(loadListener);
        listLoader.showLoading();

        // The buy bar is bound here only if the layout already shows it; a hidden bar waits for
        // onSuccess.
        if (buyView != null && buyView.getVisibility() == View.VISIBLE) {
            buyView.bindData(this, tuanDetail, sourceKey, 3);
        }

    }

    /**
     * 数据加载监听
     */
    DataCallback<LabelDetailCommentModel> loadListener = new DataCallback<LabelDetailCommentModel>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(PageResult<LabelDetailCommentModel> data, boolean isRefresh) {
            // A refresh, such as the one a chip click starts, replaces the rows, so the list jumps
            // back to the top.
            if (isRefresh) {
                scrollToTop();
            }
            if (!hasLoaded) {
                // Headers come from the loader's model rather than from the page result, and they
                // are built on the first success only.
                bindLabels();
                hasLoaded = true;
            }

            // Runs at most once, because after this the bar is visible and the check fails.
            if (buyView != null && buyView.getVisibility() != View.VISIBLE) {
                buyView.setVisibility(View.VISIBLE);
                buyView.bindData(CommentsFragment.this, tuanDetail, sourceKey, 3);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // The page status is changed before the toast is shown; a null error gets the generic
            // no-data text.
            onStatusChanged(13);
            if (error == null) {
                ToastManager.getInstance().show(getAppContext(), R.string.error_no_data);
            } else {
                ToastManager.getInstance().show(getAppContext(), NetworkHelper.getErrorMessage(error));
            }
        }

        @Override
        public void onProgress(int progress) {
        }
    };

    /**
     * 滚动到列表顶部
     */
    private void scrollToTop() {
        // Focus is cleared and the selection is posted to the list's queue, so setSelection(0)
        // runs after the work already queued rather than during the current callback.
        listView.clearFocus();
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    @Override
    public int getTitleResId() {
        return R.string.rate_tip;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.detail_comment_list;
    }

    /**
     * Row adapter over labelList. The resource id 0 is never inflated, because getView inflates
     * list_comment_item itself.
     */
    private class CommentsAdapter extends ArrayAdapter<LabelDetailCommentModel> {

        public CommentsAdapter(Context context, List<LabelDetailCommentModel> list,
                              ListView listView) {
            super(context, 0, list);
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LabelDetailCommentModel item = getItem(position);
            CommentViewHolder holder;

            // Recycled rows keep their CommentViewHolder in the view tag, so the findViewById
            // calls happen once per inflated row.
            if (convertView == null) {
                convertView = SolreTecUtil.inflateView(R.layout.list_comment_item, mInflater);
                holder = new CommentViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            holder.userNameView.setText(item.nickname);
            holder.ratingBar.setRating(item.score);
            int[] offsets = {item.label_offset_start, item.label_offset_end};
            int type = item.type;
            // The label offsets and type decide which part of the text is coloured;
            // buildHighlightedText returns null for empty content.
            holder.contentView.setText(buildHighlightedText(item.content, offsets, type));
            // update_time is in seconds. It is widened to long before multiplying by 1000, so the
            // millisecond value cannot overflow int; for example, 1500000000 becomes
            // 1500000000000.
            Long updateTime = (long) item.update_time;
            holder.dateView.setText(CommonUtils.formatDate(updateTime * 1000));

            // A recycled row may still hold thumbnails from an earlier comment, so the grid is
            // emptied before it is refilled.
            holder.picGridLayout.removeAllViews();
            final ArrayList<PicUrl> picUrls = item.pic_url;
            if (picUrls != null && picUrls.size() > 0) {
                holder.picGridLayout.setVisibility(View.VISIBLE);
                // 最多显示8张图片，每行4张
                for (int i = 0; i < picUrls.size(); i++) {
                    // Stops after index 7, so at most 8 thumbnails appear even when more URLs
                    // exist.
                    if (i > 7) {
                        break;
                    }
                    final int finalI = i;
                    View childView = SolreTecUtil.inflateView(
                            R.layout.item_ugc_image, mInflater);
                    NImageView imgView = (NImageView) childView
                            .findViewById(R.id.image);
                    LinearLayout.LayoutParams layPar = (LinearLayout.LayoutParams) imgView
                            .getLayoutParams();
                    // Indexes 0 and 4 start a row of four and get no left margin; the others are
                    // spaced by deal_detail_view_margin_h. Indexes above 3 are on the second row
                    // and also get a top margin. Example: i=5 is column 1 of row 2, so it gets
                    // both margins.
                    if (i % 4 == 0) {
                        layPar.leftMargin = 0;
                    } else {
                        layPar.leftMargin = SolreTecUtil.getResources()
                                .getDimensionPixelSize(
                                        R.dimen.deal_detail_view_margin_h);
                    }
                    if (i > 3) {
                        layPar.topMargin = SolreTecUtil.getResources()
                                .getDimensionPixelSize(
                                        R.dimen.deal_detail_view_margin_h);
                    }

                    holder.picGridLayout.addView(childView);

                    // Thumbnails use tinyPicUrl, while the viewer opened on click gets the
                    // bigPicUrl of every picture, including any past the eighth.
                    imgView.setImageUrl(ImageUrlUtil.buildUrl(picUrls.get(i).tinyPicUrl));
                    imgView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SolreTecUtil.onEventTracked("groupbuymorecommentpg.image");
                            CommentListOverBean imgBean = new CommentListOverBean();
                            List<String> list = new ArrayList<String>();
                            for (PicUrl url : picUrls) {
                                list.add(url.bigPicUrl);
                            }
                            // finalI is the tapped thumbnail's index, which is also its index in
                            // overUrls, so the viewer opens on that picture.
                            imgBean.position = finalI;
                            imgBean.overUrls = list;

                            Bundle argment = new Bundle();
                            argment.putSerializable("TAG_LIST_OVER", imgBean);
                            startActivity(CommentListOverFragment.class.getName(), argment);
                        }
                    });

                }

            } else {
                // With no pictures the grid is GONE, so a recycled row shows no empty space.
                holder.picGridLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Caches the child views of one list_comment_item row.
     */
    private class CommentViewHolder {
        public TextView userNameView = null;
        public RatingBar ratingBar = null;
        public TextView contentView = null;
        public TextView dateView = null;
        // 初始化 图片集
        public GridLayout picGridLayout = null;

        public CommentViewHolder(View root) {
            userNameView = (TextView) root.findViewById(R.id.list_user_name);
            ratingBar = (RatingBar) root.findViewById(R.id.list_rating_bar);
            contentView = (TextView) root.findViewById(R.id.list_comment_content);
            dateView = (TextView) root.findViewById(R.id.list_comment_date);
            picGridLayout = (GridLayout) root.findViewById(R.id.grid_layout);

        }

    }

    /**
     * The chip currently highlighted, or null when no label filter is active; the chip click
     * handler compares it by reference.
     */
    private TextView selectedTagView = null;

    /**
     * Fills the summary and chip headers from the loader's model and attaches the filter behaviour
     * to each chip. It does nothing if the loader, either header or the model is missing.
     */
    private void bindLabels() {

        if (null == commentsDataSource || null == summaryView || null == labelView) {
            return;
        }

        CommentsListModel model = commentsDataSource.getModel();
        if (null == model) {
            return;
        }

        List<ExpressionLabelModel> list = model.label;

        // Passing false keeps the expand button, so the chips can be unfolded past two rows.
        labelView.bindLabels(list, false);

        // A label view that ends up GONE is removed from the list headers entirely.
        if (labelView.getVisibility() == View.GONE) {
            listView.removeHeaderView(labelView);
        }

        // Only the score and the total are copied into the fragment's own listModel, which is what
        // the summary shows.
        listModel.average_score = model.average_score;
        listModel.total = model.total;

        // The margin-top flag false removes the summary's top margin, and the arrow flag true
        // hides its arrow and disables the view.
        summaryView.bindModel(listModel, false, false, true);

        List<TextView> views = labelView.getLabelViews();
        if (null != views && views.size() > 0) {
            for (final TextView labelTag : views) {

                Object tag = labelTag.getTag();
                // Each chip's tag is the map that createLabelView builds; TAG_TYPE holds
                // String.valueOf of an int, so parseInt gets a number.
                if (null != tag && tag instanceof Map<?, ?>) {
                    Map<String, String> map = (Map<String, String>) tag;
                    final int tagType = Integer.parseInt(map.get("TAG_TYPE"));
                    final String tagLabel = map.get("TAG_LABEL");

                    labelTag.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SolreTecUtil.onEventTracked("groupbuymorecommentpg.tag");
                            // Tapping the highlighted chip again clears the filter; tapping
                            // another chip moves the highlight to it and filters by its label and
                            // type.
                            if (selectedTagView == labelTag) {
                                labelTag.setSelected(false);
                                selectedTagView = null;
                                selectedLabel = null;
                                selectedTagType = -1;
                                commentsDataSource.setUseLabel(false);
                            } else {
                                if (null != selectedTagView) {
                                    selectedTagView.setSelected(false);
                                }
                                labelTag.setSelected(true);
                                selectedTagView = labelTag;
                                selectedLabel = tagLabel;
                                selectedTagType = tagType;
                                commentsDataSource.setUseLabel(true);
                            }

                            // Type and label are pushed to the loader in both branches, so
                            // clearing sends -1 and null before the list refreshes.
                            commentsDataSource.setType(selectedTagType);
                            commentsDataSource.setLabel(selectedLabel);
                            listLoader.refresh();
                        }
                    });

                    // A chip whose label matches the remembered selection is shown as selected
                    // again and becomes selectedTagView.
                    if (tagLabel.equals(selectedLabel)) {
                        labelTag.setSelected(true);
                        selectedTagView = labelTag;
                    }

                }

            }
        }


    }


    /**
     * Returns the comment text with the span from offsets[0] to offsets[1] coloured: red for type
     * 1, grey for type 0, uncoloured for other types. Null or empty text, or null offsets, return
     * null. Example: text "nice place", offsets {0,4}, type 1 gives "nice" in red followed by "
     * place".
     */
    private SpannableStringBuilder buildHighlightedText(String origText, int[] offsets, int type) {
        SpannableStringBuilder spannable = null;

        if (TextUtils.isEmpty(origText) || offsets == null) {
            return null;
        }

        // Offsets outside the text, or a start after the end, make subSequence throw. The
        // exception is logged and the plain text is returned instead.
        try {
            String first = (String) origText.subSequence(0, offsets[0]);
            String hightlight = (String) origText.subSequence(offsets[0], offsets[1]);
            String last = (String) origText.subSequence(offsets[1], origText.length());
            spannable = new SpannableStringBuilder(hightlight);
            if (type == 1) {
                // 红色高亮
                spannable.setSpan(new ForegroundColorSpan(SolreTecUtil.getResources().getColor(R.color.text_font_red)), 0,
                        hightlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (type == 0) {
                    // 灰色高亮
                    spannable.setSpan(new ForegroundColorSpan(SolreTecUtil.getResources().getColor(R.color.text_font_gray)), 0,
                            hightlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The coloured part is built first, so its span covers 0 to its own length; inserting
            // the prefix and appending the rest then shift it into place.
            spannable.insert(0, first);
            spannable.append(last);

        } catch (Exception e) {
            ErrorLogger.log(e);
            spannable = null;
        }


        if (null == spannable) {
            spannable = new SpannableStringBuilder(origText);
        }

        return spannable;

    }


    /**
     * listLoader is null when setup was skipped or failed, so a retry only shows the loading state
     * once initData has run.
     */
    @Override
    public void retryLoadingPage() {

        if (null != listLoader) {
            listLoader.showLoading();
        }
    }

}
