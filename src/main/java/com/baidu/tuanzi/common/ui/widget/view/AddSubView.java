/*
 * Shows an integer between a minimum and a maximum, with a minus and a plus image button, inflated
 * from a layout into this LinearLayout. The constructor reads the bounds from XML attributes.
 * setNumber clamps each value into those bounds, redraws the number and sets each button's icon
 * and enabled state. The buttons never change the number themselves: a click only reaches the
 * registered OnBtnClickListener, so the value changes only where that listener calls setNumber.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuanzi.R;

public class AddSubView extends LinearLayout {
    /**
     * Both callbacks receive the AddSubView itself as their argument, not the button that was
     * pressed.
     */
    public interface OnBtnClickListener {
        public void onAddClick(View v);
        public void onSubClick(View v);
    }

    private int number;
    private int minNumber;
    private int maxNumber;

    private TextView editText;
    private ImageView addButton;
    private ImageView subButton;
    private OnBtnClickListener clickListener;

    public AddSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Styleable index 1 is the maximum (default 99) and index 0 is the minimum (default 1); a
        // minimum above the maximum throws IllegalArgumentException.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.AddSubView);
        maxNumber = typedArray.getInteger(1,99);
        minNumber = typedArray.getInteger(0,1);
        if(minNumber > maxNumber) {
            throw new IllegalArgumentException("Invalid parameter");
        }

        typedArray.recycle();
        number = minNumber;

        // Views are inflated before the listeners are set, because setClickListeners and setNumber
        // both dereference the button fields.
        initViews();
        setClickListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.addsubview_layout, this);
        subButton = (ImageView) findViewById(R.id.addsubview_subBtn);
        addButton = (ImageView) findViewById(R.id.addsubview_addBtn);
        editText = (TextView) findViewById(R.id.addsubview_editText);

        // Applies the starting value, which is the minimum, so the minus button starts disabled.
        setNumber(number);
    }

    private void setClickListeners() {
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onSubClick(AddSubView.this);
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onAddClick(AddSubView.this);
                }
            }
        });
    }

    public int getNumber() {
        return number;
    }

    /**
     * Clamps num, shows it, and sets both buttons' icons and enabled flags. With min 1 and max 99:
     * 0 becomes 1 with minus disabled, 150 becomes 99 with plus disabled, and 50 enables both.
     * When min equals max the first branch wins and both buttons are disabled.
     */
    public void setNumber(int num) {
        if(num <= minNumber) {
            num = minNumber;

            subButton.setEnabled(false);
            subButton.setImageResource(R.drawable.minus_white);
            addButton.setImageResource(minNumber < maxNumber ? R.drawable.plus : R.drawable.plus_white);
            addButton.setEnabled(minNumber < maxNumber);
        } else if(num >= maxNumber) {
            num = maxNumber;

            addButton.setImageResource(R.drawable.plus_white);
            addButton.setEnabled(false);
            subButton.setImageResource(maxNumber > minNumber ? R.drawable.minus : R.drawable.minus_white);
            subButton.setEnabled(maxNumber > minNumber);
        } else {
            subButton.setImageResource(R.drawable.minus);
            addButton.setImageResource(R.drawable.plus);

            subButton.setEnabled(true);
            addButton.setEnabled(true);
        }

        this.number = num;
        editText.setText(String.valueOf(this.number));
    }

    /**
     * Keeps max at or above the current minimum; the shown number and the button states stay as
     * they are until the next setNumber call.
     */
    public void setMaxNumber(int max){
        max = (max < minNumber) ? minNumber : max;
        maxNumber = max;
    }

    /**
     * Keeps min at or below the current maximum; as with setMaxNumber, nothing is redrawn until
     * setNumber runs.
     */
    public void setMinNumber(int min) {
        min = (min > maxNumber) ? maxNumber : min;
        minNumber = min;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        clickListener = onBtnClickListener;
    }
}
