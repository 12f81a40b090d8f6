/*
 * Shows a date-picker dialog whose state lives entirely in static fields, so each initDatePicker
 * call replaces the dialog, callback and title settings that the handlers use. Callers pass a
 * Callback<Long> and a type code. initDatePicker picks a start date from the last user-set date,
 * the stored baby birthday or today's date, then builds the dialog, sets its title and shows it.
 * On API 11 and up, the 确定 button reads the dialog's own DatePicker and reports the formatted
 * time; on older devices the dismiss listener reports it, using the static datePicker kept current
 * by the change listeners. The seven-argument initDatePicker adds a min/max range, which
 * dateChangeListener enforces by snapping the picker back to the nearest bound.
 */
package com.baidu.tuanzi.activity.user;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;

import com.baidu.box.common.callback.Callback;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.tuanzi.R;

import java.util.Calendar;
import java.util.Date;

/**
 *
 * MyAlertDialog的描述:
 * 自定义DatePickerDialog
 *
 */
@SuppressLint("NewApi")
public class MyAlertDialog extends DatePickerDialog implements  DatePicker.OnDateChangedListener {

	/**
	 * Type codes passed to initDatePicker; they choose how the start date is derived when no
	 * user-set date exists.
	 */
	public static final int TYPE_FROM_UGUIDE_MODIFY_BIRTHDAY = 0;
	public static final int TYPE_FROM_UGUIDE_MODIFY_COUNT_BIRTHDAY = 1;
	public static final int TYPE_FROM_UGUIDE_MODIFY_CHILD_BIRTHDAY = 2;
	
	/**
	 * The user-centre types differ from the guide types by trying the stored baby birthday before
	 * falling back to a date based on today.
	 */
	public static final int TYPE_FROM_UCENTER_MODIFY_BIRTHDAY = 3;
	public static final int TYPE_FROM_UCENTER_MODIFY_COUNT_BIRTHDAY = 4;
	public static final int TYPE_FROM_UCENTER_MODIFY_CHILD_BIRTHDAY = 5;
	/**
	 * Handled only by the seven-argument initDatePicker; the five-argument version leaves today's
	 * date for it.
	 */
	public static final int TYPE_FROM_QUICKSETTING_MODIFY_LAST_PERIOD=6;	
	
	/**
	 * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
	 */
	public static final long DAY_LONG = 1000*60*60*24;//24H
    
    /**
     * When true, setTitle leaves the title alone, so the caller's title is not overwritten as the
     * date changes.
     */
    private static boolean titleLocked =false;
    private static String customTitle =null;  

    // 用户设置的时间记录
    private static long userSetDate = 0l;  

	/**
	 * Set to the current time by the five-argument initDatePicker and used as the base for its
	 * default dates.
	 */
	public static Date today ;

    /**
     * Most recently created dialog; the button and dismiss handlers dismiss and read this static
     * reference rather than their own dialog argument.
     */
    public static MyAlertDialog mDdialog = null;
    /**
     * Receives the chosen date from the positive button or the dismiss handler; every
     * initDatePicker call replaces it.
     */
    public static Callback<Long> myCallback;    //day selected callback

    /** 当前选择日期的DatePicker */
    private static DatePicker datePicker = null;
    // date limit
    private static int minYear;
    /**
     * Inclusive bounds for dateChangeListener, set by the seven-argument initDatePicker; months
     * are zero-based as in Calendar.
     */
    private static int minMonth;
    private static int minDay;
    private static int maxYear;
    private static int maxMonth;
    private static int maxDay;

    /**
     * 设置用户设置时间记录
     * 
     * @param userSetDate
     */
    public static void setUserSet(long userSetDate) {
    	// Zero means no user-set date, and initDatePicker then falls back to its type-specific
    	// default.
    	MyAlertDialog.userSetDate = userSetDate;
    }

    /**
     * The two branches report the date in different ways: on API 11 and up through explicit 取消 and
     * 确定 buttons, and below that through a dismiss listener, so older devices may report on any
     * dismiss.
     */
    private MyAlertDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new OnClickListener() {

	        	@Override
	            public void onClick(DialogInterface dialog, int which) {
		            // Cancel reports nothing and clears the static picker, so the next
		            // initDatePicker builds a fresh one.
		            if (which == DialogInterface.BUTTON_NEGATIVE) {
		                datePicker = null;
		                mDdialog.dismiss();
		            }
	            }
	        });
			
	        super.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new OnClickListener() {
				
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
		            if (which == DialogInterface.BUTTON_POSITIVE) {
		            	Calendar calendar = Calendar.getInstance();
		            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							DatePicker dp = mDdialog.getDatePicker();
							// A missing DatePicker yields year 0, month 0, day 0 instead of an
							// exception.
							calendar.set(dp != null ? dp.getYear() : 0,
									dp != null ? dp.getMonth() : 0,
									dp != null ? dp.getDayOfMonth() : 0);

		                }else if(datePicker != null){
		                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		                }else{
		                	Calendar now = Calendar.getInstance();
		                	calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		                }

		                if (myCallback != null) {
		                	myCallback.callback(DateUtils.formatTime(calendar.getTimeInMillis()));
						}

		                // Clearing the static picker before dismissing makes the next
		                // initDatePicker create and initialise a new one.
		                datePicker = null;
		                mDdialog.dismiss();
		            }
	            }
				
			});

		}else{
			super.setOnDismissListener(new OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface dialog) {
					Calendar calendar = Calendar.getInstance();
					if (datePicker != null) {
						// Time of day is zeroed so the comparison below depends only on the date.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
					}
					else {
						Calendar now = Calendar.getInstance();
						calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
					}
					if (!DateUtils.getFormatDateStr(calendar.getTimeInMillis()).equals(DateUtils.getBirthdayStrFormat())) {
						//返回的调整时间，如果没调整，就直接忽略
						if(myCallback != null){
							myCallback.callback(DateUtils.formatTime(calendar.getTimeInMillis()));
						}
					}
					datePicker = null;
					mDdialog.dismiss();
				}
			});
		}
    }

    /**
     * 初始用于普通选取时间的DatePickerDialog
     * @param myCallback 回调函数接口，返回选择的时间
     * @param context    应用上下文
     * @param type       TYPE_FROM_UGUIDE_MODIFY_BIRTHDAY = 0;TYPE_FROM_UGUIDE_MODIFY_COUNT_BIRTHDAY = 1;TYPE_FROM_UGUIDE_MODIFY_CHILD_BIRTHDAY = 2;
     * public static final int TYPE_FROM_UCENTER_MODIFY_BIRTHDAY = 3;
       public static final int TYPE_FROM_UCENTER_MODIFY_COUNT_BIRTHDAY = 4;
       public static final int TYPE_FROM_UCENTER_MODIFY_CHILD_BIRTHDAY = 5;
       public static final int TYPE_FROM_QUICKSETTING_MODIFY_LAST_PERIOD=6;	
     * @param locked      标题栏是否更改
     * @param title       设置标题
     */
    public static void initDatePicker(Callback<Long> myCallback,Context context,int type,boolean locked,String title) {
		// With no user-set date, the guide types start at tomorrow (0), 21 days ago (1) or today
		// (2). The user-centre types use the stored baby birthday when it is non-zero, shifted
		// back 40 weeks for type 4, and otherwise take the same defaults as the matching guide
		// types. A non-zero userSetDate overrides all of these, and any other type code leaves
		// today's date.
		Calendar calendar = Calendar.getInstance();
    	today = new Date();

        titleLocked =locked;
        customTitle=title;
		MyAlertDialog.myCallback = myCallback;
	    // Stored baby birthday in milliseconds; zero is treated as not set.
	    Long timePeriod = DateUtils.getBabyBirthday();

		if (type == TYPE_FROM_UGUIDE_MODIFY_BIRTHDAY) {
			if (userSetDate == 0) {
				calendar.setTimeInMillis(today.getTime()+1000*60*60*24);
			}else{
				calendar.setTimeInMillis(userSetDate);
			}

		}else if (type == TYPE_FROM_UGUIDE_MODIFY_COUNT_BIRTHDAY) {
			if (userSetDate==0) {
				calendar.setTimeInMillis(today.getTime()-DAY_LONG*21);
			}else{
				calendar.setTimeInMillis(userSetDate);
				
			}
			}else if(type == TYPE_FROM_UGUIDE_MODIFY_CHILD_BIRTHDAY){
			if (userSetDate==0) {
				calendar.setTimeInMillis(today.getTime());
			}else{
					calendar.setTimeInMillis(userSetDate);
					
			}
		}else if (type == TYPE_FROM_UCENTER_MODIFY_BIRTHDAY) {
			if (userSetDate==0) {
				if (timePeriod==0) {
					calendar.setTimeInMillis(today.getTime()+DAY_LONG);
				}else{
					calendar.setTimeInMillis(timePeriod);
				}
			}else{
				calendar.setTimeInMillis(userSetDate);
			}
		}else if (type == TYPE_FROM_UCENTER_MODIFY_COUNT_BIRTHDAY) {
			if (userSetDate==0) {
				if (timePeriod==0) {
					calendar.setTimeInMillis(today.getTime()-21*DAY_LONG);
				}else{
					// Example: 40 × 7 × 86,400,000 = 24,192,000,000 ms, which is 280 days before
					// the stored birthday.
					calendar.setTimeInMillis(timePeriod-40*7*DAY_LONG);
				}
			}else{
				calendar.setTimeInMillis(userSetDate);
				
			}
		}else if (type == TYPE_FROM_UCENTER_MODIFY_CHILD_BIRTHDAY) {
			if (userSetDate==0) {
				if (timePeriod==0) {
					calendar.setTimeInMillis(today.getTime());
				}else{
					calendar.setTimeInMillis(timePeriod);
				}
			}else{
				calendar.setTimeInMillis(userSetDate);
				
			}
		}
		// No OnDateSetListener is passed; results leave through myCallback in the constructor's
		// handlers. Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
		mDdialog = new MyAlertDialog(context,R.style.Dialog, null,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));

	    // The standalone picker is created only when none is kept, and this dialog is registered
	    // as its OnDateChangedListener.
	    if (datePicker == null) {
	        datePicker = new DatePicker(context);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	// Lower bound given as a millisecond timestamp string, parsed with Long.valueOf.
	        	datePicker.setMinDate(Long.valueOf("31507200000"));
	        }
	        datePicker.init(calendar.get(Calendar.YEAR),
	                calendar.get(Calendar.MONTH),
	                calendar.get(Calendar.DATE),
	                mDdialog);
	    }

	    // Blocking descendant focus keeps the picker's inner fields from taking focus.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	mDdialog.getDatePicker().setFocusable(true);
	    	mDdialog.getDatePicker().setFocusableInTouchMode(true);
	    	mDdialog.getDatePicker().setMinDate(Long.valueOf("31507200000"));
	    	mDdialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
	    }

	    // An explicit title wins; otherwise setTitle chooses between two fixed titles based on the
	    // baby birthday value.
	    if (title != null) {

            mDdialog.setTitle(title);
        } else {
            setTitle(timePeriod);
        }

		mDdialog.show();
	}

    /**
     * 初始用于受限制情况下选取时间的DatePickerDialog
     * @param myCallback 回调函数接口，返回选择的时间
     * @param context    应用上下文
     * @param type       TYPE_FROM_QUICKSETTING_MODIFY_LAST_PERIOD=6;
     * @param locked      标题栏是否更改
     * @param title       设置标题
     * @param minCalendar 设置滚动的最小限度时间
     * @param maxCalendar 设置滚动的最大限度时间，根据滚动时间变化实时更新标题
     */
    public static void initDatePicker(Callback<Long> myCallback, Context context, int type, boolean locked, String title, Calendar minCalendar, Calendar maxCalendar) {

        // The bounds are copied out before anything else so that dateChangeListener can compare
        // against them. For type 6 the start is the user-set date if one exists, else maxCalendar
        // itself; any other type starts today.
        minYear = minCalendar.get(Calendar.YEAR);
        minMonth = minCalendar.get(Calendar.MONTH);
        minDay = minCalendar.get(Calendar.DAY_OF_MONTH);
        maxYear = maxCalendar.get(Calendar.YEAR);
        maxMonth = maxCalendar.get(Calendar.MONTH);
        maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();

        titleLocked = locked;
        customTitle = title;
        MyAlertDialog.myCallback = myCallback;
        Long timePeriod = DateUtils.getBabyBirthday();
        if (type == TYPE_FROM_QUICKSETTING_MODIFY_LAST_PERIOD) {
            if (userSetDate != 0) {
                calendar.setTimeInMillis(userSetDate);
            } else {
                calendar = maxCalendar;
            }
        }

        mDdialog = new MyAlertDialog(context, R.style.Dialog, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));

        if (datePicker == null) {
            datePicker = new DatePicker(context);
            datePicker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    dateChangeListener);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDdialog.getDatePicker().setFocusable(true);
            mDdialog.getDatePicker().setFocusableInTouchMode(true);
            mDdialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            // Re-initialising the dialog's own picker replaces the dialog's listener with
            // dateChangeListener, so scrolling is clamped to the bounds.
            mDdialog.getDatePicker().init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    dateChangeListener);
        }

        if (title != null) {
            mDdialog.setTitle(title);
        } else {
            setTitle(timePeriod);
        }

        mDdialog.show();
    }

    /**
     * Keeps the changed picker in the static field for the pre-API-11 dismiss path, then retitles
     * the dialog from the new date unless titleLocked is set.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        datePicker = view;

        //根据选择时间设置对话框的标题
        Calendar calendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        setTitle(calendar.getTimeInMillis());
	}

    /**
     * 标题的设置,在用户选择时间和不同的进入选择时间界面的类型下进行一些标题的设定与微调
     * 这里目前没有在用户选择时间时将用户选择的时间显示在标题上
     *
     * @param timePeriod
     */
	public static void setTitle(Long timePeriod){
        // Zero, or any date after now, gives 设置预产期; any date up to now gives 设置宝宝出生日期. Example: a
        // date one day ahead gets the first title. Nothing happens while titleLocked is true or
        // before any dialog exists.
        if(!titleLocked){
            if(mDdialog != null){
			if (timePeriod==0||new Date(timePeriod).after(new Date(System.currentTimeMillis()))) {
                    mDdialog.setTitle("设置预产期");
			}else{
                    mDdialog.setTitle("设置宝宝出生日期");
			}       
		}
		}
    }

    /**
     * Compares the year, then the month, then the day against each bound and snaps the picker to
     * the bound it crosses. Example: with the minimum at month 2, day 10 of year Y, picking day 5
     * of month 2 in year Y fails the first two tests, matches the third and resets to day 10. Only
     * dates inside the range retitle the dialog.
     */
    private static DatePicker.OnDateChangedListener dateChangeListener = new DatePicker.OnDateChangedListener() {

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            datePicker = view;

            if (year < minYear) {
                view.updateDate(minYear, minMonth, minDay);
            } else if(monthOfYear < minMonth && year == minYear) {
                view.updateDate(minYear, minMonth, minDay);
            } else  if(dayOfMonth < minDay && year == minYear && monthOfYear == minMonth) {
                view.updateDate(minYear, minMonth, minDay);
            } else if (year > maxYear) {
                view.updateDate(maxYear, maxMonth, maxDay);
            } else if(monthOfYear > maxMonth && year == maxYear) {
                view.updateDate(maxYear, maxMonth, maxDay);
            } else if(dayOfMonth > maxDay && year == maxYear && monthOfYear == maxMonth) {
                view.updateDate(maxYear, maxMonth, maxDay);
            } else {

                //根据选择时间设置对话框的标题
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                setTitle(calendar.getTimeInMillis());
            }
        }
    };
}
