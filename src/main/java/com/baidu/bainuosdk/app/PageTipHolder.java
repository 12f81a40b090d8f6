/*
 * Inflates page_tip once. setState then changes which child views are visible, the title or
 * sub-text, and the icon background. The constructor ends in the loading state, so a new holder
 * animates at once. getRetryButton returns only the event view, which state 1 makes visible, and
 * hasMore is true only in state 1.
 */
package com.baidu.bainuosdk.app;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;

/**
 * 分页加载提示视图的实现：加载中(0)、网络错误(1)、空数据(2)。
 */
public class PageTipHolder implements PagedListController.LoadMoreView {

	private TextView titleText;

	private View eventView;
	/**
	 * 当前状态
	 */
	private int state = 1;
	private TextView subText;

	private int emptyTextResId = R.string.no_deal;
	private View view;
	private ImageView iconView;

	public PageTipHolder() {
		view = SolreTecUtil.inflateView(R.layout.page_tip);
		iconView = (ImageView) view.findViewById(R.id.page_tip_img);
		// API 19及以下使用软件层绘制
		if (Build.VERSION.SDK_INT <= 19) {
			iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		titleText = (TextView) view.findViewById(R.id.page_tip_text);
		eventView = view.findViewById(R.id.page_tip_eventview);
		subText = (TextView) view.findViewById(R.id.page_tip_sub_text);
		setState(0);
	}

	/**
	 * @param emptyTextResId
	 *            自定义文案
	 */
	public PageTipHolder(int emptyTextResId) {
		this();
		// this() has already shown state 0. The custom text appears only when state 2 is set
		// later.
		this.emptyTextResId = emptyTextResId;
	}

	@Override
	public void setState(int stateToSet) {
		switch (stateToSet) {
		case 1:
			eventView.setVisibility(View.VISIBLE);
			try {
				// The running loading animation is stopped before the background is replaced. If
				// the background is not an AnimationDrawable, the cast throws and the exception is
				// ignored.
				AnimationDrawable animationDrawable = (AnimationDrawable) iconView
						.getBackground();
				animationDrawable.stop();
			} catch (Exception e) {
			}

			titleText
					.setText(SolreTecUtil.getString(R.string.error_no_network));
			iconView.setBackgroundResource(R.drawable.tip_net_error);
			break;
		case 2:
			titleText.setVisibility(View.GONE);
			eventView.setVisibility(View.GONE);
			subText.setVisibility(View.VISIBLE);
			subText.setText(SolreTecUtil.getString(emptyTextResId));

			try {
				AnimationDrawable animationDrawable = (AnimationDrawable) iconView
						.getBackground();
				animationDrawable.stop();
			} catch (Exception e) {
			}

			iconView.setBackgroundResource(R.drawable.ic_empty_text);
			break;
		// Every state other than 1 and 2, including 0, shows the loading look. The animation must
		// be set as the background before it can be cast and started.
		default:
			eventView.setVisibility(View.GONE);
			subText.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(SolreTecUtil.getString(R.string.tip_loading));
			try {
				iconView.setBackgroundResource(R.anim.component_tip_loading);
				AnimationDrawable animationDrawable = (AnimationDrawable) iconView
						.getBackground();
				animationDrawable.start();
			} catch (Exception e) {
			}
			break;
		}
		state = stateToSet;
	}

	@Override
	public View getRetryButton() {
		return eventView;
	}

	@Override
	public View getFooterView() {
		return view;
	}

	@Override
	public boolean hasMore() {
		return state == 1;
	}
}
