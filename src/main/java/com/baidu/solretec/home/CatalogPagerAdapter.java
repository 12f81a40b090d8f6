/*
 * Shows a catalog of categories as pages of ten, one page per pager item, each split into a top
 * row and a bottom row of five cells. getView inflates or reuses a page, maps the pager position
 * to a page index, slices that page's ten categories and hands them to a CatalogViewHolder. The
 * holder fills each cell's icon and name and attaches a click listener. A click records a tracking
 * event and opens the category's schema through DeepLinkRouter, or shows a toast when
 * HomePageFragment reports no catalog data.
 */
package com.baidu.solretec.home;

import com.baidu.bainuosdk.home.HomePageFragment;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.app.DeepLinkRouter;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.ToastManager;
import com.solretec.volley.extra.NImageView;

import java.util.ArrayList;
import java.util.List;

public class CatalogPagerAdapter extends RecyclingPagerAdapter {

	private List<Category> categories;
	private boolean infinite;
	/**
	 * Static, so every adapter instance and every click listener shares the context passed to the
	 * most recently constructed adapter.
	 */
	private static Context appContext;

	public CatalogPagerAdapter(Context context, List<Category> cats) {
		this.categories = cats;
		appContext = context;
		infinite = false;
	}

	@Override
	public int getCount() {
		// Integer division drops a partial page: 25 categories give 2 pages, and the last 5 are
		// never shown.
		return infinite ? Integer.MAX_VALUE : categories.size() / 10;
	}

	private int getRealPosition(int position) {
		if ( categories == null || categories.size() == 0) {
			return 0;
		} else {
			// In infinite mode the position wraps over the page count, e.g. 3 pages and position 7
			// give page 1; otherwise the position is the page.
			return infinite ? position % (categories.size() / 10) : position;
		}
	}

	public CatalogPagerAdapter setInfinite(boolean infinite) {
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder holder;
		ErrorLogger.log("aa", "position=" + position);
		if (convertView == null) {
			convertView = SolreTecUtil.inflateView(R.layout.deal_grid_views);
			holder = new CatalogViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CatalogViewHolder) convertView.getTag();
		}

		// Page index times ten is the page's first category, e.g. page 2 starts at index 20.
		final int realPos = getRealPosition(position) * 10;
		// A page without a full ten categories behind it is returned without binding.
		if (categories == null || categories.size() < realPos + 10) {
		} else {
			List<Category> sublist = categories.subList(realPos, realPos + 10);
			holder.bindCategories(realPos, sublist);
		}

		return convertView;
	}

	private static class CatalogViewHolder {

		List<View> itemViews = new ArrayList<View>();
		View topView;
		View bottomView;

		CatalogViewHolder(View view) {
			topView = view.findViewById(R.id.top_view);
			bottomView = view.findViewById(R.id.bottom_view);
			// Cells are added in display order, top row then bottom row, so index i in this list
			// matches index i of the page's sublist.
			itemViews.add(topView.findViewById(R.id.first_item));
			itemViews.add(topView.findViewById(R.id.second_item));
			itemViews.add(topView.findViewById(R.id.third_item));
			itemViews.add(topView.findViewById(R.id.forth_item));
			itemViews.add(topView.findViewById(R.id.fifth_item));
			itemViews.add(bottomView.findViewById(R.id.first_item));
			itemViews.add(bottomView.findViewById(R.id.second_item));
			itemViews.add(bottomView.findViewById(R.id.third_item));
			itemViews.add(bottomView.findViewById(R.id.forth_item));
			itemViews.add(bottomView.findViewById(R.id.fifth_item));
		}

		private void bindCategories(final int start, List<Category> catas) {
			if (catas == null || catas.size() == 0) {
				return;
			}
			int count = catas.size() <= itemViews.size() ? catas.size()
					: itemViews.size();
			for (int i = 0; i < count; i++) {
				View view = itemViews.get(i);

				final Category catalog = catas.get(i);
				NImageView iconView = (NImageView) view
						.findViewById(R.id.item_imageview);
				iconView.setImageUrl(catalog.category_picurl);

				TextView categoryNameView = (TextView) (view.findViewById(R.id.catalog_name));
				categoryNameView.setText(catalog.category_name);

				final int position = i;
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (HomePageFragment.isCatalogEmpty()) {
							ToastManager.getInstance().show(appContext, "分类数据加载失败，请下拉刷新列表数据", Toast.LENGTH_LONG);
						} else {
							// The event name carries the absolute category index, e.g. start 10
							// and cell 3 give groupbuyindexpg.catlog13.
							String trackName = "groupbuyindexpg.catlog"
									+ (start + position);
							if (!CommonUtils.isEmptyOrNull(trackName)) {
								SolreTecUtil.onEventTracked(trackName);
							}

							if (null != catalog) {
								String uri = catalog.schema;
								
								// category 345 always opens a fixed category list
								if(345 == catalog.category_id){
									uri = "bnsdk://categorylist?category=345&categorykey=snd_cattag_id&categoryname=" + "%E7%94%B5%E5%BD%B1";
								}

								DeepLinkRouter.navigate(appContext, uri);
								ErrorLogger.log("aa", "uri=" + uri);
							}

						}

					}
				});
			}
		}

	}
}
