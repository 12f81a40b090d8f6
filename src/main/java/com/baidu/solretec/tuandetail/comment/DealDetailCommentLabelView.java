/*
 * Header that shows comment labels as coloured chips in up to three named groups, each a category
 * title over a wrapping layout limited to two rows. bindLabels rebuilds all groups from a label
 * list and records every chip in labelViews, whose tags let the caller read each chip's label and
 * type. An optional arrow button expands or collapses all three wraps together.
 */
package com.baidu.solretec.tuandetail.comment;

import com.baidu.solretec.tuandetail.ExpressionLabelModel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 全部评价--标签列表
 */
public class DealDetailCommentLabelView extends LinearLayout {

    private Context context;
    private List<ExpressionLabelModel> labels;
    private View rootView;
    // 表情标签
    private LinearLayout labelGroup0, labelGroup1, labelGroup2;
    /**
     * labelGroups, labelWraps and labelNames are index-aligned: entry i of each belongs to the
     * same group, and initViews fills them in order 0 to 2.
     */
    private List<LinearLayout> labelGroups = new ArrayList<LinearLayout>();
    private AutoNewlineLayout labelWrap0, labelWrap1, labelWrap2;
    private List<AutoNewlineLayout> labelWraps = new ArrayList<AutoNewlineLayout>();
    private TextView labelName0, labelName1, labelName2;
    private List<TextView> labelNames = new ArrayList<TextView>();
    private View dividerTop, dividerBottom;
    // 标签的textview，用来给详细评论里的标签点击和选中状态用
    private List<TextView> labelViews;
    // 更多
    private ImageView moreButton;

    public DealDetailCommentLabelView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DealDetailCommentLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 这个view是针对列表附加在listview上的，所以没用viewhodler
     */
    private void initViews() {
        // Clears any children first, then adds the inflated layout as the only child.
        this.removeAllViews();
        rootView = SolreTecUtil.inflateView(R.layout.view_deal_detail_comment_label, context);
        // 表情组
        labelGroup0 = (LinearLayout) rootView.findViewById(R.id.comment_list_impress_view0);
        labelGroup1 = (LinearLayout) rootView.findViewById(R.id.comment_list_impress_view1);
        labelGroup2 = (LinearLayout) rootView.findViewById(R.id.comment_list_impress_view2);
        labelGroups.add(labelGroup0);
        labelGroups.add(labelGroup1);
        labelGroups.add(labelGroup2);
        // 表情名称
        labelName0 = (TextView) rootView.findViewById(R.id.comment_list_impress_name0);
        labelName1 = (TextView) rootView.findViewById(R.id.comment_list_impress_name1);
        labelName2 = (TextView) rootView.findViewById(R.id.comment_list_impress_name2);
        labelNames.add(labelName0);
        labelNames.add(labelName1);
        labelNames.add(labelName2);
        // 表情
        labelWrap0 = (AutoNewlineLayout) rootView.findViewById(R.id.comment_list_impress_wrap0);
        labelWrap1 = (AutoNewlineLayout) rootView.findViewById(R.id.comment_list_impress_wrap1);
        labelWrap2 = (AutoNewlineLayout) rootView.findViewById(R.id.comment_list_impress_wrap2);
        labelWraps.add(labelWrap0);
        labelWraps.add(labelWrap1);
        labelWraps.add(labelWrap2);
        // 横线
        dividerTop = rootView.findViewById(R.id.divider_top);
        dividerBottom = rootView.findViewById(R.id.divider_bottom);

        // 设置框内最多两行
        labelWrap0.setMaxRows(2);
        labelWrap1.setMaxRows(2);
        labelWrap2.setMaxRows(2);

        // 更多按钮
        moreButton = (ImageView) rootView.findViewById(R.id.btn_more);
        // Created once here and only cleared on each bind, so the list that getLabelViews returns
        // stays the same object.
        labelViews = new LinkedList<TextView>();

        this.addView(rootView);
    }

    /**
     * 刷新表情列表
     *
     * @param labels     表情标签，可以是标签聚合列表页，或者某个标签过滤后的评论列表头部
     * @param moreHidden true表示没有展开按钮；
     *                   false表示有展开按钮
     */
    public void bindLabels(List<ExpressionLabelModel> labels, boolean moreHidden) {
        // 先移除以前的布局，重新加载
        if (moreHidden) {
            // moreHidden true shows the top divider and no button; false shows the button with the
            // bottom divider and wires its click handler.
            moreButton.setVisibility(View.GONE);
            dividerTop.setVisibility(View.VISIBLE);
            dividerBottom.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            dividerTop.setVisibility(View.GONE);
            dividerBottom.setVisibility(View.VISIBLE);

            // 添加展开按钮
            bindMoreButton(moreButton);
        }

        // All chips, the collected views and the group titles are reset before rebuilding, so a
        // second bind does not keep old chips.
        labelWrap0.removeAllViews();
        labelWrap1.removeAllViews();
        labelWrap2.removeAllViews();
        labelViews.clear();
        for (TextView labelName : labelNames) {
            labelName.setText(null);
        }
        this.labels = labels;
        // With a null or empty list, the whole layout is hidden and labelViews stays empty.
        if (this.labels == null || this.labels.size() <= 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        // 排列labelwrap和labelname启动坐标
        String lastCategory = null;
        if (this.labels.size() > 0) {
            lastCategory = this.labels.get(0).category;
            labelNames.get(0).setText(lastCategory);
        }
        int labelNameIndex = 0;

        // Labels go into the current group until the category differs from the previous label's,
        // then into the next group. Example: categories A, A, B, C put two chips in group 0, one
        // in group 1 and one in group 2. Labels of one category must be adjacent to share a group,
        // and only three groups exist.
        for (int i = 0; i < this.labels.size(); i++) {
            TextView labelview = createLabelView(this.labels.get(i));
            String currCategory = this.labels.get(i).category;
            if (!currCategory.equals(lastCategory)) {
                labelNameIndex++;
                labelNames.get(labelNameIndex).setText(currCategory);
                lastCategory = currCategory;
            }

            // Each chip is added with a horizontal gap of deal_detail_view_margin_h.
            labelWraps.get(labelNameIndex).addTextView(labelview,
                    SolreTecUtil.getResources().getDimensionPixelOffset(
                            R.dimen.deal_detail_view_margin_h));
            labelViews.add(labelview);
        }
        // 隐藏表情名称为空的group
        for (int j = 0; j < labelNames.size(); j++) {
            // A group whose title stayed empty, because it is unused or its category name is
            // empty, is hidden along with its chips.
            if (TextUtils.isEmpty(labelNames.get(j).getText())) {
                labelGroups.get(j).setVisibility(View.GONE);
            } else {
                labelGroups.get(j).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Returns the live list that bindLabels clears and refills, in label order.
     */
    public List<TextView> getLabelViews() {
        return labelViews;
    }

    /**
     * 创建一个textview
     *
     * @param labelModel 标签数据
     * @return 标签视图，labelModel为空时返回null
     */
    private TextView createLabelView(ExpressionLabelModel labelModel) {
        TextView labelView = null;
        if (labelModel == null) {
            return null;
        }
        labelView = new TextView(context);

        // Padding of 6dp horizontally and 4dp vertically, converted to pixels.
        int paddingH = DensityUtil.dpToPx(6f);
        int paddingV = DensityUtil.dpToPx(4f);

        if (labelView != null && labelModel != null) {
            // Type 1 gets the good-chip background and red text, type 0 the bad-chip background
            // and grey text; other types keep the TextView defaults.
            if (labelModel.type == 1) {
                // 好评
                labelView.setBackgroundDrawable(SolreTecUtil.getResources().getDrawable(
                        R.drawable.comment_impress_good_selector));
                labelView.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_red));
            } else if (labelModel.type == 0) {
                // 差评
                labelView.setBackgroundDrawable(SolreTecUtil.getResources().getDrawable(
                        R.drawable.comment_impress_bad_selector));
                labelView.setTextColor(SolreTecUtil.getResources().getColor(R.color.text_font_gray));
            }

            labelView.setPadding(paddingH, paddingV, paddingH, paddingV);
            labelView.setGravity(Gravity.CENTER);
            labelView.setIncludeFontPadding(false);
            // Shows desc with the count in brackets; for example, desc "Tasty" and num 12 give
            // "Tasty(12)".
            labelView.setText(labelModel.desc + "(" + labelModel.num + ")");

            // The tag map is how the fragment learns each chip's label and type; TAG_TYPE is
            // stored as a string.
            Map<String, String> map = new HashMap<String, String>();
            map.put("TAG_LABEL", labelModel.desc);
            map.put("TAG_TYPE", String.valueOf(labelModel.type));
            labelView.setTag(map);
        }

        return labelView;
    }

    /**
     * 绑定列表更多按钮点击事件
     *
     * @param arrowView 展开按钮
     */
    public void bindMoreButton(ImageView arrowView) {
        // All three wraps get the same arrow view.
        labelWrap0.setArrowView(arrowView);
        labelWrap1.setArrowView(arrowView);
        labelWrap2.setArrowView(arrowView);
        if (arrowView != null) {
            arrowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first wrap's state is read. The click sets all three wraps to the
                    // opposite state and flips the arrow icon.
                    if (labelWrap0.isExpanded()) {
                        // 收起
                        labelWrap0.setExpanded(false);
                        labelWrap1.setExpanded(false);
                        labelWrap2.setExpanded(false);
                        labelWrap0.collapse();
                        labelWrap1.collapse();
                        labelWrap2.collapse();
                        moreButton.setImageResource(R.drawable.arrow_down);
                    } else {
                        // 展开
                        SolreTecUtil.onEventTracked("groupbuymorecommentpg.tagunfold");
                        labelWrap0.setExpanded(true);
                        labelWrap1.setExpanded(true);
                        labelWrap2.setExpanded(true);
                        labelWrap0.expand();
                        labelWrap1.expand();
                        labelWrap2.expand();
                        moreButton.setImageResource(R.drawable.arrow_up);
                    }
                }
            });
        }
    }
}
