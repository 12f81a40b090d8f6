/*
 * A dialog that picks a 24-hour time together with one of three text options and reports them as a
 * single "hour:mm:type:label" string. The constructor builds both pickers from the layout, selects
 * the option that matches the given type, and wires cancel and confirm. Confirm calls
 * notifyResult, which formats the string. txtIndexToType and txtTypeToIndex convert between picker
 * positions 0, 1 and 2 and stored types 3, 1 and 0. The selections survive save and restore
 * through onSaveInstanceState and onRestoreInstanceState.
 */
package com.baidu.tuanzi.common.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.baidu.box.common.callback.Callback;
import com.baidu.tuanzi.R;

@SuppressLint("NewApi")
public class BabyTimeAndTxtPickerDialog extends AlertDialog {
	public Callback<String> myCallback;
	private TimePicker timePicker;
	private NumberPickerBd txtPicker;
	/**
	 * The constructor overwrites these defaults with the caller's array. The type mapping assumes
	 * three options in this order.
	 */
	private String[] txtOptions = {"产前三天","产前一天","产检当天"};

	public BabyTimeAndTxtPickerDialog(Context context, int hour, int minute, int txtType, Callback<String> callback,String[] array) {
		super(context, R.style.Dialog);
		myCallback = callback;
		txtOptions = array;
		setTitle("设置时间");

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_time_picker_append_txt, null);
		
		// 文字选项选择
		txtPicker = (NumberPickerBd) view.findViewById(R.id.my_txt_picker_bd);
		try {
			// Every child of the text picker is made non-focusable. Any exception here is only
			// printed, so the dialog still builds.
			for(int i=0; i<txtPicker.getChildCount(); i++){
				View v = txtPicker.getChildAt(i);
				v.setFocusable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		txtPicker.setDisplayedValues(txtOptions);
		txtPicker.setMinValue(0);
		// The range is 0 to length-1, so the picker value is always an index into txtOptions.
		txtPicker.setMaxValue(txtOptions.length - 1);
		// Any type other than 3, 1 or 0 selects index 2.
		txtPicker.setValue(txtTypeToIndex(txtType));

		// 时分选择
		timePicker = (TimePicker) view.findViewById(R.id.my_time_picker);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		this.setView(view);

		super.setButton(BUTTON_NEGATIVE, "取消",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == BUTTON_NEGATIVE) {
					dialog.dismiss();
				}
			}
		});
		super.setButton(BUTTON_POSITIVE,  "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == BUTTON_POSITIVE && dialog != null) {
					BabyTimeAndTxtPickerDialog.this.notifyResult();
				}
			}
		});
	}

	private void notifyResult(){
		if (myCallback != null) {
			// Focus is cleared before the values are read, so a picker that is being edited gives
			// up focus first.
			txtPicker.clearFocus();
			timePicker.clearFocus();
			int txtIndex = txtPicker.getValue();
			int txtType = txtIndexToType(txtPicker.getValue());
			int hour = timePicker.getCurrentHour();
			int minute = timePicker.getCurrentMinute();
			// The minute is padded and the hour is not. For example, hour 9, minute 5 and index 1
			// give "9:05:1:产前一天", and hour 14, minute 30 and index 0 give "14:30:3:产前三天".
			if (minute<10) {
				myCallback.callback(hour+":0"+minute+":"+txtType+":"+txtOptions[txtIndex]);
			} else {
				myCallback.callback(hour+":"+minute+":"+txtType+":"+txtOptions[txtIndex]);
			}
			
		}
	}

	/** 把index转换为时间类型, 从0到2（产前三天，产前一天，产检当天 ）--> (3   1    0) */
	public static int txtIndexToType (int index) {
		// Indexes outside 0 to 2 fall through to type 0. For example, index 5 gives 0, the same as
		// 产检当天.
		int type = 0;
		switch (index) {
		case 0:  //产前三天
			type = 3;
			break;
		case 1:  //产前一天
			type = 1;
			break;
		case 2:  //产检当天
			type = 0;
			break;

		default:
			break;
		}
		return type;
	}

	/** 把时间类型转换为index, (3   1    0) --> 从0到2（产前三天，产前一天，产检当天 ） */
	public static int txtTypeToIndex (int type) {
		// Unknown types keep the default of 2. For example, type 2 gives index 2.
		int index = 2;
		switch (type) {
		case 3:  //产前三天
			index = 0;
			break;
		case 1:  //产前一天
			index = 1;
			break;
		case 0:  //产检当天
			index = 2;
			break;

		default:
			break;
		}
		return index;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/*** 保存当前dialog所设置的时间和文字选项 ***/
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// Stores the picker index, not the converted type, under "TXT_TYPE". The restore below
		// passes it straight back to setValue, so the two stay consistent.
		state.putInt("TXT_TYPE", txtPicker.getValue());
		state.putInt("hour", timePicker.getCurrentHour());
		state.putInt("minute", timePicker.getCurrentMinute());
		return state;
	}

	/*** 恢复当前要设置的时间 ***/
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int txtType = savedInstanceState.getInt("TXT_TYPE");
		int hour = savedInstanceState.getInt("hour");
		int minute = savedInstanceState.getInt("minute");
		txtPicker.setValue(txtType);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}


}
