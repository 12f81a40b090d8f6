/*
 * Vertical index bar that draws letter keys in equal cells over its height and, on touch, reports
 * the key under the finger. The shown keys default to "#" plus A to Z; setLetters swaps them for
 * another set and redraws.
 */
package com.baidu.solretec.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母条: 按下或滑动时报告所在字母
 */
public class CitySlideBar extends View {

    /**
     * The 26 letters without "#", for callers that want a bar without the top key.
     */
    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * "#" (the top) followed by the letters.
     */
    public static final String[] keys = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterTouchListener {
        void onLetterTouched(String letter);
    }

    private String[] shown = keys;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener listener;

    public CitySlideBar(Context context) {
        super(context);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 multiplied by scaledDensity gives 12sp in pixels, following the user's font scale.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(String[] letters) {
        // Null or empty input falls back to keys, so shown is never empty and onDraw and
        // onTouchEvent never divide by zero.
        shown = letters == null || letters.length == 0 ? keys : letters;
        invalidate();
    }

    public void setOnLetterTouchListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) shown.length;
        for (int i = 0; i < shown.length; i++) {
            // The baseline sits 0.8 of a cell down: with height 540 and 27 keys each cell is 20,
            // so "A" (i = 1) is drawn at y 36.
            canvas.drawText(shown[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getHeight() > 0 && listener != null) {
            // y 45 on a 540-high bar with 27 keys gives index 2, "B"; touches above or below the
            // bar are clamped to the first or last key.
            int index = (int) (event.getY() / getHeight() * shown.length);
            listener.onLetterTouched(shown[Math.max(0, Math.min(shown.length - 1, index))]);
        }
        // Taking every event keeps MOVE and UP coming; the listener is called on each one, even
        // when the key has not changed.
        return true;
    }
}
