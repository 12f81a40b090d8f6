/*
 * Horizontal layout that puts a caller-supplied view on the left and a fixed-width letter bar on
 * the right. Letter touches from the bar are filtered, so the listener hears only changes of
 * letter. A list can therefore jump once per new letter rather than on every touch event.
 */
package com.baidu.bainuosdk.city;

import android.content.Context;
import android.widget.LinearLayout;
import android.view.View;

import com.baidu.solretec.city.CitySlideBar;

/**
 * 左侧为城市列表, 右侧为字母条
 */
public class BaiNuoLetterView extends LinearLayout {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private final CitySlideBar letterBar;
    private OnLetterChangedListener listener;
    private String lastLetter;

    public BaiNuoLetterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        letterBar = new CitySlideBar(context);
        letterBar.setOnLetterTouchListener(new CitySlideBar.OnLetterTouchListener() {
            @Override
            public void onLetterTouched(String letter) {
                // Repeated touches on the same letter are dropped. lastLetter changes only while a
                // listener is set, so touches made before a listener exists are not remembered.
                if (listener != null && !letter.equals(lastLetter)) {
                    lastLetter = letter;
                    listener.onLetterChanged(letter);
                }
            }
        });
        // 24dp converted to pixels: 72 px at density 3.
        int width = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(letterBar, new LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    public void setLeftView(View view) {
        // Index 0 places the view before the letter bar, and width 0 with weight 1 gives it all
        // the space the bar leaves. A second call adds another view; it does not replace the
        // first.
        addView(view, 0, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public CitySlideBar getLetterBar() {
        return letterBar;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }
}
