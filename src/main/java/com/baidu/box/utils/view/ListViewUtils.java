/*
 * Sizes a ListView to the sum of its first items' measured heights plus dividers, by building each
 * item view from the adapter and measuring it.
 */
package com.baidu.box.utils.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null || listView.getAdapter() == null) {
			return;
		}
		try {
			// Uses every item the adapter reports; exceptions are printed and leave the height
			// unchanged.
			setListViewHeightBasedOnChildren(listView, listView.getAdapter().getCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按指定数量的子项设置ListView的高度
	 * @param listView
	 * @param children
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int children) {
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		try {
			int count = listAdapter.getCount();
			// Stops at whichever comes first, the adapter count or children; measure(0, 0)
			// measures each item with an unspecified width and height.
			for (int i = 0; i < count && i < children; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the method returns before touching the layout params.
			return;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers are counted from children, not from the items measured: three 100-pixel items
		// with 2-pixel dividers and children 3 give 300 + 4 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (children - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
