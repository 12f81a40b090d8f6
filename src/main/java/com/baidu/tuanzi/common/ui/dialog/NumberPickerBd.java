/*
 * A frame layout that lets the user pick one of a few labelled values. On API 11 and above it
 * inflates a layout holding a NumberPicker; below that it inflates a layout with a three-button
 * RadioGroup. Each public method repeats the same SDK_INT check, so the version fixed at
 * construction decides whether picker or radioGroup is used. On the NumberPicker path every call
 * sits in a catch-all that only prints the stack trace. On the RadioGroup path min and max are
 * ignored and values 0, 1 and 2 map to the three buttons.
 */
package com.baidu.tuanzi.common.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.tuanzi.R;

/**
 * bd定制的timepicker
 * 目前包含三个单位+自定义的文本
 */
public class NumberPickerBd extends FrameLayout {
    /**
     * Because inflate is given this as the parent, it attaches the layout and returns this view
     * itself, not the inner root.
     */
    private View contentView; // timepicker的contentview
    // 如果是api11及以上使用picker否则使用simpleview的逻辑
    private NumberPicker picker;
    private RadioGroup radioGroup;

    public NumberPickerBd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NumberPickerBd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NumberPickerBd(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only one of picker and radioGroup is assigned, chosen by this check. If inflation
        // throws, the error is only printed and picker stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                contentView = inflater.inflate(R.layout.bd_time_picker, this);
                picker = (NumberPicker) contentView.findViewById(R.id.my_txt_picker);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            contentView = inflater.inflate(R.layout.bd_time_picker_sub, this);
            // The layout is already attached to this view, so the lookup on this finds the group.
            radioGroup = (RadioGroup) findViewById(R.id.date_diff_radio_group);
        }
    }

    /**
     * The RadioGroup path has no else branch because its range is fixed by the three buttons.
     */
    public void setMaxValue(int max) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                picker.setMaxValue(max);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the RadioGroup path, values must hold at least three entries: the first three label the
     * buttons and any extra entries are unused. This branch has no try, so a shorter array throws
     * to the caller.
     */
    public void setDisplayedValues(String[] values) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                picker.setDisplayedValues(values);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ((RadioButton) radioGroup.findViewById(R.id.date_diff_radio_0)).setText(values[0]);
            ((RadioButton) radioGroup.findViewById(R.id.date_diff_radio_1)).setText(values[1]);
            ((RadioButton) radioGroup.findViewById(R.id.date_diff_radio_2)).setText(values[2]);
        }
    }

    public void setValue(int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                picker.setValue(value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Values outside 0 to 2 leave the current selection unchanged.
            switch (value) {
                case 0:
                    radioGroup.check(R.id.date_diff_radio_0);
                    break;
                case 1:
                    radioGroup.check(R.id.date_diff_radio_1);
                    break;
                case 2:
                    radioGroup.check(R.id.date_diff_radio_2);
                    break;
                default:
                    break;
            }
        }
    }

    public void setMinValue(int min) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                picker.setMinValue(min);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public int getValue() {
        // Starts at 1, so on the RadioGroup path both the middle button and an empty selection
        // (getCheckedRadioButtonId returns -1) give 1. Any Throwable also gives 1.
        int ret = 1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ret = picker.getValue();
            } else {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.date_diff_radio_0:
                        ret = 0;
                        break;
                    case R.id.date_diff_radio_1:
                        break;
                    case R.id.date_diff_radio_2:
                        ret = 2;
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }
}
