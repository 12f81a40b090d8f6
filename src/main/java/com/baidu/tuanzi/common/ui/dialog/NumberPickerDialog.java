/*
 * Shows a dialog with a single cyclic wheel listing every integer from minValue to maxValue
 * inclusive, built on PickerDialog's show flow. The wheel position is the value minus minValue,
 * and the change listener adds minValue back before storing the result in mData, which the OK
 * button passes to the callback.
 */
package com.baidu.tuanzi.common.ui.dialog;

import android.content.Context;

import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.widget.wheelview.DateArrayAdapter;
import com.baidu.box.common.widget.wheelview.adapter.WheelViewAdapter;
import com.baidu.box.common.widget.wheelview.widget.OnWheelChangedListener;
import com.baidu.box.common.widget.wheelview.widget.WheelView;
import com.baidu.tuanzi.R;

public class NumberPickerDialog extends PickerDialog<Integer> {

    private int minValue;
    private int maxValue;
    private int currentValue;
    private String title;
    private WheelView wheelView;

    public NumberPickerDialog(Context context, int currentValue, int minValue, int maxValue,
                              String title, Callback<Integer> callback) {
        super(context, callback);
        this.title = title;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
    }

    @Override
    protected void initViews() {
        super.initViews();
        wheelView = mWheelViews.get(0);
        wheelView.setViewAdapter(createAdapter());
        wheelView.setCyclic(true);
        // Converts the value to a wheel position. For example, min 1 and current 5 give item 4.
        wheelView.setCurrentItem(currentValue - minValue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_number_picker;
    }

    @Override
    protected void initListeners() {
        mOnWheelChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Maps the position back to a value. With min 1, item 4 stores 5.
                mData = wheel.getCurrentItem() + minValue;
            }
        };
    }

    @Override
    protected String getTitle(Integer data) {
        return title;
    }

    private WheelViewAdapter createAdapter() {
        // Needs one slot per value. For example, 1 to 10 gives ten labels "1" to "10"; if maxValue
        // is below minValue, the size is negative and array creation throws.
        String[] arrays = new String[maxValue - minValue + 1];
        for (int i = minValue; i <= maxValue; i++) {
            arrays[i - minValue] = String.valueOf(i);
        }
        return new DateArrayAdapter(mContext, arrays, currentValue - minValue);
    }

}
