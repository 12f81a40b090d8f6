/*
 * Builds the strings for date and time wheels and refills a day wheel. updateDays reads the
 * current indices of the year and month wheels, finds that month's length with a Calendar, and
 * installs a new adapter with the chosen day clamped into range.
 */
package com.baidu.box.common.widget.wheelview;

import android.content.Context;

import com.baidu.box.common.widget.wheelview.widget.WheelView;

import java.util.Calendar;

/**
 * The texts of the date and time wheels, and the day wheel that follows the chosen month.
 */
public class DateWheelUtils {

    public static final String[] months = generateDateArray(1, 12, "月");

    /**
     * @return the numbers from start to end, each followed by the suffix
     */
    public static String[] generateDateArray(int start, int end, String suffix) {
        // The range runs from start to end inclusive: (1, 31, "日") gives 31 entries, from "1日" to
        // "31日".
        String[] array = new String[end - start + 1];
        for (int i = start; i <= end; i++) {
            array[i - start] = i + suffix;
        }
        return array;
    }

    public static String[] getHours() {
        return twoDigits(24);
    }

    public static String[] getMinutes() {
        return twoDigits(60);
    }

    private static String[] twoDigits(int count) {
        String[] array = new String[count];
        for (int i = 0; i < count; i++) {
            // Numbers are zero-padded: 24 gives "00" to "23", and 60 gives "00" to "59".
            array[i] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return array;
    }

    /**
     * Fills the day wheel with the days of the year and month the other wheels show ("1日"...),
     * choosing the given day (1-based), or the month's last day if it is shorter.
     */
    public static void updateDays(Context context, WheelView year, WheelView month, WheelView day,
                                  int currentDay) {
        updateDays(context, year, month, day, currentDay, "日");
    }

    /**
     * Like updateDays without the suffix; the day wheel keeps its day.
     */
    public static void updateDaysNoSuffix(Context context, WheelView year, WheelView month,
                                          WheelView day) {
        // The day is read before the adapter is replaced, and + 1 turns the 0-based index into a
        // day number.
        updateDays(context, year, month, day, day.getCurrentItem() + 1, "");
    }

    private static void updateDays(Context context, WheelView year, WheelView month, WheelView day,
                                   int currentDay, String suffix) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, and day 1 keeps the date from rolling into the
        // next month; year index i stands for year i + 1, and the month index is already
        // Calendar's 0-based month.
        calendar.clear();
        calendar.set(year.getCurrentItem() + 1, month.getCurrentItem(), 1);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // currentDay is clamped to 1..maxDays and then made 0-based: February of a leap year with
        // day 31 picks index 28, which is "29日", and day 0 picks index 0.
        int chosen = Math.min(Math.max(currentDay, 1), maxDays) - 1;
        day.setViewAdapter(new DateArrayAdapter(context, generateDateArray(1, maxDays, suffix),
                chosen));
        day.setCurrentItem(chosen, false);
    }
}
