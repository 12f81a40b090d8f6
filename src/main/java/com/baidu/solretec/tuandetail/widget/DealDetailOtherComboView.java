/*
 * Lists other deals from the same seller, taken from hot_recommend of a DetailSearchInfoModel,
 * each as a row that opens that deal's detail page. bind rebuilds the container on each call but
 * reuses row views cached by index in comboViews, so repeated binds do not inflate rows again.
 * With five or more entries only the first three rows show, and the rest go to hiddenComboViews.
 * The expand button reveals them and then hides itself and the divider. sellerId, isCinema,
 * location and area are passed through into each row's click Bundle.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.solretec.tuandetail.DetailSearchInfoModel;
import com.baidu.solretec.tuandetail.HotRecommendModel;
import com.baidu.solretec.tuandetail.RecommendDealModel;

import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName: DealDetailOtherComboView
 * @Description: 同店热销
 */
public class DealDetailOtherComboView extends LinearLayout {
    private Context context;

    /**
     * 组合容器
     */
    private LinearLayout comboContainer;

    /**
     * 组合视图
     */
    private List<View> comboViews;

    /**
     * 展开全部按钮
     */
    private TextView expandButton;

    private View divider;

    /**
     * 前三条数据之外的剩余数据view
     */
    private List<View> hiddenComboViews;

    /**
     * 商家id
     */
    private String sellerId;

    public DealDetailOtherComboView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DealDetailOtherComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        comboViews = new LinkedList<View>();
        hiddenComboViews = new LinkedList<View>();

        View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_other_combo, this, context);

        comboContainer = (LinearLayout) view.findViewById(R.id.combo_container);

        expandButton = (TextView) view.findViewById(R.id.btn_all_combos);

        divider = view.findViewById(R.id.divider_all_combos);
    }

    /**
     * @param fragment
     * @param command
     */
    public void bind(final BaseFragment fragment, DetailSearchInfoModel command, String sellerId,
                     final int isCinema, final String location, final FilterData area) {
        if (command == null) {
            setVisibility(View.GONE);
            return;
        }

        final HotRecommendModel model = command.hot_recommend;

        if ((model == null)) {
            setVisibility(View.GONE);
            return;
        }

        // 校验数据
        if (model.total == 0 || model.list == null || model.list.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }

        this.sellerId = sellerId;

        setVisibility(View.VISIBLE);

        // Rows from the previous bind are removed first. The cached views are re-added below, and
        // Android rejects adding a view that still has a parent.
        comboContainer.removeAllViews();

        hiddenComboViews.clear();

        // Iterates up to total, capped at the number of entries in the list.
        final int total = Math.min(model.total, model.list.size());
        // 显示数据
        for (int index = 0; index < total; index++) {
            final RecommendDealModel deal = model.list.get(index);

            View comboView = null;

            // The else branch only runs when the cache size equals index, because earlier indexes
            // were filled on earlier passes, so add appends at the end.
            if (comboViews.size() > index) {
                // 从缓存中获取view
                comboView = comboViews.get(index);
            } else {
                // 创建布局
                comboView = SolreTecUtil.inflateView(R.layout.item_deal_detail_other_combo_info, context);

                // 存入缓存队列
                comboViews.add(index, comboView);
            }

            // A null deal still keeps its cached view at that index but is not added to the
            // container, so that index shows nothing.
            if (deal == null) {
                continue;
            }

            // 添加到布局中
            comboContainer.addView(comboView);

            // prepare views
            TextView title = (TextView) comboView.findViewById(R.id.txt_combo_title);

            TextView price = (TextView) comboView.findViewById(R.id.txt_combo_price);

            TextView oldPrice = (TextView) comboView.findViewById(R.id.txt_combo_order_price);

            // 设置是数据
            title.setText(deal.min_title);
            // A negative current_price falls back to market_price. The struck-through old price is
            // always market_price.
            if (deal.current_price >= 0) {
                price.setText(CommonUtils.formatPriceWithSymbol(deal.current_price));
            } else {
                price.setText(CommonUtils.formatPriceWithSymbol(deal.market_price));
            }
            oldPrice.setText(CommonUtils.centsToYuanTrimmed(deal.market_price));
            // The strike-through is set on the TextView's own paint, so it stays on the reused
            // view in later binds.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // 设置点击事件
            comboView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    SolreTecUtil.onEventTracked("groupbuydealdetailpg.samebrandrecomm");

                    Bundle bundle = new Bundle();
                    bundle.putString("seller_id", DealDetailOtherComboView.this.sellerId);
                    bundle.putString("key_detail_dealid", deal.deal_id);
                    bundle.putString("extra_bundle_s", deal.group_s);
                    bundle.putInt("extra_bundle_is_cinema", isCinema);
                    bundle.putString("extra_bundle_location", location);
                    bundle.putSerializable("extra_bundle_area", area);

                    if (fragment != null) {
                        fragment.startActivity(DealDetailFragment.class.getName(), bundle);
                    }
                }
            });

            // 前三条显示
            if (total >= 5) {
                if (index < 3) {
                    comboView.setVisibility(View.VISIBLE);
                } else {
                    comboView.setVisibility(View.GONE);
                    hiddenComboViews.add(comboView);
                }
            } else {
                comboView.setVisibility(View.VISIBLE);
            }

        }

        // 五条及以上时显示展开按钮
        if (total >= 5) {
            expandButton.setVisibility(View.VISIBLE);
            // The button text gets total - 3, for example 4 for a total of 7, which matches the
            // number of hidden rows when no entry is null.
            expandButton.setText(context.getString(R.string.dd_combos_expand, total - 3));
            expandButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 您还喜欢更多相同品牌礼盒点击
                    SolreTecUtil.onEventTracked("groupbuydealdetailpg.samebrandrecommmore");

                    // Reveals each hidden row. Clearing the list afterwards leaves nothing for a
                    // repeat click.
                    for (int i = 0; i < hiddenComboViews.size(); i++) {
                        hiddenComboViews.get(i).setVisibility(View.VISIBLE);
                    }
                    hiddenComboViews.clear();

                    expandButton.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            });
        } else {
            // Below five entries nothing is hidden, so the button and its divider are hidden.
            expandButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

}
