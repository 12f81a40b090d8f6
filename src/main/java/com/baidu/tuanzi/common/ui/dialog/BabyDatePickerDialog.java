/*
 * A system date picker dialog that reports the chosen day, with the time set to midnight hours,
 * minutes and seconds, as epoch milliseconds through a Callback. Callers construct it and then
 * must call initDatePicker. That call stores the callback and this instance in static fields,
 * which the button and dismiss listeners read, and then shows the dialog. On Honeycomb and later,
 * the confirm button reads the framework picker. On older versions, the result is reported from
 * the dismiss listener, using the private picker that onDateChanged keeps current.
 */
package com.baidu.tuanzi.common.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;

import com.baidu.box.common.callback.Callback;
import com.baidu.tuanzi.R;

import java.util.Calendar;

public class BabyDatePickerDialog extends android.app.DatePickerDialog {
    /**
     * Static, so it always points at the last instance passed to initDatePicker. The confirm
     * button and the dismiss listener act on that instance, not necessarily on the dialog they
     * belong to.
     */
    public static BabyDatePickerDialog dialog = null;
    /**
     * Static and replaced by each initDatePicker call, so every instance reports to the most
     * recent callback.
     */
    public static Callback<Long> myCallback;
    private DatePicker datePicker;
    private Context context;

    public BabyDatePickerDialog(Context context, int year, int monthOfYear, int dayOfMonth) {
        super(context, R.style.Dialog, null, year, monthOfYear, dayOfMonth);
        this.context = context;
        if (datePicker == null) {
            // This private picker is read only by the pre-Honeycomb dismiss path. It registers
            // this dialog as its listener, and onDateChanged later replaces it with whichever
            // picker reports a change.
            datePicker = new DatePicker(context);
            datePicker.init(year, monthOfYear, dayOfMonth, this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Labels are 取消 (cancel) and 确定 (confirm). Cancel only dismisses, so no result is
            // delivered.
            super.setButton(BUTTON_NEGATIVE, "取消",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            if (which == BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            }
                        }
                    });
            super.setButton(BUTTON_POSITIVE, "确定",
                    new DialogInterface.OnClickListener() {

                        @TargetApi(11)
                        public void onClick(DialogInterface clickedDialog, int which) {
                            if (which == BUTTON_POSITIVE) {
                                // Reads the picker from the static dialog rather than clickedDialog, so
                                // it depends on initDatePicker having stored this instance.
                                DatePicker datePicker = dialog.getDatePicker();
                                Calendar calendar = Calendar.getInstance();
                                // If the picker is null, the zeros stay and are passed to
                                // Calendar.set as they are.
                                int year = 0;
                                int monthOfYear = 0;
                                int dayOfMonth = 0;
                                if (datePicker != null) {
                                    year = datePicker.getYear();
                                    monthOfYear = datePicker.getMonth();
                                    dayOfMonth = datePicker.getDayOfMonth();
                                }
                                // 把时间归零
                                calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

                                // The callback must already be set by initDatePicker. Otherwise
                                // this call fails, because the field is null.
                                myCallback.callback(calendar.getTimeInMillis());
                                dialog.dismiss();
                            }
                        }
                    });

        } else {
            // Older versions get an unlabelled negative button handled by this dialog itself.
            // Every dismissal, however it happens, reports the date through the listener below.
            setButton(BUTTON_NEGATIVE, "", this);
            this.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Calendar calendar = Calendar.getInstance();
                    // 把时间归零
                    calendar.set(datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth(), 0, 0, 0);
                    myCallback.callback(calendar.getTimeInMillis());
                    BabyDatePickerDialog.dialog.dismiss();
                }
            });

        }
    }

    /**
     * Keeps the picker that last changed, so the pre-Honeycomb dismiss listener reads the values
     * the user actually set.
     */
    public void onDateChanged(DatePicker view, int year, int month,
                              int day) {
        // 记录日期变化时传入的DatePicker
        super.onDateChanged(view, year, month, day);
        datePicker = view;
    }

    /**
     * Must be called instead of show(). It fills both static fields first, so they are set before
     * any button can be pressed.
     */
    public void initDatePicker(Callback<Long> callback) {
        myCallback = callback;
        dialog = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getDatePicker().setFocusable(true);
            dialog.getDatePicker().setFocusableInTouchMode(true);
        }
        dialog.show();
    }

}
