// Stand-in for the pull-to-refresh library (com.baidu.pulltorefresh.library), which no registry
// serves: a LinearLayout holding the refreshable view; pulling down from the top past a threshold
// refreshes. Only the members the deals SDK calls.
package com.baidu.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Two-way listener: a = pulled down from the start, b = pulled up from the end. */
    public interface f<V extends View> {
        void a(PullToRefreshBase<V> refreshView);

        void b(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean showIndicator = true;
    private float downY = -1;
    private OnRefreshListener<T> onRefreshListener;
    private f<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first line. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public T i() {
        return refreshableView;
    }

    /** Whether the pull indicator shows. */
    public void a(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void a(f<T> listener) {
        onRefreshListener2 = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Ends a refresh. */
    public void o() {
        setState(State.RESET);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With PULL_FROM_END or DISABLED this stub never catches a pull, and BOTH pulls only down
        // from the top; the pull-to-refresh library also refreshes when the view is pulled up from
        // its end in PULL_FROM_END or BOTH mode.
        if (mode == Mode.DISABLED || mode == Mode.PULL_FROM_END || isRefreshing()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPull() ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0) {
            return event.getY() - downY > 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (downY < 0) {
            return false;
        }
        float pulled = event.getY() - downY;
        float threshold = 64 * getResources().getDisplayMetrics().density;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setState(pulled > threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
                downY = -1;
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                    if (onRefreshListener2 != null) {
                        // Only a of the two-way listener is ever called here; this stub never
                        // calls b, unlike the pull-to-refresh library, which calls it on a pull up
                        // from the end.
                        onRefreshListener2.a(this);
                    }
                } else {
                    setState(State.RESET);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                setState(State.RESET);
                return true;
            default:
                return true;
        }
    }

    private void setState(State newState) {
        if (state != newState) {
            state = newState;
            if (onPullEventListener != null) {
                onPullEventListener.onPullEvent(this, newState, Mode.PULL_FROM_START);
            }
        }
    }
}
