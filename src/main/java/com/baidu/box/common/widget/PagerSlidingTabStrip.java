/*
 * A horizontally scrolling strip whose single LinearLayout holds one TextView per adapter page.
 * setViewPager must come first, since notifyDataSetChanged and the tab clicks read pager.
 * PageListener feeds the pager's position and offset into currentPosition and
 * currentPositionOffset, which onDraw uses to slide the indicator between two tabs. Selection goes
 * into selectedPosition, which updateTabStyles uses to give the current tab its colour. Setters
 * that change tabs call updateTabStyles, setters that only change drawn lines just invalidate, and
 * every pager callback is passed on to the delegate.
 */
package com.baidu.box.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a ViewPager, one per page title: the current tab's text takes its own colour and
 * an indicator line under the tabs follows the pages as they scroll.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Told the position of each tab the user taps, for the statistics.
     */
    public interface ForLog {
        void sendLog(int position);
    }

    /**
     * The scroll view's only child; tabs are added at their page index, so child index equals page
     * position.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ForLog forLog;

    /**
     * currentPosition is the page at the left of a scroll, and currentPositionOffset, from 0 to 1,
     * is how far the scroll has gone towards the next page.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * selectedPosition decides the text colours. It is kept apart from currentPosition, which
     * changes on every drag frame.
     */
    private int selectedPosition = 0;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * The line heights and paddings are in pixels; the constructor derives them from the density.
     */
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    /**
     * In sp, applied with COMPLEX_UNIT_SP.
     */
    private int textSize = 12;
    private int textColor = 0xFF666666;
    private int currentTextColor = 0xFF666666;
    /**
     * 0 means the tabs keep the default background.
     */
    private int tabBackgroundResId = 0;
    private boolean tabAverage = false;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport lets the container stretch to the full width when the tabs are narrower,
        // which tabAverage needs to share the width. setWillNotDraw(false) is needed because a
        // ViewGroup skips onDraw by default.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // At density 3 the indicator is 9 px high and the underline 6 px.
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (2 * density);
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (24 * density);
        // Dividers are drawn 1 dp wide.
        dividerPaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The strip listens through its own PageListener; callers receive the page events through
        // setOnPageChangeListener instead.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The delegate receives each pager callback after the strip has updated itself.
        delegatePageListener = listener;
    }

    public void setForLog(ForLog forLog) {
        this.forLog = forLog;
    }

    /**
     * Makes the tabs again from the pager's titles.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The pager must already have an adapter; a null title gives an empty tab.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        // Both positions reset to the pager's current item, so the text colour and the indicator
        // match the page shown.
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forLog != null) {
                    // The tap is logged first, then the page switches; PageListener then restyles
                    // the tabs.
                    forLog.sendLog(position);
                }
                pager.setCurrentItem(position);
            }
        });
        // With tabAverage, width 0 and weight 1 share the width equally; otherwise each tab is as
        // wide as its text plus padding.
        LinearLayout.LayoutParams params = tabAverage
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(i == selectedPosition ? currentTextColor : textColor);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            // Changing the params in place lets setTabAverage switch tabs that already exist; the
            // requestLayout below applies it.
            params.width = tabAverage ? 0 : LayoutParams.WRAP_CONTENT;
            params.weight = tabAverage ? 1f : 0f;
        }
        tabsContainer.requestLayout();
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab: a tab at left 800 and 200 wide in a 1000 px strip gives 800 - 400 =
        // 400. Negative values become 0, so the first tabs stay at the start.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // the indicator moves from the current tab towards the next as the pages scroll
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Interpolates towards the next tab: at offset 0.25, with the current tab at 0..200 and
        // the next at 200..360, the line runs from 50 to 240.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft += currentPositionOffset * (nextTab.getLeft() - lineLeft);
            lineRight += currentPositionOffset * (nextTab.getRight() - lineRight);
        }
        rectPaint.setColor(indicatorColor);
        // The indicator sits at the bottom edge. The underline is drawn after it, so its colour
        // lies over the indicator's lower part.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        rectPaint.setColor(underlineColor);
        // The underline spans the whole container, not only the visible part.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // One divider between each pair of tabs and none after the last, inset by dividerPadding
        // at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
                    height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // This is called on every scroll frame, so the strip records the position and redraws
            // each time.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The strip scrolls by the same fraction of the tab's width, so it moves in step
                // with the pages.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only a selection changes the text colours.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the scroll settles, the strip centres on the current item.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * @param sp the tabs' text size in sp
     */
    public void setTextSize(int sp) {
        textSize = sp;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTabCurrentTextColor(int color) {
        currentTextColor = color;
        updateTabStyles();
    }

    /**
     * @param average whether the tabs share the width equally
     */
    public void setTabAverage(boolean average) {
        tabAverage = average;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int px) {
        dividerPadding = px;
        invalidate();
    }

    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }
}
