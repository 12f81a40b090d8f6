/*
 * Wraps a ListView that loads older entries when scrolled to its top, using a loading header, and
 * swaps between the list and loading, empty, error and no-network pages through
 * SwitchCommonLayoutUtil. The caller sets an UpdateListener and then an adapter. Setting the
 * adapter starts the first load, and reaching the header while more data remains starts the next
 * one. After each load the caller fills and notifies the adapter, then calls afterLoad, which uses
 * the counts and positions captured on that notification to keep the old rows in place.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.tuanzi.R;

public class TopLoadListView extends FrameLayout implements View.OnClickListener {

	private InternalListView listView;
	private SwitchCommonLayoutUtil layoutUtil;

	public TopLoadListView(Context context) {
		this(context, null);
	}

	public TopLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The inner list gets the same XML attributes as this layout and fills it completely.
		listView = new InternalListView(context, attrs);
		// Gives the inner list the negative of this layout's id as read from the attributes, so
		// the two ids differ.
		listView.setId(-getId());
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		layoutUtil = new SwitchCommonLayoutUtil(context, listView);

		// A click on any of these three pages reaches onClick, which reruns the full first-style
		// load.
		layoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, this);
        layoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR, this);
        layoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT, this);
	}

	public ListView getListView() {
		return listView;
	}

	public void setUpdateListener(UpdateListener listener) {
		listView.setUpdateListener(listener);
	}

	public void afterLoad(boolean success, boolean hasContent,
			boolean hasMore) {

		listView.afterLoad(success, hasContent, hasMore);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	private class InternalListView extends ListView {

		private boolean hasMore = true;
		private boolean isLoading = false;

		private View headerView;
		private View progress;

		private UpdateListener listener;

		private int lastCount;
		private int lastFirstVisiblePos;
		private int lastFirstVisibleTopOffset;
		private int increment;

		private boolean isLoadingVisible;

		public InternalListView(Context context) {
			super(context);
			init(context);
		}

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		private void init(Context context) {
			headerView = LayoutInflater.from(context).inflate(
					R.layout.friend_chat_item_loading, null);
			addHeaderView(headerView);
			progress = headerView.findViewById(R.id.friend_chat_progress);
		}

		@Override
		public void setAdapter(final ListAdapter adapter) {
			super.setAdapter(adapter);
			// Records how many rows were added and where the first visible row and its top offset
			// were when the change arrived; afterLoad relies on these values, so the adapter must
			// be notified before afterLoad is called. Because lastCount starts at 0, the first
			// notification counts every row as new.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					int count = adapter.getCount();
					increment = count - lastCount;
					lastFirstVisiblePos = getFirstVisiblePosition();
					View firstView = getChildAt(0);
					lastFirstVisibleTopOffset = firstView != null ? firstView
							.getTop() : 0;
					lastCount = count;
				}
			});
			// Starts the first load at once, so setUpdateListener must be called before
			// setAdapter, or no load happens.
			this.loadData();

			setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					isLoadingVisible = (firstVisibleItem == 0);

					// Requests older data only when more exists, no load is pending, the header at
					// position 0 is showing and at least one real row follows it; the scroll test
					// accepts scrollY above -0.9 of the header height, e.g. above -90 for a 100 px
					// header.
					if (hasMore && !isLoading && firstVisibleItem == 0
							&& totalItemCount > 1 && view.getScrollY() > -headerView.getHeight() * 0.9) {
						if (listener != null) {
							isLoading = true;
							listener.loadData(false);
						}
					}
				}
			});
		}

		void loadData() {
			if (listener != null) {
				isLoading = true;
				layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
				listener.loadData(true);
			}
		}

		/**
		 * isLoading is cleared only at the end of this method, so the scroll trigger stays blocked
		 * until each load reports back.
		 */
		public void afterLoad(boolean success, boolean hasContent,
							  boolean hasMore) {
			if(success) {
				if(!hasContent) {
					layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
					if (isLoadingVisible) {
						// With the header showing, the old first row sat just after the header and
						// has moved down by increment; e.g. 10 rows prepended with one header
						// gives position 11, placed below the header height plus one divider.
						setSelectionFromTop(increment + getHeaderViewsCount(),
								headerView.getHeight() + getDividerHeight()
										+ lastFirstVisibleTopOffset);
					} else {
						// Otherwise the previously first visible row has moved down by increment
						// rows and is put back at its old offset plus one divider.
						setSelectionFromTop(lastFirstVisiblePos + increment,
								lastFirstVisibleTopOffset + getDividerHeight());
					}
				} else {
					layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT);
				}
			} else {
				if (NetUtils.isNetworkConnected()) {
					if(!hasContent) {
						// Puts position 1, the first row after the header, 5 px above the top, so
						// the header is scrolled out of view.
						setSelectionFromTop(1,-5);
						layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
					} else {
						layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
					}
				} else {
					if(!hasContent) {
						setSelectionFromTop(1,-5);
						layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
					} else {
						layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
					}
				}
			}

			this.hasMore = hasMore;

			// The header spinner is shown only while more data can still be loaded.
			if(!hasMore) {
				progress.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.VISIBLE);
			}

			isLoading = false;
		}

		void setUpdateListener(UpdateListener listener) {
			this.listener = listener;
		}
	}

	public interface UpdateListener {
		void loadData(boolean showLoading);
	}

	@Override
	public void onClick(View view) {
		listView.loadData();
	}
}
