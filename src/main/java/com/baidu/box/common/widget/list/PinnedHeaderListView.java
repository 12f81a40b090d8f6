/*
 * Draws one or two header views pinned over the top of a ListView, with the adapter deciding their
 * content and state. The headers are never added as children: onMeasure measures them with the
 * list's own specs, onLayout places them at the top-left and calls the configure methods for the
 * first visible row, and dispatchDraw paints them after the rows so they sit on top.
 * configureHeaderView is also public for callers to drive the main header by position. It can
 * slide the header up and fade it as the first row scrolls away.
 */
package com.baidu.box.common.widget.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    /**
     * The adapter must implement this interface. getPinnedHeaderState returns one of the three
     * codes below to pick a branch in configureHeaderView, and the alpha passed to the configure
     * methods is 255 when a header is shown in full.
     */
    public static interface PinnedHeaderAdapter {
        static int PINNED_HEADER_GONE = 0;
        static int PINNED_HEADER_VISIBLE = 1;
        static int PINNED_HEADER_PUSHED_UP = 2;

        boolean isSecondHeaderViewVisible();

        boolean isGroup();

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);

        void configureSecondPinnedHeader(View view, int position, int alpha);
    }

    private PinnedHeaderAdapter adapter;
    private View pinnedHeaderView;
    private View secondHeaderView;
    /**
     * Written by the configure methods and read by dispatchDraw, so they decide whether each
     * header is painted at all.
     */
    private boolean pinnedHeaderVisible;
    private boolean secondHeaderVisible;
    /**
     * Sizes cached in onMeasure and reused by every later layout call on the headers.
     */
    private int pinnedHeaderWidth;
    private int secondHeaderWidth;
    private int pinnedHeaderHeight;
    private int secondHeaderHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;

        if (pinnedHeaderView != null) {
            // The fading edge is turned off once a header is set; passing null leaves it as it
            // was.
            setFadingEdgeLength(0);
        }
        // Requests a new pass so the new header is measured and placed before it is drawn.
        requestLayout();
    }

    public void setSecondHeaderView(View view) {
        secondHeaderView = view;

        if (secondHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter passed here must implement PinnedHeaderAdapter, or this cast throws
        // ClassCastException after the list has already taken the adapter.
        this.adapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            // measureChild works on views that are not children, so the headers get sizes under
            // the same constraints as the list.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
        }
        if (secondHeaderView != null) {
            measureChild(secondHeaderView, widthMeasureSpec, heightMeasureSpec);
            secondHeaderWidth = secondHeaderView.getMeasuredWidth();
            secondHeaderHeight = secondHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
            // Every layout pass configures the headers again from the first visible position, so
            // they follow data changes as well as scrolling.
            configureHeaderView(getFirstVisiblePosition());
        }
        if (secondHeaderView != null) {
            secondHeaderView.layout(0, 0, secondHeaderWidth, secondHeaderHeight);
            configureSecondHeaderView(getFirstVisiblePosition());
        }

    }

    public void configureHeaderView(int position) {
        if (pinnedHeaderView == null || adapter == null) {
            return;
        }

        int state = adapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                pinnedHeaderVisible = false;
                break;
            }
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                adapter.configurePinnedHeader(pinnedHeaderView, position, 255);
                // The header is laid out again only when an earlier push-up has moved it off the
                // top.
                if (pinnedHeaderView.getTop() != 0) {
                    pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
                }
                pinnedHeaderVisible = true;
                break;
            }
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                // The first child's bottom edge decides how far the header is pushed; with no
                // child, bottom stays 0.
                View firstView = getChildAt(0);
                int bottom = 0;
                if (firstView != null) {
                    bottom = firstView.getBottom();
                }
                int headerHeight = pinnedHeaderView.getHeight();
                int y;
                int alpha;
                // Example: header height 100 and bottom 60 give y = -40. A group header gets (100
                // - 40) * 255 / 100 = 153. A non-group header gets (100 - 80) * 255 / 100 = 51,
                // reaching 0 at half the height.
                if (bottom < headerHeight) {
                    y = bottom - headerHeight;
                    try {

                        if (!adapter.isGroup()) {
                            // Non-group headers fade twice as fast.
                            alpha = ((y * 2 + headerHeight) * 255) / headerHeight;
                        } else {
                            alpha = ((headerHeight + y) * 255) / headerHeight;
                        }
                    } catch (Exception e) {
                        alpha = 255;
                        e.printStackTrace();
                    }
                } else {
                    y = 0;
                    alpha = 255;
                }
                adapter.configurePinnedHeader(pinnedHeaderView, position, alpha);
                if (pinnedHeaderView.getTop() != y) {
                    // For non-group headers, once pushed up past half the header
                    // height plus 10dp, switch to the next item's header at the top.
                    if (!adapter.isGroup()) {
                        // Example: density 3.0 casts to 3, so with a 100 px header the switch
                        // happens at |y| >= 50 + 30 = 80. The header then snaps back to y = 0 with
                        // alpha 255 and shows the content for position + 1. A density of 1.5 casts
                        // to 1.
                        int densityDpi = (int) getResources().getDisplayMetrics().density;
                        try {
                            if (Math.abs(y) >= pinnedHeaderView.getHeight() / 2 + densityDpi * 10) {
                                y = 0;
                                alpha = ((headerHeight + y) * 255) / headerHeight;
                                adapter.configurePinnedHeader(pinnedHeaderView, position + 1, alpha);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Shifts the whole header up by |y| pixels while keeping its height, so its
                    // lower part stays visible above the next row.
                    pinnedHeaderView.layout(0, y, pinnedHeaderWidth, pinnedHeaderHeight + y);
                }
                pinnedHeaderVisible = true;
                break;
            }
        }
    }

    public void configureSecondHeaderView(int position) {
        if (adapter == null) {
            return;
        }

        // The adapter alone decides this header's visibility, and it is always shown at full alpha
        // at the top.
        if (adapter.isSecondHeaderViewVisible()) {
            secondHeaderVisible = true;
            adapter.configureSecondPinnedHeader(secondHeaderView, position, 255);
            if (secondHeaderView.getTop() != 0) {
                secondHeaderView.layout(0, 0, secondHeaderWidth, secondHeaderHeight);
            }
        } else {
            secondHeaderVisible = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first and headers last, so the headers cover whatever row lies under
        // them.
        super.dispatchDraw(canvas);
        try {
            if (pinnedHeaderVisible) {
                drawChild(canvas, pinnedHeaderView, getDrawingTime());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (secondHeaderVisible) {
                drawChild(canvas, secondHeaderView, getDrawingTime());
            } else if (secondHeaderView != null) {
                // When the flag is off, the view is also marked GONE, on top of not being drawn.
                secondHeaderView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
