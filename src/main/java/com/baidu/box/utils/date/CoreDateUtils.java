/*
 * Computes calendar differences between two millisecond timestamps in the default time zone.
 * getDifferDay counts whole days between local midnights, and the week and week-and-day helpers
 * build on that count. getDifferYMDArray does a borrow-style year/month/day subtraction with
 * Calendar. The month, year and string helpers then parse its "Y-M-D" text back into numbers. Its
 * day part is inclusive, so two times on the same date more than a day apart by month still add
 * one day.
 */
package com.baidu.box.utils.date;

import android.util.SparseArray;

import java.util.Calendar;

public class CoreDateUtils {

    /**
     * 86,400,000 ms; the threshold and divisor for all day arithmetic here.
     */
    public static final long DAY_LONG = 24 * 60 * 60 * 1000;

    /**
     * Indexed by zero-based Calendar month; getDifferYMDArray reads index iMonEnd - 1 to get the
     * length of the month before the end month.
     */
    private static int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private static int daysInLeapMonth[] = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Keys of the SparseArray filled by getDifferYMDW.
     */
    public static final int KEY_YEAR = 0;

    public static final int KEY_MONTH = 1;

    public static final int KEY_DAY = 2;

    public static final int KEY_WEEK = 3;


    /**
     * 判断 公历 year 年是否闰年
     */
    private static boolean isLeapYear(int year) {
        // Gregorian rule: 2000 and 2024 are leap years, 1900 is not.
        return (0 == year % 4 && 0 != year % 100) || 0 == year % 400;
    }

    /**
     * 计算endDate-startDate用了几天
     */
    public static int getDifferDay(long startDate, long endDate) {
        // Both ends are moved to local midnight first, so 23:59 and 00:01 of the next day are one
        // day apart; Math.round then absorbs days an hour shorter or longer.
        startDate = formatTime(startDate);
        endDate = formatTime(endDate);

        return (int) Math.round((double) (endDate - startDate) / DAY_LONG);
    }

    /**
     * 计算endDate-startDate用了几个星期
     */
    public static int getDifferWeek(long startDate, long endDate) {
        int differDay = getDifferDay(startDate, endDate);
        // differDay / 7 is integer division, so weeks are truncated: 43 days gives 6, 6 days gives
        // 0.
        return (int) Math.ceil(differDay / 7);
    }

    /**
     * 判断两个时间相差月数
     */
    public static int getDifferMonth(long startDate, long endDate) {
        String tmp = getDifferYMD(startDate, endDate);
        String[] divideDate = tmp.split("-");
        int ret = 0;
        try {
            // For "1-2-5" this gives 2 + 12 * 1 = 14 months; any parse failure leaves 0.
            int year = Integer.parseInt(divideDate[0]);
            int month = Integer.parseInt(divideDate[1]);
            ret = month + 12 * year;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 判断两个时间相差的月数和天数，格式为"月-日"
     */
    public static String getDifferMonthAndDay(long startDate, long endDate) {
        String[] divideDate = getDifferYMD(startDate, endDate).split("-");
        String ret = "0-0";
        try {
            // "1-2-5" becomes "14-5": years folded into months, day part kept as text.
            ret = Integer.parseInt(divideDate[0]) * 12 + Integer.parseInt(divideDate[1]) + "-" + divideDate[2];
        } catch (Exception e) {
        }
        return ret;
    }
    
    /**
     * 判断两个时间差的年数
     */  
    public static int getDifferYear(long startDate, long endDate) {
        String tmp = getDifferYMD(startDate, endDate);
        String[] divideDate = tmp.split("-");
        int ret = 0;
        try {
            int year = Integer.parseInt(divideDate[0]);
            ret = year;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 判断两个时间的时间差（年月日）
     */
    public static String getDifferYMD(long startDate, long endDate) {
        int[] iTmpItems = getDifferYMDArray(startDate, endDate);
        StringBuilder builder = new StringBuilder();
        builder.append(iTmpItems[0]).append("-").append(iTmpItems[1]).append("-").append(iTmpItems[2]);
        return builder.toString();
    }

    /**
     * 返回endTime和startTime之间的时间段，分别是年月日的差
     */
    public static int[] getDifferYMDArray(long startTime, long endTime) {
        int res[] = new int[3];
        long timespan = endTime - startTime;
        // Any span under 24 hours, a negative one included, reports 0-0-1.
        if (timespan < DAY_LONG) {
            // 小于24小时(一天)，则相差0年0月1天
            res[0] = 0;
            res[1] = 0;
            res[2] = 1;
        } else if (timespan == DAY_LONG) {
            // 恰(一天)，则相差0年0月2天
            res[0] = 0;
            res[1] = 0;
            res[2] = 2;
        } else {

            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(startTime);

            int iYearStart = start.get(Calendar.YEAR);
            int iMonStart = start.get(Calendar.MONTH);
            int iDayStart = start.get(Calendar.DAY_OF_MONTH);

            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(endTime);
            int iYearEnd = end.get(Calendar.YEAR);
            int iMonEnd = end.get(Calendar.MONTH);
            int iDayEnd = end.get(Calendar.DAY_OF_MONTH);

            int iDay = 0;
            int iMon = 0;
            int iAllYear = iYearEnd - iYearStart;
            // Borrow a year when the end month is earlier, or when it is the same month of a later
            // year with an earlier day: 2019-03-20 to 2020-03-10 gives 0 years and 12 months
            // before the day borrow, then 0-11-20.
            if ((iMonEnd < iMonStart) || (iMonEnd == iMonStart && iYearEnd > iYearStart && iDayEnd < iDayStart)) {
                iAllYear--;
                iMon = 12 - iMonStart + iMonEnd;
            } else {
                iMon = iMonEnd - iMonStart;
            }
            // Day borrow: drop one month and count the days left in the month before the end month
            // plus the end day, inclusive. For 2020-01-15 to 2020-03-10, months go 2 to 1,
            // February 2020 has 29 days, and days = (29 - 15) + 10 + 1 = 25, giving 0-1-25.
            if (iDayEnd < iDayStart) {
                iMon--;
                int iDaysInMon = 0;
                // An end month of January borrows from December, which has 31 days.
                if (iMonEnd <= 0) {
                    iDaysInMon = 31;
                } else {
                    iDaysInMon =
                            (isLeapYear(iYearEnd) ? daysInLeapMonth[iMonEnd - 1] : daysInMonth[iMonEnd - 1]);
                }

                // Math.max keeps the borrowed part at zero when the start day is past the previous
                // month's length, e.g. a start on the 31st before a 30-day month.
                iDay = Math.max(iDaysInMon - iDayStart, 0) + iDayEnd + 1;
            } else {
                iDay = iDayEnd - iDayStart + 1;
            }

            res[0] = iAllYear;
            res[1] = iMon;
            res[2] = iDay;
        }
        return res;
    }

    /**
     * 获取两个时间的差星期+日期
     * 
     * @return 43天对应星期 6 - 1
     */
    public static String getDiffWeekAndDay(long oldDate, long nowDate) {
        int[] timeNum = getDiffWeekAndDayArray(oldDate, nowDate);
        return timeNum[0] + "-" + timeNum[1];
    }

    /**
     * [0]星期数，[1]天数
     */
    public static int[] getDiffWeekAndDayArray(long oldDate, long nowDate) {

        int allDiffDate = getDifferDay(oldDate, nowDate);
        int allDiffWeek = getDifferWeek(oldDate, nowDate);
        // With the truncated week count the remainder is 0 to 6 for non-negative spans: 43 days
        // gives 6 weeks and 1 day.
        int diffDay = allDiffDate - allDiffWeek * 7;

        int timeNum[] = new int[2];// [0]星期，[1]日
        // Only a negative remainder lands here; the week count drops by one, floored at 0, and the
        // days are recomputed from it.
        if (diffDay < 0) {
            timeNum[0] = allDiffWeek - 1 < 0 ? 0 : allDiffWeek - 1;
            int week = allDiffWeek - 1 < 0 ? 0 : allDiffWeek - 1;
            int cDay = allDiffDate - week * 7;
            timeNum[1] = cDay;
        } else {
            timeNum[0] = allDiffWeek;
            timeNum[1] = diffDay;
        }

        return timeNum;
    }

    /**
     * 将时间转化为当天零点的时间
     */
    public static long formatTime(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Clearing the time fields keeps the date in the default time zone, so the result is that
        // day's local midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * 通过传入被统计的时间和当前时间，返回 SparseArray<Integer> 对象
     * sparseArray.get(CoreDateUtils.KEY_YEAR) 返回年
     * sparseArray.get(CoreDateUtils.KEY_WEEK) 返回总星期数
     */
    public static SparseArray<Integer> getDifferYMDW(long startDate, long endDate) {
        SparseArray<Integer> dateArray = new SparseArray<Integer>();
        String tmp = getDifferYMD(startDate, endDate);
        String[] divideDate = tmp.split("-");

        dateArray.put(KEY_YEAR, Integer.parseInt(divideDate[0]));
        dateArray.put(KEY_MONTH, Integer.parseInt(divideDate[1]));
        dateArray.put(KEY_DAY, Integer.parseInt(divideDate[2]));

        // Weeks come from the whole-day count, not from the Y-M-D parts: 2020-01-15 to 2020-03-10
        // is 55 days, so 7 weeks next to 0-1-25.
        int dateDiffWeek = getDifferWeek(startDate, endDate);
        dateArray.put(KEY_WEEK, dateDiffWeek);

        return dateArray;
    }
}
