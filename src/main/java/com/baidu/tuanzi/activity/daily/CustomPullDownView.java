/*
 * A FrameLayout that adds pull-to-refresh to a list-like child. It keeps an inflated update bar as
 * child 0 and treats child 1 as an AdapterView, shifting both down by the negative offset mPading.
 * Touches go through dispatchTouchEvent to a GestureDetector, whose onScroll feeds moveByDistance;
 * that method changes mPading and the state machine in mState, and updateView and onLayout then
 * place the views and set the bar text from that state. Lifting the finger calls release, which
 * starts the Flinger to animate mPading either to 0 or to -UPDATE_LENGHT; reaching the latter from
 * OPEN_MAX_RELEASE fires the UpdateHandle. The host later calls endUpdate, which waits out the
 * minimum time in limit before scrolling the bar closed.
 */
package com.baidu.tuanzi.activity.daily;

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
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.SoundUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomPullDownView extends FrameLayout implements GestureDetector.OnGestureListener,
        Animation.AnimationListener {
    protected ImageView mArrow;
    protected ImageView mDivider;
    protected FrameLayout mUpdateContent;
    protected TextView mTitle;
    protected Drawable mUpArrow;
    protected Drawable mDownArrow;
    private GestureDetector gestureDetector = new GestureDetector(this);// 手势检测
    protected Flinger mFlinger = new Flinger();
    protected FlingHandle mFlingHandle;
    protected UpdateHandle mUpdateHandle;
    /**
     * Current step of the pull state machine, one of the STATE_ constants; moveByDistance, release
     * and finishUpdate change it, and updateView reads it to place views and choose the bar text.
     */
    protected int mState = STATE_CLOSE;
    private IListPullTouchListener pullTouchListener;
    /** 向上的箭头 */
    protected static final int ARROW_DIRECTION_UP = 1;
    /** 向下的箭头 */
    protected static final int ARROW_DIRECTION_DOWN = 2;
    /**
     * Usual cycle: CLOSE, then OPEN while dragged, OPEN_MAX past UPDATE_LENGHT, OPEN_MAX_RELEASE
     * on lift, UPDATE on the first fling frame, and CLOSE once the bar scrolls back to zero; a
     * lift below the threshold goes OPEN_RELEASE and then CLOSE.
     */
    protected static final int STATE_CLOSE = 1; // 完全关闭
    protected static final int STATE_OPEN = 2; // 打开但是没到UPDATE_LENGHT
    protected static final int STATE_OPEN_RELEASE = 3; // 打开没到UPDATE_LENGHT又release
    protected static final int STATE_OPEN_MAX = 4; // 打开到UPDATE_LENGHT或者超过UPDATE_LENGHT
    protected static final int STATE_OPEN_MAX_RELEASE = 5; // 打开到UPDATE_LENGHT或者超过UPDATE_LENGHT并且release
    protected static final int STATE_UPDATE = 6; // 更新状态，在移动的过程中
    protected static final int STATE_UPDATE_SCROLL = 7; // 开始更新的时候
    /**
     * Static, so each new instance's initResources overwrites the one shared value; it is the pull
     * distance in pixels that switches to OPEN_MAX and where the bar rests while updating.
     */
    protected static int UPDATE_LENGHT; // 更新条开始更新的高度
    /**
     * The bar's top is placed at -mMaxHeight - mPading, so this height makes its bottom edge meet
     * the content's top.
     */
    protected int mMaxHeight; // 更新条的实际高度
    /**
     * Pull offset in pixels, kept at 0 or below; -mPading is how far the content is pushed down,
     * so -120 means the list top sits 120 px below this view's top.
     */
    protected int mPading;
    /**
     * Read only when canPullDown is false, to tell which way the finger moved since ACTION_DOWN.
     */
    private float touchStartY;
    private boolean enabled = true;
    /**
     * Must be true for a drag to start opening the bar in onScroll; a bar that is already open
     * still moves when it is false.
     */
    private boolean scrolling = true; // 滚动状态
    private boolean showDate = false; // 控制是否显示最后更新日期
    private boolean showStatusIcon = true; // 是否显示状态Icon
    private int arrowDirection = ARROW_DIRECTION_DOWN; // 箭头的方向
    private String dropDownString;
    private String releaseUpdateString;
    private String doingUpdateString;
    private Date updateDate;
    /**
     * True while the Flinger animates; dispatchTouchEvent swallows every touch meanwhile.
     */
    private boolean isFlinging;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    protected View vUpdateBar;
    /**
     * Set when a drag first opens the bar or when update() runs, and reset to 0 by finishUpdate;
     * endUpdate measures the minimum display time from it.
     */
    private long pullStartTime = 0L; // 拉动开始时间
    private long limit = 1000L; // 刷新最小时长
    private boolean canPullDown = true;
    private boolean autoLoadMore = false;// true为自动加载更多
    /** 更新完成后是否播放声音 */
    private boolean soundPending = false;
    private UploadSuccessCallBack uploadSuccessCallBack;

    /**
     * 加载头Item，显示一系列更新状态
     */
    private RelativeLayout loadingLayout;

    protected static final int TIME_LIMIT = 1000;

    /** 当前时间展示的格式 */
    protected static SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Resources must load before addUpdateBar, which uses the arrow drawables that initResources
     * sets.
     */
    protected CustomPullDownView(Context context) {
        super(context);
        initResources();
        addUpdateBar();
    }

    /**
     * Receives fling directions from onFling; none of them change the pull offset or state.
     */
    protected interface FlingHandle {
        void flingToUp();

        void flingToRight();

        void flingToLeft();

        void flingToDown();
    }

    public void setIsScrolling(boolean isScrolling) {
        this.scrolling = isScrolling;
    }

    public boolean isScrolling() {
        return this.scrolling;
    }

    public boolean isCanPullDown() {
        return canPullDown;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    /**
     * Notified when a Flinger frame brings the bar from STATE_UPDATE back to offset 0.
     */
    public interface UploadSuccessCallBack {
        public void OnUploadSuccessCallBack();
    }

    public void setUploadSuccessCallBack(UploadSuccessCallBack callBack) {
        uploadSuccessCallBack = callBack;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }
    
    public boolean getAutoLoadMore(){
    	return this.autoLoadMore;
    }
    protected void setOnPullTouchListener(IListPullTouchListener listener) {
        pullTouchListener = listener;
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

    protected void setShowDate(boolean show) {
        showDate = show;
    }

    /**
     * Turning the icon off clears the arrow image right away; the other places that set the arrow
     * image check showStatusIcon again.
     */
    protected void setShowStatusIcon(boolean show) {
        showStatusIcon = show;
        if (!showStatusIcon) {
            mArrow.setImageDrawable(null);
        }
    }

    protected void setUpdateHandle(UpdateHandle handle) {
        mUpdateHandle = handle;
    }

    protected void setFlingHandle(FlingHandle handle) {
        mFlingHandle = handle;
    }

    protected CustomPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
        addUpdateBar();
    }

    private void initResources() {
        UPDATE_LENGHT = (int) getResources().getDimensionPixelSize(R.dimen.common_view_pager_height);
        mMaxHeight = (int) getResources().getDimensionPixelSize(R.dimen.common_listview_updatebar_height_real);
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
     * SimpleDateFormat takes the default time zone when it is built, so rebuilding it makes later
     * update-time labels follow a changed zone.
     */
    protected static void onGMTChange() {
        DISPLAY_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    }

    protected void addUpdateBar() {
        // Create the animation that rotates the arrow up
        rotateUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_listview_rotate_up);
        // Fill-after holds the arrow at its rotated end until onAnimationEnd swaps in the matching
        // static drawable.
        rotateUpAnimation.setFillAfter(true);
        rotateUpAnimation.setFillBefore(false);
        rotateUpAnimation.setAnimationListener(this);

        // Create the animation that rotates the arrow down
        rotateDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_listview_rotate_down);
        rotateDownAnimation.setFillAfter(true);
        rotateDownAnimation.setFillBefore(false);
        rotateDownAnimation.setAnimationListener(this);

        // 初始化下拉显示区
        vUpdateBar = LayoutInflater.from(getContext()).inflate(R.layout.common_listview_update_bar, null);
        // Hidden until the first pull; being added first makes it child 0, which leaves index 1
        // for the content view.
        vUpdateBar.setVisibility(GONE);
        addView(vUpdateBar);

        mArrow = new ImageView(getContext());
        FrameLayout.LayoutParams arrowParam = new FrameLayout.LayoutParams(-1, -1);
        mArrow.setScaleType(ImageView.ScaleType.CENTER);
        mArrow.setLayoutParams(arrowParam);
        mArrow.setImageDrawable(showStatusIcon ? mDownArrow : null);
        // The spinner layout shares the status frame with the arrow, and updateView shows one or
        // the other.
        loadingLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.common_vw_loading, null);
        mUpdateContent = (FrameLayout) vUpdateBar.findViewById(R.id.update_bar_status);
        mUpdateContent.addView(mArrow);
        mUpdateContent.addView(loadingLayout);
        // Lookup on this view finds the title inside the bar, since the bar was just added as a
        // child.
        mTitle = (TextView) findViewById(R.id.tv_title);
        pullDownView = findViewById(R.id.pulldown);
    }

    protected View getContentView() {
        // Index 1 because the update bar is child 0; dispatchTouchEvent and onScroll cast this
        // child to AdapterView.
        return getChildAt(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // When disabled, touches reach the children unchanged and no pull happens.
            if (!enabled) {
                return super.dispatchTouchEvent(ev);
            }
            // While the Flinger runs, every event is consumed, so a new drag cannot fight the
            // animation.
            if (isFlinging) {
                return true;
            }
            // The detector runs first so onScroll can change mPading before the state checks
            // below.
            boolean flag = gestureDetector.onTouchEvent(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_CANCEL:
                    flag = release();
                    break;
                case MotionEvent.ACTION_UP:
                // Any finger lift, a secondary one included, ends the pull.
                case MotionEvent.ACTION_POINTER_UP:
                    flag = release();
                    break;
                default:
                    break;
            }
            // With pulling off, the start Y is tracked so that a downward drag at the list's very
            // top can be cancelled instead of scrolling the list.
            if (!canPullDown && MotionEvent.ACTION_DOWN == ev.getActionMasked()) {
                touchStartY = ev.getY();
            }
            // offsetY below 0 means the finger moved down: starting at 100 and now at 160 gives
            // -60, and with the first row flush at the top the child gets ACTION_CANCEL.
            if (!canPullDown && MotionEvent.ACTION_MOVE == ev.getActionMasked()) {
                int offsetY = (int) (touchStartY - ev.getY());
                AdapterView adapterView = (AdapterView) getContentView();
                boolean isAtTop = adapterView.getFirstVisiblePosition() == 0;
                if (isAtTop && adapterView.getChildAt(0).getTop() == 0 && offsetY < 0) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return super.dispatchTouchEvent(ev);
                }
            }
            // During an update the list keeps getting events, so it can still scroll under the
            // open bar.
            if (mState == STATE_UPDATE || mState == STATE_UPDATE_SCROLL) {
                updateView();
                flag = super.dispatchTouchEvent(ev);
            } else if (flag || mState == STATE_OPEN || mState == STATE_OPEN_MAX || mState == STATE_OPEN_MAX_RELEASE
                    || mState == STATE_OPEN_RELEASE) {
                // 判断停止时是否改变了View的位置
                if (getContentView().getTop() == 0) {
                    updateView();
                    flag = super.dispatchTouchEvent(ev);
                } else {
                    // The content has been shifted by a pull, so the child gets a cancel instead
                    // of the move and the event counts as consumed; this keeps the list from
                    // scrolling while the bar is dragged.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    updateView();
                    flag = true;
                }
            } else {
                updateView();
                flag = super.dispatchTouchEvent(ev);
            }
            return flag;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Acts only when the bar is open (mPading below 0) and then returns true, so the lift is
     * reported as consumed. Below the threshold the bar scrolls shut; at or past it the state
     * becomes OPEN_MAX_RELEASE and the bar scrolls back to rest at UPDATE_LENGHT.
     */
    protected boolean release() {
        if (mPading < 0) {
            switch (mState) {
                case STATE_OPEN:
                case STATE_OPEN_RELEASE:
                    if (Math.abs(mPading) < UPDATE_LENGHT) {
                        mState = STATE_OPEN_RELEASE;
                    }
                    scrollToClose();
                    break;
                case STATE_OPEN_MAX:
                case STATE_OPEN_MAX_RELEASE:
                    mState = STATE_OPEN_MAX_RELEASE;
                    scrollToUpdate();
                    break;
            }
            return true;
        }
        return false;
    }

    protected void scrollToUpdate() {
        // The distance is how far mPading must rise to reach -UPDATE_LENGHT: with mPading -300 and
        // a threshold of 200, it scrolls 100 px over 300 ms.
        mFlinger.startUsingDistance(-mPading - UPDATE_LENGHT, 300);
    }

    protected void scrollToClose() {
        // -mPading brings the offset back to 0, for example 150 px when mPading is -150.
        mFlinger.startUsingDistance(-mPading, 300);
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal flings are checked first; each direction needs more than 50 px of travel and
        // more than 50 px/s of speed, and returning false leaves the event unconsumed.
        if ((e1.getX() - e2.getX()) > 50 && Math.abs(velocityX) > 50) {
            // left
            if (mFlingHandle != null) {
                mFlingHandle.flingToLeft();
            }
        } else if ((e2.getX() - e1.getX()) > 50 && Math.abs(velocityX) > 50) {
            // right
            if (mFlingHandle != null) {
                mFlingHandle.flingToRight();
            }
        } else if ((e2.getY() - e1.getY()) > 50 && Math.abs(velocityY) > 50) {
            // down
            if (mFlingHandle != null) {
                mFlingHandle.flingToDown();
            }
        } else if ((e1.getY() - e2.getY()) > 50 && Math.abs(velocityY) > 50) {
            // up
            if (mFlingHandle != null) {
                mFlingHandle.flingToUp();
            }
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = false;
        // Listeners get the raw distance before halving, even when pulling is off.
        notifyListPull(distanceY);
        if (canPullDown) {
            // Halving makes the bar follow at half finger speed: a 40 px drag moves it 20 px.
            distanceY = (float) (distanceY * 0.5); // 定义下拉的距离是移动距离的拉力因子
            AdapterView adapterView = (AdapterView) getContentView();
            if (adapterView != null && adapterView.getCount() != 0 && adapterView.getChildCount() != 0) {
                boolean isAtTop = adapterView.getFirstVisiblePosition() == 0;
                if (isAtTop) {
                    isAtTop = adapterView.getChildAt(0).getTop() == 0;
                }
                if (canPullDown) {
                    // 判断是否为有效的下拉
                    result = (distanceY < 0 && Math.abs(distanceY) > Math.abs(distanceX) && scrolling && isAtTop || mPading < 0);
                    if (result) { // 拉动着更新UI
                        result = moveByDistance(distanceY, true);
                    }
                }
            }
        }
        return result;
    }

    private void notifyListPull(float distance) {
        if (pullTouchListener != null) {
            pullTouchListener.onListPullTouch(distance);
        }
    }

    /**
     * Shared by finger drags (touch true) and Flinger frames (touch false). It adds offsetY to
     * mPading, clamps the result at 0, then advances mState. It returns true, so a drag that
     * reaches it counts as consumed in onScroll.
     */
    private boolean moveByDistance(float offsetY, boolean touch) {

        // 如果正在刷新，则不让移动和抖动，
        // 如果上拉，则移动控件，如果下拉则不移动控件，但保持状态不变
        if (mState == STATE_UPDATE) {
            // While updating, further pull-down is ignored; a push up by touch switches to
            // UPDATE_SCROLL so the bar can move.
            if (offsetY < 0)
                return true;
            if (touch)
                mState = STATE_UPDATE_SCROLL;
        }
        // In UPDATE_SCROLL the bar can be pushed up but not pulled past its rest position at
        // UPDATE_LENGHT.
        if (mState == STATE_UPDATE_SCROLL && offsetY < 0 && -mPading >= UPDATE_LENGHT) {
            return true;
        }
        mPading = (int) (mPading + offsetY);
        // Clamping keeps the content from moving above its resting top.
        if (mPading > 0) {
            mPading = 0;
        }
        if (!touch) {
            // 非touch调用时判断是否更新完成
            if (mState == STATE_OPEN_MAX_RELEASE) {
                // The first fling frame after a release past the threshold starts the update and
                // calls the UpdateHandle; the state then leaves OPEN_MAX_RELEASE, so later frames
                // do not call it again.
                mState = STATE_UPDATE;
                updateHandler();
            } else if (mState == STATE_UPDATE && mPading == 0) {
                // Scrolling shut after an update reports completion through the callback.
                mState = STATE_CLOSE;
                if (uploadSuccessCallBack != null) {
                    uploadSuccessCallBack.OnUploadSuccessCallBack();
                }
            } else if (mState == STATE_OPEN_RELEASE && mPading == 0) {
                mState = STATE_CLOSE;
            } else if (mState == STATE_UPDATE_SCROLL && mPading == 0) {
                mState = STATE_CLOSE;
            }
            invalidate();
        } else {
            switch (mState) {
                case STATE_CLOSE:
                    // A drag that first opens the bar records its start time for endUpdate's
                    // minimum duration and shows the arrow rather than the spinner.
                    if (mPading < 0) {
                        // 记录拉动更新的开始时间
                        pullStartTime = System.currentTimeMillis();
                        mState = STATE_OPEN;
                        loadingLayout.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                    }
                    break;
                case STATE_OPEN:
                    // Crossing UPDATE_LENGHT flips the arrow up; below it, the state returns to
                    // CLOSE only when the bar is pushed fully shut.
                    if (Math.abs(mPading) < UPDATE_LENGHT) {
                        // do nothing
                    } else {
                        mState = STATE_OPEN_MAX;
                        loadingLayout.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        startUpArrowAnimation(); // 开始向上的动画
                        break;
                    }
                    if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                    break;
                case STATE_OPEN_RELEASE:
                    // A new drag after a lift re-enters OPEN or OPEN_MAX by distance and rotates
                    // the arrow to match.
                    if (touch) {
                        if (Math.abs(mPading) >= UPDATE_LENGHT) // 达到UPDATE_LENGHT的时候
                        {
                            mState = STATE_OPEN_MAX;
                            loadingLayout.setVisibility(View.GONE);
                            mArrow.setVisibility(View.VISIBLE);
                            startUpArrowAnimation(); // 开始向上的动画
                        } else if (Math.abs(mPading) < UPDATE_LENGHT) {
                            mState = STATE_OPEN;
                            loadingLayout.setVisibility(View.GONE);
                            mArrow.setVisibility(View.VISIBLE);
                            startDownArrowAnimation(); // 开始向下的动画
                        } else if (mPading == 0) {
                            mState = STATE_CLOSE;
                        }
                    } else {
                        if (mPading == 0) {
                            mState = STATE_CLOSE;
                        }
                    }
                    invalidate();
                    break;
                case STATE_OPEN_MAX:
                    // Pushing back below the threshold before lifting cancels the pending update
                    // and turns the arrow down.
                    if (Math.abs(mPading) < UPDATE_LENGHT) {
                        mState = STATE_OPEN;
                        loadingLayout.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        startDownArrowAnimation(); // 开始向下的动画
                    }
                    break;
                case STATE_OPEN_MAX_RELEASE:
                    if (touch) {
                        if (Math.abs(mPading) >= UPDATE_LENGHT) // 达到UPDATE_LENGHT的时候
                        {
                            mState = STATE_OPEN_MAX;
                            loadingLayout.setVisibility(View.GONE);
                            mArrow.setVisibility(View.VISIBLE);
                            startUpArrowAnimation(); // 开始向上的动画
                        } else if (Math.abs(mPading) < UPDATE_LENGHT) {
                            mState = STATE_OPEN;
                            loadingLayout.setVisibility(View.GONE);
                            mArrow.setVisibility(View.VISIBLE);
                            startDownArrowAnimation(); // 开始向下的动画
                        } else if (mPading == 0) {
                            mState = STATE_CLOSE;
                        }
                    } else {
                        if (mPading == 0) {
                            mState = STATE_CLOSE;
                        }
                    }
                    invalidate();
                    break;
                case STATE_UPDATE:
                    if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                    invalidate();
                    break;
            }
        }
        return true;
    }

    protected void updateHandler() {
        if (null != mUpdateHandle) {
            mUpdateHandle.onUpdate();
        }
    }

    /**
     * Places the content at top -mPading and the bar just above it, offsetting each by the gap
     * between its current top and that target; for example, a content top of 40 with mPading -120
     * is offset by 80. The state picks the text: drop-down below the threshold, release past it,
     * and doing-update during an update.
     */
    protected void updateView() {
        View updateBar = vUpdateBar;
        View contentView = getContentView();
        // The date line falls back to now when no update time was set.
        if (updateDate == null) {
            updateDate = new Date();
        }

        String statusText = null;
        switch (mState) {
            case STATE_CLOSE:
                // When closed, the bar is hidden and the content is shifted back to top 0.
                if (updateBar.getVisibility() != GONE)
                    updateBar.setVisibility(GONE);
                // 复位内容视图
                contentView.offsetTopAndBottom(-contentView.getTop());
                break;
            case STATE_OPEN:
            case STATE_OPEN_RELEASE:
                int currentTop5 = contentView.getTop();
                // 平移ListView
                contentView.offsetTopAndBottom(-mPading - currentTop5);
                if (updateBar.getVisibility() != VISIBLE)
                    updateBar.setVisibility(VISIBLE);
                // 平移Header到ListView的上面并覆盖在上面皆由mMaxHeight和mPating控制
                int t1 = updateBar.getTop();
                // The target bar top is -mMaxHeight - mPading, so the bar's bottom lines up with
                // the content's top.
                updateBar.offsetTopAndBottom(-mMaxHeight - mPading - t1);
                statusText = dropDownString;
                // 是否同时展示更新时间
                if (showDate) {
                    statusText += "\n更新于:" + DISPLAY_DATE_FORMAT.format(updateDate);
                }
                mTitle.setText(statusText);
                break;
            case STATE_OPEN_MAX:
            case STATE_OPEN_MAX_RELEASE:
                int currentTop2 = contentView.getTop();
                contentView.offsetTopAndBottom(-mPading - currentTop2);
                if (updateBar.getVisibility() != VISIBLE)
                    updateBar.setVisibility(VISIBLE);
                int top = updateBar.getTop();
                updateBar.offsetTopAndBottom(-mMaxHeight - mPading - top);

                statusText = releaseUpdateString;
                // 是否同时展示更新时间
                if (showDate) {
                    statusText += "\n更新于:" + DISPLAY_DATE_FORMAT.format(updateDate);
                }
                // Showing the release text arms a sound that finishUpdate plays once.
                soundPending = true; // 等更新完成后播放声音
                mTitle.setText(statusText);
                break;
            case STATE_UPDATE_SCROLL: // fall through
            case STATE_UPDATE:
                int currentTop1 = contentView.getTop();
                contentView.offsetTopAndBottom(-mPading - currentTop1);
                int t = updateBar.getTop();

                // The spinner replaces the arrow while updating, unless status icons are off.
                if (loadingLayout.getVisibility() != VISIBLE && showStatusIcon) {
                    loadingLayout.setVisibility(VISIBLE);
                }
                if (mArrow.getVisibility() != GONE) {
                    mArrow.setVisibility(GONE);
                }
                statusText = doingUpdateString;
                // 是否同时展示更新时间
                if (showDate) {
                    statusText += "\n更新于:" + DISPLAY_DATE_FORMAT.format(updateDate);
                }
                mTitle.setText(statusText);

                updateBar.offsetTopAndBottom(-mMaxHeight - mPading - t);
                if (updateBar.getVisibility() != VISIBLE)
                    updateBar.setVisibility(VISIBLE);
                break;
        }
        invalidate();
    }

    /**
     * 绘制更新条以及进行移动的相应动作
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // Repeats the positions that updateView sets by offset, so a relayout mid-pull keeps
            // the bar and content where mPading puts them; both children span the full width.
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

    public interface UpdateHandle {
        void onUpdate();
    }

    protected void setUpdateDate(Date date) {
        updateDate = date;
    }

    /**
     * Least time in ms that the update state stays visible after a pull starts.
     */
    protected void setLimit(long time) {
        limit = time;
    }

    protected long getLimit() {
        return limit;
    }

    /**
     * Ends an update no sooner than limit ms after pullStartTime: with limit 1000 and a call 400
     * ms after the pull began, finishing is posted 600 ms later. After a finish pullStartTime is
     * 0, so the elapsed time far exceeds limit and the next finish is immediate.
     */
    protected void endUpdate(Date date) {
        if (System.currentTimeMillis() - pullStartTime > limit) {
            finishUpdate(date);
        } else {
            delayedEndUpdate.setWeakRefGlobalCaller(CustomPullDownView.this);
            delayedEndUpdate.setParams(date);
            postDelayed(delayedEndUpdate, limit - (System.currentTimeMillis() - pullStartTime));
        }
    }

    /**
     * Reused for every delayed finish: the caller and the date are set on it before posting, and
     * it finishes only when the caller it receives is non-null.
     */
    private final MbabyRunnable<CustomPullDownView, Date> delayedEndUpdate = new MbabyRunnable<CustomPullDownView, Date>() {
        @Override
        public void runWidthParams(CustomPullDownView weakRefGlobalCaller, Date... param) {
            if (weakRefGlobalCaller != null) {
                weakRefGlobalCaller.finishUpdate(param[0]);
            }
        }
    };

    /**
     * A null date keeps the previous update time. An open bar scrolls shut and the Flinger frames
     * set CLOSE when mPading reaches 0, while a bar already at 0 is set to CLOSE directly. The
     * arrow is reset to point down for the next pull.
     */
    private void finishUpdate(Date date) {
        if (date != null) {
            updateDate = date;
        }
        if (mPading != 0) {
            scrollToClose();
        } else {
            mState = STATE_CLOSE;
        }
        mArrow.clearAnimation();
        mArrow.setImageDrawable(showStatusIcon ? mDownArrow : null);
        arrowDirection = ARROW_DIRECTION_DOWN;
        pullStartTime = 0L; // 清理刷新开始时间
        if (soundPending) {
            SoundUtils.playNewData(); // 播放声音
            soundPending = false;
        }
    }

    /**
     * Starts an update without a drag: it opens the bar to UPDATE_LENGHT in UPDATE_SCROLL state,
     * stamps the start time for endUpdate, and redraws after a 10 ms post.
     */
    public void update() {
        pullStartTime = System.currentTimeMillis(); // 记录拉动更新的开始时间
        mPading = -UPDATE_LENGHT;
        mState = STATE_UPDATE_SCROLL;
        postDelayed(updateRunnable, 10);
    }

    public void updateWithoutOffset() {
        // Changes only the state; mPading stays as it is, so the bar is not pulled open.
        mState = STATE_UPDATE_SCROLL;
        invalidate();
    }

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateView();
        }
    };

    public void setEnable(boolean enable) {
        this.enabled = enable;
        invalidate();
    }

    public boolean isEnable() {
        return this.enabled;
    }

    public void onConfigChange() {

    }

    /**
     * Uses a Scroller's x axis as a one-dimensional easing curve on the view's message queue. Each
     * frame passes the change since the previous frame to moveByDistance as a non-touch move,
     * redraws, and reposts itself until the scroll ends.
     */
    private class Flinger implements Runnable {

        private Scroller mScroller;
        private int mLastFlingX;

        public Flinger() {
            mScroller = new Scroller(getContext());
        }

        private void startCommon() {
            // Remove any pending flings
            removeCallbacks(this);
        }

        public void startUsingDistance(int distance, int duration) {
            int tempDistance = distance;
            // A zero distance becomes -1, so the scroll still travels a pixel and still steps the
            // state machine; a bar resting exactly at -UPDATE_LENGHT ends one pixel further open.
            if (distance == 0) {
                tempDistance = distance - 1;
            }
            startCommon();
            mLastFlingX = 0;
            // The scroll runs from 0 to -distance so that the per-frame delta (last minus current)
            // adds up to +distance: for a distance of 100, x goes from 0 to -100 and mPading rises
            // by 100 in total.
            mScroller.startScroll(0, 0, -tempDistance, 0, duration);
            isFlinging = true;
            post(this);
        }

        public void run() {
            boolean more;
            Scroller scroller = mScroller;
            more = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int delta = mLastFlingX - x;
            moveByDistance(delta, false);
            updateView();
            if (more) {
                mLastFlingX = x;
                post(this);
            } else {
                // Clearing the flag lets dispatchTouchEvent accept touches again.
                isFlinging = false;
                removeCallbacks(this);
            }
        }
    }

    private void startUpArrowAnimation() {
        // Stops the same rotation from restarting on every drag frame.
        if (arrowDirection != ARROW_DIRECTION_UP) {
            mArrow.startAnimation(rotateUpAnimation); // 执行向上的动画
            arrowDirection = ARROW_DIRECTION_UP;
        }
    }

    private void startDownArrowAnimation() {
        if (arrowDirection != ARROW_DIRECTION_DOWN) {
            mArrow.startAnimation(rotateDownAnimation); // 执行向下的动画
            arrowDirection = ARROW_DIRECTION_DOWN;
        }
    }

    private final Runnable upArrowResetTask = new Runnable() {
        @Override
        public void run() {
            mArrow.clearAnimation();
            // Once the up rotation ends, the animation is dropped and the up drawable is set, so
            // the arrow keeps pointing up without the fill-after transform.
            mArrow.setImageDrawable(loadingLayout.getVisibility() == GONE || showStatusIcon ? mUpArrow : null);

        }
    };

    private final Runnable downArrowResetTask = new Runnable() {
        @Override
        public void run() {
            mArrow.clearAnimation();
            mArrow.setImageDrawable(showStatusIcon ? mDownArrow : null);
        }
    };

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            // The reset is posted rather than done inside the callback, and the drawable follows
            // the direction in effect when the animation ends.
            if (arrowDirection == ARROW_DIRECTION_UP) {
                post(upArrowResetTask);
            } else if (arrowDirection == ARROW_DIRECTION_DOWN) {
                post(downArrowResetTask);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 增加载入更多状态
     */
    public void setUpLoadingMoreState() {
        // Switches the bar wording to load-more; setUpRefreshState switches it back, and neither
        // changes the doing-update text.
        dropDownString = getResources().getString(R.string.common_listview_drop_dowm_load_up_more);
        releaseUpdateString = getResources().getString(R.string.common_listview_release_load_up_more);
    }

    public void setUpRefreshState() {
        dropDownString = getResources().getString(R.string.common_listview_drop_dowm);
        releaseUpdateString = getResources().getString(R.string.common_listview_release_update);
    }
    
    private View pullDownView;

    public interface IListPullTouchListener {
        public void onListPullTouch(float distance);
    }
}
