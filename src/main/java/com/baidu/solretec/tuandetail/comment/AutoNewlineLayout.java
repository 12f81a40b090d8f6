/*
 * Lays out TextViews as wrapping rows, stacking horizontal LinearLayout rows inside this vertical
 * layout. addTextView and removeAllViews both post their work, so they run after layout in the
 * order they were called. Each new view is measured against the current row by fitsInRow, and a
 * new row is started when it does not fit. Rows beyond maxRows are created hidden, with arrowView
 * switched to its down state. collapse and expand later toggle those rows through the shared rows
 * list.
 */
package com.baidu.solretec.tuandetail.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;

import java.util.LinkedList;
import java.util.List;

public class AutoNewlineLayout extends LinearLayout {

    /**
     * Recomputed on every add from the current width minus horizontal padding; it is only
     * meaningful once this layout has been measured, which is why adds are posted.
     */
    private int availableWidth;
    private LinearLayout currentRow;
    /**
     * True while views go into the very first row, and set again after removeAllViews, because
     * currentRow is then null.
     */
    private boolean firstRow = true;
    /**
     * Rows at index maxRows and beyond start hidden; the default shows two.
     */
    private int maxRows = 2; //默认显示两行
    private List<View> rows = new LinkedList<View>();
    private boolean expanded = false;
    private ImageView arrowView;

    public AutoNewlineLayout(Context context) {
        super(context);
        init();
    }

    public AutoNewlineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public Context getAppContext() {
        return NuomiApplication.mContext;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void addTextView(final TextView textView, final int margin) {
        // Running on the view's message queue lets getWidth return the laid-out width. It also
        // keeps a posted removeAllViews and later adds in call order.
        post(new Runnable() {
            @Override
            public void run() {
                if (textView == null) {
                    return;
                }
                availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                // A null currentRow also fails fitsInRow, so the first view always opens a new
                // row.
                if (!fitsInRow(currentRow, textView, margin)) {
                    if (currentRow == null) {
                        firstRow = true;
                    } else {
                        firstRow = false;
                    }
                    currentRow = new LinearLayout(getAppContext());

                    rows.add(currentRow);

                    // Because the arrow is updated on each new row, its state reflects only the
                    // latest row. It is shown pointing down once a row is hidden, and hidden again
                    // if a later clear-and-refill stays within maxRows.
                    if (rows.size() > maxRows) {
                        currentRow.setVisibility(GONE);
                        if(arrowView != null) {
                            arrowView.setVisibility(VISIBLE);
                            arrowView.setImageResource(R.drawable.arrow_down);
                        }
                    } else {
                        if(arrowView != null) {
                            arrowView.setVisibility(GONE);
                            arrowView.setImageResource(R.drawable.arrow_up);
                        }
                    }

                    LinearLayout.LayoutParams paramsRow =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    currentRow.setOrientation(HORIZONTAL);
                    addView(currentRow, paramsRow);
                } else {
                    // Only a view that joins an existing row gets the left margin, so each row's
                    // first view sits flush left.
                    params.leftMargin = margin;
                }

                // Every view outside the first row gets the top margin, not just the first view in
                // each row.
                if (!firstRow) {
                    params.topMargin = margin;
                }
                currentRow.addView(textView, params);
            }
        });
    }

    /**
     * Sums the text width, margins and padding of the row's visible TextViews, then adds the
     * candidate's text width, padding, any LinearLayout margins it already carries, and margin.
     * For example, with availableWidth 300, a row total of 200 and a candidate of 80 with margin
     * 10, 290 fits; a candidate of 100 gives 310 and starts a new row.
     */
    private boolean fitsInRow(LinearLayout row, TextView view, int margin) {
        if (row == null || view == null || row.getOrientation() == VERTICAL) {
            return false;
        }
        int totalWidth = 0;
        View childView;
        for (int i = 0; i < row.getChildCount(); i++) {
            childView = row.getChildAt(i);
            if (childView instanceof TextView && childView.getVisibility() != GONE) {
                TextView textView = (TextView) childView;
                int measuredWidth = (int) textView.getPaint().measureText(textView.getText().toString());
                totalWidth += measuredWidth;

                ViewGroup.LayoutParams params = textView.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    totalWidth += ((LinearLayout.LayoutParams) params).leftMargin;
                    totalWidth += ((LinearLayout.LayoutParams) params).rightMargin;
                }
                totalWidth += textView.getPaddingLeft();
                totalWidth += textView.getPaddingRight();
            }
        }
        // An empty row accepts any view, even one wider than availableWidth, so a single long text
        // still gets placed.
        if (totalWidth == 0) { // 第一个TextView必然装得进去
            return true;
        }
        int width = (int) view.getPaint().measureText(view.getText().toString());
        width += totalWidth;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            width += ((LinearLayout.LayoutParams) params).leftMargin;
            width += ((LinearLayout.LayoutParams) params).rightMargin;
        }
        width += view.getPaddingLeft();
        width += view.getPaddingRight();
        return width + margin <= availableWidth;
    }

    /**
     * Posted like addTextView, so clearing happens after any adds queued before it and before any
     * queued after. rows, children and currentRow are reset together.
     */
    @Override
    public void removeAllViews() {
        post(new Runnable() {

            @Override
            public void run() {
                rows.clear();
                AutoNewlineLayout.super.removeAllViews();
                currentRow = null;

            }
        });
    }

    /**
     * A new limit does not change visibility by itself; it applies to rows created afterwards and
     * to the next collapse.
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    private void showAllRows() {
        for(View row : rows) {
            row.setVisibility(VISIBLE);
        }
    }

    private void showMaxRows() {
        for(int i = 0; i < rows.size(); i++) {
            if(i < maxRows) {
                rows.get(i).setVisibility(VISIBLE);
            } else {
                rows.get(i).setVisibility(GONE);
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * expanded is only stored; collapse and expand neither read nor change it, so callers keep it
     * in step.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void collapse() {
        showMaxRows();
    }

    public void expand() {
        showAllRows();
    }

    public void setArrowView(ImageView arrowView) {
        this.arrowView = arrowView;
    }
}
