/*
 * A vertical layout that packs TextViews left to right into horizontal row layouts, starting a new
 * row when the measured width would pass the space available. Each addItem runs in a posted
 * Runnable, so getWidth is read after layout, and items land in posting order. Rows beyond
 * collapsedRowCount start hidden. An optional arrow view toggles between showing all rows and the
 * collapsed set. removeAllViews is also posted, so it stays ordered with pending adds.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.solretec.app.R;

import java.util.LinkedList;
import java.util.List;

/**
 * layout with list of TextView Views with text length and margin, these
 * text views will be laid out with auto-newline.
 */
public class AutoNewlineLayout extends LinearLayout {

	// 是否是第一行
	private boolean firstRow=true;

	// number of rows shown while collapsed
	private int collapsedRowCount = 2;
	/**
	 * Every row in creation order; collapseRows uses the list index to decide visibility.
	 */
	private List<View> rows = new LinkedList<View>();

	/**
	 * The row that receives the next item; null before the first add and after removeAllViews.
	 */
	private LinearLayout currentRow;
	/**
	 * Recomputed on each add from the current width minus horizontal padding.
	 */
	private int availableWidth;
	private ImageView arrowView;

	private boolean expanded = false;

	public AutoNewlineLayout(Context context) {
		super(context);
		initOrientation();
	}

	public AutoNewlineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOrientation();
	}

	private void initOrientation() {
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 添加一个元素到面板里
	 */
	public void addItem(final TextView view, final int margin) {
		post(new Runnable() {

			@Override
			public void run() {
				if (view == null)
					return;
				availableWidth =
						getWidth() - getPaddingLeft() - getPaddingRight();

				LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

				// A new row is made when there is no row yet or the item does not fit. firstRow is
				// true only when currentRow was null, which includes the first add after
				// removeAllViews.
				if (!fitsInRow(currentRow, view, margin)) {
					if (currentRow == null) {
						AutoNewlineLayout.this.firstRow=true;
					} else {
						AutoNewlineLayout.this.firstRow=false;
					}
					currentRow = new LinearLayout(getContext());
					rows.add(currentRow);
					// hide rows beyond the collapsed row count
					if (rows.size() > collapsedRowCount) {
						currentRow.setVisibility(View.GONE);
						if (arrowView != null) {
							arrowView.setImageResource(R.drawable.arrow_down);
						}
					} else {
						if (arrowView != null) {
							arrowView.setImageResource(R.drawable.arrow_up);
						}
					}
					

					LinearLayout.LayoutParams rowParams =
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
					currentRow.setOrientation(LinearLayout.HORIZONTAL);
					AutoNewlineLayout.this.addView(currentRow, rowParams);
				} else {
					// Only items after the first in a row get the left margin.
					params.leftMargin = margin;
				}
				// Every item in any row but the first gets the top margin, spacing rows apart.
				if(!firstRow)params.topMargin = margin;

				currentRow.addView(view, params);

			}
		});

	}

	private boolean fitsInRow(
			LinearLayout row,
			TextView newView,
			int margin) {
		// A missing row or item makes addItem open a new row.
		if (row == null || newView == null) {
			return false;
		}
		if (row.getOrientation() == LinearLayout.VERTICAL) {
			return false;
		}
		int width = 0;

		// Width sums text width, left and right margins, and padding of each visible TextView
		// child.
		for (int i = 0, len = row.getChildCount(); i < len; ++i) {
			View child = row.getChildAt(i);
			if (!(child instanceof TextView)
					|| child.getVisibility() == View.GONE)
				continue;
			TextView childText = (TextView) child;
			width +=
					(int) childText.getPaint().measureText(childText.getText()
							.toString());
			ViewGroup.LayoutParams viewParams = childText.getLayoutParams();
			if (viewParams instanceof LinearLayout.LayoutParams) {
				width +=
						((LinearLayout.LayoutParams) viewParams).leftMargin
								+ ((LinearLayout.LayoutParams) viewParams).rightMargin;

			}
			width += childText.getPaddingLeft() + childText.getPaddingRight();

		}
		// An empty row accepts any item, even one wider than availableWidth.
		if (width == 0)
			return true;

		width +=
				(int) newView.getPaint().measureText(newView.getText()
						.toString());
		ViewGroup.LayoutParams newViewParams = newView.getLayoutParams();

		if (newViewParams instanceof LinearLayout.LayoutParams) {
			width +=
					((LinearLayout.LayoutParams) newViewParams).leftMargin
							+ ((LinearLayout.LayoutParams) newViewParams).rightMargin;

		}
		width += newView.getPaddingLeft() + newView.getPaddingRight();
		// The margin the item would receive as left margin is counted. For example, 100+20 already
		// in the row plus a 120+20 item and margin 10 gives 270, which fits in 300.
		width += margin;

		if (width <= availableWidth) {
			return true;

		}
		return false;

	}

	@Override
	public void removeAllViews() {
		// The call to super avoids re-entering this override; the row list and current row are
		// reset together.
		post(new Runnable() {

			@Override
			public void run() {
				rows.clear();
				AutoNewlineLayout.super.removeAllViews();
				currentRow = null;
			}
		});
	}

	public void setCollapsedRowCount(int collapsedCount) {
		this.collapsedRowCount = collapsedCount;
	}

	private void showAllRows() {
		for (View row : rows) {
			row.setVisibility(VISIBLE);
		}
	}

	private void collapseRows() {
		// With a count of 2, rows 0 and 1 stay visible and the rest are hidden.
		for (int i = 0; i < rows.size(); i++) {
			if (i < collapsedRowCount) {
				rows.get(i).setVisibility(VISIBLE);
			} else {
				rows.get(i).setVisibility(GONE);
			}
		}
	}

	public void setArrowView(ImageView arrowView) {
		this.arrowView = arrowView;
		if (this.arrowView != null) {
			this.arrowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// expanded starts false, so the first tap shows all rows.
					if (expanded) {
						expanded = false;
						collapseRows();
						AutoNewlineLayout.this.arrowView.setImageResource(R.drawable.arrow_down);
					} else {
						expanded = true;
						showAllRows();
						AutoNewlineLayout.this.arrowView.setImageResource(R.drawable.arrow_up);
					}
				}
			});
		}

	}

}
