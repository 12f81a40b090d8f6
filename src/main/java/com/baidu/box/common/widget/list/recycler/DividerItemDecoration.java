/*
 * Draws a divider after each RecyclerView child and reserves matching space for it, either as a
 * solid color of a given thickness or as a drawable resource sized by its intrinsic height or
 * width. getItemOffsets pushes the next item away by the divider size along the chosen
 * orientation, and onDraw then paints the divider into that gap for each attached child. The
 * drawDecoration hook lets subclasses withhold the offset per adapter position, and setLastDraw
 * lets vertical lists skip the last attached child's divider.
 */
package com.baidu.box.common.widget.list.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.common.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;
    /**
     * 绘制最后一个的时候不绘制
     */
    private int mNotDrawCount = 0;

    private Drawable mDivider;

    private int mOrientation;

    /**
     * Thickness in pixels, used only when mDivider is a ColorDrawable, because a ColorDrawable
     * reports an intrinsic size of -1; the Context constructors leave it at 0.
     */
    private int mDimension;

    /**
     * Custom divider will be used
     * @param color
     * @param height or width of divider depending on orientation
     */
    public DividerItemDecoration(int color, int dimension) {
        this(color, dimension, VERTICAL_LIST);
    }

    /**
     * Custom divider will be used
     * @param color
     * @param height or width of divider depending on orientation
     * @param orientation of divider
     */
    public DividerItemDecoration(int color, int dimension, int orientation) {
        mDivider = new ColorDrawable(color);
        mDimension = dimension;
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, R.drawable.common_divider);
    }

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        mDivider = context.getResources().getDrawable(drawableId);

        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two list constants are accepted and any other value throws, so mOrientation is
        // always one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * false sets mNotDrawCount to 1, which drawVertical subtracts from the child count so the last
     * attached child gets no divider; true restores 0 so every child is drawn.
     */
    public void setLastDraw(boolean isDraw){
        if(!isDraw){
            mNotDrawCount = 1;
        }else {
            mNotDrawCount = 0;
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // With mNotDrawCount 1 and five attached children, i runs 0 to 3, so the fifth child gets
        // no divider; that is the last attached view, not necessarily the last adapter item.
        for (int i = 0; i < childCount - mNotDrawCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin, inside the gap
            // getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;

            final int bottom = (mDivider instanceof ColorDrawable) ?
                    top + mDimension : top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;

            final int right = (mDivider instanceof ColorDrawable) ? left + mDimension :
                    left + mDivider.getIntrinsicWidth();

            // Vertically the divider spans the child's own top and bottom rather than the padded
            // list height.
            mDivider.setBounds(left, child.getTop(), right, child.getBottom());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is the adapter position, not the child index, so drawDecoration decides per data
        // item; it may be NO_POSITION (-1) for a view being removed.
        int position = parent.getChildAdapterPosition(view);
        if (drawDecoration(position)) {
            if (mOrientation == VERTICAL_LIST) {
                if (mDivider instanceof ColorDrawable) {
                    // A ColorDrawable of dimension 3 in a vertical list gives outRect bottom 3,
                    // leaving the 3-pixel gap that drawVertical fills.
                    outRect.set(0, 0, 0, mDimension);
                } else {
                    outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                }
            } else {
                if (mDivider instanceof ColorDrawable) {
                    outRect.set(0, 0, mDimension, 0);
                } else {
                    outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
                }
            }
        }
    }

    /**
     * If you extend this you can override this method to add some conditions to stop the divider
     * for being drawn
     *
     * @param position adapter position of item
     * @return <code>true</code> if decoration should be drawn
     * <code>false</code> if decoration should be not be drawn
     */
    public boolean drawDecoration(int position) {
        // The default keeps the offset for every position, including the last; overriding it
        // changes spacing only, since onDraw does not consult it.
        return true;
    }
}
