/*
 * A GridView that measures itself tall enough for every row, so it can sit inside a ScrollView. It
 * also keeps its own pressed flag, and while that flag is set it stops its parent from
 * intercepting touches. setPressed stores only this flag.
 */
package com.baidu.box.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 
 * 表情预览界面的GridView显示
 *
 */
public class EmojiIntroGridView extends GridView {   
    // 界面的按下的状态
    private boolean pressed = false;
    
    public EmojiIntroGridView(Context context) {
        super(context);
    }
    
    public EmojiIntroGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public EmojiIntroGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {   
        // 解决GridView与ScrollView冲突
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   
        // Integer.MAX_VALUE >> 2 is the largest size MeasureSpec's size bits can hold; with
        // AT_MOST, GridView sizes its height to fit all rows.
        super.onMeasure(widthMeasureSpec, expandSpec);   
    }
    
    /**
     * 处于按下状态时，禁止父容器拦截触摸事件。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (pressed) {
            // Repeated on each event while pressed; the activity clears the flag on up or cancel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(event);
    }
    
    /**
     * 设置该界面的状态
     * @param isPressed 是否按下
     */
    @Override
    public void  setPressed(boolean isPressed) {
        // Does not call super, so the View's own pressed and drawable state stay unchanged.
        pressed = isPressed;
    }
    
    /**
     * 获得该界面的状态
     * @return 是否按下
     */
    public boolean getPressed() {
        return pressed;
    }
}
