/*
 * Draws one circle per adapter page and fills the one at currentPage. setViewPager registers the
 * view as the pager's page-change listener and reads the current item; after that, onPageSelected
 * updates currentPage and requests a redraw. Nothing is drawn until a pager with an adapter is
 * set. Setters for colors, stroke, radius, spacing and centering only store the value and
 * invalidate.
 */
package com.baidu.tuanzi.common.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页用填充色，其余用页面色
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    /**
     * Radius and spacing are canvas pixels, used as is without density scaling.
     */
    private float radius = 6;
    private float space = 20;
    private boolean centered;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Reading the current item here makes the right dot filled immediately instead of waiting
        // for the first page selection.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * 相邻圆点圆心之间的距离
     */
    public void setSpace(float space) {
        this.space = space;
        invalidate();
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Left-aligned, the first circle's edge touches the left padding; centered, the row of
        // centers, (count - 1) * space wide, sits in the middle of the full width and padding is
        // ignored. E.g. width 200, 5 pages, space 20: the row is 80 wide, centers at 60, 80, 100,
        // 120, 140.
        float left = getPaddingLeft() + radius;
        if (centered) {
            left = (getWidth() - (count - 1) * space) / 2f;
        }
        float cy = getPaddingTop() + radius;
        if (centered) {
            cy = getHeight() / 2f;
        }
        for (int i = 0; i < count; i++) {
            float cx = left + i * space;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
            // Paint's default stroke width is 0, so the outline ring is drawn only after
            // setStrokeWidth sets a positive width.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one circle plus vertical padding and one extra pixel; e.g. radius 6 with
        // 4 px top and bottom padding asks for 21 px, which resolveSize then fits to the parent's
        // spec.
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A position beyond the adapter count matches no circle, so no dot is filled.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
