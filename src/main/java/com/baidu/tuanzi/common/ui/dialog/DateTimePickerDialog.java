/*
 * A wheel-based dialog for choosing a date and a time down to the minute, built on
 * PickerDialog<Long>, where mData holds epoch milliseconds. The layout provides seven wheels in a
 * fixed order: year, month, day, a disabled blank spacer, hour, a disabled ":" separator and
 * minute. initViews fills and positions them from calendar. The changed listener rebuilds the day
 * list, writes the wheels back into calendar and mData, and retitles the dialog. When scrolling
 * stops, the scroll listener moves the wheels back inside maxDateTime or minDateTime.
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

public class DateTimePickerDialog extends PickerDialog<Long> {
    /**
     * 允许设置的最大时间
     */
    private Calendar maxDateTime = null;
    /**
     * 允许设置的最小时间
     */
    private Calendar minDateTime = null;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView blankWheel;
    private WheelView separatorWheel;

    /**
     * One calendar is shared by initViews and both listeners, and each wheel change overwrites it.
     */
    private Calendar calendar = Calendar.getInstance();

    public DateTimePickerDialog(Context context, Callback<Long> callback) {
        super(context, callback);
        mData = calendar.getTimeInMillis();
    }

    public DateTimePickerDialog(Context context, Long date, Callback<Long> callback) {
        super(context, callback);
        // The Long is unboxed here, so a null date throws NullPointerException.
        calendar.setTimeInMillis(date);
        mData = date;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.date_time_wheel;
    }

    @Override
    protected String getTitle(Long data) {
        return DateUtils.formatDateTime(mContext, data,
                DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_TIME);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // These indexes must follow the wheel order in date_time_wheel. Positions 3 and 5 are
        // filler wheels.
        yearWheel = mWheelViews.get(0);
        monthWheel = mWheelViews.get(1);
        dayWheel = mWheelViews.get(2);
        blankWheel = mWheelViews.get(3);
        hourWheel = mWheelViews.get(4);
        separatorWheel = mWheelViews.get(5);
        minuteWheel = mWheelViews.get(6);

        // Year labels have no suffix here. Index i stands for year i+1, as in setWheelsTo.
        yearWheel.setViewAdapter(new DateArrayAdapter(mContext,
                DateWheelUtils.generateDateArray(1, 3000, ""), calendar
                .get(Calendar.YEAR) - 1));
        // Labels run from 1 to 12, while the index is the 0-based Calendar.MONTH. For example,
        // index 0 shows "1".
        monthWheel.setViewAdapter(new DateArrayAdapter(mContext,
                DateWheelUtils.generateDateArray(1, 12, ""), calendar
                .get(Calendar.MONTH)));
        monthWheel.setCyclic(true);
        DateWheelUtils.updateDaysNoSuffix(mContext, yearWheel, monthWheel, dayWheel);
        dayWheel.setCyclic(true);
        // Two empty entries that the user cannot scroll, used only as spacing between the date and
        // the time.
        blankWheel.setViewAdapter(new DateArrayAdapter(mContext,
                new String[] { "", "" }, 0));
        blankWheel.setEnabled(false);
        // Hour labels run from 0 to 23, and minute labels from 0 to 59. In both, the index equals
        // the value itself.
        hourWheel.setViewAdapter(new DateArrayAdapter(mContext,
                DateWheelUtils.generateDateArray(0, 23, ""), calendar
                .get(Calendar.HOUR_OF_DAY)));
        hourWheel.setCyclic(true);
        separatorWheel.setViewAdapter(new DateArrayAdapter(mContext,
                new String[] { ":" }, 0));
        separatorWheel.setEnabled(false);
        minuteWheel.setViewAdapter(new DateArrayAdapter(mContext,
                DateWheelUtils.generateDateArray(0, 59, ""), calendar
                .get(Calendar.MINUTE)));
        minuteWheel.setCyclic(true);

        setWheelsTo(calendar, false);
    }

    @Override
    protected void initListeners() {
        mOnWheelChangedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                DateWheelUtils.updateDaysNoSuffix(mContext, yearWheel, monthWheel, dayWheel);
                if (mDialog != null) {
                    // The five-argument set changes only year, month, day, hour and minute.
                    // Seconds and milliseconds keep the values from when calendar was created.
                    calendar.set(yearWheel.getCurrentItem() + 1,
                            monthWheel.getCurrentItem(),
                            dayWheel.getCurrentItem() + 1,
                            hourWheel.getCurrentItem(),
                            minuteWheel.getCurrentItem());
                    mData = calendar.getTimeInMillis();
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
                        dayWheel.getCurrentItem() + 1,
                        hourWheel.getCurrentItem(),
                        minuteWheel.getCurrentItem());
                // Only the wheels are moved back to the bound. Their movement then reaches the
                // changed listener, which rewrites calendar and mData.
                if (DateTimePickerDialog.this.maxDateTime != null
                        && calendar.after(DateTimePickerDialog.this.maxDateTime)) {
                    setWheelsTo(DateTimePickerDialog.this.maxDateTime, true);
                }
                if (DateTimePickerDialog.this.minDateTime != null
                        && calendar.before(DateTimePickerDialog.this.minDateTime)) {
                    setWheelsTo(DateTimePickerDialog.this.minDateTime, true);
                }
            }
        };
    }

    /**
     * Year and day indexes are offset by one, while month, hour and minute indexes equal their
     * Calendar values.
     */
    private void setWheelsTo(Calendar c, boolean smooth) {
        yearWheel.setCurrentItem(c.get(Calendar.YEAR) - 1, smooth);
        monthWheel.setCurrentItem(c.get(Calendar.MONTH), smooth);
        dayWheel.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1, smooth);
        hourWheel.setCurrentItem(c.get(Calendar.HOUR_OF_DAY), smooth);
        minuteWheel.setCurrentItem(c.get(Calendar.MINUTE), smooth);
    }

    /**
     * Sets the max date time.
     *
     * @param maxDateTime
     *            the new max date time
     */
    public void setMaxDateTime(Calendar maxDateTime) {
        // Null removes the upper limit. The limit is checked only when a scroll finishes, not when
        // it is set.
        this.maxDateTime = maxDateTime;
    }

}
