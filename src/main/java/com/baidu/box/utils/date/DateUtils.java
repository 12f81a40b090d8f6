/*
 * Date and time helpers for an app that follows a user from trying to conceive through pregnancy
 * to raising a baby. The helpers format durations and dates, parse text into milliseconds, and
 * convert between Calendar objects, yyyyMMdd ints and {year, month, day} arrays. Most calculations
 * read one stored date from preferences, which is a due date during pregnancy and a birthday
 * afterwards, together with the stored phase. Ovulation time is that date minus
 * TIME_START_TO_BIRTH, gestational weeks count from it, and pager positions, page counts and stage
 * labels all derive from it. Setters for birthday, period and cycle write preferences and then
 * post EventBus events so subscribers can refresh.
 */
package com.baidu.box.utils.date;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.event.ModifyBirthdayEvent;
import com.baidu.box.event.UserCycleEvent;
import com.baidu.box.event.UserPeriodAndCycleEvent;
import com.baidu.box.event.UserPeriodEvent;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.box.utils.preference.MultiStatusPreference;
import com.baidu.box.utils.preference.UserPreference;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {

	public static final long MILLISECONDS_ONE_SECOND = 1000L;

	/**
	 * Millisecond units build on each other, so HOUR_LONG is 3,600,000, DAY_LONG is 86,400,000 and
	 * WEEK_LONG is 604,800,000.
	 */
	public static final long MIN_LONG = 60 * 1000L;

	public static final long HOUR_LONG = 60 * MIN_LONG;

	public static final long DAY_LONG = 24 * HOUR_LONG;

	public static final long WEEK_LONG = DAY_LONG * 7;

	/**
	 * Unlike the *_LONG constants, this value counts seconds (86,400), not milliseconds.
	 */
	public static final long DAY_SECONDS = 24 * 60 * 60L;

	public static final String FORMATER_YYYY_MM_DD_HH_MM_CN = "yyyy年MM月dd日HH时mm分";

	public static final String FORMATER_YYYY_MM_DD_CN = "yyyy年MM月dd日";

	/**
	 * Single-letter M and d print a month or day below 10 without a leading zero, while
	 * FORMATER_YYYY_MM_DD_CN pads it to two digits.
	 */
	public static final String FORMATER_YYYY_MM_DD_CN_SHORT = "yyyy年M月d日";

	public static final String FORMATER_YYYY_MM_DD = "yyyy-MM-dd";

	/**
	 * Keys into the SparseArray built by getTimeDistance(long): the pregnancy branch fills
	 * KEY_WEEK and KEY_DAY, and the other branch fills KEY_YEAR, KEY_MONTH and KEY_DAY.
	 */
	public static final int KEY_YEAR = 0;

	public static final int KEY_MONTH = 1;

	public static final int KEY_DAY = 2;

	public static final int KEY_WEEK = 3;

	/**
	 * Coarse phase codes stored under USER_BIRTHDAY_STATE; setCurrentPhase turns any other value
	 * into PHASE_NO_INIT.
	 */
	public static final int PHASE_NO_INIT = -1;
	
	public static final int PHASE_PROGESTATION = 0;
	
	public static final int PHASE_PREGNANT = 1;

	public static final int PHASE_BABY = 2;
	
	public static final long PREGNANT_WEEKS = 40;

	/**
	 * Lower and upper bounds for stored birthdays: getBabyBirthday and getLastBirthday read any
	 * value outside them as 0, meaning unset.
	 */
	public static final long TIME_START = 31507200000L;

	public static final long TIME_END = 4133922416023L;

	/**
	 * Equals 40 × WEEK_LONG. It is subtracted from the stored due date to get the ovulation time,
	 * and it marks the window in which gestational weeks are counted.
	 */
	public static final long TIME_START_TO_BIRTH = 24192000000L;
	
	/**
	 * Codes returned by getUserSearchPeriod; PERIOD_OTHER covers every case that none of the other
	 * ranges match.
	 */
	public static final int PERIOD_OTHER = 0;
	
	public static final int PERIOD_PREGNANT = 1;
	
	public static final int PERIOD_CONFINEMENT = 2;
	
	public static final int PERIOD_LACTATION = 3;
	
	public static final int PERIOD_INFANT = 4;
	
	public static final long STATUS_ID_INVALID = 0;
	
	/**
	 * 孕前期
	 */
	public static final int PHASE_PREGNANT_EARLY = 3;
	
	/**
	 * 孕中期
	 */
	public static final int PHASE_PREGNANT_MIDDLE = 4;
	
	/**
	 * 孕后期
	 */
	public static final int PHASE_PREGNANT_LATE = 5;
	
	/**
	 * 婴儿（0-28天）
	 */
	public static final int PHASE_BABY_EARLY = 6;

	/**
	 * 婴儿（28-365天）
	 */
	public static final int PHASE_BABY_MIDDLE = 7;
	
	/**
	 * 婴儿（1岁+）
	 */
	public static final int PHASE_BABY_LATE = 8;
	
	/**
	 * 婴儿（0-1岁）
	 */
	public static final int PHASE_BABY_0_1 = 9;
	
	/**
	 * 婴儿（1-2岁）
	 */
	public static final int PHASE_BABY_1_2 = 10;
	
	/**
	 * 婴儿（2-3岁）
	 */
	public static final int PHASE_BABY_2_3 = 11;
	
	/**
	 * 婴儿（3岁+）
	 */
	public static final int PHASE_BABY_3 = 12;
	
	/**
	 * 婴儿（1岁-3岁）
	 */
	public static final int PHASE_BABY_1_3 = 13;
	
	
	/**
	 * 婴儿（3岁-6岁）
	 */
	public static final int PHASE_BABY_3_6 = 14;
	
	/**
	 * 婴儿（6岁+）
	 */
	public static final int PHASE_BABY_6 = 15;
	
	
	//备孕  孕期  婴儿(0-28)   婴儿(28-365)  婴儿(1岁+)

	/**
	 * 日历每月天数
	 **/
	final static int daysInMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	/**
	 * Handle obtained once at class load. Nearly every stored value in this class is read and
	 * written through it, so all callers share the same state.
	 */
	private static PreferenceUtils preferences = PreferenceUtils.getPreferences();

	/**
	 * Rounds by adding 0.499 and flooring, so 1500 ms gives 1 s and 1501 ms gives 2 s; the offset
	 * is added after rounding. The value passes through float, so counts are exact only up to
	 * float's 24-bit integer range (about 16.7 million ms).
	 */
	public static long getSeconds(long milliseconds, int offset) {
		float milliSecond = (float) milliseconds;
		float seconds = milliSecond / MILLISECONDS_ONE_SECOND;
		return (long) Math.floor(seconds + 0.499f) + offset;
	}

	/**
	 * 参数为毫秒
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String getTimeString(long milliseconds, int offset) {
		// Hours are not wrapped at 24: 90,061,000 ms becomes 90,061 s and prints as 25:01:01.
		long seconds = DateUtils.getSeconds(milliseconds, offset);
		long second = seconds % 60L;
		long minute = (seconds / 60L) % 60L;
		long hour = (seconds / 60L) / 60L;
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * 返回各部分位数在10位以上的情况
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String getTimeStringOfDay(long milliseconds, int offset) {
		// Splits whole days out of the hours. 90,061 s gives day 1, hour 1, so the text is
		// 01天01小时01分01秒; when day is 0 the day part is left out.
		long seconds = DateUtils.getSeconds(milliseconds, offset);
		long second = seconds % 60L;
		long minute = (seconds / 60L) % 60L;
		long hour = (seconds / 60L) / 60L;
		long day = hour / 24L;
		hour = hour % 24L;
		if (0 == day) {
			return String.format("%02d小时%02d分%02d秒", hour, minute, second);
		}
		return String.format("%02d天%02d小时%02d分%02d秒", day, hour, minute, second);
	}

	/**
	 * 参数为毫秒
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String getTimeNoOffsetString(long milliseconds) {
		// Truncates instead of rounding and keeps only the tenths digit. Hours are computed only
		// to remove them from the minutes and are never printed, so 3,725,400 ms gives minute 62 −
		// 60 = 2 and prints 02:05:4.
		long totalSeconds = milliseconds / 1000;
		long millisecond = milliseconds - totalSeconds * 1000;
		millisecond = millisecond / 100;
		long second = totalSeconds % 60L;
		long minute = totalSeconds / 60L;
		long hour = (minute) / 60L;
		minute = minute - hour * 60;
		return String.format("%02d:%02d:%01d", minute, second, millisecond);
	}

	/**
	 * 参数为毫秒 格式为00:00
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String getTimeNoOffsetShortString(long milliseconds) {
		// Same truncation as getTimeNoOffsetString without the tenths digit; hours are removed
		// from the minutes and dropped, so 3,725,000 ms prints 02:05.
		long totalSeconds = milliseconds / 1000;
		long second = totalSeconds % 60L;
		long minute = totalSeconds / 60L;
		long hour = (minute) / 60L;
		minute = minute - hour * 60;
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * Hours and minutes are printed only when non-zero, each padded to two digits; if both are
	 * absent a "00:" prefix is added. For example, 3725 s prints 01:02:05 and 5 s prints 00:05.
	 */
	public static String getTimeShotString(long milliseconds) {
		long seconds = DateUtils.getSeconds(milliseconds, 0);
		long second = seconds % 60L;
		long minute = (seconds / 60L) % 60L;
		long hour = (seconds / 60L) / 60L;
		StringBuilder builder = new StringBuilder();
		if (hour > 0) {
			if (hour < 10) {
				builder.append("0");
			}
			builder.append(hour).append(":");
		}

		if (minute > 0) {
			if (minute < 10) {
				builder.append("0");
			}
			builder.append(minute).append(":");
		}

		if (builder.length() == 0) {
			builder.append("00").append(":");
		}

		if (second < 10) {
			builder.append("0");
		}
		builder.append(second);

		return builder.toString();
	}

	/**
	 * Convenience overload that always sends needPost = true in the posted event.
	 */
	public static void setBabyBirthday(long time, boolean byUser) {
		setBabyBirthday(time, byUser, true);
	}

	/**
	 * 设置宝宝出生日期（若是预产期，传的值要经过formatTime处理
	 * 
	 * @see DateUtils#formatTime(long)
	 * @param time
	 */
	public static void setBabyBirthday(long time, boolean byUser, boolean needPost) {
		// The time is normalized by CoreDateUtils.formatTime before it is stored, so later
		// comparisons see the same form as values saved elsewhere.
		time = formatTime(time);
		// The old value must be read before the overwrite on the next line, otherwise
		// LSAT_BIRTHDAY would receive the new birthday.
		long lastBirthday = getBabyBirthday();
		preferences.setLong(CommonPreference.BABY_BIRTHDAY, time);
		setLastBirthday(lastBirthday);
		// Posted only after both preference writes, so subscribers read the new birthday and the
		// previous one consistently.
		EventBus.getDefault().post(new ModifyBirthdayEvent(DateUtils.class, byUser, needPost));
	}

	/**
	 * @return 孕期则是预产期 其他为 宝宝生日
	 */
	public static Long getBabyBirthday() {
		// Returns 0 when the stored value is outside TIME_START..TIME_END or the read throws.
		// Callers throughout the class treat 0 as "no date set".
		Long time = 0L;
		try {
			time = preferences.getLong(CommonPreference.BABY_BIRTHDAY);
			if (time > TIME_END || time < TIME_START) {
				time = 0L;
			}
		} catch (Exception e) {
			time = 0L;
		}
		return time;
	}

	/**
	 * @return 孕期则是预产期 其他为 宝宝生日(单位：秒)
	 */
	public static Long getBabyBirthdayM() {
		// The cut-off takes the current time of day, because set(y, m, d) leaves the hour fields
		// as they were; later values return 0.
		Calendar calendar = Calendar.getInstance();
		calendar.set(2100, 11, 31);
		Long time = getBabyBirthday();
		if (time > calendar.getTimeInMillis()) {
			return 0L;
		}
		try {
			// Integer division truncates to whole seconds, so 1,999 ms becomes 1.
			return time / 1000L;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	/**
	 * 重新设置宝宝生日时，最初的宝宝生日值
	 * 
	 * @param time
	 */
	public static void setLastBirthday(long time) {
		// Holds the birthday that was current just before the last setBabyBirthday call.
		preferences.setLong(CommonPreference.LSAT_BIRTHDAY, time);
	}

	/**
	 * Applies the same range check as getBabyBirthday, so an out-of-range or unreadable value
	 * comes back as 0.
	 */
	public static long getLastBirthday() {
		Long time = 0L;
		try {
			time = preferences.getLong(CommonPreference.LSAT_BIRTHDAY);
			if (time > TIME_END || time < TIME_START) {
				time = 0L;
			}
		} catch (Exception e) {
			time = 0L;
		}
		return time;
	}

	/**
	 * Seconds counterpart of getLastBirthday, with the same cut-off rule as getBabyBirthdayM.
	 */
	public static Long getLastBabyBirthdayM() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2100, 11, 31);
		Long time = getLastBirthday();
		if (time > calendar.getTimeInMillis()) {
			return 0L;
		}
		try {
			return time / 1000L;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	public static void setLastPeriodDay(int day) {
		preferences.setInt(UserPreference.USER_LAST_PERIOD_DAY, day);
	}

	public static int getLastPeriodDay() {
		return preferences.getInt(UserPreference.USER_LAST_PERIOD_DAY);
	}

	public static void setUserPeriod(int day) {
		// Writes and posts only when the value changes, so repeated calls with the same period
		// fire no extra events.
		if (getUserPeriod() != day) {
			preferences.setInt(UserPreference.USER_PERIOD, day);
			EventBus.getDefault().post(new UserPeriodEvent(DateUtils.class));
		}
	}

	public static int getUserPeriod() {
		return preferences.getInt(UserPreference.USER_PERIOD);
	}

	public static void setUserCycle(int day) {
		// Same change-only rule as setUserPeriod, but it posts UserCycleEvent.
		if (getUserCycle() != day) {
			preferences.setInt(UserPreference.USER_CYCLE, day);
			EventBus.getDefault().post(new UserCycleEvent(DateUtils.class));
		}
	}

	public static int getUserCycle() {
		return preferences.getInt(UserPreference.USER_CYCLE);
	}

	public static void setUserPeriodAndCycle(int period, int cycle, int lastPeriodDay) {
		// If any of the three values differs, all three are written and only one combined
		// UserPeriodAndCycleEvent is posted. The single-field events are not fired from here.
		if (getUserPeriod() != period || getUserCycle() != cycle || getLastPeriodDay() != lastPeriodDay) {
			preferences.setInt(UserPreference.USER_PERIOD, period);
			preferences.setInt(UserPreference.USER_CYCLE, cycle);
			preferences.setInt(UserPreference.USER_LAST_PERIOD_DAY, lastPeriodDay);
			EventBus.getDefault().post(new UserPeriodAndCycleEvent(DateUtils.class));
		}
	}

	public static void setCountBirthday(long time) {
		// Writes COUNT_BABY_BIRTHDAY, a separate key that getBabyBirthday does not read.
		preferences.setLong(CommonPreference.COUNT_BABY_BIRTHDAY, time);
	}

	public static void setServerDate(long time) {
		// Stores local time minus server time. A device 1,000 ms ahead stores 1,000, and
		// getApproximateServerTime later subtracts it back.
		preferences.setLong(CommonPreference.KEY_CURRENT_TIME_OFFSET, System.currentTimeMillis() - time);
	}

	/**
	 * 近似服务器时间
	 */
	public static Date getApproximateServerTime() {
		Date date;
		try {
			// Falls back to the plain local clock if reading the offset throws.
			date = new Date(System.currentTimeMillis() - preferences.getLong(CommonPreference.KEY_CURRENT_TIME_OFFSET));
		} catch (Exception e) {
			date = new Date();
		}
		return date;
	}

	public static long getApproximateServerTimeLong() {
		// Same calculation as getApproximateServerTime, but without the try/catch fallback.
		return System.currentTimeMillis() - preferences.getLong(CommonPreference.KEY_CURRENT_TIME_OFFSET);
	}

	/**
	 * 获取当天的日期
	 * 
	 * @return
	 */
	public static long getCurrentDayLong() {
		// Local midnight at the start of today, in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static long getCurrentDayLongByDate(String date) {
		return getCurrentDayLongByDate(date, FORMATER_YYYY_MM_DD);
	}

	/**
	 * 分割日期字符串 返回时间戳
	 * 
	 * @param date
	 *            日期字符串
	 * @return
	 */
	public static long getCurrentDayLongByDate(String date, String formatter) {
		long today = 0;
		// Empty or null text returns the current instant, not midnight.
		if (TextUtils.isEmpty(date)) {
			today = new Date().getTime();
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat(formatter);
			try {
				// Dots become dashes, and if the pattern has no dashes the dashes are then
				// stripped. So a YYYY.MM.DD string matches both yyyy-MM-dd and yyyyMMdd patterns.
				date = date.replaceAll("\\.", "-");
				if (!formatter.contains("-")){
					date = date.replaceAll("-", "");
				} 
				today = dateFormat.parse(date).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				today = new Date().getTime();
			}
		}
		return today;
	}

	public static long getCurrentTimeLongByTime(String time) {
		long today = 0;
		try {
			String[] hourAdnMinute = time.split(":");
			// Converts "H:mm" into milliseconds since midnight: "08:30" gives 8 × 3,600,000 + 30 ×
			// 60,000 = 30,600,000. Any parse or index failure returns 9 × HOUR_LONG.
			today = Integer.parseInt(hourAdnMinute[0]) * HOUR_LONG + Integer.parseInt(hourAdnMinute[1]) * MIN_LONG;
		} catch (Exception e) {
			e.printStackTrace();
			today = 9 * HOUR_LONG;
		}
		return today;
	}

	public static long getCalendarTimeStart() {
		Calendar calendar = Calendar.getInstance();
		// clear() sets every field to the epoch start in the default zone, so negating the millis
		// gives the zone's raw offset. In UTC+8, clear() gives −28,800,000 and the method returns
		// 28,800,000.
		calendar.clear();
		return -calendar.getTimeInMillis();
	}

	/**
	 * 疫苗的 offset
	 * 
	 * @param offset
	 * @return
	 */
	public static long countVaccineTime(long startTime, String offset) {
		long time = 0;
		try {
			// The offset text is "months-weeks-days", applied in that order: "2-1-3" adds 2
			// months, then 1 week, then 3 days. A malformed string returns the current time.
			String[] times = offset.split("-");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(startTime));
			calendar.add(Calendar.MONTH, Integer.parseInt(times[0]));
			calendar.add(Calendar.WEEK_OF_MONTH, Integer.parseInt(times[1]));
			calendar.add(Calendar.DATE, Integer.parseInt(times[2]));
			time = calendar.getTime().getTime();
		} catch (Exception e) {
			e.printStackTrace();
			time = new Date().getTime();
		}
		return time;
	}

	/**** 用户的搜索状态 ****/

	public static int getUserSearchPeriod() {
		int state = 0;
		// Pregnant maps to PERIOD_PREGNANT. A baby is bucketed by CoreDateUtils.getDifferMonth
		// from birthday to today: under 1, 1–5 or 6–11. A baby of 12 or more, and any other phase,
		// stays 0 (PERIOD_OTHER).
		if (getCurrentPhase() == PHASE_PREGNANT) {
			state = PERIOD_PREGNANT;
		}
		if (getCurrentPhase() == PHASE_BABY) {
			long time = CoreDateUtils.getDifferMonth(getBabyBirthday(), getCurrentDayLong());
			if (time < 1) {
				state = PERIOD_CONFINEMENT;
			} else if (time >= 1 && time < 6) {
				state = PERIOD_LACTATION;
			} else if (time >= 6 && time < 12) {
				state = PERIOD_INFANT;
			}
		}
		return state;
	}

	public static String userSearchPeriodToString(int state) {
		if (state == PERIOD_PREGNANT) {
			return "孕期";
		}
		if (state == PERIOD_CONFINEMENT) {
			return "坐月子";
		}
		if (state == PERIOD_LACTATION) {
			return "哺乳";
		}
		if (state == PERIOD_INFANT) {
			return "婴儿";
		}
		// Unknown codes, including PERIOD_OTHER, get the same text as PERIOD_INFANT.
		return "婴儿";
	}

	/**
	 * 获取婴儿的年龄
	 * 
	 * @param birthdayS
	 *            婴儿的出生日期
	 * @param nowS
	 *            现在的时间
	 * @param withBorn
	 *            是否带宝宝
	 * @return
	 */
	public static String fff(Long birthdayS, Long nowS, boolean withBorn) {
		// Local month-length tables. The leap choice below uses the Gregorian rule of divisible by
		// 4 but not by 100, or divisible by 400.
		int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int[] leapDaysOfMonth = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		String birthday = null;
		// A birth after now gives an empty string.
		if (nowS < birthdayS) {
			return "";
		}
		Calendar birthCalendar = Calendar.getInstance();
		birthCalendar.setTimeInMillis(birthdayS);
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTimeInMillis(nowS);
		int birthYear = birthCalendar.get(Calendar.YEAR);
		int birthMonth = birthCalendar.get(Calendar.MONTH);
		int birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH);
		int nowYear = nowCalendar.get(Calendar.YEAR);
		int nowMonth = nowCalendar.get(Calendar.MONTH);
		int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
		int months = 0;
		int days = 0;
		// Borrows the length of the month before now's month: birth day 20, now day 5, previous
		// month 31 days gives days = 36 and months = nowMonth − 1, so days − birthDay = 16. In
		// January, index 11 (December) is used.
		if (nowDay < birthDay) {
			days = ((nowYear % 4 == 0 && nowYear % 100 != 0) || (nowYear % 400 == 0) ? leapDaysOfMonth[(nowMonth - 1) >= 0 ? (nowMonth - 1) : 11]
					: daysOfMonth[(nowMonth - 1) >= 0 ? (nowMonth - 1) : 11])
					+ nowDay;
			months = nowMonth - 1;
		} else {
			months = nowMonth;
			days = nowDay;
		}

		// Borrows a year, so a month index that went to −1 in January becomes 11. The text carries
		// only months and days, and whole years between the dates never appear.
		if (months < birthMonth) {
			months += 12;
			nowYear = nowYear - 1;
		}
		// With withBorn set, the month part is omitted when zero and the day part is omitted when
		// zero (unless months are also zero). Without it, only months or only days are shown.
		if (withBorn) {
			if (months - birthMonth == 0) {
				birthday = "宝宝已出生" + (days - birthDay) + "天";
			} else if (days - birthDay == 0) {
				birthday = "宝宝已出生" + (months - birthMonth) + "个月";
			} else {
				birthday = "宝宝已出生" + (months - birthMonth) + "个月" + (days - birthDay) + "天";
			}
		} else {
			if (months - birthMonth != 0) {
				birthday = "宝宝" + (months - birthMonth) + "个月";
			} else {
				if (days - birthDay == 0) {
					birthday = "宝宝已出生";
				} else {
					birthday = "宝宝出生" + (days - birthDay) + "天";
				}
			}
		}
		return birthday;
	}

	public static String getBirthdayStrFormat() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(FORMATER_YYYY_MM_DD, Locale.getDefault());
		// A birthday of 0 formats as the epoch start in the local zone.
		return dateFormat.format(getBabyBirthday());
	}

	/**
	 * 使用FORMATER_YYYY_MM_DD格式
	 * 
	 * @param time
	 * @return
	 */
	public static String getFormatDateStr(long time) {
		return getFormatDateStr(time, "-");
	}

	public static Date parseFormatDate(String time) {
		return parseFormatDate(time, "-");
	}

	/**
	 * Builds yyyy<split>MM<split>dd, so a split of "/" gives yyyy/MM/dd; if formatting throws,
	 * today's date is formatted instead.
	 */
	public static String getFormatDateStr(long time, String split) {
		StringBuilder pattern = new StringBuilder("yyyy");
		pattern.append(split).append("MM").append(split).append("dd");
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern.toString());
		String str;
		try {
			str = dateFormat.format(time);
		} catch (Exception e) {
			str = dateFormat.format(new Date());
		}
		return str;
	}

	public static Date parseFormatDate(String time, String split) {
		StringBuilder pattern = new StringBuilder("yyyy");
		pattern.append(split).append("MM").append(split).append("dd");
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern.toString());
		Date d = null;
		try {
			// A parse failure returns the current date rather than null, so callers cannot tell a
			// bad input from today.
			d = dateFormat.parse(time);
		} catch (Exception e) {
			d = new Date();
		}
		return d;
	}

	/**
	 * Same truncation to local midnight as getCurrentDayLong, applied to any instant.
	 */
	public static long formatMillisOfTime(long timeInMillis) {
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(timeInMillis);
		tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
		tempCalendar.set(Calendar.MINUTE, 0);
		tempCalendar.set(Calendar.SECOND, 0);
		tempCalendar.set(Calendar.MILLISECOND, 0);

		return tempCalendar.getTimeInMillis();
	}

	/**
	 * 返回两个时间之间相差的年与月
	 * 
	 * @return
	 */
	public static List<Integer> getTimeDistance(long startTime, long endTime) {
		// Computes startTime minus endTime and expects startTime to be the later one. It borrows a
		// month when startDay < endDay and a year when the month goes below endMonth. For example,
		// start month 5 day 10 of year Y+1 and end month 2 day 20 of year Y give [1, 2].
		final List<Integer> list = new ArrayList<Integer>();

		final Calendar startCal = Calendar.getInstance();
		final Calendar endCal = Calendar.getInstance();
		startCal.setTimeInMillis(startTime);
		endCal.setTimeInMillis(endTime);

		final int startDay = startCal.get(Calendar.DATE);
		final int endDay = endCal.get(Calendar.DATE);
		int startYear = startCal.get(Calendar.YEAR);
		final int endYear = endCal.get(Calendar.YEAR);
		int startMonth = startCal.get(Calendar.MONTH);
		final int endMonth = endCal.get(Calendar.MONTH);
		int year, month;

		if (startDay < endDay) {
			startMonth--;
		}

		if (startMonth < endMonth) {
			startMonth += 12;
			startYear--;
		}

		year = startYear - endYear;
		month = startMonth - endMonth;

		list.add(year);
		list.add(month);

		return list;
	}

	/**
	 * 获取时间差
	 * 
	 * @param dateStr
	 *            毫秒
	 */
	public static float getAccurateTimeDistance(final long dateStr, final boolean pregnancy) {
		// Returns −1 unless the requested mode matches the kind of result getTimeDistance
		// produced. Weeks come back only in the stored pregnant phase, and year/month/day
		// otherwise.
		float weekAverage = -1;
		final SparseArray<Integer> distance = getTimeDistance(dateStr);

		// && binds tighter than ||, so this reads (pregnancy && week entry) || (!pregnancy &&
		// no week entry).
		if (pregnancy && distance.get(KEY_WEEK) != null || !pregnancy && distance.get(KEY_WEEK) == null) {
			weekAverage = getAccurateTimeDistance(dateStr);
		}

		return weekAverage;
	}

	// 精确算法
	/**
	 * @param startDate
	 *            毫秒
	 * @return
	 * @brief 获取精确算法
	 */
	public static float getAccurateTimeDistance(final long startDate) {
		// The week branch returns week + day/7, so week 12 day 3 gives about 12.43. The month
		// branch returns total months plus a fraction over the length of the month before
		// startDate's month: 1 year, 2 months, 15 days with a 30-day month gives 14.5. No birthday
		// gives −1.
		float weekAverage = -1;
		final SparseArray<Integer> distance = getTimeDistance(startDate);
		if (distance != null) {
			if (distance.get(3) != null) {
				final int week = distance.get(KEY_WEEK);
				final int day = distance.get(KEY_DAY);
				weekAverage = week + day / 7.0f;
			} else if (distance.get(KEY_MONTH) != null) {
				final int year = distance.get(KEY_YEAR);
				final int month = distance.get(KEY_MONTH);
				final int day = distance.get(KEY_DAY);

				final Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(startDate);
				calendar.add(Calendar.MONTH, -1);// 计算月数的时候
				final float dayAverage = (float) day / calendar.getActualMaximum(Calendar.DATE);
				weekAverage = dayAverage + (year * 12 + month);
			}
		}

		return weekAverage;
	}

	/**
	 * 获取时间差
	 * 
	 * @param dateStr
	 *            毫秒
	 */
	public static SparseArray<Integer> getTimeDistance(final long dateStr) {
		SparseArray<Integer> weekAverage = new SparseArray<Integer>();

		// Without a birthday the array is empty, which leads the callers above to return −1.
		final long birthday = DateUtils.getBabyBirthday();
		if (birthday == 0)
			return weekAverage;

		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(birthday);

		final Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTimeInMillis(dateStr);
		if (getCurrentPhase() == DateUtils.PHASE_PREGNANT) {
			// Start of the pregnancy window, which is the same value getOvulationTime returns;
			// dates before it give an empty array.
			long prenanctTimeInMillis = calendar.getTimeInMillis() - DateUtils.TIME_START_TO_BIRTH;

			if (dateStr < prenanctTimeInMillis) {
				return weekAverage;
			}

			// Splits the elapsed time into whole weeks and leftover whole days: 31 days after the
			// window start gives week 4, day 3.
			long different = dateStr - prenanctTimeInMillis;
			long midwifery = different / DateUtils.WEEK_LONG; // 点检日期距离孕期开始的周数
			long psec = midwifery * DateUtils.WEEK_LONG; // 点检日期距离孕期开始毫秒数
			long day_m = different - psec;
			// 返回周差
			weekAverage.put(DateUtils.KEY_WEEK, (int) midwifery);
			// 返回天差
			weekAverage.put(DateUtils.KEY_DAY, (int) (day_m / (1000 * 60 * 60 * 24)));

			return weekAverage;
		} else {
			// Outside pregnancy the result is the year, month and day distance from the birthday
			// to dateStr.
			weekAverage = calculateTimeDistance(calendar, nowCalendar);

			return weekAverage;
		}
	}

	private static SparseArray<Integer> calculateTimeDistance(final Calendar calendar, final Calendar nowCalendar) {
		SparseArray<Integer> timeDistance = new SparseArray<Integer>();

		Calendar fristDate = calendar;
		Calendar lastDate = nowCalendar;
		// Both Calendars are only read here and are not modified.
		if (!fristDate.before(lastDate)) {
			fristDate = nowCalendar;
		}

		final int lastYear = lastDate.get(Calendar.YEAR);
		final int lastMonth = lastDate.get(Calendar.MONTH);
		final int lastDay = lastDate.get(Calendar.DAY_OF_MONTH);

		final int fristYear = fristDate.get(Calendar.YEAR);
		final int fristMonth = fristDate.get(Calendar.MONTH);
		final int fristDay = fristDate.get(Calendar.DAY_OF_MONTH);

		int year, month, day;
		year = lastYear - fristYear;

		// 如果结束日期月比出生日期月小
		if (fristMonth > lastMonth) {
			--year;
			month = lastMonth + 12 - fristMonth;
		} else {
			month = lastMonth - fristMonth;
		}

		// Borrowing days takes a month (or a year when month is 0) and adds the length of the
		// month before the start month. Start month 1 day 25 and end month 3 day 10 give 1 month
		// and 31 − 25 + 10 = 16 days.
		if (fristDay > lastDay) {
			if (month == 0) {
				--year;
				month = 11;
			} else {
				--month;
			}

			final Calendar temp = Calendar.getInstance();
			if (fristMonth == 0) {
				temp.set(fristYear - 1, 11, 1);
			} else {
				temp.set(fristYear, fristMonth - 1, 1);
			}
			final int maxDay = temp.getActualMaximum(Calendar.DATE);
			day = (maxDay - fristDay) + lastDay;
		} else {
			day = lastDay - fristDay;
		}

		// Final clamps keep every reported part non-negative.
		if (month < 0) {
			month = 0;
			--year;
		}

		if (year < 0) {
			year = 0;
		}

		timeDistance.put(KEY_YEAR, year);
		timeDistance.put(KEY_MONTH, month);
		timeDistance.put(KEY_DAY, day);

		return timeDistance;
	}

	public static String getWeekIndex(String dateTime) {
		String week = "";
		// Text that does not parse as yyyy-MM-dd falls back to today's weekday.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMATER_YYYY_MM_DD);
		Date date;
		try {
			date = simpleDateFormat.parse(dateTime);
		} catch (ParseException e2) {
			date = new Date();
			e2.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// 1表示周日
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				week = "(周日)";
				break;
			case Calendar.MONDAY:
				week = "(周一)";
				break;
			case Calendar.TUESDAY:
				week = "(周二)";
				break;
			case Calendar.WEDNESDAY:
				week = "(周三)";
				break;
			case Calendar.THURSDAY:
				week = "(周四)";
				break;
			case Calendar.FRIDAY:
				week = "(周五)";
				break;
			case Calendar.SATURDAY:
				week = "(周六)";
				break;
		}
		return week;
	}
	
	public static boolean isToday(String dateTime){
		// Only an exact 10-character yyyy-MM-dd string equal to today's date matches; other
		// layouts of the same date return false.
		if(TextUtils.isEmpty(dateTime) || dateTime.length() != 10){
			return false;
		} 
		
		return dateTime.equals(getTodayString("-"));
	}

	public static String getRecordTodayString() {
		SimpleDateFormat format = new SimpleDateFormat(FORMATER_YYYY_MM_DD_CN_SHORT);
		// Formats today's midnight with the unpadded pattern, so single-digit months and days
		// print without a leading zero.
		String today = format.format(getCurrentDayLong());

		return today;
	}

	public static long getNativeTimeStamp(long date) {
		// Same digit-count rule as getValidDateTimeInMillis: short values are scaled from seconds
		// to milliseconds.
		return getValidDateTimeInMillis(date);
	}

	public static int getServerTimeStamp(long date) {
		int time = 0;
		String strTime = String.valueOf(date);
		// Values of 13 or more digits are treated as milliseconds and divided down to seconds;
		// shorter ones are cast as they are. Both results narrow to int.
		if (strTime.length() >= 13) {
			time = (int) (date / 1000);
		} else {
			time = (int) date;
		}

		return time;
	}

	public static void setOpenAppFirst(long time) {
		long registerTime = preferences.getLong(CommonPreference.OPEN_APP_FIRST);
		// Written only while the stored value is 0, so the first recorded time is kept on later
		// calls.
		if (registerTime == 0) {
			preferences.setLong(CommonPreference.OPEN_APP_FIRST, time);
		}
	}

	public static int parseYear(int date) {
		// Takes the first four characters of the decimal text as the year, with no validation;
		// 12345678 gives 1234. Fewer than four digits throws StringIndexOutOfBoundsException.
		String str = String.valueOf(date);
		str = str.substring(0, 4);
		return Integer.parseInt(str);
	}

	public static String parseYearStr(int date) {
		String str = String.valueOf(date);
		str = str.substring(0, 4);
		return str;
	}

	public static String parseMonthStr(int date) {
		String str = String.valueOf(date);
		// Characters 4–6 of the decimal text, so 12345678 gives "56" with no range check.
		str = str.substring(4, 6);
		return str;
	}

	public static int parseMonth(int date) {
		String str = String.valueOf(date);
		str = str.substring(4, 6);
		return Integer.parseInt(str);
	}

	public static int parseDay(int date) {
		String str = String.valueOf(date);
		// Characters 6–8 of the decimal text; inputs shorter than 8 digits throw.
		str = str.substring(6, 8);
		return Integer.parseInt(str);
	}

	public static String parseDayStr(int date) {
		String source = String.valueOf(date);
		String str = String.valueOf(date);
		// Takes the last two characters rather than a fixed position, so it works for any input of
		// two or more digits.
		str = str.substring(source.length() - 2, source.length());
		return str;
	}

	/**
	 * @return 获取当前天的日期（年、月、日）yyyyMMdd
	 */
	public static int getToday() {
		// Today as a yyyyMMdd int, built by getDateByCalendar.
		return getDateByCalendar(Calendar.getInstance());
	}

	@Deprecated
	public static int getSomeDay(Calendar calendar) {
		// Produces the same yyyyMMdd int as getDateByCalendar, but through SimpleDateFormat.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String strDate = sdf.format(calendar.getTime());
		return Integer.parseInt(strDate);
	}

	public static int getTodayYear() {
		// Each of these getters formats the current instant with a one-field pattern and parses it
		// back, so "03" becomes 3.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return Integer.parseInt(sdf.format(new Date()));
	}

	public static int getTodayMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return Integer.parseInt(sdf.format(new Date()));
	}

	public static int getTodayDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return Integer.parseInt(sdf.format(new Date()));
	}

	/**
	 * 今天的年 和 月
	 * 
	 * @return 返回 int 类型的 year + month
	 */
	public static int getTodayYearAndMonth() {
		// Today as a yyyyMM int, with year and month concatenated.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		return Integer.parseInt(sdf.format(new Date()));
	}

	public static int formatDateToInt(String date) {
		return Integer.parseInt(formatDate(date));
	}

	public static String formatDate(String date) {
		// "YYYY-M-D" becomes YYYYMMDD with the month and day padded. A wrong part count returns
		// "", which makes formatDateToInt throw NumberFormatException.
		String temp = "";
		String[] d = date.split("-");
		if (d.length != 3)
			return temp;
		if (d[1].length() == 1)
			d[1] = "0" + d[1];
		if (d[2].length() == 1)
			d[2] = "0" + d[2];
		temp = d[0] + d[1] + d[2];
		return temp;
	}

	public static String formatDateToStr(int[] date) {
		// Expects {year, month, day} with a 1-based month, and pads month and day to two digits.
		String MonthStr = String.valueOf(date[1]);
		MonthStr = (MonthStr.length() == 1 ? "0" + MonthStr : MonthStr);
		String dayStr = String.valueOf(date[2]);
		dayStr = dayStr.length() == 1 ? "0" + dayStr : dayStr;
		return date[0] + MonthStr + dayStr;
	}

	public static String formatDateToStr(int d) {
		String ds = String.valueOf(d);
		// Only 8-digit ints are reformatted as yyyy-MM-dd; anything else returns "".
		if (ds.length() != 8) {
			return "";
		}
		return ds.substring(0, 4) + "-" + ds.substring(4, 6) + "-" + ds.substring(6, 8);
	}

	public static String formatYYYYMD(long time) {
		SimpleDateFormat format = new SimpleDateFormat(FORMATER_YYYY_MM_DD_CN_SHORT, Locale.getDefault());
		return format.format(new Date(time));
	}

	public static Calendar getCalendarByDate(int[] date) {
		Calendar cal = Calendar.getInstance();
		// Converts the 1-based month to Calendar's 0-based month; the time of day stays at the
		// current time.
		cal.set(date[0], date[1] - 1, date[2]);
		return cal;
	}

	public static Calendar getCalendarByDate(int date) {
		Calendar cal = Calendar.getInstance();
		String d = String.valueOf(date);
		// Reads the yyyyMMdd digits by position, just as parseYear, parseMonth and parseDay do.
		cal.set(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)) - 1, Integer.parseInt(d.substring(6, 8)));
		return cal;
	}

	public static Calendar getCalendarByDate(String date) {
		return getCalendarByDateOffsetYear(date, 0);
	}

	public static Calendar getCalendarByDateOffsetYear(String date, int offsetYear) {
		String[] d = date.split("-");
		Calendar cal = Calendar.getInstance();
		// The offset is added to the parsed year before setting, for example "YYYY-MM-DD" with
		// offsetYear 1 moves one year ahead.
		cal.set(Integer.parseInt(d[0]) + offsetYear, Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		return cal;
	}

	public static Calendar getCalendarByDate(String dateStr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		try {
			// On a parse failure the Calendar keeps the current time.
			calendar.setTime(sdf.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	public static Calendar getTodayCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		return cal;
	}

	public static int[] getDateArrayByCalendar(Calendar cal) {
		// The month is shifted back to 1-based, which is the array form used by the other helpers.
		return new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE) };
	}

	public static int[] getTodayArray() {
		return getDateArray(System.currentTimeMillis());
	}

	public static int[] getDateArray(long time) {
		// Normalized first, so a 10-digit seconds value is treated as milliseconds.
		time = getValidDateTimeInMillis(time);

		Calendar r = Calendar.getInstance();
		r.setTimeInMillis(time);

		return getDateArrayByCalendar(r);
	}

	public static int getDateByCalendar(Calendar cal) {
		return Integer.parseInt(getDateString(cal, ""));
	}

	public static String getDateString(Calendar cal, String extra) {
		// A null Calendar means now. The extra separator sits between parts, so "" gives yyyyMMdd,
		// the form getDateByCalendar needs.
		if (null == cal) {
			cal = Calendar.getInstance();
		}

		StringBuilder sb = new StringBuilder();
		sb.append(cal.get(Calendar.YEAR)).append(extra);

		int month = cal.get(Calendar.MONTH) + 1;
		if (month < 10)
			sb.append(0);
		sb.append(month).append(extra);

		int day = cal.get(Calendar.DAY_OF_MONTH);
		if (day < 10)
			sb.append(0);
		sb.append(day);

		return sb.toString();
	}

	/**
	 * 格式yyyy-MM-dd
	 */
	public static String getTodayString() {
		return getDateString(Calendar.getInstance(), "-");
	}
	
	/**
	 * 获取+delayDays天后的时间 
	 * @param delayDays：天 格式yyyyMMdd
	 */
	public static String getBirthdayDate(int delayDays) {
		return getBirthdayDate(delayDays, "yyyyMMdd");
	}
	
	
	/**
	 * 获取+delayDays天后的时间 
	 * @param delayDays：天 
	 * @param formatter 格式
	 */
	public static String getBirthdayDate(int delayDays, String formatter) {
		// Formatting the birthday and reparsing it drops the time of day, so delayDays counts from
		// midnight of the birthday.
		Calendar cal = getCalendarByDate(getBirthdayStrFormat(), FORMATER_YYYY_MM_DD);
		cal.add(Calendar.DATE, delayDays);
		SimpleDateFormat sdf = new SimpleDateFormat(formatter);
		
		return sdf.format(cal.getTimeInMillis());
	}
	
	/**
	 * 获取+delayDays天后的时间 
	 */
	public static String getCurrentDate(int delayDays, String formatter) {
		Calendar cal = Calendar.getInstance();
		// Counts from the current instant, not from midnight.
		cal.add(Calendar.DATE, delayDays);
		SimpleDateFormat sdf = new SimpleDateFormat(formatter);
		
		return sdf.format(cal.getTimeInMillis());
	}
	
	/**
	 * 获取+delayDays天后的时间 
	 * @param delayDays：天 
	 */
	public static String getCurrentDate(int delayDays) {
		// The default pattern prints the month unpadded and the day as two digits.
		return getCurrentDate(delayDays, "M月dd日");
	}

	public static String getTodayString(String extra) {
		return getDateString(Calendar.getInstance(), extra);
	}

	public static int addDay(int date, int delta) {
		// A null Calendar lets addDay create one only when the fast paths fail.
		return addDay(null, date, delta);
	}

	public static String addDay(String date, int delta) {
		// Goes "YYYY-M-D", then a yyyyMMdd int, then the shifted int, then "yyyy-MM-dd".
		return formatDateToStr(addDay(formatDateToInt(date), delta));
	}

	public static int addDay(Calendar cal, int date, int delta) {
		if (delta == 0) {
			return date;
		}

		// An int whose month or day part is out of range comes back unchanged.
		int month = date / 100 % 100 - 1;
		if (month < 0 || month > 11) {
			return date;
		}

		int day = date % 100;
		if (day < 1 || day > 31) {
			return date;
		}

		int newDay = day + delta;
		// Fast path inside the month: day 28 + 2 in a 31-day month just adds 2 to the int. The
		// table holds 28 for February.
		if (newDay >= 1 && newDay <= daysInMonth[month]) {
			return date + delta;
		}

		int year = date / 10000;
		// Only a result of exactly day 29 in February is accepted in leap years; any other
		// overflow goes to the Calendar path.
		if (month == 1 && newDay == 29) { // 闰年
			if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0)) {
				return date + delta;
			}
		}

		if (null == cal) {
			cal = Calendar.getInstance();
		}

		// The supplied Calendar is overwritten and rolled forward or back with add, which handles
		// month and year boundaries, for example day 31 + 1 moves to day 1 of the next month.
		cal.set(year, month, day);
		cal.add(Calendar.DATE, delta);

		return DateUtils.getDateByCalendar(cal);
	}

	public static int getDiffDay(String date1, String date2) {
		// Both Calendars get the current time of day, so that part cancels out and
		// CoreDateUtils.getDifferDay sees whole-day spacing.
		Calendar cal1 = DateUtils.getCalendarByDate(date1);
		Calendar cal2 = DateUtils.getCalendarByDate(date2);

		return CoreDateUtils.getDifferDay(cal1.getTimeInMillis(), cal2.getTimeInMillis());
	}

	public static int getDiffDay(int date1, int date2) {
		Calendar cal1 = DateUtils.getCalendarByDate(date1);
		Calendar cal2 = DateUtils.getCalendarByDate(date2);

		return CoreDateUtils.getDifferDay(cal1.getTimeInMillis(), cal2.getTimeInMillis());
	}

	/**
	 * 获取日期所在月的天数
	 * 
	 * @param date
	 * @return
	 */
	public static int getDaysOfMonth(int date) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 is set before year and month so a current day such as 31 cannot spill into the
		// next month when a shorter month is chosen.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, parseYear(date));
		calendar.set(Calendar.MONTH, parseMonth(date) - 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		return days;
	}

	public static int getDayOfWeekByDate(int[] date) {
		Calendar cal = Calendar.getInstance();
		cal.set(date[0], date[1] - 1, date[2]);
		// Calendar numbering: 1 is Sunday and 7 is Saturday.
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 返回传入日期的毫秒数（时分秒、毫秒 都会被设置为0）
	 * 
	 * @param date
	 *            {年, 月, 日}数组，长度至少为3
	 * @return
	 */
	public static long getDateMilliSceonds(int[] date) {
		assert (date != null && date.length >= 3);
		Calendar cal = Calendar.getInstance();
		// The {year, 1-based month, day} array becomes local midnight of that date.
		cal.set(date[0], date[1] - 1, date[2]);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static String getPregnantFirstday() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getBabyBirthday());
		// A negative day-of-month is accepted by the lenient Calendar and rolls back across
		// months, so this is the stored date minus 259 days.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 259);
		return getDateStrFormat(calendar.getTimeInMillis());
	}

	public static String getBabyEndDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getBabyBirthday());
		// Six years after the stored date, formatted as yyyy-MM-dd.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 6);
		return getDateStrFormat(calendar.getTimeInMillis());
	}

	/**
	 * 格式化时日期
	 * 
	 * @param num
	 * @return
	 */
	public static String formatDayOrMonth(int num) {
		String day = "";
		// Pads by string length, so 5 gives "05" but −5 (length 2) is returned as is.
		if (String.valueOf(num).length() < 2)
			day = "0" + num;
		else
			day = String.valueOf(num);
		return day;
	}

	/**
	 * 实际的页码数
	 */
	public static int getRealDayNum() {
		int dayNum = 1;
		// The page number follows the stored phase; any other phase gives page 1.
		if (getCurrentPhase() == PHASE_BABY) {
			dayNum = getBabyDayNum();
		} else if (getCurrentPhase() == PHASE_PREGNANT) {
			dayNum = getPregnantDayNum();
		}
		return dayNum;
	}

	private static int getPregnantDayNum() {
		// The pregnant pager starts 21 days after ovulation (see getPregnantDateArrayByOffset), so
		// being 21 days past ovulation gives 21 − 20 = 1, which is page 1 for position 0.
		return Math.abs(CoreDateUtils.getDifferDay(getOvulationTime(), getCurrentDayLong())) - 20;
	}

	private static int getBabyDayNum() {
		// The birthday itself is day 1, matching position 0 in getBabyDateArrayByOffset.
		return Math.abs(CoreDateUtils.getDifferDay(getBabyBirthday(), getCurrentDayLong()) + 1);
	}

	/**
	 * 获取最大页码数
	 */
	public static int getMaxDayNum() {
		int dayNum = 1;
		if (getCurrentPhase() == PHASE_BABY) {
			dayNum = getBabyMaxDayNum();
		} else if (getCurrentPhase() == PHASE_PREGNANT) {
			dayNum = getPregnantMaxDays();
		}
		return dayNum;
	}

	private static int getPregnantMaxDays() {
		return 260; // 40周
	}

	/**
	 * Days from the birthday to its third anniversary, 1095 or 1096 depending on leap days.
	 */
	private static int getBabyMaxDayNum() {
		long birthdayTime = getBabyBirthday();

		final Calendar birthdayC = Calendar.getInstance();
		birthdayC.setTimeInMillis(birthdayTime);

		final Calendar updateBirthdayC = (Calendar) birthdayC.clone();
		updateBirthdayC.add(Calendar.YEAR, 3);
		return CoreDateUtils.getDifferDay(birthdayC.getTimeInMillis(), updateBirthdayC.getTimeInMillis());
	}

	/**
	 * 总页数
	 */
	public static int getPagerCount() {
		int pagerCount = 1;
		if (getCurrentPhase() == PHASE_BABY) {
			pagerCount = getBabyPagerCount();
		} else if (getCurrentPhase() == PHASE_PREGNANT) {
			pagerCount = getPregnantPagerCount();
		}
		return pagerCount;
	}

	private static int getPregnantPagerCount() {
		// The max keeps the current day inside the pager even after the 260-day cap is passed.
		return Math.max(getPregnantMaxDays(), getPregnantDayNum());
	}

	private static int getBabyPagerCount() {
		return Math.max(getBabyMaxDayNum(), getBabyDayNum());
	}

	public static int[] getDateByPosition(int position) {
		if (getCurrentPhase() == PHASE_BABY) {
			return getBabyDateArrayByOffset(position);
		} else if (getCurrentPhase() == PHASE_PREGNANT) {
			return getPregnantDateArrayByOffset(position);
		}
		// Phases other than baby and pregnant map every position to today.
		return DateUtils.getTodayArray();
	}

	/**
	 * 返回从出生日期 向前偏移
	 * 
	 * @param offset
	 *            >= 0
	 * @return
	 */
	private static int[] getBabyDateArrayByOffset(int offset) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getBabyBirthday());
		// Position n is the birthday plus n days; the offset is expected to be ≥ 0.
		calendar.add(Calendar.DAY_OF_YEAR, offset);
		return getDateArrayByCalendar(calendar);
	}

	private static int[] getPregnantDateArrayByOffset(int offset) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getOvulationTime());
		// Position n is ovulation + 21 + n days, the inverse of getPregnantPositionByDate.
		calendar.add(Calendar.DAY_OF_YEAR, offset + 21);
		return getDateArrayByCalendar(calendar);
	}

	/**
	 * @return 周日返回1
	 */
	public static int getWeekByDate(int[] date) {
		Calendar cal = Calendar.getInstance();
		cal.set(date[0], date[1] - 1, date[2]);
		// Calendar numbering: Sunday is 1 and Saturday is 7.
		int week = cal.get(Calendar.DAY_OF_WEEK);
		return week;
	}

	public static int getPositionByDate(int[] date) {
		if (getCurrentPhase() == PHASE_BABY) {
			return getBabyPositionByDate(date);
		} else if (getCurrentPhase() == PHASE_PREGNANT) {
			return getPregnantPositionByDate(date);
		}
		// Phases other than baby and pregnant always map to position 0.
		return 0;
	}

	/**
	 * 通过订立日期得到当前viewpage的位置
	 */
	public static int getPregnantPositionByDate(final int[] date) {
		final Calendar initC = Calendar.getInstance();
		initC.setTimeInMillis(getOvulationTime());
		// Same 21-day shift as getPregnantDateArrayByOffset, so a date converted there and back
		// lands on the same position.
		initC.add(Calendar.DAY_OF_YEAR, 21);

		Calendar toDayCalendar = Calendar.getInstance();
		toDayCalendar.set(date[0], date[1] - 1, date[2]);

		int distance = CoreDateUtils.getDifferDay(initC.getTimeInMillis(), toDayCalendar.getTimeInMillis());

		return distance;
	}

	/**
	 * 根据传入日期得到当前的viewpagerIndex
	 * 
	 * @param date
	 *            {年, 月, 日}数组
	 * @return
	 */
	public static int getBabyPositionByDate(final int[] date) {
		Calendar initC = Calendar.getInstance();
		initC.setTimeInMillis(getBabyBirthday());

		Calendar toDayCalendar = Calendar.getInstance();
		// Clearing first makes the target date local midnight, so only the birthday Calendar
		// carries a time of day.
		toDayCalendar.clear();

		toDayCalendar.set(date[0], date[1] - 1, date[2]);

		int distance = CoreDateUtils.getDifferDay(initC.getTimeInMillis(), toDayCalendar.getTimeInMillis());

		return distance;
	}

	/**
	 * 获取当前状态
	 * 
	 * @param date
	 * @return 孕妇 1.41 2.41周
	 * @return 新生儿 1岁3个月4天
	 */
	public static String[] getCurrentState(int[] date) {
		if (getCurrentPhase() == PHASE_PREGNANT) {
			return getPregnantDiffParts(date);
		} else if (getCurrentPhase() == PHASE_BABY) {
			return getBabyDiffParts(date);
		}
		// Returns null for phases other than pregnant and baby, so callers must check before
		// indexing.
		return null;
	}

	// 孕期
	private static String[] getPregnantDiffParts(int[] date) {
		String diffWeekAndDay = CoreDateUtils.getDiffWeekAndDay(getOvulationTime(), getDateMilliSceonds(date));
		// Splits the "weeks-days" text from CoreDateUtils.getDiffWeekAndDay into two parts.
		return diffWeekAndDay.split("-");
	}

	private static String[] getBabyDiffParts(int[] date) {
		// Splits the "years-months-days" text into three parts.
		String ym = DateUtils.getDifferBabyYMD(getBabyBirthday(), getDateMilliSceonds(date));
		String[] diffParts = ym.split("-");

		return diffParts;
	}

	public static String getDifferBabyYMD(long startTime, long endTime) {
		// A start that is not before the end gives "0-0-1", which the label code shows as day 1.
		if (startTime >= endTime) {
			return "0-0-1";
		}
		return CoreDateUtils.getDifferYMD(startTime, endTime);
	}

	/**
	 * 得到当前孕期 or 小盆友的信息
	 */
	public static String getCurrentStateStr(long birthTimeInMillis, long refreshTimeInMillis, int currentState) {
		String name = getCurrentStateStr(birthTimeInMillis, getValidDateTimeInMillis(refreshTimeInMillis), new String[] { "孕", "宝宝" }, currentState);
		// These overrides run after the computed label: −1 blanks it and PHASE_PROGESTATION
		// replaces it with fixed text.
		if (-1 == currentState) {
			name = "";
		} else if (currentState == PHASE_PROGESTATION) {
			name = "备孕中";
		}
		return name;
	}

	/**
	 * 得到当前孕期 or 小盆友的信息
	 * 
	 * @param stateName
	 *            孕期与宝宝阶段的前缀
	 */
	public static String getCurrentStateStr(long birthTimeInMillis, long refreshTimeInMillis, String[] stateName, int currentState) {
		String state = "";
		String[] date = new String[] {};

		// Both inputs are normalized so that 10-digit second values can be passed as well.
		birthTimeInMillis = getValidDateTimeInMillis(birthTimeInMillis);
		refreshTimeInMillis = getValidDateTimeInMillis(refreshTimeInMillis);
		if (refreshTimeInMillis < DateUtils.TIME_START) {
			return "";
		}

		// With this argument order, weeks is the whole weeks from refreshTimeInMillis up to
		// birthTimeInMillis, or 0 when birth is not later.
		final long milliSeconds = DateUtils.TIME_START_TO_BIRTH + refreshTimeInMillis;
		// 怀孕周数
		int weeks = getBirthdayWeek(birthTimeInMillis, milliSeconds);

		// 孕期
		if (currentState == DateUtils.PHASE_PREGNANT || currentState == PHASE_NO_INIT && weeks < 40 && weeks > 0) {
			currentState = DateUtils.PHASE_PREGNANT;
			long start = refreshTimeInMillis;
			long end = birthTimeInMillis;
			// Swapped so the week/day split always gets the earlier time first.
			if (start > end) {
				long temp = end;
				end = start;
				start = temp;
			}
			date = CoreDateUtils.getDiffWeekAndDay(start, end).split("-");
			// Zero weeks shows only days. At 40 or more weeks the text changes to the full-term
			// label, and the "孕" prefix below is then skipped.
			if ("0".equals(date[0])) {
				state = date[1] + "天";
			} else if ("0".equals(date[1])) {
				// 如果孕期在40周以上 显示已足月产
				if (Integer.parseInt(date[0]) >= 40) {
					state = "宝宝已足月";
				} else {
					state = date[0] + "周";
				}

			} else {
				if (Integer.parseInt(date[0]) >= 40) {
					state = "宝宝已足月";
				} else {
					state = date[0] + "周" + date[1] + "天";
				}
			}
		} else if (currentState == DateUtils.PHASE_BABY || currentState == PHASE_NO_INIT && weeks >= 40) {
			currentState = DateUtils.PHASE_BABY;
			// Age runs from refresh + TIME_START_TO_BIRTH to birthTimeInMillis. When called from
			// getCurrentStateStr(int[], String), that is from the due date or birthday to the base
			// date.
			date = getDifferBabyYMD(milliSeconds, birthTimeInMillis).split("-");
			// 如果是出生当天 date[0] 和 date[1]都是0 显示已出生1天（当天）
			if ("0".equals(date[0]) && "0".equals(date[1]) && ("0".equals(date[2]) || "1".equals(date[2]))) {
				state = "1天";
			} else if ("0".equals(date[0]) && "0".equals(date[1])) {
				state = date[2] + "天";
			} else if ("0".equals(date[0]) && "0".equals(date[2])) {
				state = date[1] + "个月";
			} else if ("0".equals(date[1]) && "0".equals(date[2])) {
				state = date[0] + "岁";
			} else if ("0".equals(date[0])) {
				state = date[1] + "个月" + date[2] + "天";
			} else if ("0".equals(date[2])) {
				state = date[0] + "岁" + date[1] + "个月";
			} else if ("0".equals(date[1])) {
				state = date[0] + "岁" + date[2] + "天";
			} else {
				state = date[0] + "岁" + date[1] + "个月" + date[2] + "天";
			}
		}

		// The prefix is added only when exactly two prefixes are given and a pregnant or baby
		// label was produced.
		if (currentState != 0 && stateName != null && stateName.length == 2) {
			if (currentState == PHASE_PREGNANT) {
				// 不超过40周 才写"孕"的前缀
				if (Integer.parseInt(date[0]) < 40) {
					state = stateName[0] + state;
				}
			} else if (currentState == PHASE_BABY) {
				state = stateName[1] + state;
			}
		}

		return state;
	}

	/**
	 * 得到当前孕期 or 小盆友的信息
	 */
	public static String getCurrentStateStr(int[] baseDate) {
		return getCurrentStateStr(baseDate, "");
	}

	/**
	 * 得到当前孕期 or 小盆友的信息
     */
	public static String getCurrentStateStr(int[] baseDate, String def) {
		int currentState = getCurrentPhase();
		// During trying to conceive, the caller's default is returned without any calculation.
		if (currentState == PHASE_PROGESTATION) {
			return def;
		}
		// Passes the base date as birthTimeInMillis and the ovulation time as refreshTimeInMillis,
		// which the long overload reads as weeks since ovulation.
		return getCurrentStateStr(getDateMilliSceonds(baseDate), getOvulationTime(), new String[] { "孕", "宝宝" }, currentState);
	}
	
	public static String getCurrentStateStr(int year, int month, int day) {
		StringBuilder sb = new StringBuilder("宝宝");
		// Zero parts are left out of the text; all three zero gives "宝宝已出生".
		if (year == 0 && month == 0 && day == 0){
			sb.append("已出生");
		} else if (year == 0 && month == 0) {
			sb.append(day).append("天");
		} else if (year == 0 && day == 0) {
			sb.append(month).append("个月");
		} else if (month == 0 && day == 0) {
			sb.append(year).append("岁");
		} else if (year == 0) {
			sb.append(month).append("个月").append(day).append("天");
		} else if (day == 0) {
			sb.append(year).append("岁").append(month).append("个月");
		} else if (month == 0) {
			sb.append(year).append("岁").append(day).append("天");
		} else {
			sb.append(year).append("岁").append(month).append("个月").append(day).append("天");
		}
		return sb.toString();
	}

	/** 判断传入日期是否在本周之内 **/
	public static boolean isCurrentWeek(int[] bookDate) {
		// 获取当前日期数组
		int[] nowDate = getTodayArray();

		// 获取本周的第一天和最后一天
		int week = getWeekByDate(nowDate);

		// 当前周的第一天
		int distance = 1 - week;
		// The week runs Sunday to Saturday: for a Wednesday (4), start is 3 days back and end is 3
		// days ahead. Cleared Calendars compare at midnight, so both ends count as inside the
		// week.
		Calendar start = Calendar.getInstance();
		start.clear();
		start.set(nowDate[0], nowDate[1] - 1, nowDate[2]);
		start.add(Calendar.DAY_OF_YEAR, distance);

		// 距离最后一天的距离
		distance = 7 - week;
		Calendar end = Calendar.getInstance();
		end.clear();
		end.set(nowDate[0], nowDate[1] - 1, nowDate[2]);
		end.add(Calendar.DAY_OF_YEAR, distance);

		// 需要判断的时间转换成日历格式
		Calendar bookday = Calendar.getInstance();
		bookday.clear();
		bookday.set(bookDate[0], bookDate[1] - 1, bookDate[2]);

		// compareTo compares instants, and all three Calendars are midnight, so equal dates count
		// as within range.
		if (bookday.compareTo(start) < 0 || bookday.compareTo(end) > 0) {
			return false;
		} else {
			return true;
		}
	}

	public static int[] getDateByWeek(int[] date, int newWeek) {
		int oldweek = getWeekByDate(date);
		// Moves within the same Sunday-based week: Wednesday (4) to Monday (2) adds −2 days.
		int distance = newWeek - oldweek;
		Calendar calendar = getCalendarByDate(date);
		calendar.add(Calendar.DAY_OF_YEAR, distance);
		return getDateArrayByCalendar(calendar);

	}

	/**
	 * 将字符串转换为毫秒数 格式为 MM月dd日 HH:mm
	 * 
	 * @param str
	 * @return
	 */
	public static long str2Date(String str) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
		Date date = new Date();
		try {
			// The pattern has no year, so parsing yields 1970. setYear takes years since 1900, so
			// the current year is put back in; a failure returns the current instant.
			date = simpleDateFormat.parse(str);
			date.setYear(Calendar.getInstance().get(Calendar.YEAR) - 1900);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**** 格式化处理时间 ****/

	public static String getDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		// Month and day only; the year is not printed.
		return sdf.format(time);
	}

	/**
	 * 根据当前孕周计算阶段
	 */
	public static int calculateCurrentPhase() {
		// Weeks come from the stored date; an unset date gives week 0 and so PHASE_PROGESTATION.
		int gestationalWeek = DateUtils.getBirthdayWeek();
		if (gestationalWeek < 3) {
			return PHASE_PROGESTATION;
		} else if (gestationalWeek < 40) {
			return PHASE_PREGNANT;
		} else {
			return PHASE_BABY;
		}
	}
	
	/**
	 * 计算当前时间目前的阶段（服务器时间转变）
	 * @param birthday 毫秒
	 */
	public static int calculateCurrentPhase(long birthday) {
		int gestationalWeek = 0;
		long current = getCurrentDayLong();
		// Weeks are counted only when a birthday is given and its pregnancy window has already
		// started before today's midnight.
		if (birthday > 0 && (birthday - TIME_START_TO_BIRTH <current)) {
			gestationalWeek = DateUtils.getBirthdayWeek(current, birthday);
		} else {
			gestationalWeek = 0;
		}
		
		if (gestationalWeek < 3) {
			return PHASE_PROGESTATION;
		} else if (gestationalWeek < 40) {
			return PHASE_PREGNANT;
		} else {
			return PHASE_BABY;
		}
	}

	
	/**
	 * phase = -1：未设置
	 * phase = 0：备孕
	 * phase = 1: 孕期
	 * phase = 2: 宝宝
	 */
	public static int getCurrentPhase() {
		// Returns the stored phase, not a recalculated one; isOverBirth compares the two.
		return preferences.getInt(CommonPreference.USER_BIRTHDAY_STATE);
	}
	
	public static void setCurrentStatusId(long statusId) {
		PreferenceUtils.getPreferences().setLong(MultiStatusPreference.CURRENT_BABY_ID, statusId);
	}
	
	public static long getCurrentStatusId() {
		return PreferenceUtils.getPreferences().getLong(MultiStatusPreference.CURRENT_BABY_ID);
	}
	
	public static String getBabyDefaultNameByPhase(int phase){
		String name = "";
		// Unknown phases, including PHASE_NO_INIT, fall through to the baby name.
		switch (phase) {
			case PHASE_PROGESTATION: 
				name = "备孕";
				break;
			case PHASE_PREGNANT:
				name = "怀孕";
				break;
			case PHASE_BABY:
			default:
				name = "宝宝";
				break;
		}
		return name;
	}

	/**
	 * 记录当前用户phase
	 */
	public static void setCurrentPhase(int currentPhase) {
		// Anything other than the three known phases is stored as −1 (PHASE_NO_INIT).
		if (currentPhase != PHASE_PREGNANT && currentPhase != PHASE_PROGESTATION && currentPhase != PHASE_BABY) {
			currentPhase = -1;
		}
		preferences.setInt(CommonPreference.USER_BIRTHDAY_STATE, currentPhase);	
	}

	/**
	 * 计算返回当前孕期
	 */
	public static int getCurrentLittlePhase() {
		// Nothing is cached; every call recomputes from the stored date and phase.
		return calculateCurrentLittlePhase();
	}

	/**
	 * 返回小阶段的孕期
	 */
	public static int calculateCurrentLittlePhase() {
		int gestationalWeek = getBirthdayWeek();

		int currentPhase = getCurrentPhase();
		if (currentPhase == PHASE_PROGESTATION) {
			return PHASE_PROGESTATION;
		} else if (currentPhase == PHASE_PREGNANT) {
			// Pregnancy splits at weeks 12 and 28. Every phase other than 0 and 1, including −1,
			// takes the baby branch, which splits by days since birth: under 29 and under 366.
			if (gestationalWeek < 12) {
				return PHASE_PREGNANT_EARLY;
			} else if (gestationalWeek < 28) {
				return PHASE_PREGNANT_MIDDLE;
			} else {
				return PHASE_PREGNANT_LATE;
			}
		} else {
			long diff = CoreDateUtils.getDifferDay(DateUtils.getBabyBirthday(), getCurrentDayLong());
			if (diff < 29) {
				return PHASE_BABY_EARLY;
			} else if (diff < 366) {
				return PHASE_BABY_MIDDLE;
			} else {
				return PHASE_BABY_LATE;
			}
		}
	}

	/**
	 * 返回细分阶段
	 */
	public static int getUserDetailPhase() {
		int phase = getCurrentPhase();
		if (phase == PHASE_PROGESTATION) {
			return PHASE_PROGESTATION;
		} else if (phase == PHASE_PREGNANT) {
			return PHASE_PREGNANT;
		} else if (phase == PHASE_BABY) {
			long diff = CoreDateUtils.getDifferYear(getBabyBirthday(), getCurrentDayLong());
			// Year difference 0, 1 and 2 get their own codes; 3 or more share PHASE_BABY_3.
			// PHASE_NO_INIT and other values are returned unchanged.
			switch ((int) diff) {
				case 0:
					phase = PHASE_BABY_0_1;
					break;
				case 1:
					phase = PHASE_BABY_1_2;
					break;
				case 2:
					phase = PHASE_BABY_2_3;
					break;
				case 3:
					phase = PHASE_BABY_3;
					break;
				default:
					phase = PHASE_BABY_3;
					break;
			}
		}
		return phase;
	}

	/**
	 * 传给服务器的 state值
	 */
	public static int getUserSelectStateForServer() {
		// Shifts local 0–2 to server 1–3, with −1 becoming 0; fromRemote2LocalPhase reverses the
		// 1–3 range.
		return getCurrentPhase() + 1;
	}
	
	/**
	 * 传给服务器的 state值（重新计算的
	 */
	public static int getRecalculateStateForServer() {
		// Same shift as getUserSelectStateForServer, but applied to the phase recalculated from
		// the stored date.
		return calculateCurrentPhase() + 1;
	}

	/**
	 * 10位转成13位数 已有13位需求的话，转换
	 */
	public static long getValidDateTimeInMillis(long millis) {
		// Values with fewer than 12 characters are treated as seconds: a 10-digit seconds value is
		// multiplied by 1000, and 0 stays 0. A minus sign counts toward the length.
		if (String.valueOf(millis).length() < 12) {
			return millis * 1000;
		} else {
			return millis;
		}
	}

	/**
	 * Ucenter页面的月子信息 格式：" 备孕中 加油哦 "
	 */
	public static String getBabyStrForUcenter() {
		String str = "";
		int currentPhase = getCurrentPhase();
		// Unset and trying-to-conceive get fixed text; any other phase gets today's stage label.
		if (currentPhase == PHASE_NO_INIT) {
			str = "还没有设置状态哦";
		} else if (currentPhase == PHASE_PROGESTATION) {
			str = "备孕中，加油哦！";
		} else {
			str = getCurrentStateStr(getTodayArray());
		}
		return str;
	}

	/**
	 * 显示在设置宝宝界面的孕期标签 格式：" (孕23周)" 3周以下，返回"(备孕中)"
	 * 
	 * @param birthdaInMillis
	 *            单位为毫秒
	 */
	public static String getBabyStrForSetbirthday(long birthdaInMillis) {
		String str = "";
		long milliseconds = DateUtils.getCurrentDayLong();
		// Below week 3 the label is the trying-to-conceive text; otherwise weeks and days are
		// counted from ovulation (birth − TIME_START_TO_BIRTH) to today's midnight.
		int week = getBirthdayWeek(milliseconds, birthdaInMillis);
		if (week < 3) {
			str = "(备孕中)";
		} else {
			milliseconds = getCurrentDayLong();
			String[] date = CoreDateUtils.getDiffWeekAndDay(birthdaInMillis - DateUtils.TIME_START_TO_BIRTH, milliseconds).split("-");
			// A zero day part is dropped, giving "(孕23周)" instead of "(孕23周0天)".
			str = "(孕" + (date[1].equals("0") ? (date[0] + "周") : (date[0] + "周" + date[1] + "天")) + ")";
		}
		return str;
	}

	/**
	 * 返回yyyyMMdd格式
	 * 
	 * @return
	 */
	public static String getBabyBirthdayFormatStringForSubmit() {
		// An unset birthday of 0 formats as the epoch date in the local zone.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getBabyBirthday());
		return sf.format(calendar.getTime());
	}

	/**
	 * 格式化日期时间毫秒数
	 */
	public static long formatTime(long time) {
		return CoreDateUtils.formatTime(time);
	}

	/***
	 * 根据排卵日设置预产期存入preferences 设置为0 表示未设置
	 * 
	 * @param time 毫秒
	 */
	public static void setOvulationTime(long time) {
		// Normalizes seconds to milliseconds. 0 clears the stored date; otherwise the stored due
		// date is ovulation + TIME_START_TO_BIRTH, and a ModifyBirthdayEvent is posted with byUser
		// true.
		time = getValidDateTimeInMillis(time);
		if (time == 0) {
			setBabyBirthday(0, true);
		} else {
			setBabyBirthday(time + DateUtils.TIME_START_TO_BIRTH, true);
		}
	}

	/*** 获取排卵日 若未设则返回0 */

	public static long getOvulationTime() {
		long time = 0;
		// Returns 0 when no date is stored; otherwise the due date minus TIME_START_TO_BIRTH, the
		// inverse of setOvulationTime.
		if (getBabyBirthday() != 0) {
			time = getBabyBirthday() - DateUtils.TIME_START_TO_BIRTH;
		}
		return time;
	}
	
	/**
	 * 根据排卵日获取预产期 参数为0则返回0
	 * 
	 * @param pregant
	 *            毫秒
	 */
	public static long getBirthdayForOvulationTime(final long pregant) {
		// The literal equals TIME_START_TO_BIRTH, so this matches setOvulationTime without storing
		// anything; 0 stays 0.
		return pregant == 0 ? 0 : ( getValidDateTimeInMillis(pregant) + 24192000000L);
	}
	
	/**
	 * 输入时预产期
	 * 
	 * @param birth
	 *            毫秒
	 */
	public static long getOvulationTimeForBirthday(final long birth) {
		// Inverse of getBirthdayForOvulationTime, except that the input is not normalized from
		// seconds.
		return birth == 0 ? 0 : (birth - 24192000000L);
	}
	
	/*** 获取排卵日 以秒为单位返回 以供服务器使用 */

	public static long getOvulationTimeForServer() {
		// Truncates to whole seconds; unset stays 0.
		return getOvulationTime() / 1000;
	}

	public static String getDateStrFormat(long time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(time);
	}

	public static String getDateTimeStrFormat(long time) {
		SimpleDateFormat sf = new SimpleDateFormat(FORMATER_YYYY_MM_DD_HH_MM_CN);
		return sf.format(time);
	}

	public static String getDateStrFormatForSubmit(long time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		return sf.format(time);
	}

	/**
	 * @param currentDay
	 *            毫秒
	 * @return
	 */
	public static String getDateTimeStrFormat(long currentDay, String timeFormat) {
		// Up to 10 characters counts as seconds here, while getValidDateTimeInMillis uses fewer
		// than 12, so an 11-digit value is scaled there but not here.
		if (String.valueOf(currentDay).length() <= 10) {
			currentDay = currentDay * 1000;
		}
		SimpleDateFormat sf = new SimpleDateFormat(timeFormat);
		return sf.format(currentDay);
	}

	public static int getBirthdayWeek(long currentDay, long birthday) {
		int week = 0;
		// Weeks are floored from the window start: 20 days in gives 2. An unset birthday, or a
		// window that has not started, gives 0.
		if (birthday == 0 || birthday - DateUtils.TIME_START_TO_BIRTH >= currentDay) {
			return 0;
		}
		long diff = currentDay - (birthday - DateUtils.TIME_START_TO_BIRTH);
		week = (int) ((diff) / (DateUtils.DAY_LONG * 7));
		return week;
	}

	/** 获得当前周数: 未设预产期返回0 */

	public static int getBirthdayWeek() {
		// Counts to today's local midnight.
		return getBirthdayWeek(getCurrentDayLong());
	}
	
	/** 获得当前周数: 未设预产期返回0 */

	public static int getBirthdayWeek(long currentDay) {
		int week = 0;
		if (getBabyBirthday() == 0) {
			return week;
		}
		// Returns 0 unless the pregnancy window started before currentDay.
		if (getBabyBirthday() - DateUtils.TIME_START_TO_BIRTH < currentDay) {
			week = getBirthdayWeek(currentDay, getBabyBirthday());
		}
		return week;
	}

	public static long getBirthdayForLog() {
		long ts = 0;
		try {
			// A stored −1 is passed through as −1; any other value goes through getBabyBirthday's
			// range check, and a failed read gives 0.
			ts = preferences.getLong(CommonPreference.BABY_BIRTHDAY) != -1 ? getBabyBirthday() : -1;
		} catch (Exception e) {
			ts = 0;
		}
		return ts;
	}

	/**
	 * 获取最后一天 12月31号 24点
	 * 
	 * @param date
	 * @return
	 */
	public static long getBaseYearLastDayMillis(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		cal.set(Calendar.MONTH, 11);
		cal.set(Calendar.DAY_OF_MONTH, 31);
		// Hour 24 on the 31st rolls over in the lenient Calendar, so the result is 00:00 on
		// January 1 of the following year.
		cal.set(Calendar.HOUR_OF_DAY, 24);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTimeInMillis();
	}

	/***
	 * 返回传入时间的第二天凌晨
	 * 
	 * @param date
	 * @return
	 */
	public static long getNextDayMillis(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		// The day is added before zeroing, so any time on a given day maps to the next local
		// midnight.
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTimeInMillis();
	}

	/**
	 * 比较其时间之间的差异，粗略计算 ？
	 * 
	 * @param startTime
	 * @return
	 */
	public static String getDuration(long startTime) {
		startTime = getValidDateTimeInMillis(startTime);

		// Measured against the approximate server time, so a device clock set wrong by a known
		// offset does not skew the text.
		long now = getApproximateServerTime().getTime();
		// 相差的毫秒数
		long delta = now - startTime;
		String dt;
		if (delta < MIN_LONG) {
			dt = "刚刚";
		} else if (delta < HOUR_LONG) {
			dt = ((int) (delta / MIN_LONG)) + "分钟前";
		} else if (now < getNextDayMillis(startTime)) {
			dt = ((int) (delta / HOUR_LONG)) + "小时前";
		} else if (delta < DAY_LONG * 30) {
			int day = (int) (delta / DAY_LONG);
			dt = (0 == day ? 1 : day) + "天前";
		} else {
			SimpleDateFormat sf = new SimpleDateFormat(FORMATER_YYYY_MM_DD);
			dt = sf.format(startTime);
		}
		return dt;
	}

	public static String getShortDuration(long startTime) {
		startTime = getValidDateTimeInMillis(startTime);
		// The pattern includes spaces around the dash, so the output looks like "03 - 05".
		SimpleDateFormat sf = new SimpleDateFormat("MM - dd");
		return sf.format(startTime);
	}

	public static String getBabyDateIndexTxt2(int checkIndex) {
		String title;
		// ≤0 is trying to conceive; 1–37 is pregnancy week index + 2 (1 gives 孕3周); 38–89 is baby
		// week index − 37 (38 gives 宝1周); 90 and above is a fixed 宝53周.
		if (checkIndex <= 0) {
			title = "备孕";
		} else if (checkIndex >= 90) {
			title = "宝53周";
		} else if (checkIndex > 0 && checkIndex <= 37) {
			title = "孕" + (checkIndex + 2) + "周";
		} else {
			int wb = checkIndex - 37;
			title = "宝" + wb + "周";
		}
		return title;
	}

	// 显示孕期 7个月 等信息
	public static String getBabyDateIndexTxt3(int checkIndex) {
		String title;
		// 10001 and 10002 are checked before the ranges. 90–101 gives 1 year and index − 90 months
		// (95 gives 1岁5个月); from 102 up, index % 102 months are added to 2 years (104 gives
		// 2岁2个月). Other ranges match getBabyDateIndexTxt2 with longer words.
		if(checkIndex == 10001){
			return "孕期";
		} else if(checkIndex == 10002){
			return "育儿";
		} else if (checkIndex <= 0) {
			title = "备孕";
		} else if (checkIndex >= 90) {
			if(checkIndex >= 102){
				title = "2岁" + checkIndex % 102 + "个月";
			}else{
				title = "1岁" + checkIndex % 90 + "个月";
			}
		} else if (checkIndex > 0 && checkIndex <= 37) {
			title = "怀孕" + (checkIndex + 2) + "周";
		} else {
			int wb = checkIndex - 37;
			title = "宝宝" + wb + "周";
		}
		return title;
	}

	public static String getBabyBirthdayFormatStringForLocalPush() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Same formatting as getBirthdayStrFormat, going through a Calendar.
		calendar.setTimeInMillis(getBabyBirthday());
		return sf.format(calendar.getTime());
	}

	public static boolean isOverBirth() {
		// True when the stored phase is still pregnant but the phase recalculated from the stored
		// date already says baby.
		if (DateUtils.getCurrentPhase() == DateUtils.PHASE_PREGNANT && DateUtils.calculateCurrentPhase() == DateUtils.PHASE_BABY) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 最好取值0-31
	 */
	public static String formatNum(int day) {
		// Pads values below 10, so 7 gives "07"; negative numbers also get the "0" prefix.
		return day < 10 ? "0" + day : String.valueOf(day);
	}

	public static String formatMillisecond(int num) {
		String s;
		// Three-digit values lose their last digit (456 gives "45"), values up to 9 are padded (7
		// gives "07"), and 10–99 pass through unchanged.
		if (num > 99) {
			s = String.valueOf(num / 10);
		} else if (num <= 9) {
			s = "0" + num;
		} else {
			s = String.valueOf(num);
		}
		return s;
	}
	
	public static int fromRemote2LocalPhase(int phase) {
		int newPhase = PHASE_NO_INIT;
		// Server codes 1, 2 and 3 map to local 0, 1 and 2; anything else becomes PHASE_NO_INIT.
		switch (phase) {
			case 1:
				newPhase = PHASE_PROGESTATION;
				break;
			case 2:
				newPhase = PHASE_PREGNANT;
				break;
			case 3:
				newPhase = PHASE_BABY;
				break;
		}
		return newPhase;
	}
}
