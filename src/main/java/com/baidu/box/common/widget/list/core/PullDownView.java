/*
 * Wraps one scrollable child under a header bar so the user can drag the child down to reveal the
 * bar and release to start a refresh. dispatchTouchEvent feeds every touch to a GestureDetector;
 * onScroll decides whether a drag belongs to the pull and passes the distance to scrollPull.
 * scrollPull keeps the shared offset mPading within [-mMaxHeight, 0] and advances the mState
 * machine. On release, Flinger animates mPading either closed or to a resting position, calling
 * scrollPull with touch false on each frame. updateView and onLayout turn mPading into view
 * positions, and endUpdate closes the bar after the owner's refresh, keeping the indicator up for
 * at least limitTime ms.
 */
package com.baidu.box.common.widget.list.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.list.pull.MaterialProgressDrawable;
import com.baidu.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提供下拉刷新、上拉等功能的基本控件<br>
 * 作用于像ListView，ScrollView等控件
 *
 */
public class PullDownView extends FrameLayout implements GestureDetector.OnGestureListener, Animation.AnimationListener {

    /**
     * Receives swipe directions detected by onFling; a direction fires only when the finger moved
     * more than 50 px that way at more than 50 px/s.
     */
    protected interface FlingHandle {
        void flingToUp();

        void flingToDown();

        void flingToLeft();

        void flingToRight();
    }

    /**
     * Called once per pull-to-refresh, from the first fling frame after the user releases past
     * UPDATE_LENGHT; the owner ends the refresh with endUpdate.
     */
    public interface UpdateHandle {
        void onUpdate();
    }

    /**
     * Animates mPading on the UI thread by posting itself each frame and feeding the change in
     * scroller position to scrollPull as a non-touch step.
     */
    private class Flinger implements Runnable {

        /**
         * Only the scroller's X is used, as a one-dimensional counter running from 0 to -distance.
         */
        private Scroller mScroller = new Scroller(getContext());
        /**
         * Scroller X from the previous frame; its difference from the current X is the step passed
         * on.
         */
        private int mLastFlingX;

        private boolean mIsStart;

        public Flinger() {

        }

        private void startCommon() {
            // Drops any frame already queued, so a new fling replaces a running one instead of
            // racing it.
            removeCallbacks(this);
        }

        /**
         * Moves mPading by distance over duration ms: the scroller runs X from 0 to -distance, and
         * each frame applies mLastFlingX - currX, so the steps sum to distance. A zero distance is
         * changed to -1, so the animation still runs and moves one pixel toward open. Sets
         * flinging, which makes dispatchTouchEvent swallow touches until the last frame.
         */
        public void startUsingDistance(int distance, int duration) {
            if (distance == 0) {
                distance--;
            }
            startCommon();
            mLastFlingX = 0;
            mScroller.startScroll(0, 0, -distance, 0, duration);
            flinging = true;
            post(this);
        }

        @Override
        public void run() {
            Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            // Example: distance 100, previous X -20 and current X -35 give delta 15, which moves
            // mPading 15 px toward 0, closing the bar.
            int delta = mLastFlingX - x;
            // scrollPull updates offset and state; updateView then moves the views to match.
            scrollPull(delta, false);
            updateView();
            // When the scroller finishes, flinging is cleared so touches reach the view again.
            if (more) {
                mLastFlingX = x;
                post(this);
            } else {
                flinging = false;
                removeCallbacks(this);
            }
        }

    }

    /**
     * Optional; when null, swipes are ignored.
     */
    protected FlingHandle mFlingHandle;

    /**
     * True while Flinger runs; dispatchTouchEvent consumes every event in the meantime.
     */
    private boolean flinging;

    public interface UploadSuccessCallBack {
        void OnUploadSuccessCallBack();
    }

    /**
     * Notified from finishUpdate each time a refresh is finished.
     */
    private UploadSuccessCallBack uploadSuccessCallBack;

    /**
     * Fed every touch by dispatchTouchEvent; its onScroll and onFling callbacks are implemented by
     * this view.
     */
    private GestureDetector gestureDetector = new GestureDetector(this);
    protected Flinger mFlinger = new Flinger();
    /**
     * Header bar, added as child 0 and laid out directly above the content, moving with it.
     */
    protected View vUpdateBar;
    /**
     * 刷新图标
     */
    protected ImageView mArrow;
    /**
     * 文本：下拉可以刷新
     */
    protected TextView mTitle;
    /**
     * 分割线的容器
     */
    protected ImageView mDivider;

    /**
     * Still arrow images for mArrow, swapped in after each rotation animation ends.
     */
    protected Drawable mUpArrow;
    protected Drawable mDownArrow;
    /**
     * Image in the bar that shows mWaterPull while dragging and mProgress while updating.
     */
    protected ImageView mImageViewRefreshBaby;
    /**
     * 刷新动画
     */
    protected MaterialProgressDrawable mProgress;
    /**
     * 水滴动画
     */
    protected WaterPullDrawable mWaterPull;
    protected FrameLayout mUpdateContent;
    /**
     * Pull offset in pixels: 0 when closed and negative when the content is pulled down, never
     * below -mMaxHeight. Every position in updateView and onLayout derives from it.
     */
    protected int mPading;

    /**
     * Current step of the pull state machine, one of the STATE_ constants.
     */
    protected int mState = STATE_CLOSE;
    /**
     * Largest pull distance and also the bar's laid-out height, 100 dp.
     */
    protected int mMaxHeight;

    /**
     * CLOSE rests at offset 0. OPEN and OPEN_MAX are drags below and at or past UPDATE_LENGHT, and
     * the _RELEASE forms are the same states after the finger lifts. UPDATE means refreshing;
     * UPDATE_SCROLL means refreshing while touched, or started by update().
     */
    protected static final int STATE_CLOSE = 1;
    protected static final int STATE_OPEN = 2;
    protected static final int STATE_OPEN_RELEASE = 3;
    protected static final int STATE_OPEN_MAX = 4;
    protected static final int STATE_OPEN_MAX_RELEASE = 5;
    protected static final int STATE_UPDATE = 6;
    protected static final int STATE_UPDATE_SCROLL = 7;

    protected static final int TIME_LIMIT = 1000;

    /**
     * Pull distance needed to trigger a refresh. It is static and set in initView, so each new
     * instance overwrites the value for all instances.
     */
    protected static int UPDATE_LENGHT;

    private boolean enabled = true;

    /**
     * Gate checked by onScroll; when false, no drag starts a pull.
     */
    private boolean scrolling = true;

    private boolean babyAnimShown = false;
    private int refreshBabyHeight = 0;

    private boolean showDate = false;
    private boolean showStatusIcon = true;

    protected static final int ARROW_DIRECTION_UP = 1;
    protected static final int ARROW_DIRECTION_DOWN = 2;

    /**
     * Static formatter shared by all instances; onGMTChange replaces it.
     */
    protected static SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * ListView更新时间
     */
    private Date lastUpdateDate;

    /**
     * Header texts for dragging, ready-to-release and updating. Defaults are loaded from resources
     * in initView and can be swapped by setUpLoadingMoreState or setUpRefreshState.
     */
    private String dropDownString;

    private String releaseUpdateString;

    private String doingUpdateString;

    /**
     * Loading indicator, shown during an update when showStatusIcon is true and hidden while
     * dragging.
     */
    private RelativeLayout loadingLayout;

    private View pullDownView;

    private Animation rotateUpAnimation;

    private Animation rotateDownAnimation;

    /**
     * Direction mArrow points to or is rotating toward; it stops the same rotation from being
     * restarted.
     */
    private int arrowDirection = ARROW_DIRECTION_DOWN;

    /**
     * Time the current pull or update() started; endUpdate measures the minimum display time from
     * here, and 0 means none.
     */
    private long pullStartTime = 0;

    /**
     * Minimum time in ms an update stays visible before endUpdate closes the bar.
     */
    private long limitTime = 1000;


    /**
     * Y of the last ACTION_DOWN, used only when canPullDown is false.
     */
    private float lastTouchY;

    /**
     * When false, onScroll never pulls, and dispatchTouchEvent passes downward drags at the top
     * straight to the children.
     */
    private boolean canPullDown = true;
    private boolean autoLoadMore = false;

    /**
     * Set while the bar is in a release-to-update state and cleared by finishUpdate.
     */
    private boolean updateStarted = false;

    /**
     * Receives every onScroll vertical distance before the pull decision is made.
     */
    private IListPullTouchListener listPullTouchListener;

    public void setIsScrolling(boolean enabled) {
        scrolling = enabled;
    }

    public boolean isScrolling() {
        return scrolling;
    }


    public boolean isCanPullDown() {
        return canPullDown;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public boolean getAutoLoadMore() {
        return autoLoadMore;
    }

    private int babyImageOffset = 0;


    /**
     * Records the offset and moves the bar by that many pixels from its current position.
     */
    public void setBabyImageOffset(int offset) {
        this.babyImageOffset = offset;
        vUpdateBar.offsetTopAndBottom(offset);
    }

    public void setUploadSuccessCallBack(UploadSuccessCallBack uploadSuccessCallBack) {
        this.uploadSuccessCallBack = uploadSuccessCallBack;
    }

    protected void setOnPullTouchListener(IListPullTouchListener listener) {
        this.listPullTouchListener = listener;
    }

    public void setDropDownString(String dropDownString) {
        this.dropDownString = dropDownString;
    }

    public void setReleaseUpdateString(String releaseUpdateString) {
        this.releaseUpdateString = releaseUpdateString;
    }

    public void setDoingUpdateString(String doingUpdateString) {
        this.doingUpdateString = doingUpdateString;
    }

    /**
     * ListView更新时间是否显示
     * @param showDate
     */
    protected void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * 状态图片显示
     * @param showStatusIcon
     */
    protected void setShowStatusIcon(boolean showStatusIcon) {
        this.showStatusIcon = showStatusIcon;
        // Hiding clears the arrow image at once; the image returns only when a later reset runs
        // with showStatusIcon true.
        if (!this.showStatusIcon) {
            mArrow.setImageDrawable(null);
        }
    }

    /**
     * 初始化控件
     */
    public PullDownView(Context context) {
        // Order matters: initView loads the resources addUpdateBar uses, and addUpdateBar makes
        // the bar child 0 before any content is added.
        super(context);
        initView();
        addUpdateBar();
    }

    /**
     * 初始化控件
     */
    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        addUpdateBar();
    }

    /**
     * Reads sizes, arrow images and default texts. Turning off child clipping lets the bar draw
     * above this view's top edge.
     */
    private void initView() {
        UPDATE_LENGHT = getResources().getDimensionPixelSize(R.dimen.common_listview_updatebar_height);
        mMaxHeight = ScreenUtil.dp2px(100);

        setDrawingCacheEnabled(false);
        setClipChildren(false);
        gestureDetector.setIsLongpressEnabled(true);

        mUpArrow = getResources().getDrawable(R.drawable.common_default_ptr_flip_up);
        mDownArrow = getResources().getDrawable(R.drawable.common_default_ptr_flip_down);
        dropDownString = getResources().getString(R.string.common_listview_drop_dowm);
        releaseUpdateString = getResources().getString(R.string.common_listview_release_update);
        doingUpdateString = getResources().getString(R.string.common_listview_doing_update);
    }

    /**
     * The content is child 1 because the constructor adds the bar as child 0.
     */
    protected View getContentView() {
        return getChildAt(1);
    }

    public void setUpdateHandle(UpdateHandle handle) {
        this.mUpdateHandle = handle;
    }

    protected void setFlingHandle(FlingHandle handle) {
        this.mFlingHandle = handle;
    }

    /**
     * A new SimpleDateFormat picks up the current default time zone, so calling this after a
     * time-zone change makes later header dates use the new zone.
     */
    protected static void onGMTChange() {
        DISPLAY_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 初始化更新栏
     */
    protected void addUpdateBar() {
        // Both rotations keep their end pose (fill after) until onAnimationEnd swaps in the still
        // arrow image; this view listens for their end.
        rotateUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_listview_rotate_up);
        rotateUpAnimation.setFillAfter(true);
        rotateUpAnimation.setFillBefore(false);
        rotateUpAnimation.setAnimationListener(this);

        rotateDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_listview_rotate_down);
        rotateDownAnimation.setFillAfter(true);
        rotateDownAnimation.setFillBefore(false);
        rotateDownAnimation.setAnimationListener(this);
        // Inflated without a parent, so the layout params below set its size.
        vUpdateBar = LayoutInflater.from(getContext()).inflate(R.layout.common_pull_update_bar, null);
        int height = ScreenUtil.dp2px(100);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        // A negative top margin of 200 dp starts the bar above the visible area until onLayout
        // places it.
        int topPadding = -ScreenUtil.dp2px(200);
        params.topMargin = topPadding;
        addView(vUpdateBar, params);

        // 更新箭头
        mArrow = new ImageView(getContext());
        LayoutParams arrowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mArrow.setScaleType(ImageView.ScaleType.CENTER);
        mArrow.setLayoutParams(arrowParams);
        mArrow.setImageDrawable(showStatusIcon ? mDownArrow : null);

        android.widget.FrameLayout.LayoutParams loadingParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        loadingLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.common_vw_loading, null);

        pullDownView = findViewById(R.id.pulldown);

        // 刷新动画
        mImageViewRefreshBaby = (ImageView) vUpdateBar.findViewById(R.id.refresh_img);
        // The progress drawable paints into the bar's image view in pink on a transparent
        // background.
        mProgress = new MaterialProgressDrawable(getContext(), mImageViewRefreshBaby);
        mProgress.setBackgroundColor(Color.TRANSPARENT);
        mProgress.setColorSchemeColors(0xfff3347d);
        mProgress.setAlpha(0xff);
        mProgress.updateSizes(MaterialProgressDrawable.LARGE);
        // 水滴下拉动画
        mWaterPull = new WaterPullDrawable();
        refreshBabyHeight = getResources().getDimensionPixelSize(R.dimen.common_pulldownview_refresh_baby_height);
    }

    /**
     * Reports whether generic ViewGroup content is at its start; onScroll and dispatchTouchEvent
     * read it when the content is neither an AdapterView nor a ScrollView.
     */
    private Pullable pullable = null;

    /**
     * Adds emptyVw as the content; it becomes child 1 only if no other child was added after the
     * bar.
     */
    public void initWithViewGroup(ViewGroup emptyVw, Pullable pull) {
        addView(emptyVw);
        pullable = pull;
    }

    /**
     * When disabled, move events are swallowed and other events pass on. While flinging, every
     * event is swallowed. Otherwise the gesture detector sees the event first, and a finger lift
     * or cancel ends the pull through release. Any exception makes the method report the event as
     * unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (!enabled) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                } else {
                    return super.dispatchTouchEvent(event);
                }
            }

            if (flinging) {
                return true;
            }

            // For a move, handled is onScroll's result, which is true when the drag moved the bar.
            boolean handled = gestureDetector.onTouchEvent(event);
            final int action = event.getActionMasked();
            switch (action) {
                // Any finger lifting counts as a release, and its result replaces the detector's.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    handled = release();
                    break;
                case (MotionEvent.ACTION_CANCEL):
                    handled = release();
                    break;
            }
            // With pulling off, a downward move while the content is at its top goes straight to
            // the children, skipping the header logic below.
            if (!canPullDown) {
                if (action == MotionEvent.ACTION_DOWN) {
                    lastTouchY = event.getY();
                }

                if (action == MotionEvent.ACTION_MOVE) {
                    // Positive when the finger moved up since ACTION_DOWN, negative when it moved
                    // down.
                    int newLastTouchY = (int) (lastTouchY - event.getY());
                    if (getContentView() instanceof AdapterView) {
                        AdapterView<?> listView = (AdapterView<?>) getContentView();
                        // first child is visible.(first child is first item not header)
                        boolean isFirstVisible = listView.getFirstVisiblePosition() == 0;

                        View firstChild = listView.getChildAt(0); //may be null
                        // the first child is in original position.
                        boolean isTouchFirstViewTop = firstChild != null && firstChild.getTop() == 0;
                        if (isFirstVisible && isTouchFirstViewTop && newLastTouchY < 0) {
                            return super.dispatchTouchEvent(event);
                        }
                    } else if (getContentView() instanceof ViewGroup) {
                        if (pullable.isStart()) {
                            if (newLastTouchY < 0) {
                                return super.dispatchTouchEvent(event);
                            }
                        }
                    }
                }
            }

            // During an update the children keep receiving touches, so the list can scroll while
            // the bar shows progress.
            if (mState == STATE_UPDATE || mState == STATE_UPDATE_SCROLL) {
                updateView();
                return super.dispatchTouchEvent(event);

            } else if ((handled || mState == STATE_OPEN || mState == STATE_OPEN_MAX
                    || mState == STATE_OPEN_MAX_RELEASE || mState == STATE_OPEN_RELEASE)
                    && getContentView().getTop() != 0) {
                // While a drag displaces the content, children get a cancel instead of the move so
                // they neither scroll nor click under the finger; the event object itself is
                // changed.
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(event);
                updateView();
                return true;
            }
            updateView();
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ends a drag when the finger lifts and returns false when nothing is pulled (mPading >= 0). A
     * drag past UPDATE_LENGHT flings to the update position, and one short of it flings closed.
     * Other states, including a drag during an update, leave the offset where it is and still
     * return true.
     */
    protected boolean release() {
        if (mPading >= 0) {
            return false;
        }

        switch (mState) {
            case STATE_OPEN_MAX:
            case STATE_OPEN_MAX_RELEASE:
                mState = STATE_OPEN_MAX_RELEASE;
                scrollToUpdate();
                break;
            case STATE_OPEN_RELEASE:
            case STATE_OPEN:
                // OPEN_RELEASE lets the fling frames switch to CLOSE once mPading reaches 0.
                if (Math.abs(mPading) < UPDATE_LENGHT) {
                    mState = STATE_OPEN_RELEASE;
                }
                scrollToClose();
                break;
        }
        return true;
    }

    /**
     * Flings mPading to -UPDATE_LENGHT / 2. Example: UPDATE_LENGHT 120 and mPading -200 give a
     * distance of 140, ending at -60.
     */
    protected void scrollToUpdate() {
        mFlinger.startUsingDistance(-mPading - UPDATE_LENGHT / 2, 300);
    }

    /**
     * A distance of -mPading brings the offset back to exactly 0.
     */
    protected void scrollToClose() {
        mFlinger.startUsingDistance(-mPading, 300);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Horizontal tests run first, so a swipe long enough on both axes counts as left or right.
     * Returns false, so a fling never consumes the touch. Example: start x 300, end x 180 and
     * velocityX -900 fire flingToLeft.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 50) {
            // left
            if (mFlingHandle != null) {
                mFlingHandle.flingToLeft();
            }
        } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50) {
            // right
            if (mFlingHandle != null) {
                mFlingHandle.flingToRight();
            }
        } else if (e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 50) {
            // down
            if (mFlingHandle != null) {
                mFlingHandle.flingToDown();
            }
        } else if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 50) {
            // up
            if (mFlingHandle != null) {
                mFlingHandle.flingToUp();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Decides whether a drag moves the bar. distanceY is the previous Y minus the current Y, so a
     * negative value means the finger moved down. The listener is told about every step first.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean intercept = false;
        boolean atTop = false;

        notifyListPullTouch(distanceY);

        if (getContentView() instanceof AdapterView) {
            AdapterView<?> listView = (AdapterView<?>) getContentView();

            // An empty list, or one with no laid-out rows, never starts a pull.
            if (null == listView || listView.getCount() == 0 || listView.getChildCount() == 0) {
                return intercept;
            }
            // first child is visible.(first child is first item not header)
            boolean isFirstVisible = listView.getFirstVisiblePosition() == 0;
            if (isFirstVisible) {
                // The list counts as at its top only when row 0 is shown and its top edge sits at
                // the list's top, so a partly scrolled first row does not count.
                View firstChild = listView.getChildAt(0); //may be null
                // the first child is in original position.
                atTop = firstChild != null && firstChild.getTop() == 0;
            } else {
                atTop = false;
            }
        } else if (getContentView() instanceof ScrollView) {
            atTop = getContentView().getScrollY() == 0;
        } else if (getContentView() instanceof ViewGroup) {
            atTop = pullable.isStart();
        }

        if (canPullDown) {
            // A pull starts only for a mostly vertical downward drag while scrolling is on and the
            // content is at its top. Once mPading is below 0, every drag goes to scrollPull, so
            // the finger can also push the bar back up.
            if ((distanceY < 0 && Math.abs(distanceY) > Math.abs(distanceX) && scrolling && atTop) || mPading < 0) {
                intercept = scrollPull(distanceY, true);
            }
        }

        return intercept;
    }

    private void notifyListPullTouch(float distanceY) {
        if (listPullTouchListener != null) {
            listPullTouchListener.onListPullTouch(distanceY);
        }
    }

    public boolean isBabyAnimShown() {
        return babyAnimShown;
    }

    /**
     * Applies one step dy to mPading and moves the state machine: touch true is a finger drag,
     * false is a Flinger frame. Returns true on every path, so onScroll reports each step it
     * forwards as consumed.
     */
    private boolean scrollPull(float dy, boolean touch) {
        // During an update, downward steps are ignored so the bar cannot be pulled further, and an
        // upward finger drag switches the state to UPDATE_SCROLL.
        if (mState == STATE_UPDATE) {
            if (dy < 0) {
                return true;
            }

            if (touch) {
                mState = STATE_UPDATE_SCROLL;
            }
        }

        // Once at the cap, further pulling is dropped.
        if (dy < 0 && -mPading >= mMaxHeight) {
            return true;
        }
        // The compound assignment truncates the float sum toward zero, so -10 plus -3.7 stores
        // -13. The result is then clamped to [-mMaxHeight, 0].
        mPading += dy;
        mPading = Math.max(mPading, -mMaxHeight);
        if (mPading > 0) {
            mPading = 0;
        }
        // On fling frames, the first frame after a release past the threshold enters UPDATE and
        // calls the update handler once; reaching offset 0 closes a closing or updating state.
        if (!touch) {
            if (mState == STATE_OPEN_MAX_RELEASE) {
                mState = STATE_UPDATE;
                updateHandler();
            } else if (mState == STATE_UPDATE && mPading == 0) {
                mState = STATE_CLOSE;
            } else if (mState == STATE_OPEN_RELEASE && mPading == 0) {
                mState = STATE_CLOSE;
            } else if (mState == STATE_UPDATE_SCROLL && mPading == 0) {
                mState = STATE_CLOSE;
            }
            if (mPading == 0) {
            }
            invalidate();
        } else {
            // On finger drags, states change only at UPDATE_LENGHT and at 0, and the arrow turns
            // when the threshold is crossed.
            switch (mState) {
                case STATE_CLOSE:
                    mImageViewRefreshBaby.setPadding(0, 0, 0, ScreenUtil.dp2px(10));
                    mImageViewRefreshBaby.setImageDrawable(mWaterPull);
                    // The first pixel of pull leaves CLOSE and records the start time that
                    // endUpdate uses.
                    if (mPading < 0) {
                        pullStartTime = System.currentTimeMillis();
                        mState = STATE_OPEN;
                        loadingLayout.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                    }
                    return true;
                case STATE_OPEN:
                    if (Math.abs(mPading) >= UPDATE_LENGHT) {
                        mState = STATE_OPEN_MAX;
                        loadingLayout.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        rotateArrowUp();
                    } else if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                    // Passes the current offset to the water drawable on each OPEN step.
                    mWaterPull.onPull(mPading);
                    return true;

                // A drag in a released state returns to OPEN or OPEN_MAX depending on the
                // threshold.
                case STATE_OPEN_RELEASE:
                case STATE_OPEN_MAX_RELEASE:
                    if (touch) {
                        if (Math.abs(mPading) >= UPDATE_LENGHT) {
                            mState = STATE_OPEN_MAX;
                            loadingLayout.setVisibility(View.GONE);
                            mArrow.setVisibility(View.VISIBLE);
                            rotateArrowUp();
                        } else if (Math.abs(mPading) < UPDATE_LENGHT) {
                            mState = STATE_OPEN;
                            loadingLayout.setVisibility(View.GONE);
                            mArrow.setVisibility(View.VISIBLE);
                            rotateArrowDown();
                        } else if (mPading == 0) {
                            mState = STATE_CLOSE;
                        }
                    } else {
                        if (mPading == 0) {
                            mState = STATE_CLOSE;
                        }
                    }
                    invalidate();
                    return true;
                case STATE_OPEN_MAX:
                    if (Math.abs(mPading) < UPDATE_LENGHT) {
                        mState = STATE_OPEN;
                        loadingLayout.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        rotateArrowDown();
                    }
                    return true;
                case STATE_UPDATE:
                    if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                    return true;
            }
        }

        return true;

    }

    protected UpdateHandle mUpdateHandle;

    /**
     * Notifies mUpdateHandle when one is set.
     */
    protected void updateHandler() {
        if (mUpdateHandle != null) {
            mUpdateHandle.onUpdate();
        }
    }

    /**
     * Moves the bar and content to match mPading and the state. Offsets are taken relative to the
     * current top, so each call sets an absolute position: the content top becomes -mPading and
     * the bar top -mMaxHeight - mPading. Example: mPading -80 and mMaxHeight 300 put the content
     * top at 80 and the bar from -220 to 80.
     */
    protected void updateView() {

        final View vUpdateBar = this.vUpdateBar;
        final View contentView = getContentView();

        if (lastUpdateDate == null) {
            lastUpdateDate = new Date();
        }

        switch (mState) {
            // Closing hides the bar, puts the content back at top 0 and stops the progress
            // animation.
            case STATE_CLOSE:
                if (vUpdateBar.getVisibility() != View.GONE) {
                    vUpdateBar.setVisibility(View.GONE);
                }
                int closedTop = contentView.getTop();
                contentView.offsetTopAndBottom(-closedTop);
                mProgress.stop();
                break;
            case STATE_OPEN:
            case STATE_OPEN_RELEASE: {
                int contentTop = contentView.getTop();
                contentView.offsetTopAndBottom(-mPading - contentTop);
                if (vUpdateBar.getVisibility() != View.VISIBLE) {
                    vUpdateBar.setVisibility(View.VISIBLE);
                }
                int updateBarTop = vUpdateBar.getTop();
                vUpdateBar.offsetTopAndBottom(-mMaxHeight - mPading - updateBarTop);
                String title = "";
                title = dropDownString;
                if (showDate) {
                    title += "\n" + "更新于:" + DISPLAY_DATE_FORMAT.format(lastUpdateDate);
                }
                break;
            }
            case STATE_OPEN_MAX:
            case STATE_OPEN_MAX_RELEASE: {
                int cTop = contentView.getTop();
                contentView.offsetTopAndBottom(-mPading - cTop);
                if (vUpdateBar.getVisibility() != View.VISIBLE) {
                    vUpdateBar.setVisibility(View.VISIBLE);
                }
                int vTop = vUpdateBar.getTop();
                vUpdateBar.offsetTopAndBottom(-mMaxHeight - mPading - vTop);
                String title = "";
                title = releaseUpdateString;
                if (showDate) {
                    title += "\n" + "更新于:" + DISPLAY_DATE_FORMAT.format(lastUpdateDate);
                }
                updateStarted = true;
                break;
            }
            // Swaps in the progress drawable and starts it, then falls through to place the views
            // as UPDATE_SCROLL does.
            case STATE_UPDATE:
                mImageViewRefreshBaby.setPadding(0, 0, 0, -ScreenUtil.dp2px(6));
                mImageViewRefreshBaby.setImageDrawable(mProgress);
                mProgress.start();
            case STATE_UPDATE_SCROLL: {
                int cTop = contentView.getTop();
                contentView.offsetTopAndBottom(-mPading - cTop);
                int vTop = vUpdateBar.getTop();
                // The loading indicator shows only when status icons are on, and the arrow hides
                // during updates.
                if (loadingLayout.getVisibility() != View.VISIBLE && showStatusIcon) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                if (mArrow.getVisibility() != View.GONE) {
                    mArrow.setVisibility(View.GONE);
                }
                String title = "";
                title = doingUpdateString;
                if (showDate) {
                    title += "\n" + "更新于:" + DISPLAY_DATE_FORMAT.format(lastUpdateDate);
                }
                vUpdateBar.offsetTopAndBottom(-mMaxHeight - mPading - vTop);
                if (vUpdateBar.getVisibility() != View.VISIBLE) {
                    vUpdateBar.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        invalidate();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out the bar mMaxHeight tall directly above the content, with both shifted down by
        // -mPading, so a relayout keeps the current pull.
        try {
            vUpdateBar.layout(0, -mMaxHeight - mPading, getMeasuredWidth(), -mPading);
            getContentView().layout(0, -mPading, getMeasuredWidth(), getMeasuredHeight() - mPading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    protected void setUpdateDate(Date date) {
        lastUpdateDate = date;
    }

    protected void setLimit(long limitTime) {
        this.limitTime = limitTime;
    }

    protected long getLimit() {
        return limitTime;
    }

    /**
     * Ends an update without changing the shown date.
     */
    public void endUpdate() {
        endUpdate(null);
    }

    /**
     * Closes the bar once at least limitTime ms have passed since pullStartTime, otherwise waits
     * out the rest. Example: limitTime 1000 and a pull started 350 ms ago delay finishUpdate by
     * 650 ms. With pullStartTime 0 the elapsed time is large, so it finishes at once.
     */
    protected void endUpdate(final Date date) {
        final long curTime = System.currentTimeMillis();
        if (curTime - pullStartTime > limitTime) {
            finishUpdate(date);
        } else {
            postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishUpdate(date);
                            }
                        }, limitTime - (curTime - pullStartTime)
            );
        }
    }

    /**
     * Scrolls closed if still open, or sets CLOSE directly; then notifies the callback and resets
     * the arrow to point down, ready for the next pull.
     */
    private void finishUpdate(Date date) {
        if (date != null) {
            lastUpdateDate = date;
        }
        if (mPading != 0) {
            scrollToClose();
        } else {
            mState = STATE_CLOSE;
        }
        if (uploadSuccessCallBack != null) {
            uploadSuccessCallBack.OnUploadSuccessCallBack();
        }
        mArrow.clearAnimation();
        mArrow.setImageDrawable(showStatusIcon ? mDownArrow : null);
        arrowDirection = ARROW_DIRECTION_DOWN;
        pullStartTime = 0;

        if (updateStarted) {
            updateStarted = false;
        }
    }

    /**
     * Starts an update from code: the bar is shown at UPDATE_LENGHT in UPDATE_SCROLL and the views
     * are repositioned after 10 ms. The update handler is not called here, so the caller runs its
     * own refresh and then calls endUpdate.
     */
    public void update() {
        pullStartTime = System.currentTimeMillis();
        mPading = -UPDATE_LENGHT;
        mState = STATE_UPDATE_SCROLL;
        postDelayed(updateViewRunnable, 10);
    }

    /**
     * Changes the state only; the views move on the next updateView.
     */
    public void updateWithoutOffset() {
        mState = STATE_UPDATE_SCROLL;
        invalidate();
    }

    /**
     * When disabled, dispatchTouchEvent swallows moves and passes other events straight to the
     * children.
     */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
        invalidate();
    }

    public boolean isEnable() {
        return enabled;
    }

    public void onConfigChange() {
    }

    /**
     * Runs after the up rotation ends and replaces the rotated pose with the still up image, which
     * is set when the loading layout is gone or status icons are on.
     */
    private final Runnable resetUpArrowRunnable = new Runnable() {
        @Override
        public void run() {
            mArrow.clearAnimation();
            mArrow.setImageDrawable(loadingLayout.getVisibility() == View.GONE || showStatusIcon ? mUpArrow : null);
        }
    };

    private final Runnable resetDownArrowRunnable = new Runnable() {
        @Override
        public void run() {
            mArrow.clearAnimation();
            mArrow.setImageDrawable(showStatusIcon ? mDownArrow : null);
        }
    };

    /**
     * Posted by update() 10 ms later to position the views.
     */
    private final Runnable updateViewRunnable = new Runnable() {

        @Override
        public void run() {
            updateView();
        }
    };

    /**
     * Starts the rotation only on a real direction change, so repeated steps past the threshold do
     * not restart it.
     */
    private void rotateArrowUp() {
        if (arrowDirection != ARROW_DIRECTION_UP) {
            mArrow.startAnimation(rotateUpAnimation);
            arrowDirection = ARROW_DIRECTION_UP;
        }
    }

    private void rotateArrowDown() {
        if (arrowDirection != ARROW_DIRECTION_DOWN) {
            mArrow.startAnimation(rotateDownAnimation);
            arrowDirection = ARROW_DIRECTION_DOWN;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Runs after either rotation and posts the matching reset, so the still image replaces the
     * animated pose.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (arrowDirection == ARROW_DIRECTION_UP) {
                postDelayed(resetUpArrowRunnable, 0);
            } else if (arrowDirection == ARROW_DIRECTION_DOWN) {
                postDelayed(resetDownArrowRunnable, 0);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Receives the vertical scroll distance from every onScroll call.
     */
    public interface IListPullTouchListener {
        public void onListPullTouch(float deltaPull);
    }

    /**
     * Switches the drag and release texts to load-more wording; setUpRefreshState restores the
     * defaults.
     */
    public void setUpLoadingMoreState() {
        dropDownString = getResources().getString(R.string.common_listview_drop_dowm_load_up_more);
        releaseUpdateString = getResources().getString(R.string.common_listview_release_load_up_more);
    }

    public void setUpRefreshState() {
        dropDownString = getResources().getString(R.string.common_listview_drop_dowm);
        releaseUpdateString = getResources().getString(R.string.common_listview_release_update);
    }
}
