/*
 * Extends ExpandableListView so that groups open and close with a height animation instead of
 * jumping. While a group animates, its adapter reports only firstChildPosition + 1 children:
 * zero-height rows for children scrolled above the screen, then a single DummyView that measures
 * and draws the remaining real child views itself while an ExpandAnimation grows or shrinks its
 * height. Per-group state lives in GroupInfo records kept by the nested adapter. The list sets
 * that state through startExpandAnimation or startCollapseAnimation before calling expandGroup or
 * notifyDataSetChanged, and the animation end listeners clear the flag, finish the real collapse
 * and refresh. An optional single-expand mode keeps at most one group open by tracking
 * currentExpandPos.
 */
package com.baidu.box.common.widget.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.baidu.box.utils.log.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class AnimatedExpandableListView extends ExpandableListView {
    /**
     * Logs under the nested adapter's simple class name.
     */
    private final static String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

    /* 上次点击时间 */
    private long lastClickTime;

    private AnimatedExpandableListAdapter adapter;
    private Drawable childDivider;
    private boolean singleExpand = false;
    /**
     * The group opened in single-expand mode, or -1 for none. It is always -1 while single-expand
     * is off; see setCurrentExpandPos.
     */
    private int currentExpandPos = -1;

    /**
     * Animation state for one group. dummyHeight holds the dummy row's last animated height, or -1
     * when unknown, so a collapse can start from where an expand stopped. firstChildPosition is
     * the first child drawn inside the dummy row.
     */
    private static class GroupInfo {
        boolean animating = false;
        boolean expanding = false;
        int dummyHeight = -1;
        int firstChildPosition;
    }

    /**
     * A single list row that stands in for many child rows during an animation. It draws laid-out
     * child views stacked vertically without adding them to the view hierarchy, so the row's own
     * height can be animated apart from their sizes.
     */
    private static class DummyView extends View {
        private Drawable divider;
        private int dividerHeight;
        private int dividerWidth;
        private boolean showLast;
        private List<View> views = new ArrayList<View>();

        public DummyView(Context context) {
            super(context);
        }

        /**
         * A null drawable is ignored and leaves any earlier divider in place. Bounds are fixed
         * here to the given width and height.
         */
        public void setDivider(Drawable d, int width, int height, boolean showLast) {
            if (d != null) {
                this.divider = d;
                this.dividerWidth = width;
                this.dividerHeight = height;
                this.showLast = showLast;
                d.setBounds(0, 0, this.dividerWidth, this.dividerHeight);
            }
        }

        public void addFakeView(View v) {
            // Lays the view out at the dummy's current width, which is 0 before the dummy itself
            // has been laid out. onLayout repositions the views by their measured widths once the
            // dummy has a layout.
            v.layout(0, 0, getWidth(), v.getMeasuredHeight());
            views.add(v);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            final int searchCount = views.size();
            for (int index = 0; index < searchCount; index++) {
                View fakeChild = views.get(index);
                fakeChild.layout(left, top, left + fakeChild.getMeasuredWidth(), top +
                        fakeChild.getMeasuredHeight());
            }
        }

        public void clearViews() {
            views.clear();
        }

        /**
         * Draws each stored view clipped to its measured height. After each view the canvas moves
         * down by that height and, when a divider is set, by the divider height too; the divider
         * follows every view except the last unless showLast is set. For views of 100 and 80
         * pixels with a 2-pixel divider and showLast false, the second view starts 102 pixels
         * down.
         */
        @Override
        public void dispatchDraw(Canvas canvas) {
            canvas.save();

            final int dispatchCount;
            if (divider != null) {
                divider.setBounds(0, 0, dividerWidth, dividerHeight);
            }

            dispatchCount = views.size();
            for (int index = 0; index < dispatchCount; index++) {
                View fakeChild = views.get(index);
                canvas.save();
                canvas.clipRect(0, 0, getWidth(), fakeChild.getMeasuredHeight());
                fakeChild.draw(canvas);
                canvas.restore();
                if (divider != null && (index != dispatchCount - 1 || showLast)) {
                    divider.draw(canvas);
                    canvas.translate(0, dividerHeight);
                }
                canvas.translate(0, fakeChild.getMeasuredHeight());
            }
            canvas.restore();

        }

    }

    public AnimatedExpandableListView(Context context) {
        this(context, null);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // user double click too quickly and illegal
    public boolean isFastDoubleClick() {

        // A click counts as too fast when it comes within the animation duration of the last
        // accepted click. Clicks at 1000 ms and 1200 ms leave a gap of 200, under 300, so the
        // second returns true and lastClickTime stays 1000. A zero or negative gap counts as a
        // fresh click.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < getAnimationDuration()) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The type check runs after the base list has taken the adapter. setParent then gives the
        // adapter the animation duration and the list that it collapses groups through.
        super.setAdapter(adapter);
        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString()
                    + " must implement AnimatedExpandableListAdapter");
        }
        this.adapter = (AnimatedExpandableListAdapter) adapter;
        this.adapter.setParent(this);
    }

    @Override
    public void setChildDivider(Drawable childDivider) {
        // The drawable is also kept here because DummyView draws child dividers itself. It takes
        // the main divider's bounds, so getDivider must return a drawable at this point.
        super.setChildDivider(childDivider);
        this.childDivider = childDivider;

        Drawable d = getDivider();
        this.childDivider.setBounds(d.getBounds());
    }

    public Drawable getChildDivider() {
        return childDivider;
    }

    public void setSingleExpand(boolean singleExpand) {
        this.singleExpand = singleExpand;
    }

    public boolean isSingleExpand() {
        return singleExpand;
    }

    /**
     * Toggles a group with animation. It returns true when the group started expanding and false
     * when it started collapsing.
     */
    public boolean exchangeGroupState(int groupPosition) {
        boolean isExpand = false;

        if (isGroupExpanded(groupPosition)) {
            collapseGroupWithAnimation(groupPosition);
        } else {
            expandGroupWithAnimation(groupPosition);
            isExpand = true;
        }
        return isExpand;
    }

    /**
     * normal expand all group. It will not cause forcing expand even if the
     * <CODE>singleExpand</CODE> is true. Make sure to change the
     * <CODE>singleExpand</CODE> to false before using it.
     */
    public void expandAll() {
        // Single-expand with at most one group is allowed, since only one group can open anyway.
        // With zero groups only a warning is logged. Each group expands through expandGroup
        // without animation.
        if (adapter == null) {
            throw new RuntimeException(
                    "No adapter has been set. Can not execute this action.");
        }

        final int groupCount = adapter.getGroupCount();
        if (isSingleExpand() && groupCount > 1) {
            throw new IllegalStateException(
                    "Single Expand has been set. Please change it before using.");
        }

        setCurrentExpandPos(-1);

        if (groupCount == 0) {
            LogDebug.w(TAG, "No group has been found.");
            return;
        }

        for (int index = 0; index < groupCount; index++) {
            expandGroup(index);
        }
    }

    /**
     * normal collapse all group.
     */
    public void collapseAll() {
        if (adapter == null) {
            throw new RuntimeException(
                    "No adapter has been set. Can not execute this action.");
        }

        // Each group collapses through the overridden collapseGroup, without animation.
        setCurrentExpandPos(-1);

        final int groupCount = adapter.getGroupCount();
        if (groupCount == 0) {
            LogDebug.w(TAG, "No group has been found.");
            return;
        }

        for (int index = 0; index < groupCount; index++) {
            collapseGroup(index);
        }
    }

    /*
     * only effective when singleExpand is true
     */
    public int getCurrentExpandPos() {
        return isSingleExpand() ? currentExpandPos : -1;
    }

    @Override
    public boolean collapseGroup(int groupPos) {
        // The tracked position is cleared only when the collapsed group is the tracked one;
        // collapsing any other group leaves it unchanged.
        if (isSingleExpand() && currentExpandPos == groupPos) {
            setCurrentExpandPos(-1);
        }
        return super.collapseGroup(groupPos);
    }

    @Override
    public boolean expandGroup(int groupPos, boolean animate) {
        // In single-expand mode, another open group is collapsed with animation before the new one
        // is recorded and expanded. With group 2 open, expanding group 5 collapses 2 and sets
        // currentExpandPos to 5.
        if (isSingleExpand()) {
            if (currentExpandPos != -1 && currentExpandPos != groupPos) {
                collapseGroupWithAnimation(currentExpandPos);
            }
            setCurrentExpandPos(groupPos);
        }
        return super.expandGroup(groupPos, animate);
    }

    /**
     * Keeps currentExpandPos at -1 whenever single-expand is off.
     */
    private void setCurrentExpandPos(int expandPos) {
        if (isSingleExpand()) {
            currentExpandPos = expandPos;
        } else {

            currentExpandPos = -1;
        }
    }

    /**
     * Animates a view's layout-params height from baseHeight to viewHeight by writing a new height
     * and requesting layout on every frame. When a GroupInfo is given, each height is also copied
     * into its dummyHeight. One instance is reused for every group, so each set call replaces the
     * view and group it drives.
     */
    private static class ExpandAnimation extends Animation {
        private int baseHeight;
        private int delta;
        private View view;
        private GroupInfo groupInfo;
        private int position;

        private void set(View view, int baseHeight, int viewHeight,
                GroupInfo groupInfo, int position) {
            this.baseHeight = baseHeight;
            delta = viewHeight - baseHeight;
            this.view = view;
            this.groupInfo = groupInfo;
            this.position = position;
            // The start height is applied at once, so the first frame does not show the view at
            // its old size.
            this.view.getLayoutParams().height = baseHeight;
            this.view.requestLayout();
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f) {
                // Height is linear in the interpolated time: base 0 and target 300 give 150 at
                // time 0.5. The cast truncates toward zero.
                final int newHeight = baseHeight
                        + (int) (delta * interpolatedTime);
                this.view.getLayoutParams().height = newHeight;
                if (groupInfo != null) {
                    groupInfo.dummyHeight = newHeight;
                }
                this.view.requestLayout();
            } else {
                // The last frame writes the exact target height, so truncation cannot leave it a
                // pixel short.
                final int newHeight = baseHeight + delta;
                this.view.getLayoutParams().height = newHeight;
                if (groupInfo != null) {
                    groupInfo.dummyHeight = newHeight;
                }
                this.view.requestLayout();
            }
        }

    }

    /**
     * Bottom edge of the part of this list visible on screen, in the list's own coordinates.
     */
    private int getLocalVisibleBottom() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        return rect.bottom;
    }

    @SuppressLint("NewApi")
    public boolean expandGroupWithAnimation(final int groupPosition) {
        long packedPosition = getPackedPositionForGroup(groupPosition);
        int groupFlatPos = getFlatListPosition(packedPosition);//	the flat ListView position of this packedPosition, or -1 if the packedPosition is not expanded

        // When the group header is on screen and reaches the visible bottom, its children would
        // appear below the visible area. In that case it expands at once and its stored dummy
        // height is reset.
        if (groupFlatPos != -1){
            int childIndex = groupFlatPos - getFirstVisiblePosition();
            if (childIndex >= 0 && childIndex < getChildCount()){
                View view = getChildAt(childIndex);
                if(view.getBottom() >= getLocalVisibleBottom()) {
                    adapter.notifyGroupExpanded(groupPosition);
                    return expandGroup(groupPosition);
                }
            }
        }

        // Otherwise all children from the first one are drawn inside the dummy row, which grows
        // from zero once getChildView builds it.
        adapter.startExpandAnimation(groupPosition, 0);
        return expandGroup(groupPosition);
    }

    /**
     * collapse group with animation
     *
     * @param groupPosition
     * @return current is collapsing
     */
    public boolean collapseGroupWithAnimation(final int groupPosition) {
        long packedPosition = getPackedPositionForGroup(groupPosition);
        int groupFlatPos = getFlatListPosition(packedPosition);
        if (groupFlatPos != -1) {
            int childIndex = groupFlatPos - getFirstVisiblePosition();
            if (childIndex >= 0 && childIndex < getChildCount()) {
                // A group reaching the bottom of the visible area collapses
                // without animation.
                View view = getChildAt(childIndex);// The child currently
                                                   // visible
                if (view.getBottom() >= getLocalVisibleBottom()) {
                    return collapseGroup(groupPosition);
                }
            } else {
                // A group header that is not among the attached rows collapses at once, without
                // animation.
                return collapseGroup(groupPosition);
            }
        }

        // Animate from the first visible child if it belongs to this group
        long firstChild = getExpandableListPosition(getFirstVisiblePosition());
        // If the first visible row is child 4 of this group, the animation starts at child 4 and
        // children 0 to 3 become zero-height rows. If that row is a group header or belongs to
        // another group, it starts at child 0.
        int firstChildPos = getPackedPositionChild(firstChild);
        int firstGroupPos = getPackedPositionGroup(firstChild);
        firstChildPos = (firstChildPos == -1 || firstGroupPos != groupPosition) ? 0
                : firstChildPos;

        // Only the animation state is set here. The refresh makes getChildView build the dummy row
        // and start the collapse animation, and that animation's end listener performs the real
        // collapse.
        adapter.startCollapseAnimation(groupPosition, firstChildPos);
        adapter.notifyDataSetChanged();

        // Returns true while the group is still expanded during the animation, and false if it was
        // already collapsed.
        return isGroupExpanded(groupPosition);
    }

    private int getAnimationDuration() {
        // Shared by the expand, collapse and resize animations and by the double-click window.
        return 300;
    }

    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Per-group animation state keyed by group position and filled lazily. Entries are never
         * removed, so the state follows positions, not group objects.
         */
        private SparseArray<GroupInfo> groupInfo = new SparseArray<GroupInfo>();
        private AnimatedExpandableListView parent;
        /**
         * One expand and one collapse animation are shared by all groups. Their end listeners act
         * on whichever group and view the last set call recorded.
         */
        private ExpandAnimation mExpandAnimation = new ExpandAnimation();
        private ExpandAnimation mCollapseAnimation = new ExpandAnimation();
        /**
         * Created only when list resizing is switched on.
         */
        private ExpandAnimation mResizeAnimation;
        private boolean mResizeListView = false;
        private boolean mShowGroupIndicator = true;

        /**
         * Called from setAdapter. Durations are set here because the animations exist before the
         * list is known.
         */
        private void setParent(AnimatedExpandableListView parent) {
            this.parent = parent;
            mExpandAnimation.setDuration(this.parent.getAnimationDuration());
            mCollapseAnimation.setDuration(this.parent.getAnimationDuration());
            if(mResizeAnimation != null) {
                mResizeAnimation.setDuration(this.parent.getAnimationDuration());
            }
        }

        private GroupInfo getGroupInfo(int groupPosition) {
            GroupInfo info = groupInfo.get(groupPosition);
            if (info == null) {
                info = new GroupInfo();
                groupInfo.put(groupPosition, info);
            }
            return info;
        }

        /**
         * Forgets the last animated height. It is used when a group expands without animation, so
         * a later collapse measures afresh.
         */
        public void notifyGroupExpanded(int groupPosition)
        {
            GroupInfo info = getGroupInfo(groupPosition);
            info.dummyHeight = -1;
        }

        private void stopAnimation(int groupPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = false;
        }

        private void startExpandAnimation(int groupPosition,
                int firstChildPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = true;
            info.firstChildPosition = firstChildPosition;
            info.expanding = true;
        }

        private void startCollapseAnimation(int groupPosition,
                int firstChildPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = true;
            info.firstChildPosition = firstChildPosition;
            info.expanding = false;
        }

        private static final int STATE_IDLE = 0;
        private static final int STATE_EXPANDING = 1;
        private static final int STATE_COLLAPSING = 2;

        public abstract View getRealChildView(int groupPosition,
                int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Subclasses with several child layouts override this pair. The base adapter adds one to
         * each type to reserve type 0 for the dummy row.
         */
        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        public AnimatedExpandableListAdapter() {
            mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // When the expand finishes, the group goes back to real child rows. The flag
                    // is cleared, the list refreshes so real views replace the dummy, and the
                    // dummy's tag returns to idle so it can animate again after reuse.
                    stopAnimation(mExpandAnimation.position);
                    notifyDataSetChanged();

                    mExpandAnimation.view.setTag(STATE_IDLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    stopAnimation(mCollapseAnimation.position);
                    // The group stays expanded during the collapse animation and is closed only
                    // here. It is closed through the list's own collapseGroup so that
                    // single-expand tracking is updated, and the stored height is then cleared for
                    // the next animation.
                    parent.collapseGroup(mCollapseAnimation.position);
                    notifyDataSetChanged();

                    mCollapseAnimation.groupInfo.dummyHeight = -1;
                    mCollapseAnimation.view.setTag(STATE_IDLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });

        }

        public final int getChildType(int groupPosition, int childPosition) {
            GroupInfo groupInfo = getGroupInfo(groupPosition);
            // While a group animates, every child row uses type 0. A recycled DummyView is
            // therefore never handed to getRealChildView, and a real row never reaches the dummy
            // branch.
            if (groupInfo.animating) {
                return 0;
            }
            return getRealChildType(groupPosition, childPosition) + 1;
        }

        public final int getChildTypeCount() {
            return getRealChildTypeCount() + 1;
        }

        /**
         * Turning resizing on creates the resize animation once. Its duration is set now if the
         * list is known, otherwise in setParent.
         */
        public void setResizeListView(boolean resizeListView) {
            mResizeListView = resizeListView;
            if(mResizeListView && mResizeAnimation == null) {
                mResizeAnimation = new ExpandAnimation();
                if(parent != null) {
                    mResizeAnimation.setDuration(parent.getAnimationDuration());
                }
            }
        }

        public boolean isResizeListView() {
            return mResizeListView;
        }

        public void setShowGroupIndicator(boolean showGroupIndicator) {
            mShowGroupIndicator = showGroupIndicator;
        }

        public boolean isShowGroupIndicator() {
            return mShowGroupIndicator;
        }

        /**
         * Used for a real child view that has no layout params, so it can be measured: full width,
         * wrap-content height, view type 0.
         */
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }

        public final View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            GroupInfo groupInfo = getGroupInfo(groupPosition);
            if (groupInfo.animating) {
                DummyView dummyView;
                // A recycled dummy is reused when offered. A new one starts with zero height,
                // which the animations then change.
                if (!(convertView instanceof DummyView)) {
                    convertView = new DummyView(parent.getContext());
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.FILL_PARENT, 0));
                }
                dummyView = (DummyView) convertView;
                // Children scrolled above the screen become zero-height rows, so the rows below
                // keep their positions.
                if (childPosition < groupInfo.firstChildPosition) {
                    convertView.getLayoutParams().height = 0;
                    return convertView;
                }

                AnimatedExpandableListView listview = (AnimatedExpandableListView) parent;
                dummyView.clearViews();
                // The dummy draws dividers between its own child views, since the list sees only a
                // single row.
                dummyView.setDivider(listview.getChildDivider(), parent.getMeasuredWidth(), listview.getDividerHeight(), false);
                int totalHeight = 0;
                int clientHeight = parent.getHeight();
                int fewChildrenCount = getRealChildrenCount(groupPosition);
                int firstChildPosition = groupInfo.firstChildPosition;
                // Real child views are built fresh, without a convert view, and measured at the
                // list's exact width. A positive fixed height is measured exactly; any other
                // height is unconstrained.
                for (int fewChildPosition = firstChildPosition; fewChildPosition < fewChildrenCount; fewChildPosition++) {
                    View fakeChildView = getRealChildView(groupPosition, fewChildPosition,
                            (fewChildPosition == fewChildrenCount - 1), null, parent);
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) fakeChildView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = (LayoutParams) generateDefaultLayoutParams();
                        fakeChildView.setLayoutParams(layoutParams);
                    }
                    int height = layoutParams.height;
                    int fewHeightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height,
                            MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED);
                    int fewwidthSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(),
                            MeasureSpec.EXACTLY);
                    fakeChildView.measure(fewwidthSpec, fewHeightSpec);
                    totalHeight += fakeChildView.getMeasuredHeight();
                    // Once the measured children reach the list height, the rest are estimated
                    // from the average so far. With a 1000-pixel list and 20 children of 120
                    // pixels from position 0, measuring stops at child 8 with 1080, then adds 1080
                    // / 9 * 11 = 1320, for 2400 in all.
                    if (totalHeight >= clientHeight) {
                        dummyView.addFakeView(fakeChildView);
                        // estimate the height of the children not measured
                        totalHeight+=(totalHeight/(fewChildPosition + 1)) * (fewChildrenCount - fewChildPosition - 1);
                        break;
                    }
                    dummyView.addFakeView(fakeChildView);
                }
                Object tag = dummyView.getTag();
                // The tag records which animation this dummy is already running, so repeated
                // getChildView calls during layout do not restart it on every pass.
                int state = tag == null ? STATE_IDLE : (Integer) tag;

                // Expanding grows the dummy from 0 to the measured height.
                if (groupInfo.expanding && state != STATE_EXPANDING) {
                    mExpandAnimation.set(dummyView, 0, totalHeight,
                            groupInfo, groupPosition);
                    dummyView.startAnimation(mExpandAnimation);

                    dummyView.setTag(STATE_EXPANDING);

                    if(isResizeListView()) {
                        // resize listview
                        int listViewHeight = parent.getHeight();
                        // An 800-pixel list expanding 300 pixels of children across 5 children
                        // with 2-pixel dividers animates to 800 + 300 + 10 = 1110.
                        int fewDestHeight = listViewHeight
                                + totalHeight
                                + listview.getDividerHeight() * fewChildrenCount;
                        mResizeAnimation.set(listview, listViewHeight, fewDestHeight, null, 0);
                        listview.startAnimation(mResizeAnimation);
                    }
                    return convertView;
                }
                if (!groupInfo.expanding && state != STATE_COLLAPSING) {
                    // Collapsing starts from the height an interrupted expand reached, or from the
                    // full measured height when none is stored, and shrinks to 0.
                    if(groupInfo.dummyHeight == -1) {
                        groupInfo.dummyHeight = totalHeight;
                    }
                    mCollapseAnimation.set(dummyView, groupInfo.dummyHeight,
                            0, groupInfo, groupPosition);
                    dummyView.startAnimation(mCollapseAnimation);

                    dummyView.setTag(STATE_COLLAPSING);

                    if(isResizeListView()) {
                        // resize listview
                        int listViewHeight = parent.getHeight();
                        int fewDestHeight = listViewHeight
                                - groupInfo.dummyHeight
                                - listview.getDividerHeight() * fewChildrenCount;
                        mResizeAnimation.set(listview, listViewHeight, fewDestHeight, null, 0);
                        listview.startAnimation(mResizeAnimation);
                        return convertView;
                    }
                }

                // Returned unchanged when an animation in the requested direction is already
                // running on this dummy.
                return dummyView;

            }
            return getRealChildView(groupPosition, childPosition, isLastChild,
                    convertView, parent);
        }

        public final int getChildrenCount(int groupPosition) {
            GroupInfo groupInfo = getGroupInfo(groupPosition);
            if (groupInfo.animating) {
                // The count covers the rows before firstChildPosition plus the one dummy row. With
                // firstChildPosition 3 the list sees 4 children: 3 of zero height, then the dummy.
                return groupInfo.firstChildPosition + 1;
            } else {
                return getRealChildrenCount(groupPosition);
            }
        }

    }

}
