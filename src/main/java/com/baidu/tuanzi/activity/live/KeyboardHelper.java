/*
 * Detects the soft keyboard opening and closing by measuring the window's visible height on every
 * global layout of the activity's content view. The tallest height seen so far counts as the
 * closed state. When the height drops more than 150dp below it, the keyboard counts as shown and
 * the listener gets a show call with the visible height; a hide call comes only after a show.
 * onDestroy detaches the layout listener and clears the view references.
 */
package com.baidu.tuanzi.activity.live;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.box.common.tool.ScreenUtil;

/**
 * 软键盘检测入口
 *
 */
public class KeyboardHelper {
    /**
     * Holds the visible height from the last show, shared by all instances through the static
     * field; a hide does not reset it.
     */
    public static int sVisibleHeight = 0;
    private static final int keyboardThreshold = ScreenUtil.dp2px(150F);
    private Rect visibleFrame;
    private View contentView;
    private int maxVisibleHeight;
    private int lastVisibleHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private KeyboardStateListener listener;
    private boolean keyboardShown;


    public void setListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    /**
     * 构造函数
     *
     * @param activity Activity
     */
    public KeyboardHelper(Activity activity) {
        contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        visibleFrame = new Rect();

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardState();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private int getVisibleHeight() {
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        int h = visibleFrame.bottom - visibleFrame.top;
        return h;
    }

    private void checkKeyboardState() {
        int visibleHeight = getVisibleHeight();

        // A larger height raises the baseline without being reported. Example: the first layout at
        // 1800 sets both max and last to 1800, so the change check below sees nothing new.
        if (maxVisibleHeight < visibleHeight) {
            maxVisibleHeight = visibleHeight;
            lastVisibleHeight = visibleHeight;
        }

        // Only a changed height is examined, so repeated layouts at the same height fire no
        // callbacks. Example: max 1800 and a new height of 1000 leave a gap of 800 px, which means
        // a show if 800 exceeds the 150dp threshold.
        if (lastVisibleHeight != visibleHeight) {
            lastVisibleHeight = visibleHeight;
            if ((maxVisibleHeight - visibleHeight) > keyboardThreshold) {
                sVisibleHeight = visibleHeight;
                if(listener != null){
                    listener.onKeyboardShow(visibleHeight);
                }
                keyboardShown = true;
            } else {
                // Requiring a prior show keeps small height changes while closed from producing
                // hide calls.
                if (listener != null && keyboardShown) {
                    listener.onKeyboardHide();
                }
                keyboardShown = false;
            }
        }
    }

    public void onDestroy() {
        // removeOnGlobalLayoutListener exists from API 16; older platforms only have the older
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        else
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        contentView = null;
        visibleFrame = null;
    }


    public interface KeyboardStateListener {
        public void onKeyboardShow(int h);

        public void onKeyboardHide();
    }
    
}
