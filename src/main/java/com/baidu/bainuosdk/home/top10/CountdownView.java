/*
 * Shows an hours:minutes:seconds countdown, with a label, to the end of the period that contains
 * the current time. While it is attached and visible, the view posts itself as a Runnable every
 * second, and each run recomputes the remaining time from the wall clock. buildPeriods turns each
 * active window into a "to begin" span that ends at the window's start and a "to end" span that
 * ends at its end. The timer is hidden when no period matches or when more than 99 hours remain.
 */
package com.baidu.bainuosdk.home.top10;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.app.R;

public class CountdownView extends LinearLayout implements Runnable {

    private boolean attached;
    private TextView labelView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private View timerView;

    public static class Period {
        final String label;
        final long startMillis;
        final long endMillis;

        public Period(String label, long startMillis, long endMillis) {
            this.label = label;
            this.startMillis = startMillis;
            this.endMillis = endMillis;
        }
    }

    /**
     * May contain null slots, which findPeriod skips.
     */
    private Period[] periods;
    /**
     * Caches the last matched period; setPeriods clears it.
     */
    private Period currentPeriod;

    public CountdownView(Context context) {
        super(context);
        init(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context);
        init(context);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor only a static label is added, and the timer views stay null.
        if (isInEditMode()) {
            timerView = null;
            labelView = null;
            hourView = null;
            minuteView = null;
            secondView = null;
            TextView view = new TextView(context);
            addView(view);
            view.setText(R.string.home_top10_to_begin);
        } else {
            removeAllViews();
            timerView = SolreTecUtil.inflateView(R.layout.home_view_top10_countdown, context);
            addView(timerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            labelView = (TextView) timerView.findViewById(R.id.home_top10_timer_label);
            hourView = (TextView) timerView.findViewById(R.id.home_top10_timer_hour);
            minuteView = (TextView) timerView.findViewById(R.id.home_top10_timer_minute);
            secondView = (TextView) timerView.findViewById(R.id.home_top10_timer_second);
        }
    }

    /**
     * Ticking resumes only when the view becomes visible while attached. Any other visibility, or
     * becoming visible while detached, stops ticking and hides the timer.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && attached) {
            startTicking();
        } else {
            stopTicking();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // attached is set before startTicking because startTicking posts nothing while attached is
        // false.
        attached = true;
        startTicking();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        refresh();
        // Each run reposts itself, so the loop continues until the callbacks are removed. refresh
        // runs before the repost, so a hideTimer call inside refresh does not end the loop.
        postDelayed(this, 1000);
    }

    private void refresh() {
        long now = now();
        Period period = findPeriod(now);
        if (period == null) {
            hideTimer();
        } else {
            // Example: 3,725,000 ms remaining gives 3725 s, which is 1 hour, (125 / 60) = 2
            // minutes and 5 seconds, shown as 01:02:05.
            long seconds = (period.endMillis - now) / 1000;
            long hours = seconds / 3600;
            // More than 99 hours cannot fit in two digits, so the timer is hidden instead.
            if (hours > 99) {
                hideTimer();
            } else {
                timerView.setVisibility(View.VISIBLE);
                labelView.setText(period.label);

                int minutes = (int) ((seconds % 3600) / 60);
                seconds = (int) (seconds % 60);
                if (hours < 0 || hours > 99) {
                    hourView.setText("99");
                } else {
                    // "%1$02d" zero-pads the first argument to two digits.
                    hourView.setText(String.format("%1$02d", hours));
                }
                minuteView.setText(String.format("%1$02d", minutes));
                secondView.setText(String.format("%1$02d", seconds));
            }
        }
    }

    /**
     * @param periods the periods to set
     */
    public void setPeriods(Period[] periods) {
        // Clearing the cache forces the next lookup to scan the new array.
        this.periods = periods;
        currentPeriod = null;
    }

    /**
     * Removing pending callbacks first prevents repeated calls from stacking two loops. Nothing is
     * posted while detached or when no period covers now, and the first display update comes one
     * second later.
     */
    public void startTicking() {
        removeCallbacks(this);
        if (attached) {
            if (findPeriod(now()) != null) {
                postDelayed(this, 1000);
            }
        }
    }

    public void stopTicking() {
        removeCallbacks(this);
        hideTimer();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Periods are start-inclusive and end-exclusive. The cached period is checked first, then the
     * array in order, and the first match wins.
     */
    private Period findPeriod(long now) {
        if (periods == null || periods.length == 0) {
            return null;
        }

        if (currentPeriod != null && now >= currentPeriod.startMillis && now < currentPeriod.endMillis) {
            return currentPeriod;
        }

        currentPeriod = null;
        for (int i = 0; i < periods.length; i++) {
            Period period = periods[i];
            if (period != null && now >= period.startMillis && now < period.endMillis) {
                currentPeriod = period;
                break;
            }
        }

        return currentPeriod;
    }

    private void hideTimer() {
        removeCallbacks(this);
        timerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Example: windows of 100–200 s and 300–400 s give [0,100000) to begin, [100000,200000) to
     * end, [200000,300000) to begin and [300000,400000) to end, all in ms. A null window leaves
     * its two slots null and does not move lastEnd. Null or empty input yields an empty array that
     * matches nothing.
     */
    public static Period[] buildPeriods(Top10Info.Top10Active[] activeList) {
        Period[] periods;
        if (activeList == null || activeList.length == 0) {
            periods = new Period[0];

        } else {
            String toBegin = SolreTecUtil.getString(R.string.home_top10_to_begin);
            String toEnd = SolreTecUtil.getString(R.string.home_top10_to_end);

            periods = new Period[activeList.length * 2];

            long lastEnd = 0;
            for (int i = 0; i < activeList.length; i++) {
                if (activeList[i] == null) {
                    continue;
                }
                // starttime and endtime are in seconds; the 1000L literal makes the product a long
                // in milliseconds.
                long begins = activeList[i].starttime * 1000L; // time in
                // seconds
                long ends = activeList[i].endtime * 1000L; // time in seconds
                periods[i * 2 + 0] = new Period(toBegin, lastEnd, begins);
                periods[i * 2 + 1] = new Period(toEnd, begins, ends);

                lastEnd = ends;
            }
        }
        return periods;
    }
}
