/*
 * A wheel-based dialog for choosing a year, month and day, built on PickerDialog<Long>, where
 * mData holds the selection in epoch milliseconds. initViews fills the year wheel with years 1 to
 * 3000, the month wheel with months and the day wheel with days, then positions them from
 * calendar. While the wheels turn, the changed listener rebuilds the day list, recomputes mData
 * and refreshes the title. When scrolling stops, the scroll listener clamps the date to maxDate or
 * minDate by moving the wheels back.
 */
package com.baidu.tuanzi.common.ui.dialog;

import android.content.Context;
import android.text.format.DateUtils;

import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.widget.wheelview.DateArrayAdapter;
import com.baidu.box.common.widget.wheelview.DateWheelUtils;
import com.baidu.box.common.widget.wheelview.widget.OnWheelChangedListener;
import com.baidu.box.common.widget.wheelview.widget.OnWheelScrollListener;
import com.baidu.box.common.widget.wheelview.widget.WheelView;
import com.baidu.tuanzi.R;

import java.util.Calendar;

public class DatePickerDialog extends PickerDialog<Long> {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private Calendar maxDate = null;

    /**
     * 允许设置的最小时间
     */
    private Calendar minDate = null;
    /**
     * This calendar holds the start date for initViews, and the scroll listener later overwrites
     * it with the date under the wheels.
     */
    private final Calendar calendar = Calendar.getInstance();

    public DatePickerDialog(Context context, Callback<Long> callback) {
        super(context, callback);
        mData = calendar.getTimeInMillis();
    }

    public DatePickerDialog(Context context, int year, int month,
                            int day, Callback<Long> callback) {

        this(context, callback);
        // The month is 0-based, as in Calendar. The time of day stays at the moment of
        // construction.
        calendar.set(year, month, day);
        mData = calendar.getTimeInMillis();
    }

    public void setMaxDateTime(Calendar max) {
        this.maxDate = max;
    }

    @Override
    protected void initListeners() {
        mOnWheelChangedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Passes the current 1-based day so updateDays can keep it selected when the month
                // or year changes the length of the day list.
                DateWheelUtils.updateDays(mContext, yearWheel, monthWheel, dayWheel,
                        dayWheel.getCurrentItem() + 1);
                if (mDialog != null) {
                    // A new Calendar keeps the current time of day, so mData carries the present
                    // hour and minute, not midnight.
                    Calendar cal = Calendar.getInstance();
                    // Wheel positions map as: year index i is year i+1, the month index is
                    // Calendar.MONTH, and day index d is day d+1. For example, indexes 0, 0 and 0
                    // give year 1, January, day 1.
                    cal.set(yearWheel.getCurrentItem() + 1,
                            monthWheel.getCurrentItem(),
                            dayWheel.getCurrentItem() + 1);
                    mData = cal.getTimeInMillis();
                    mDialog.setTitle(getTitle(mData));
                }
            }
        };

        mOnWheelScrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                calendar.set(yearWheel.getCurrentItem() + 1,
                        monthWheel.getCurrentItem(),
                        dayWheel.getCurrentItem() + 1);

                // The bounds are applied only when scrolling ends. The wheels scroll smoothly back
                // to the bound, and calendar is set to it.
                if (DatePickerDialog.this.maxDate != null
                        && calendar.after(DatePickerDialog.this.maxDate)) {
                    calendar.setTime(DatePickerDialog.this.maxDate.getTime());
                    setWheelsTo(DatePickerDialog.this.maxDate, true);
                }
                if (DatePickerDialog.this.minDate != null
                        && calendar.before(DatePickerDialog.this.minDate)) {
                    calendar.setTime(DatePickerDialog.this.minDate.getTime());
                    setWheelsTo(DatePickerDialog.this.minDate, true);
                }
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        yearWheel = mWheelViews.get(0);
        monthWheel = mWheelViews.get(1);
        dayWheel = mWheelViews.get(2);

        // The array runs from year 1 to year 3000 with the suffix 年, so the selected index is the
        // year minus 1.
        yearWheel.setViewAdapter(new DateArrayAdapter(mContext,
                DateWheelUtils.generateDateArray(1, 3000, "年"),
                calendar.get(Calendar.YEAR) - 1));

        monthWheel.setViewAdapter(new DateArrayAdapter(mContext,
                DateWheelUtils.months, calendar.get(Calendar.MONTH)));
        // Cyclic wheels wrap, so scrolling past December goes back to January.
        monthWheel.setCyclic(true);
        DateWheelUtils.updateDays(mContext, yearWheel, monthWheel, dayWheel,
                calendar.get(Calendar.DAY_OF_MONTH));
        dayWheel.setCyclic(true);

        // Without animation, the wheels open directly on the starting date.
        setWheelsTo(calendar, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.date_wheel;
    }

    @Override
    protected String getTitle(Long data) {
        // The title shows the year, an abbreviated month, the date and an abbreviated weekday. The
        // changed listener updates it on each wheel change.
        return DateUtils.formatDateTime(mContext, data,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                        | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_WEEKDAY
                        | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * This is the reverse of the mapping in the listeners: year minus 1, the 0-based month, and
     * the day minus 1.
     */
    private void setWheelsTo(Calendar c, boolean smooth) {
        yearWheel.setCurrentItem(c.get(Calendar.YEAR) - 1, smooth);
        monthWheel.setCurrentItem(c.get(Calendar.MONTH), smooth);
        dayWheel.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1, smooth);
    }
}
