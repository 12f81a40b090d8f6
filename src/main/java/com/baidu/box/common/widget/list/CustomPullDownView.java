/*
 * Pull-to-refresh container that holds a header bar above a list and slides both down as the user
 * drags at the top of the list. Touches go through dispatchTouchEvent: the gesture detector turns
 * drags into onScroll, which moves the shared offset mPading through applyPullDistance and its
 * state machine. Lifting the finger calls release, which starts the Flinger to animate mPading
 * back to zero or to the refresh height. updateView and onLayout then place the header and the
 * content from mPading. Once the refresh finishes, callers invoke endUpdate to collapse the
 * header.
 */
package com.baidu.box.common.widget.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.baidu.box.common.thread.MbabyRunnable;
import com.baidu.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Expects its content list to be the second child, because the constructor adds the update bar as
 * child 0 before any inflated children.
 */
public class CustomPullDownView extends FrameLayout implements GestureDetector.OnGestureListener,
        Animation.AnimationListener {

    /**
     * Minimum time in milliseconds the refresh header stays open, counted from the start of the
     * pull, before endUpdate lets it close.
     */
    protected static final int TIME_LIMIT = 1000;

    /**
     * 下拉刷新的时间记录格式
     */
    protected static SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");

    private String dropDownString;
    private String releaseUpdateString;
    private String doingUpdateString;

    /**
     * Pull distance in pixels that switches from "pull down" to "release to update". It is static,
     * so every instance shares the value set by the latest initResources call.
     */
    protected static int UPDATE_LENGHT;
    /**
     * Height of the update bar; the bar is laid out from -mMaxHeight - mPading down to -mPading,
     * so its bottom edge always touches the content's top.
     */
    protected int mMaxHeight;
    private RelativeLayout loadingLayout;
    private GestureDetector mGestureDetector = new GestureDetector(this);
    protected Flinger mFlinger = new Flinger();
    /**
     * Current pull offset. It is zero when closed and negative when pulled; applyPullDistance
     * never lets it go above zero. The content is shifted down by -mPading pixels.
     */
    protected int mPading;
    /**
     * One of the STATE_* values; applyPullDistance and release change it, and updateView reads it
     * to choose the text and the layout.
     */
    protected int mState = STATE_CLOSE;
    private boolean mEnabled = true;
    /**
     * Set by the host from list scroll events; a new pull from the closed state only starts while
     * this is true.
     */
    private boolean mIsScrolling = true;
    private boolean mShowDate = false;
    private boolean mShowStatusIcon = true;
    protected View vUpdateBar;
    protected TextView mTitle;
    private int mArrowDirection = ARROW_DIRECTION_DOWN;
    protected ImageView mArrow;

    /**
     * Time the current pull or update began; endUpdate measures the minimum display time from
     * here. finishUpdate resets it to 0, so a later endUpdate closes at once.
     */
    private long mLastPullTime = 0;
    private long mLimit = TIME_LIMIT;

    protected FrameLayout mUpdateContent;
    protected ImageView mDivider;
    protected Drawable mDownArrow;
    protected Drawable mUpArrow;
    protected UpdateHandle mUpdateHandle;
    protected FlingHandle mFlingHandle;

    /**
     * 是否下拉刷新和加载更多
     */
    private boolean mCanPullDown = true;

    private Date mLastUpdateDate;
    private Animation mRotateUpAnimation;
    private Animation mRotateDownAnimation;
    private boolean mAutoLoadMore = false;
    /**
     * Y of the last ACTION_DOWN, recorded only while pulling is disabled, so a move can tell
     * whether the finger is going down.
     */
    private float mTouchY;
    /**
     * True while the Flinger animates; dispatchTouchEvent swallows every touch in that time.
     */
    private boolean mIsFlinging;
    private IListPullTouchListener mPullTouchListener;
    private UploadSuccessCallBack mUploadSuccessCallBack;

    /**
     * 是否在刷新
     */
    private boolean mIsUpdating = false;

    /**
     * 向上滚动状态
     */
    protected static final int STATE_OPEN = 2;
    /**
     * 松开向上滚动状态
     */
    protected static final int STATE_OPEN_RELEASE = 3;
    /**
     * 关闭状态(默认)
     */
    protected static final int STATE_CLOSE = 1;
    /**
     * 滚出最大范围状态, 可拉取更新状态
     */
    protected static final int STATE_OPEN_MAX = 4;
    /**
     * 当触屏结束时的状态
     */
    protected static final int STATE_OPEN_MAX_RELEASE = 5;
    /**
     * updateHandler启动
     */
    protected static final int STATE_UPDATE = 6;
    /**
     * 松开手指后的自动更新状态
     */
    protected static final int STATE_UPDATE_SCROLL = 7;

    protected static final int ARROW_DIRECTION_UP = 1;
    protected static final int ARROW_DIRECTION_DOWN = 2;

    protected CustomPullDownView(Context context) {
        super(context);
        initResources();
        addUpdateBar();
    }

    protected CustomPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
        addUpdateBar();
    }

    /**
     * 用于处理ListView滚动事件
     */
    public void setIsScrolling(boolean isScrolling) {
        mIsScrolling = isScrolling;
    }

    /**
     * 是否正在滚动
     */
    public boolean isScrolling() {
        return mIsScrolling;
    }

    /**
     * 是否允许下拉和加载更多
     */
    public boolean isCanPullDown() {
        return mCanPullDown;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.mCanPullDown = canPullDown;
    }

    /**
     * 是否需要自动加载下一页
     *
     * @param isNeed
     */
    public void setAutoLoadMore(boolean isNeed) {
        mAutoLoadMore = isNeed;
    }

    public boolean getAutoLoadMore() {
        return mAutoLoadMore;
    }

    public void setUploadSuccessCallBack(UploadSuccessCallBack uploadSuccessCallBack) {
        this.mUploadSuccessCallBack = uploadSuccessCallBack;
    }

    protected void setOnPullTouchListener(IListPullTouchListener listener) {
        mPullTouchListener = listener;
    }

    protected void setDropDownString(String str) {
        dropDownString = str;
    }

    protected void setReleaseUpdateString(String str) {
        releaseUpdateString = str;
    }

    protected void setDoingUpdateString(String str) {
        doingUpdateString = str;
    }

    protected void setShowDate(boolean isShow) {
        mShowDate = isShow;
    }

    protected void setShowStatusIcon(boolean isShow) {
        // mArrow is created in addUpdateBar, which every constructor calls first, so it is never
        // null here.
        mShowStatusIcon = isShow;
        if (!mShowStatusIcon) {
            mArrow.setImageDrawable(null);
        }
    }

    private void initResources() {

        // Both sizes come from dimension resources and are converted to whole pixels.
        UPDATE_LENGHT = getResources().getDimensionPixelSize(
                R.dimen.common_view_pager_height);
        mMaxHeight = getResources().getDimensionPixelSize(
                R.dimen.common_listview_updatebar_height_real);
        setDrawingCacheEnabled(false);
        setClipChildren(false);
        mGestureDetector.setIsLongpressEnabled(true);

        mUpArrow = getResources().getDrawable(
                R.drawable.common_default_ptr_flip_up);
        mDownArrow = getResources().getDrawable(
                R.drawable.common_default_ptr_flip_down);

        dropDownString = getResources().getString(R.string.common_listview_drop_dowm);
        releaseUpdateString = getResources().getString(R.string.common_listview_release_update);
        doingUpdateString = getResources().getString(R.string.common_listview_doing_update);
    }

    /**
     * Index 1 because index 0 is the update bar added in addUpdateBar; onScroll and
     * dispatchTouchEvent cast this child to AdapterView.
     */
    protected View getContentView() {
        return getChildAt(1);
    }

    protected void setUpdateHandle(UpdateHandle updateHandle) {
        mUpdateHandle = updateHandle;
    }

    protected void setFlingHandle(FlingHandle flingHandle) {
        mFlingHandle = flingHandle;
    }

    /**
     * SimpleDateFormat reads the default time zone when it is built, so it has to be rebuilt for
     * the dates to use a new zone.
     */
    protected static void onGMTChange() {
        DISPLAY_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    }

    /**
     * The fill-after setting keeps each arrow rotation at its end pose until onAnimationEnd swaps
     * in the matching static drawable.
     */
    protected void addUpdateBar() {
        mRotateUpAnimation = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.common_listview_rotate_up);
        mRotateUpAnimation.setFillAfter(true);
        mRotateUpAnimation.setFillBefore(false);
        mRotateUpAnimation.setAnimationListener(this);
        mRotateDownAnimation = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.common_listview_rotate_down);
        mRotateDownAnimation.setFillAfter(true);
        mRotateDownAnimation.setFillBefore(false);
        mRotateDownAnimation.setAnimationListener(this);
        // The bar begins hidden; updateView shows it once the state leaves STATE_CLOSE.
        vUpdateBar = LayoutInflater.from(getContext()).inflate(
                R.layout.common_listview_update_bar, null);
        vUpdateBar.setVisibility(View.GONE);
        addView(vUpdateBar);

        // The arrow and the loading layout share one status frame, and updateView toggles which
        // one is visible.
        mArrow = new ImageView(this.getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mArrow.setScaleType(ImageView.ScaleType.CENTER);
        mArrow.setLayoutParams(params);
        mArrow.setImageDrawable(mShowStatusIcon ? mDownArrow : null);

        loadingLayout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(
                R.layout.common_vw_loading, null);
        mUpdateContent = (FrameLayout) vUpdateBar.findViewById(R.id.update_bar_status);
        mUpdateContent.addView(mArrow);
        mUpdateContent.addView(loadingLayout);

        // Searches this view's children, which now include the inflated bar, so the title is found
        // inside the update bar.
        mTitle = (TextView) findViewById(R.id.tv_title);
        mPullDownView = findViewById(R.id.pulldown);
    }

    private View mPullDownView;

    /**
     * The gesture detector sees every event first so onScroll can update the pull, and UP,
     * POINTER_UP and CANCEL end the drag through release.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            if (!mEnabled) {
                return super.dispatchTouchEvent(ev);
            }
            // While the header animates open or shut, the whole stream is consumed so the children
            // get no touches.
            if (mIsFlinging) {
                return true;
            }

            // Communicate the down event to our gesture detector, which
            // will make the call to onDown if necessary.
            result = mGestureDetector.onTouchEvent(ev);

            int action = ev.getActionMasked();
            boolean actionResult = false;

            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    actionResult = release();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    actionResult = release();
                    break;
                default:
                    actionResult = result;
            }

            // With pulling off, the DOWN position is kept so the next MOVE can compute its
            // direction.
            boolean rdown = action == MotionEvent.ACTION_DOWN;
            if (!mCanPullDown && rdown) {
                mTouchY = ev.getY();
            }

            // 如果不能下拉，则检查能否传递给子view
            if (!mCanPullDown && action == MotionEvent.ACTION_MOVE) {
                // dy is negative when the finger has moved down, for example mTouchY 100 and
                // current Y 130 give dy -30.
                int dy = (int) (mTouchY - ev.getY());
                AdapterView listView = (AdapterView) getContentView();
                boolean isFirstVisible = listView.getFirstVisiblePosition() == 0;
                // getChildAt(0) is the first visible row; a top of 0 means the list is scrolled to
                // its very start.
                boolean isFirstViewTop = isFirstVisible && listView.getChildAt(0).getTop() == 0;
                if (isFirstVisible && isFirstViewTop && dy < 0) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return super.dispatchTouchEvent(ev);
                }
            }

            // While updating, children still get the real event so the list stays usable under the
            // open header.
            if (mState == STATE_UPDATE || mState == STATE_UPDATE_SCROLL) {
                updateView();
                result = super.dispatchTouchEvent(ev);
            } else if (actionResult
                    || mState == STATE_OPEN
                    || mState == STATE_OPEN_MAX
                    || mState == STATE_OPEN_MAX_RELEASE
                    || mState == STATE_OPEN_RELEASE) {
                // Once the content is offset, the children get a CANCEL in place of the real event
                // so the list does not scroll along with the header drag.
                if (getContentView().getTop() != 0) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    updateView();
                    result = true;
                } else {
                    updateView();
                    result = super.dispatchTouchEvent(ev);
                }
            } else {
                updateView();
                result = super.dispatchTouchEvent(ev);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns false when nothing is pulled, so dispatchTouchEvent treats the release as unhandled.
     */
    protected boolean release() {
        if (mPading >= 0) {
            return false;
        }

        switch (mState) {
            case STATE_OPEN:
            case STATE_OPEN_RELEASE:
                // Below the threshold the pull is dropped, and the Flinger's frames close it and
                // return the state to STATE_CLOSE at zero.
                if (Math.abs(mPading) < UPDATE_LENGHT) {
                    mState = STATE_OPEN_RELEASE;
                }
                scrollToClose();
                break;
            case STATE_OPEN_MAX:
            case STATE_OPEN_MAX_RELEASE:
                // Marking the max-release state makes the Flinger's first frame switch to
                // STATE_UPDATE and call the update handle.
                mState = STATE_OPEN_MAX_RELEASE;
                scrollToUpdate();
            default:
                break;
        }
        return true;
    }

    /**
     * Animates only the part beyond the refresh height. With UPDATE_LENGHT 100 and mPading -150
     * the distance is 50, so mPading settles at -100 and the header stays open.
     */
    protected void scrollToUpdate() {
        mFlinger.startUsingDistance((-mPading - UPDATE_LENGHT), 300);
    }

    /**
     * A distance of -mPading takes mPading back to exactly zero, for example 150 pixels from -150.
     */
    protected void scrollToClose() {
        mFlinger.startUsingDistance(-mPading, 300);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Horizontal swipes are checked first, so a diagonal swipe over 50 pixels each way counts as
     * left or right. The return value is always false, so the fling never counts as consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 判断打开相关界面的fling
        if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 50) {
            // 从右到左
            if (mFlingHandle != null) {
                mFlingHandle.flingToLeft();
            }
        } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50) {
            // 从左到右
            if (mFlingHandle != null) {
                mFlingHandle.flingToRight();
            }
        } else if (e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 50) {
            // 从上到下
            if (mFlingHandle != null) {
                mFlingHandle.flingToDown();
            }
        } else if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 50) {
            // 从下到上
            if (mFlingHandle != null) {
                mFlingHandle.flingToUp();
            }
        }

        return false;
    }

    /**
     * distanceY is previous Y minus current Y, so dragging down gives negative values.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = false;
        // The listener hears every scroll, even when pulling is disabled.
        notifyListPullTouch(distanceY);

        if (mCanPullDown) {
            // Halving gives a drag resistance: a 40-pixel finger move pulls the header 20 pixels.
            distanceY *= 0.5;

            // An empty list or one with no laid-out rows cannot report its top position, so the
            // pull is ignored.
            AdapterView listView = (AdapterView) getContentView();
            if (listView == null || listView.getCount() == 0 || listView.getChildCount() == 0) {
                return false;
            }

            boolean isFirstVisible = listView.getFirstVisiblePosition() == 0;
            boolean isFirstViewTop = isFirstVisible && listView.getChildAt(0).getTop() == 0;
            // A new pull needs a mostly vertical downward drag with the list at its top. Once
            // mPading < 0, every further scroll, up or down, keeps adjusting the open header.
            if (mCanPullDown
                    && (distanceY < 0 && Math.abs(distanceY) > Math.abs(distanceX) && mIsScrolling
                    && isFirstViewTop || mPading < 0)) {
                result = applyPullDistance(distanceY, true);
            }
        }
        return result;
    }

    private void notifyListPullTouch(float distanceY) {
        if (mPullTouchListener != null) {
            mPullTouchListener.onListPullTouch(distanceY);
        }
    }

    /**
     * delta is added to mPading. touch is true for finger drags and false for Flinger frames; the
     * two modes settle states differently.
     */
    private boolean applyPullDistance(float delta, boolean touch) {
        // During an update, further downward drags are ignored. An upward drag switches to the
        // scroll-update state so the user can push the header away.
        if (mState == STATE_UPDATE) {
            if (delta < 0) {
                return true;
            } else if (touch) {
                mState = STATE_UPDATE_SCROLL;
            }
        }
        // In the scroll-update state the header can be pushed up but not pulled past the refresh
        // height.
        if (mState == STATE_UPDATE_SCROLL) {
            if (delta < 0 && -mPading >= UPDATE_LENGHT) {
                return true;
            }
        }

        // Clamping at zero keeps the content from moving above its resting position.
        mPading += delta;
        if (mPading > 0) {
            mPading = 0;
        }

        // Animation frames only settle final states: entering STATE_UPDATE on the first frame
        // after a max release, and closing once mPading reaches zero.
        if (!touch) {
            if (mState == STATE_OPEN_MAX_RELEASE) {
                mState = STATE_UPDATE;
                updateHandler();
            } else if (mState == STATE_UPDATE && mPading == 0) {
                mState = STATE_CLOSE;
                if (mUploadSuccessCallBack != null) {
                    mUploadSuccessCallBack.OnUploadSuccessCallBack();
                }
            } else if (mState == STATE_OPEN_RELEASE && mPading == 0) {
                mState = STATE_CLOSE;
            } else if (mState == STATE_UPDATE_SCROLL && mPading == 0) {
                mState = STATE_CLOSE;
            }

            invalidate();

        } else {
            // Finger drags move between the open and max states at the UPDATE_LENGHT threshold and
            // turn the arrow to match.
            switch (mState) {
                case STATE_OPEN_RELEASE:
                case STATE_OPEN_MAX_RELEASE:
                    // touch is always true in this branch, so the first two tests cover every
                    // value and the zero check after them is never reached.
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
                    } else if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                    invalidate();
                    break;
                // The first pixel of a pull from closed records the pull time for the endUpdate
                // minimum display.
                case STATE_CLOSE:
                    // 下拉动作
                    if (mPading < 0) {
                        mLastPullTime = System.currentTimeMillis();
                        mState = STATE_OPEN;
                        loadingLayout.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                    }
                    break;
                case STATE_OPEN: {
                    // With UPDATE_LENGHT 100, mPading -100 or lower moves to STATE_OPEN_MAX and
                    // turns the arrow up.
                    if (Math.abs(mPading) >= UPDATE_LENGHT) {
                        mState = STATE_OPEN_MAX;
                        loadingLayout.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        rotateArrowUp();
                    } else if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                }
                    break;
                case STATE_OPEN_MAX: {
                    if (Math.abs(mPading) < UPDATE_LENGHT) {
                        mState = STATE_OPEN;
                        loadingLayout.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        rotateArrowDown();
                    }
                }
                    break;
                case STATE_UPDATE:
                    if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                    invalidate();
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    protected void updateHandler() {
        if (mUpdateHandle != null) {
            mUpdateHandle.onUpdate();
        }
    }

    /**
     * Moves the already laid-out views by the difference between their current tops and the
     * targets from mPading, so no new layout pass is needed.
     */
    protected void updateView() {
        View bar = vUpdateBar;
        View view = getContentView();

        // Makes sure the "updated at" line always has a date, using the present time if none was
        // set.
        if (mLastUpdateDate == null) {
            mLastUpdateDate = new Date();
        }

        switch (mState) {
            case STATE_CLOSE:
                if (bar.getVisibility() != View.GONE) {
                    bar.setVisibility(View.GONE);
                }
                view.offsetTopAndBottom(-view.getTop());
                break;
            case STATE_OPEN:
            case STATE_OPEN_RELEASE: {
                int top = view.getTop();
                // Offsetting by -mPading - top puts the content top at -mPading; with top 0 and
                // mPading -60 it moves down 60.
                view.offsetTopAndBottom(-mPading - top);

                if (bar.getVisibility() != View.VISIBLE) {
                    bar.setVisibility(View.VISIBLE);
                }
                top = bar.getTop();
                // Keeps the bar directly above the content: its top goes to -mMaxHeight - mPading.
                bar.offsetTopAndBottom(-mMaxHeight - mPading - top);

                String str = dropDownString;
                if (mShowDate) {
                    str += "\n更新于:" + DISPLAY_DATE_FORMAT.format(mLastUpdateDate);
                }
                mTitle.setText(str);
            }
            break;
            case STATE_OPEN_MAX:
            case STATE_OPEN_MAX_RELEASE: {
                int top = view.getTop();
                view.offsetTopAndBottom(-mPading - top);

                if (bar.getVisibility() != View.VISIBLE) {
                    bar.setVisibility(View.VISIBLE);
                }
                top = bar.getTop();
                bar.offsetTopAndBottom(-mMaxHeight - mPading - top);

                String str = releaseUpdateString;
                if (mShowDate) {
                    str += "\n更新于:" + DISPLAY_DATE_FORMAT.format(mLastUpdateDate);
                }
                mTitle.setText(str);

                // Marks that a release at this point will start an update; finishUpdate clears it.
                mIsUpdating = true;

            }
            break;
            case STATE_UPDATE:
            case STATE_UPDATE_SCROLL: {
                int top = view.getTop();
                view.offsetTopAndBottom(-mPading - top);
                top = bar.getTop();
                // The spinner shows only when status icons are on, but the arrow is hidden either
                // way.
                if (loadingLayout.getVisibility() != View.VISIBLE && mShowStatusIcon) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                if (mArrow.getVisibility() != View.GONE) {
                    mArrow.setVisibility(View.GONE);
                }
                String str = doingUpdateString;
                if (mShowDate) {
                    str += "\n更新于:" + DISPLAY_DATE_FORMAT.format(mLastUpdateDate);
                }
                mTitle.setText(str);
                bar.offsetTopAndBottom(-mMaxHeight - mPading - top);
                if (bar.getVisibility() != View.VISIBLE) {
                    bar.setVisibility(View.VISIBLE);
                }
            }
            break;
            default:
                break;
        }
        invalidate();

    }

    /**
     * Matches updateView's placement, so a relayout keeps the header and content where the pull
     * put them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            vUpdateBar.layout(
                    0,
                    (-mMaxHeight - mPading),
                    getMeasuredWidth(),
                    (-mPading));

            // The content keeps the full measured height and moves down by -mPading, running past
            // the bottom edge.
            int offsetTop = getMeasuredHeight() - mPading;
            getContentView().layout(
                    0,
                    (-mPading),
                    getMeasuredWidth(),
                    offsetTop);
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
        mLastUpdateDate = date;
    }

    protected void setLimit(long limit) {
        mLimit = limit;
    }

    protected long getLimit() {
        return mLimit;
    }

    /**
     * Keeps the header open for at least mLimit ms after the pull began: with limit 1000 and
     * endUpdate 300 ms after the pull, closing waits another 700 ms.
     */
    protected void endUpdate(Date date) {
        long curTime = System.currentTimeMillis();
        if (curTime - mLastPullTime > mLimit) {
            // 已经超过限制时间，马上结束
            finishUpdate(date);
        } else {
            mEndUpdateRunnable.setWeakRefGlobalCaller(this);
            mEndUpdateRunnable.setParams(new Date[]{date});
            // The runnable is given this view and the date, and later calls finishUpdate with that
            // date.
            postDelayed(mEndUpdateRunnable, mLimit - (curTime - mLastPullTime));
        }
    }

    /**
     * A null date keeps the previous "updated at" time.
     */
    private void finishUpdate(Date date) {
        if (date != null) {
            mLastUpdateDate = date;
        }
        // Closing by animation lets the Flinger frames set STATE_CLOSE and fire the success
        // callback when mPading reaches zero.
        if (mPading != 0) {
            scrollToClose();
        } else {
            mState = STATE_CLOSE;
        }
        mArrow.clearAnimation();
        mArrow.setImageDrawable(mShowStatusIcon ? mDownArrow : null);
        mArrowDirection = ARROW_DIRECTION_DOWN;
        mLastPullTime = 0;

        if (mIsUpdating) {
            mIsUpdating = false;
        }
    }

    /**
     * 设置刷新状态
     */
    public void update() {
        // Starts the minimum display timer as though the user had pulled, and does not call the
        // update handle itself.
        mLastPullTime = System.currentTimeMillis();

        // Opens the header to exactly the refresh height; the delayed updateView then moves the
        // views into place.
        mPading = -UPDATE_LENGHT;
        mState = STATE_UPDATE_SCROLL;
        postDelayed(mUpdateViewRunnable, 10L);
    }

    /**
     * Switches to the updating state without changing mPading, so the header opens no further than
     * its current offset.
     */
    public void updateWithoutOffset() {
        mState = STATE_UPDATE_SCROLL;
        invalidate();
    }

    public void setEnable(boolean enable) {
        mEnabled = enable;
        invalidate();
    }

    public boolean isEnable() {
        return mEnabled;
    }

    public void onConfigChange() {
    }

    /**
     * Runs after the up rotation ends and swaps the rotated animation for the static up arrow.
     */
    private final Runnable mArrowUpRunnable = new Runnable() {
        @Override
        public void run() {
            mArrow.clearAnimation();
            // The ternary applies to the whole OR, so the up arrow shows when the loading layout
            // is hidden or status icons are on.
            mArrow.setImageDrawable(loadingLayout.getVisibility() == View.GONE
                    || mShowStatusIcon ? mUpArrow : null);
        }
    };
    private final Runnable mArrowDownRunnable = new Runnable() {
        @Override
        public void run() {
            mArrow.clearAnimation();
            mArrow.setImageDrawable(mShowStatusIcon ? mDownArrow : null);
        }
    };

    /**
     * Rotates only when the direction changes, so repeated threshold checks while dragging don't
     * restart the animation.
     */
    private void rotateArrowUp() {
        if (mArrowDirection != ARROW_DIRECTION_UP) {
            mArrow.startAnimation(mRotateUpAnimation);
            mArrowDirection = ARROW_DIRECTION_UP;
        }
    }

    private void rotateArrowDown() {
        if (mArrowDirection != ARROW_DIRECTION_DOWN) {
            mArrow.startAnimation(mRotateDownAnimation);
            mArrowDirection = ARROW_DIRECTION_DOWN;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Posting the swap rather than doing it here lets the animation finish its own callback before
     * clearAnimation runs.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (mArrowDirection == ARROW_DIRECTION_UP) {
                post(mArrowUpRunnable);
            } else if (mArrowDirection == ARROW_DIRECTION_DOWN) {
                post(mArrowDownRunnable);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public interface UploadSuccessCallBack {
        void OnUploadSuccessCallBack();
    }

    protected interface FlingHandle {
        void flingToUp();

        void flingToDown();

        void flingToLeft();

        void flingToRight();
    }

    public interface UpdateHandle {
        void onUpdate();
    }

    public interface IListPullTouchListener {
        public void onListPullTouch(float dy);
    }

    /**
     * Drives mPading toward a target frame by frame, using only the Scroller's x axis as a value
     * source.
     */
    private class Flinger implements Runnable {
        private Scroller mScroller;
        private boolean mIsStart;
        private int mLastFlingX;

        public Flinger() {
            mScroller = new Scroller(getContext());
        }

        private void startCommon() {
            removeCallbacks(this);
        }

        /**
         * Moves mPading by +distance in total over duration ms, since x runs from 0 to -distance
         * and each frame adds the previous x minus the current x.
         */
        public void startUsingDistance(int distance, int duration) {
            // A zero distance becomes -1 so the scroller still has a move and at least one frame
            // runs applyPullDistance to settle the state.
            if (distance == 0) {
                distance = distance - 1;
            }
            startCommon();
            mLastFlingX = 0;
            // removeCallbacks in startCommon first drops any pending frame, so a new animation
            // replaces the old one.
            mScroller.startScroll(0, 0, -distance, 0, duration);
            mIsFlinging = true;
            post(this);
        }

        @Override
        public void run() {
            final Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            final int x = scroller.getCurrX();
            // The per-frame step; over the whole animation the steps add up to the requested
            // distance.
            int delta = mLastFlingX - x;

            applyPullDistance(delta, false);
            updateView();

            // Keeps posting itself until the scroller finishes, then lets touches through again.
            if (more) {
                mLastFlingX = x;
                post(this);
            } else {
                mIsFlinging = false;
                removeCallbacks(this);
            }
        }
    }

    /**
     * Used by endUpdate for the delayed close; a null caller skips finishUpdate.
     */
    private final MbabyRunnable<CustomPullDownView, Date> mEndUpdateRunnable
            = new MbabyRunnable<CustomPullDownView, Date>() {
        @Override
        public void runWidthParams(CustomPullDownView caller, Date... params) {
            if (caller != null) {
                caller.finishUpdate(params[0]);
            }
        }
    };

    private final Runnable mUpdateViewRunnable = new Runnable() {
        @Override
        public void run() {
            updateView();
        }
    };

    /**
     * Changes the hint texts to their load-more versions; setUpRefreshState puts back the refresh
     * texts.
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
