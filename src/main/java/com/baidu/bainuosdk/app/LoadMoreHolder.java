/*
 * Footer view for a paged list. It inflates view_more once, and the same view serves as both
 * footer and retry target. setState shows the spinner and loading text for state 0, and hides the
 * spinner and shows the "more" text for any other state.
 */
package com.baidu.bainuosdk.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;

/**
 * 默认的底部footerview
 */
public class LoadMoreHolder implements PagedListController.LoadMoreView {

	/**
	 * 当前状态
	 */
	private int state = 1;
	private ViewGroup view;
	private ProgressBar progressBar;
	private TextView loadingText;

	public LoadMoreHolder() {
		view = (ViewGroup) SolreTecUtil.inflateView(R.layout.view_more);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		loadingText = (TextView) view.findViewById(R.id.txt_loading);
	}

	@Override
	public void setState(int stateToSet) {
		switch (stateToSet) {
		case 0:
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setText(SolreTecUtil.getString(R.string.loading));
			break;
		default:
			progressBar.setVisibility(View.GONE);
			loadingText.setText(SolreTecUtil.getString(R.string.more));
			break;
		}
		this.state = stateToSet;
	}

	@Override
	public View getRetryButton() {
		return view;
	}

	@Override
	public View getFooterView() {
		return view;
	}

	@Override
	public boolean hasMore() {
		// state starts at 1, so a new footer reports more data. State 2 shows the "more" text but
		// returns false.
		return state == 1;
	}

}
