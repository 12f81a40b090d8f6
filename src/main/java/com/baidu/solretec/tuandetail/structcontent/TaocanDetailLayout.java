/*
 * Renders a tree of StructTreeBean nodes as a flat vertical list of rows inside one white
 * LinearLayout. bindBean walks the tree depth first. For each node it strips blank text, adds the
 * group title and the node's tabs, then recurses into all children, and finally adds the node's
 * extra info lines, so a parent's info block appears after its children. Each add method inflates
 * or creates a view in this layout and then fills the last child. The divider field is updated
 * whenever a title, tab or info block is added, so hideDivider acts only on the latest separator.
 */
package com.baidu.solretec.tuandetail.structcontent;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.solretec.tuandetail.structcontent.StructTreeBean.TreeTab;
import com.baidu.solretec.util.CommonUtils;

public class TaocanDetailLayout extends LinearLayout {

	private Context context;
	private View divider;

	public TaocanDetailLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TaocanDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void init() {
		setBackgroundColor(Color.WHITE);
		setOrientation(VERTICAL);
	}

	public void removeAllContent() {
		removeAllViews();
	}

	public void bindBean(StructTreeBean bean) {
		// cleanBean changes the bean itself, so blank group names and info lines are removed from
		// the caller's data, not only from the display.
		cleanBean(bean);
		addGroupName(bean);
		addTabs(bean);
		// Each child's whole subtree, including its own info block, is added before the next
		// sibling.
		if (bean.treeBeans != null && bean.treeBeans.size() > 0) {
			for (StructTreeBean b : bean.treeBeans) {
				bindBean(b);
			}
		}
		addExtInfos(bean);
	}

	/**
	 * INVISIBLE keeps the divider's 1 px space in the layout, unlike GONE.
	 */
	public void hideDivider() {
		if (divider != null) {
			divider.setVisibility(View.INVISIBLE);
		}
	}

	private void cleanBean(StructTreeBean bean) {
		if (bean != null) {
			if (CommonUtils.isBlank(bean.groupName)) {
				bean.groupName = null;
			}

			if (bean != null && bean.extInfos != null && bean.extInfos.size() > 0) {
				// The index advances only when nothing is removed, because a removal shifts the
				// next element into position i. For example, ["a", null, "b"] becomes ["a", "b"].
				for (int i = 0; i < bean.extInfos.size();) {
					String s = bean.extInfos.get(i);
					if (s == null || CommonUtils.isBlank(s)) {
						bean.extInfos.remove(i);
					} else {
						i++;
					}
				}
			}
		}
	}

	public void addGroupName(StructTreeBean bean) {
		if (bean == null || TextUtils.isEmpty(bean.groupName)) {
			return;
		}
		// The new title is read back as the last child and is filled only when that child is a
		// TextView.
		SolreTecUtil.inflateView(R.layout.taocan_group_name, this, context);
		if (getChildCount() > 0) {
			View view = getChildAt(getChildCount() - 1);
			if (TextView.class.isInstance(view)) {
				TextView groupName = (TextView) view;
				groupName.setText(bean.groupName);
			}
		}
		divider = new View(NuomiApplication.mContext);
		divider.setBackgroundColor(Color.LTGRAY);
		// A 1 px light gray line under the title becomes the current divider.
		addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
	}

	public void addTabs(StructTreeBean bean) {
		if (bean == null || bean.treeTabs == null
				|| bean.treeTabs.size() <= 0) {
			return;
		}
		for (TreeTab tab : bean.treeTabs) {
			if (tab == null) {
				continue;
			}
			// Tabs with a blank spec use the plain row layout; the others use the row with a spec
			// line.
			if (CommonUtils.isBlank(tab.tabSpec)) {
				addTab(tab);
			} else {
				addTabWithSpec(tab);
			}
		}
	}

	public void addTabWithSpec(TreeTab tab) {
		if (tab == null) {
			return;
		}
		if (CommonUtils.isBlank(tab.tabSpec)) {
			return;
		}
		SolreTecUtil.inflateView(R.layout.taocan_tab_item_with_spec, this, context);
		if (getChildCount() > 0) {
			View tabView = getChildAt(getChildCount() - 1);
			// An empty field leaves the inflated layout's own text in place.
			if (!TextUtils.isEmpty(tab.tabName)) {
				TextView tabName = (TextView) tabView.findViewById(R.id.taocan_tab_name1);
				tabName.setText(tab.tabName);
			}
			if (!TextUtils.isEmpty(tab.tabCount)) {
				TextView tabCount = (TextView) tabView.findViewById(R.id.taocan_tab_name2);
				tabCount.setText(tab.tabCount);
			}
			if (!TextUtils.isEmpty(tab.tabPrice)) {
				TextView tabPrice = (TextView) tabView.findViewById(R.id.taocan_tab_name3);
				tabPrice.setText(tab.tabPrice);
			}
			TextView tabSpec = (TextView) tabView.findViewById(R.id.taocan_tab_spec);
			tabSpec.setText(tab.tabSpec);
			// The row's own divider view becomes the current divider.
			divider = tabView.findViewById(R.id.spec_divider);
		}
	}

	public void addTab(TreeTab tab) {
		if (tab == null) {
			return;
		}
		SolreTecUtil.inflateView(R.layout.taocan_tab_item, this, context);
		if (getChildCount() > 0) {
			View view = getChildAt(getChildCount() - 1);
			if (!TextUtils.isEmpty(tab.tabName)) {
				TextView tabName = (TextView) view.findViewById(R.id.taocan_tab_name1);
				tabName.setText(tab.tabName);
			}
			if (!TextUtils.isEmpty(tab.tabCount)) {
				TextView tabCount = (TextView) view.findViewById(R.id.taocan_tab_name2);
				tabCount.setText(tab.tabCount);
			}
			if (!TextUtils.isEmpty(tab.tabPrice)) {
				TextView tabPrice = (TextView) view.findViewById(R.id.taocan_tab_name3);
				tabPrice.setText(tab.tabPrice);
			}
			divider = view.findViewById(R.id.divider);
		}
	}

	public void addExtInfos(StructTreeBean bean) {
		if (bean == null || bean.extInfos == null || bean.extInfos.size() <= 0) {
			return;
		}
		// The info lines are framed by a small spacer above them and, below them, a larger spacer
		// followed by a 1 px divider.
		int height = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.taocan_2_dp);
		View spaceView = new View(NuomiApplication.mContext);
		addView(spaceView, ViewGroup.LayoutParams.MATCH_PARENT, height);
		for (String s : bean.extInfos) {
			// Null and empty strings are still skipped here when this method is called without
			// going through cleanBean.
			if (!TextUtils.isEmpty(s)) {
				SolreTecUtil.inflateView(R.layout.taocan_detail_item, this, context);
				if (getChildCount() > 0) {
					View tempView = getChildAt(getChildCount() - 1);
					TextView itemTV = (TextView) tempView.findViewById(R.id.taocan_item_tv);
					itemTV.setText(s);
				}
			}
		}

		height = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.taocan_10_dp);
		spaceView = new View(NuomiApplication.mContext);
		addView(spaceView, ViewGroup.LayoutParams.MATCH_PARENT, height);

		divider = new View(NuomiApplication.mContext);
		divider.setBackgroundColor(Color.LTGRAY);
		addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
	}
}
