/*
 * Implements a two-state switch whose cursor image can be tapped or dragged across a container
 * whose background shows the state. Drawable ids and labels come from the SwitchButtonStyle
 * attributes, with built-in defaults, and init inflates the layout and wires up the touch
 * handling. onLayout records the container bounds and cursor position, which the drag code, settle
 * and startAnimation read to clamp and size the motion. Taps and drag releases go through
 * animateTo to startAnimation, which flips the state, notifies the listener and swaps the
 * background. setChecked assigns the state first, so it never notifies.
 */
package com.baidu.box.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.R;

/**
 * 开关元素：开关控件，通常用于在两个选项间进行切换，如打开/关闭
 *
 */
public class SwitchButton extends FrameLayout implements View.OnClickListener {
    private boolean checked = true; // 当前开关的状态，默认打开
    // 开关图片资源
    private int cursorResId; // 游标背景
    private int checkedBgResId; // 开关打开的背景
    private int unCheckedBgResId; // 开关关闭的背景
    private int switchBgResId; // 开关整体的初始背景

    private String textOn;

    private String textOff;

    private RelativeLayout container; // 开关容器
    private ImageView cursor; // 开关游标
    private OnCheckedChangeListener listener; // 开关事件监听
    /**
     * When set, this listener receives the container's and cursor's touch events and replaces the
     * built-in drag, tap and settle handling on the cursor.
     */
    private OnTouchListener touchListener;

    /**
     * Holds the last translation started on the cursor; startAnimation resets it to null on each
     * call.
     */
    private Animation animation;
    private int direction = 1; // 动画方向：1，向右；2，向左

    // 开关容器的边界及内边距
    private int containerLeft;
    private int containerRight;
    private int padding;

    // 开关游标
    private int cursorLeft;
    private int cursorTop;
    private int cursorRight;
    private int cursorBottom;
    private int cursorWidth;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButtonStyle);
        cursorResId = array.getResourceId(R.styleable.SwitchButtonStyle_cursorBg,
                R.drawable.common_user_message_switch_cursor);
        checkedBgResId = array.getResourceId(R.styleable.SwitchButtonStyle_checkedBg,
                R.drawable.common_user_message_switch_button_bg_open);
        unCheckedBgResId = array.getResourceId(R.styleable.SwitchButtonStyle_unCheckedBg,
                R.drawable.common_user_message_switch_button_bg_off);
        switchBgResId = array.getResourceId(R.styleable.SwitchButtonStyle_switchSel,
                R.drawable.common_user_message_switch_button_bg_selector);
        textOn = array.getString(R.styleable.SwitchButtonStyle_textOn);
        textOff = array.getString(R.styleable.SwitchButtonStyle_textOff);
        array.recycle();

        init(context);
    }

    /**
     * This setter only stores the id; the cursor image changes on the next updateBackground call,
     * which happens when the state changes.
     */
    public void setImgCorsorResId(int cursorResId) {
        this.cursorResId = cursorResId;
    }

    public void setCheckedBgResId(int checkedBgResId) {
        this.checkedBgResId = checkedBgResId;
    }

    public void setUnCheckedBgResId(int unCheckedBgResId) {
        this.unCheckedBgResId = unCheckedBgResId;
    }

    /**
     * switchBgResId is read only in init, which runs from the constructor, so a value set here is
     * not applied to the container afterwards.
     */
    public void setSwitchBgResId(int switchBgResId) {
        this.switchBgResId = switchBgResId;
    }

    /**
     * setTextOn and setTextOff look up their labels in this view, so it must be non-null and
     * contain those ids before they are called.
     */
    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public void setTextOff(String textOff) {
        this.textOff = textOff;
        TextView textView = (TextView) container.findViewById(R.id.switch_off_text);
        textView.setText(textOff);
    }

    public void setTextOn(String textOn) {
        this.textOn = textOn;
        TextView textView = (TextView) container.findViewById(R.id.switch_open_text);
        textView.setText(textOn);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void init(final Context context) {
        setOnClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to the widget, so view is this
        // FrameLayout and the lookups below search its children.
        View view = inflater.inflate(R.layout.common_user_message_switch_button, this);
        container = (RelativeLayout) view.findViewById(R.id.container);
        // Labels are set only when the attribute was given; otherwise the layout's own text stays.
        if(null != textOn) {
            TextView textView = (TextView) container.findViewById(R.id.switch_open_text);
            textView.setText(textOn);
        }

        if(null != textOff) {
            TextView textView = (TextView) container.findViewById(R.id.switch_off_text);
            textView.setText(textOff);
        }

        container.setBackgroundResource(switchBgResId);
        // Returns true only when an external listener took the event; otherwise this handler
        // leaves the event unconsumed.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (null != touchListener) {
                    touchListener.onTouch(v, event);
                    result = true;
                }
                return result;
            }
        });
        cursor = (ImageView) container.findViewById(R.id.cursor);
        cursor.setImageResource(cursorResId);

        cursor.setOnTouchListener(new View.OnTouchListener() {
            // lastX is the raw screen X of the previous event, used for the per-move delta. downX
            // is the raw X of the down event, used to tell a tap from a drag.
            int lastX;
            int downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 通知父视图不拦截点击事件
                requestDisallowInterceptTouchEvent(true);
                // An external listener takes over entirely: this handler then neither drags nor
                // toggles the cursor.
                if (null != touchListener) {
                    touchListener.onTouch(v, event);
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = (int) event.getRawX();
                            downX = lastX;
                            // Starts from the cursor's current layout bounds, so later moves and
                            // settle work from where the cursor is drawn.
                            cursorLeft = v.getLeft();
                            cursorTop = v.getTop();
                            cursorRight = v.getRight();
                            cursorBottom = v.getBottom();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moves the cursor by the finger's raw X change since the last event,
                            // then clamps it inside the container less padding on each side. For
                            // example, with a container of 0..100, padding 4 and a cursor at
                            // 56..96, dx +10 gives right 106, which is clamped to right 96 and
                            // left 56.
                            int dx = (int) event.getRawX() - lastX;
                            cursorLeft = v.getLeft() + dx;
                            cursorRight = v.getRight() + dx;
                            if (cursorLeft <= containerLeft + padding) { // 游标达到左边界
                                cursorLeft = containerLeft + padding;
                                cursorRight = cursorLeft + v.getWidth();
                            }
                            if (cursorRight >= containerRight - padding) { // 游标达到右边界
                                cursorRight = containerRight - padding;
                                cursorLeft = cursorRight - v.getWidth();
                            }
                            v.layout(cursorLeft, cursorTop, cursorRight, cursorBottom);
                            lastX = (int) event.getRawX();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A distance under 10 pixels from the X recorded at touch down is
                            // treated as a tap.
                            float delta = Math.abs(downX - event.getRawX());
                            if (delta < 10) { // 触点未移动，触发单击事件
                                onClick(SwitchButton.this);
                            } else {
                                // A drag snaps the cursor to whichever side its midpoint is closer
                                // to, which may change the state.
                                settle();
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture also snaps, so the cursor is not left midway.
                            settle();
                            break;
                    }
                }
                // Always consumes the event so the cursor keeps receiving the rest of the gesture.
                return true;
            }
        });
    }

    private void settle() {
        // The cursor midpoint is compared with half the container width. For example, width 100
        // gives 50, and a cursor at 60..100 has midpoint 80, so it slides right and becomes
        // checked.
        float cursorCenter = (containerRight - containerLeft) / 2.0f;
        if (cursorLeft + (cursorRight - cursorLeft) / 2.0f <= cursorCenter) { // 中点小于中心点，自动滑到左边界
            animateTo(false, 300);
        } else { // 中点大于中心点，自动滑到右边界
            animateTo(true, 300);
        }
    }

    private void animateTo(boolean check, int duration) {
        if (check) {
            direction = 1;
        } else {
            direction = 2;
        }

        // While the cursor is disabled (see setEnabled), startAnimation is skipped, so clicks and
        // drags neither animate nor change the state.
        if (cursor.isEnabled()) {
            startAnimation(check, duration);
        }
    }

    /**
     * 执行动画效果
     *
     * @param checked
     * @param duration
     */
    private void startAnimation(final boolean checked, int duration) {
        animation = null;

        // Before the first layout both bounds are 0, so the call returns early and the state is
        // left unchanged.
        if (containerRight == 0 && containerLeft == 0) {// 对象还没被layout，不能设置动画效果
            return;
        }

        if (direction == 1) { // 向右
            // This is the distance to the right edge inside the padding. For example,
            // containerRight 100, padding 4 and cursorRight 56 give 40. The left case mirrors it
            // with a negative shift.
            int value = containerRight - padding - cursorRight;
            animation = new TranslateAnimation(0, value, 0, 0);
        } else {
            int value = cursorLeft - containerLeft - padding;
            animation = new TranslateAnimation(0, -value, 0, 0);
        }

        animation.setDuration(duration);
        // fillAfter keeps the cursor drawn at the end point; the animation moves neither its
        // layout bounds nor the cursorLeft and cursorRight fields.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        // The state, listener and background change only on a real transition, and this happens
        // before the animation starts.
        if (isChecked() != checked) {
            this.checked = checked;
            if (null != listener) {
                listener.onCheckedChanged(SwitchButton.this, this.checked);
            }
            updateBackground();
        }

        cursor.startAnimation(animation);
    }

    /**
     * 将开关游标移动到指定位置
     */
    private void layoutCursor() {
        if (checked) {
            // When checked, the cursor sits flush right inside the padding; when unchecked, it
            // starts at the left padding.
            cursorLeft = containerRight - cursorWidth - padding; // 游标靠右
            cursorRight = cursorLeft + cursorWidth;
        } else {
            cursorLeft = containerLeft + padding; // 游标靠左
            cursorRight = containerLeft + cursorWidth;
        }
        cursor.layout(cursorLeft, cursorTop, cursorRight, cursorBottom);
    }

    /**
     * 更新开关的背景图片资源
     */
    private void updateBackground() {
        if (checked) {
            container.setBackgroundResource(checkedBgResId);
            // The cursor image is the same in both states; only the container background differs.
            cursor.setImageResource(cursorResId);
        } else {
            container.setBackgroundResource(unCheckedBgResId);
            cursor.setImageResource(cursorResId);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Because the state is assigned first, startAnimation sees no change and the listener is
        // not called; the background is updated directly instead.
        this.checked = checked;

        updateBackground();
        animateTo(checked, 100);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setOnToucherListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * 开关触摸事件监听器
     *
     */
    public interface OnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public interface OnCheckedChangeListener {
        /**
         * 当开关状态发生改变时触发
         *
         * @param buttonView 监听的开关
         * @param isChecked 是否打开
         */
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the cursor is disabled; the widget still receives clicks, but animateTo ignores
        // them.
        cursor.setEnabled(enabled);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds are recaptured and the cursor is snapped to the current state only when size or
        // position changed; super.onLayout also runs only in that case.
        if (changed) {
            super.onLayout(changed, left, top, right, bottom);
            containerLeft = container.getLeft();
            containerRight = container.getRight();
            padding = container.getPaddingLeft();

            cursorLeft = cursor.getLeft();
            cursorTop = cursor.getTop();
            cursorRight = cursor.getRight();
            cursorBottom = cursor.getBottom();
            // cursorWidth is half the cursor's measured width, and layoutCursor uses it as the
            // cursor span.
            cursorWidth = cursor.getMeasuredWidth() / 2;

            layoutCursor();
        }
    }

    @Override
    public void onClick(View v) {
        // Requests the opposite state, which takes effect only if the cursor is enabled and the
        // widget has been laid out.
        animateTo(!checked, 100);
    }
}
