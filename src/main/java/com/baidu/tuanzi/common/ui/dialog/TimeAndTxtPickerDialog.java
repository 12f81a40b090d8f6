/*
 * Dialog with four wheels taken by position from layout_time_picker: a text choice, the hour, a
 * fixed ":" separator and the minute. On every wheel change the listener rebuilds mData as
 * "hour:mm:type:text" from the current items, and PickerDialog hands that string to the callback
 * on OK. The two static helpers convert between the caller's type codes and text wheel positions
 * in both directions.
 */
package com.baidu.tuanzi.common.ui.dialog;

import android.content.Context;

import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.widget.wheelview.DateArrayAdapter;
import com.baidu.box.common.widget.wheelview.DateWheelUtils;
import com.baidu.box.common.widget.wheelview.widget.OnWheelChangedListener;
import com.baidu.box.common.widget.wheelview.widget.WheelView;
import com.baidu.tuanzi.R;

public class TimeAndTxtPickerDialog extends PickerDialog<String> {

    private WheelView dateWheel, hourWheel, separatorWheel, minuteWheel;
    private String[] texts;
    private int txtType, hour, minute;

    /**
     * The public constructor delegates here and then assigns its fields, after the superclass
     * constructor has already inflated the layout.
     */
    private TimeAndTxtPickerDialog(Context context, Callback<String> callback) {
        super(context, callback);
    }

    public TimeAndTxtPickerDialog(Context context, int hour, int minute, int texType, String[] texts, Callback<String> callback) {
        this(context, callback);
        this.texts = texts;
        this.txtType = texType;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must have at least four direct WheelView children in this order: text, hour,
        // separator, minute.
        dateWheel = mWheelViews.get(0);
        hourWheel = mWheelViews.get(1);
        minuteWheel = mWheelViews.get(3);
        separatorWheel = mWheelViews.get(2);
        // texts needs an entry at every index txtTypeToIndex can return (0 to 2), so at least
        // three entries.
        dateWheel.setViewAdapter(new DateArrayAdapter(mContext, texts, txtTypeToIndex(txtType)));

        hourWheel.setCyclic(true);
        // hour and minute are used directly as item positions in the DateWheelUtils arrays, so
        // they must lie within those arrays.
        hourWheel.setViewAdapter(new DateArrayAdapter(mContext, DateWheelUtils.getHours(), hour));
        separatorWheel.setViewAdapter(new DateArrayAdapter(mContext, new String[]{":"}, 0));
        // Disabled; this wheel only ever holds the single ":" item.
        separatorWheel.setEnabled(false);
        minuteWheel.setCyclic(true);
        minuteWheel.setViewAdapter(new DateArrayAdapter(mContext, DateWheelUtils.getMinutes(), minute));
        dateWheel.setCurrentItem(txtTypeToIndex(txtType));
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * Maps type 3 to index 0 and type 1 to index 1; every other type, including 0, goes to index
     * 2.
     */
    public static int txtTypeToIndex(int texType) {
        int ret;
        switch (texType) {
            case 1:
                ret = 1;
                break;
            case 3:
                ret = 0;
                break;
            default:
                ret = 2;
                break;
        }
        return ret;
    }

    /**
     * Inverse mapping: 0 gives 3, 1 gives 1, and 2 or anything else gives 0. A type such as 5
     * therefore comes back as 0 after a round trip through index 2.
     */
    public static int txtIndexToType(int index) {
        switch (index) {
            case 0:
                return 3;
            case 1:
                return 1;
            case 2:
                return 0;
        }
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_time_picker;
    }

    @Override
    protected void initListeners() {
        mOnWheelChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads all three wheels on any change. For example, hour item 8, minute 5 and
                // text index 0 give "8:05:3:" followed by texts[0]. Minutes below 10 get a leading
                // zero; the hour is not padded.
                int date = dateWheel.getCurrentItem();
                int texType = txtIndexToType(date);
                int hour = hourWheel.getCurrentItem();
                int minutes = minuteWheel.getCurrentItem();
                mData = hour + (minutes < 10 ? ":0" : ":") + minutes + ":" + texType + ":" + texts[date];
            }
        };
    }

    @Override
    protected String getTitle(String data) {
        // The title is fixed and ignores data.
        return "设置时间";
    }

}
