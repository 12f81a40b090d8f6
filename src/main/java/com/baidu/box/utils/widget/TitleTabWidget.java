/*
 * Title-bar tab switcher built on a RadioGroup of three RadioButtons, shown as two wide tabs,
 * three wide tabs or three narrow tabs. The buttons are looked up by id once inflation finishes,
 * so the name setters must run after that. Each name setter picks the layout mode, labels the
 * buttons and tags each one with its button index, 0 to 2. A check on a button runs through
 * onCheckedChanged, which turns the tag into a visible tab position, validates it, stores it in
 * currentPosition and tells the registered listener. In two-tab mode the middle button is hidden,
 * so positions 0 and 1 map to button indexes 0 and 2.
 */
package com.baidu.box.utils.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.common.R;

public class TitleTabWidget extends RadioGroup implements
        CompoundButton.OnCheckedChangeListener {

    private RadioButton leftButton;

    private RadioButton middleButton;

    private RadioButton rightButton;

    /**
     * Visible tab position last reported to the listener; -1 means nothing has been selected yet.
     */
    private int currentPosition = -1;

    private OnTitleTabCheckedChangeListener tabChangeListener;

    /**
     * Starts as two wide tabs, so the first two-tab setter call leaves the layout untouched.
     */
    private TitleTabType tabType = TitleTabType.WIDE_TWO_TABS;

    public TitleTabWidget(Context context) {
        super(context);
    }

    public TitleTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All three ids must exist in the inflated layout; a missing one leaves a null field and
        // the listener calls below throw.
        leftButton = (RadioButton) this.findViewById(R.id.toggle_button_left);
        middleButton = (RadioButton) this
                .findViewById(R.id.toggle_button_middle);
        rightButton = (RadioButton) this
                .findViewById(R.id.toggle_button_right);

        leftButton.setOnCheckedChangeListener(this);
        middleButton.setOnCheckedChangeListener(this);
        rightButton.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Untagged buttons, which exist before any name setter runs, are ignored, and only the
        // newly checked button is handled.
        if (isChecked && buttonView.getTag() != null
                && !TextUtils.isEmpty(String.valueOf(buttonView.getTag()))) {
            // Example with two tabs: checking the right button, tagged 2, gives tab position 1,
            // which passes the range check and is reported with the right button. A bad tag or an
            // out-of-range position throws in here and is only printed, so currentPosition stays
            // as it was.
            try {
                this.setCurrentTabPosition(this.toTabPosition(Integer
                        .valueOf(String.valueOf(buttonView.getTag()))));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setTitleTabType(TitleTabType type) {
        // Only a change of mode touches the layout; the narrow width goes into the left button's
        // params object, which is then shared by all three buttons.
        if (!this.tabType.equals(type)) {
            this.tabType = type;

            if (TitleTabType.NARROW_THREE_TABS.equals(tabType)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftButton
                        .getLayoutParams();
                params.width = this.getResources().getDimensionPixelSize(
                        R.dimen.common_title_tab_width_narrow);
                leftButton.setLayoutParams(params);
                middleButton.setLayoutParams(params);
                rightButton.setLayoutParams(params);
            }
        }
    }

    private RadioButton getTabButton(int buttonIndex) {
        // Any index other than 0 or 1 falls through to the right button.
        return 0 == buttonIndex ? leftButton
                : 1 == buttonIndex ? middleButton : rightButton;
    }

    private void setupTab(RadioButton button, String[] names, int tabPosition) {
        // Only the first entry of each name array is shown; the tag holds the button index that
        // onCheckedChanged reads back.
        button.setText(names[0]);
        button.setTag(tabPosition);
    }

    private void setTabNames(String[] left, String[] middle, String[] right) {
        setupTab(leftButton, left, 0);
        setupTab(middleButton, middle, 1);
        setupTab(rightButton, right, 2);

        if (TitleTabType.WIDE_TWO_TABS.equals(this.tabType)) {
            // The middle button still gets text and a tag in two-tab mode, but it is hidden so the
            // user can't pick it.
            middleButton.setVisibility(View.GONE);
        } else {
            middleButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasNames(String[] names) {
        return null != names && names.length > 0;
    }

    // With two tabs the middle button is hidden, so position 1 maps to the right button.
    private int toButtonIndex(int tabPosition) {
        // -1 (no selection) maps to the left button.
        int buttonIndex = 0;
        if (-1 != tabPosition) {
            if (TitleTabType.WIDE_TWO_TABS.equals(this.tabType)) {
                buttonIndex = 0 == tabPosition ? 0 : 2;
            } else {
                // Example: position 2 in three-tab mode gives button index 2.
                buttonIndex = tabPosition % 3;
            }
        }
        return buttonIndex;
    }

    // Inverse of toButtonIndex: maps a button index back to the visible tab position.
    private int toTabPosition(int buttonIndex) {
        // In two-tab mode every index other than 0, including the hidden middle one, reports
        // position 1.
        return TitleTabType.WIDE_TWO_TABS.equals(this.tabType) ? 0 == buttonIndex ? 0
                : 1
                : buttonIndex % 3;
    }

    private void updateCurrentTab(int oldPosition, int newPosition) {
        // A repeat of the stored position is not reported again. The stored value is rebuilt from
        // the button index, so it always agrees with the button passed to the listener.
        if (oldPosition != newPosition) {
            int buttonIndex = this.toButtonIndex(newPosition);
            RadioButton button = getTabButton(buttonIndex);
            this.currentPosition = this.toTabPosition(buttonIndex);
            if (null != this.tabChangeListener) {
                this.tabChangeListener.onTitleTabCheckedChange(button,
                        this.currentPosition);
            }
        }
    }

    private void setCurrentTabPosition(int position) {
        // -1 passes; any other value must lie from 0 to getTabsCount() - 1.
        if (-1 != position && (position < 0 || position >= getTabsCount())) {
            throw new IllegalArgumentException(String.format(
                    "Position '%d' is illegal.", position));
        }
        this.updateCurrentTab(this.currentPosition, position);
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int position) {
        if (-1 != position && (position < 0 || position >= getTabsCount())) {
            throw new IllegalArgumentException(String.format(
                    "Position '%d' is illegal.", position));
        }

        // Selection goes through the button's checked state, so currentPosition and the listener
        // are updated only by onCheckedChanged.
        RadioButton button = getTabButton(toButtonIndex(position));
        button.setChecked(true);
    }

    public int getTabsCount() {
        return TitleTabType.WIDE_TWO_TABS.equals(this.tabType) ? 2 : 3;
    }

    public void setWideTabNames(String[] left, String[] right) {
        if (hasNames(left) && hasNames(right)) {
            setTitleTabType(TitleTabType.WIDE_TWO_TABS);
            setTabNames(left, new String[] { "", "" }, right);

            // Re-checks the tab at the stored position; on first use, with -1 stored, this checks
            // the left button and so reports position 0.
            setCurrentPosition(this.currentPosition);
        }
    }


    public void setWideTabNames(int leftResId, int rightResId) {
        Resources res = getResources();
        // The call does nothing if either string array is empty.
        setWideTabNames(res.getStringArray(leftResId),
                res.getStringArray(rightResId));
    }

    public void setWideTabNames(String[] left, String[] mid, String[] right) {
        // Unlike the two-tab setter, no tab is checked here.
        if (hasNames(left) && hasNames(mid) && hasNames(right)) {
            setTitleTabType(TitleTabType.WIDE_THREE_TABS);
            setTabNames(left, mid, right);
        }
    }


    public void setWideTabNames(int leftResId, int midResId, int rightResId) {
        Resources res = getResources();
        setWideTabNames(res.getStringArray(leftResId),
                res.getStringArray(midResId),
                res.getStringArray(rightResId));
    }

    public void setNarrowNames(String[] left, String[] mid, String[] right) {
        if (hasNames(left) && hasNames(mid) && hasNames(right)) {
            // On the first switch to this mode, all three buttons get the narrow width.
            setTitleTabType(TitleTabType.NARROW_THREE_TABS);
            setTabNames(left, mid, right);
        }
    }


    public void setNarrowNames(int leftResId, int midResId, int rightResId) {
        Resources res = getResources();
        setNarrowNames(res.getStringArray(leftResId),
                res.getStringArray(midResId),
                res.getStringArray(rightResId));
    }

    public void setOnTitleTabCheckedChangeListener(
            OnTitleTabCheckedChangeListener listener) {
        this.tabChangeListener = listener;
    }

    private enum TitleTabType {
        WIDE_TWO_TABS, WIDE_THREE_TABS, NARROW_THREE_TABS
    }


    public interface OnTitleTabCheckedChangeListener {

        /**
         * tabPosition is the visible position, from 0 to getTabsCount() - 1, and ownerButton is
         * the checked button.
         */
        void onTitleTabCheckedChange(View ownerButton, int tabPosition);
    }
}
