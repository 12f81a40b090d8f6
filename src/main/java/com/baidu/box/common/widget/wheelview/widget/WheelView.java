/*
 * Draws the adapter's item views itself, stacked around a middle slot and shifted by a pixel
 * offset, instead of holding them as children. Touch moves feed the offset; followOffset turns
 * whole item heights of it into changes of the current index, and settle animates what remains
 * back to zero. The touch handler, the animator and setCurrentItem share the current index, the
 * offset and the scrolling flag, and listeners hear each index change and the start and end of
 * each scroll. Measuring must come first: until an item has been measured the item height is zero,
 * so nothing is drawn or dragged.
 */
package com.baidu.box.common.widget.wheelview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.box.common.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits in the middle, dragging turns the wheel item
 * by item, and letting go settles on the nearest item. A cyclic wheel goes round past its ends.
 */
public class WheelView extends View {

    /**
     * Number of items shown unless setVisibleItems is called; the view is this many item heights
     * tall.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds the settle animation takes to bring the offset to zero.
     */
    private static final long SETTLE_DURATION = 200L;

    private WheelViewAdapter adapter;
    /**
     * Item views cached by wrapped adapter index and handed back to the adapter as convertView;
     * cleared when the adapter changes, since they came from the old one.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    /**
     * Passed to the adapter as the parent of item views; this class never adds views to it and
     * draws them by hand in onDraw.
     */
    private final FrameLayout itemParent;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    /**
     * Height of the current item as measured in onMeasure, used as the pitch for every item; 0
     * means not yet measured.
     */
    private int itemHeight = 0;
    /**
     * How far the items are moved from their places, in pixels; positive moves them down.
     */
    private float scrollOffset = 0;
    /**
     * Finger y at the last touch event, so each move adds only the new distance.
     */
    private float lastTouchY;
    /**
     * True from the first drag step or animated jump until a settle animation ends uncancelled, so
     * the started and finished callbacks fire once per scroll.
     */
    private boolean scrolling = false;
    /**
     * Kept so that a new touch or a new settle can cancel the running animation.
     */
    private ValueAnimator settleAnimator;

    private Drawable foreground;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /**
     * Both listener lists are copied before each dispatch, so a callback can add a listener
     * without breaking the loop.
     */
    private final List<OnWheelChangedListener> changingListeners =
            new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners =
            new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemParent = new FrameLayout(context);
    }

    /**
     * Dropping the cached views and zeroing the pitch stops old views being reused and disables
     * touch until the next measure. The index is pulled back into range: index 7 with a 3-item
     * adapter becomes 2, and an empty adapter gives 0.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        itemHeight = 0;
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Needs a new layout because the wheel's height is the pitch times this count.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setWheelBackground(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * @param resId the drawable laid over the middle item
     */
    public void setWheelForeground(int resId) {
        foreground = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * Sets the colours of the shadows that fade the items towards the top and bottom edges.
     */
    public void setShadowColor(int start, int middle, int end) {
        // The same colours run downward from the top edge and upward from the bottom edge, so
        // start sits at both outer edges and end nearest the middle.
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null) {
            scrollingListeners.add(listener);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * @param animated turns the wheel to the item instead of jumping there
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps out-of-range indexes on a cyclic wheel: with 10 items, -1 becomes 9 and 12
            // becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        // Animating needs a measured pitch; otherwise the index jumps and the offset is cleared.
        if (animated && itemHeight > 0) {
            // the items move up by the distance to the new item, then settle on it
            int steps = index - currentItem;
            changeCurrentItem(index);
            // Keeps the old item in the middle after the index changes: with pitch 100 and a jump
            // from 2 to 4 the offset gains 200, so item 2 draws at (2-4)*100+200 = 0 from the
            // slot, and settle then carries item 4 in.
            scrollOffset += steps * itemHeight;
            startScrolling();
            settle();
        } else {
            changeCurrentItem(index);
            scrollOffset = 0;
            invalidate();
        }
    }

    /**
     * The index is stored before notifying, so getCurrentItem inside a listener already returns
     * the new value.
     */
    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(
                changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Returns null when there are no items or, on a plain wheel, past the ends, and onDraw skips
     * those slots. A cyclic wheel wraps the position, so with a short list one view may be drawn
     * in several slots.
     */
    private View getItemView(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        View view = adapter.getItem(index, itemViews.get(index), itemParent);
        itemViews.put(index, view);
        return view;
    }

    /**
     * Gives the item the wheel's exact width and its natural height, laid out at the origin, so
     * onDraw only translates the canvas.
     */
    private void measureItem(View view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the current item is measured, and its height becomes the pitch for all items; when
        // the width is unspecified, that item's own width is used.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View first = getItemView(currentItem);
        if (first != null) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = first.getMeasuredWidth();
            }
            measureItem(first, width);
            itemHeight = first.getMeasuredHeight();
        }
        // Asks for pitch times visible count, e.g. 40 px and 5 items give 200 px, trimmed by
        // resolveSize to what the parent allows.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (itemHeight > 0) {
            // Top of the middle slot: with height 200 and pitch 40 it is 80.
            int middleTop = (height - itemHeight) / 2;
            // Draws one item beyond each visible edge so a partly scrolled wheel shows no gap: 5
            // visible gives half 3, seven items from current-3 to current+3.
            int half = visibleItems / 2 + 1;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                View view = getItemView(i);
                if (view == null) {
                    continue;
                }
                measureItem(view, width);
                canvas.save();
                // Item i sits (i - current) pitches from the middle slot, shifted by the offset.
                canvas.translate(0, middleTop + (i - currentItem) * itemHeight + scrollOffset);
                view.draw(canvas);
                canvas.restore();
            }
            if (foreground != null) {
                // The foreground covers the fixed middle slot, not the moving items.
                foreground.setBounds(0, middleTop, width, middleTop + itemHeight);
                foreground.draw(canvas);
            }
        }
        if (topShadow != null) {
            // Each shadow spans the items on its side of the middle, e.g. two pitches for 5
            // visible. bottomShadow is set together with topShadow, so one check covers both.
            int shadowHeight = itemHeight * (visibleItems / 2);
            topShadow.setBounds(0, 0, width, shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, height - shadowHeight, width, height);
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false until the wheel is enabled, has an adapter and has been measured leaves
        // the touch to other views.
        if (!isEnabled() || adapter == null || itemHeight == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger catches a settling wheel where it is; the cancel leaves the scrolling
                // flag set, so the coming UP settles again.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastTouchY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startScrolling();
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                followOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without a move never started a scroll, so there is nothing to settle.
                if (scrolling) {
                    settle();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Makes the item nearest to the middle the current one, keeping the items where they are.
     */
    private void followOffset() {
        int count = adapter.getItemsCount();
        // Rounds the offset to the nearest whole item. With pitch 100, -130 gives 1 step and the
        // offset becomes -30. For -60, truncation gives 0, but 60 exceeds half a pitch, so it
        // becomes 1 step and the offset 40.
        int steps = (int) (-scrollOffset / itemHeight);
        if (Math.abs(-scrollOffset - steps * itemHeight) > itemHeight / 2f) {
            steps += scrollOffset < 0 ? 1 : -1;
        }
        if (steps == 0) {
            return;
        }
        int target = currentItem + steps;
        if (!cyclic) {
            target = Math.max(0, Math.min(count - 1, target));
        } else {
            target = ((target % count) + count) % count;
        }
        // Shifting the offset by the same steps keeps every item drawn where it was while the
        // index changes under it.
        scrollOffset += steps * itemHeight;
        if (target != currentItem) {
            changeCurrentItem(target);
        }
        if (!cyclic) {
            // the ends don't move past the middle
            if (currentItem == 0 && scrollOffset > 0 || currentItem == count - 1
                    && scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(
                    scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Moves the items back onto their places and then ends the scrolling.
     */
    private void settle() {
        // The cancel marks the old animation so that its end callback does nothing.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0f);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd; this
            // per-animation flag makes the end handler skip a cancelled run.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Only a run that reached its end clears the offset and the flag and reports the
                // scroll finished.
                scrollOffset = 0;
                scrolling = false;
                invalidate();
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(
                        scrollingListeners)) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        settleAnimator.start();
    }
}
