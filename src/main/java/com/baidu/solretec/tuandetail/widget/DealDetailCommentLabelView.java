/*
 * Builds a wrapping row of tappable comment labels in an AutoNewlineLayout, one TextView per
 * ExpressionLabelModel, and hands the views out so the comment detail view can attach click
 * handlers. Each view carries a map tag with its label text and type, which both that caller's
 * click handler and selectLabel read. setLabels rebuilds the whole set on each call, and
 * selectLabel marks which label is highlighted.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.util.DensityUtil;
import com.baidu.solretec.tuandetail.ExpressionLabelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用户评价标签
 *
 */
public class DealDetailCommentLabelView extends LinearLayout {

    private AutoNewlineLayout labelLayout;
    private View topDivider;
    private ImageView moreButton;
    private View bottomDivider;
    private Context context;

    /**
     * Rebuilt on each setLabels call. getLabelViews returns this same instance, so callers see it
     * cleared and refilled.
     */
    private List<TextView> labelViews; //label view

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

    private void initViews() {
        View view = SolreTecUtil.inflateView(R.layout.deal_detail_comment_label, this , context);
        labelLayout = (AutoNewlineLayout) view.findViewById(R.id.label_layout);
        topDivider = view.findViewById(R.id.divider_top);
        bottomDivider = view.findViewById(R.id.divider_bottom);
        labelLayout.setCollapsedRowCount(2);
        moreButton = (ImageView) view.findViewById(R.id.btn_more);
        labelViews = new LinkedList<TextView>();
    }

    public void setLabels(ArrayList<ExpressionLabelModel> labels,
            boolean showAllLabels) {
        // True hides the more arrow and shows the top divider; false shows the arrow and the
        // bottom divider and hands the arrow to the label layout.
        if (showAllLabels) {
            moreButton.setVisibility(View.GONE);
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.VISIBLE);
            labelLayout.setArrowView(moreButton);
        }
        // Old labels and their list entries are dropped together, so getLabelViews never returns
        // views that are no longer on screen.
        labelLayout.removeAllViews();
        labelViews.clear();
        if (labels != null && labels.size() > 0) {
            setVisibility(View.VISIBLE);
            for (int i = 0; i < labels.size(); i++) {
                TextView labelView = createLabelView(labels.get(i));
                labelLayout.addItem(labelView,
                        SolreTecUtil.getResources()
                                .getDimensionPixelOffset(
                                R.dimen.deal_detail_view_margin_h));
                labelViews.add(labelView);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public List<TextView> getLabelViews() {
        return labelViews;
    }

    private TextView createLabelView(ExpressionLabelModel labelModel) {
        if (labelModel == null) {
            return null;
        }
        TextView labelView = new TextView(context);
        // Starts in the good style with red text; type 0 switches to the bad style with gray text,
        // and any type other than 0 or 1 keeps the default.
        labelView.setBackgroundResource(R.drawable.ugc_label_good_selector);
        labelView.setTextColor(SolreTecUtil.getResources()
                .getColor(R.color.text_font_red));
        if (labelModel.type == 1) {
            labelView
                    .setBackgroundResource(R.drawable.ugc_label_good_selector);
            labelView.setTextColor( SolreTecUtil.getResources()
                    .getColor(R.color.text_font_red));
        } else if (labelModel.type == 0) {
            labelView
                    .setBackgroundResource(R.drawable.ugc_label_bad_selector);
            labelView.setTextColor(SolreTecUtil.getResources()
                    .getColor(R.color.text_font_gray));
        }
        int h = DensityUtil.dipToPx(6.0F);
        int v = DensityUtil.dipToPx(4.0F);
        labelView.setTextSize(14.0F);
        labelView.setPadding(h, v, h, v);
        labelView.setGravity(Gravity.CENTER);
        labelView.setIncludeFontPadding(false);
        // The count is shown in brackets, so desc Tasty with num 12 reads Tasty(12). The tag keeps
        // only desc, so matching is against the bare label.
        labelView.setText(labelModel.desc + "(" + labelModel.num + ")");
        Map<String, String> tag = new HashMap<String, String>();
        tag.put("label", labelModel.desc);
        tag.put("type", String.valueOf(labelModel.type));
        labelView.setTag(tag);
        return labelView;
    }

    /**
     * Deselects every label, then selects each one whose tag text equals the given label ignoring
     * case. A null label or one with no match leaves every label deselected.
     */
    public void selectLabel(String label) {
        if (labelViews != null && labelViews.size() > 0) {
            for (TextView view : labelViews) {
                Object tag = view.getTag();
                Map<String, String> map = (Map<String, String>) tag;
                String selectedLabel = map.get("label");
                if (selectedLabel != null && selectedLabel instanceof String) {
                    view.setSelected(false);
                    if(selectedLabel.equalsIgnoreCase(label)) {
                        view.setSelected(true);
                    }
                }
            }
        }
    }

}
