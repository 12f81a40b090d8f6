/*
 * Draws a row of vertical bars whose tops are re-randomised on every frame, so the row flickers
 * like a level meter. The constructor reads sizes and colour from XML attributes, falling back to
 * dp defaults, and init copies them into the paint. startAnim posts a runnable on a static
 * Handler; the runnable invalidates the view and re-posts itself every 200 ms until stopAnim
 * removes it. The runnable reaches the view through a WeakReference, so the loop also ends once
 * the view can no longer be reached.
 */
package com.baidu.box.utils.widget.music;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.common.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class MusicBarView extends View {
    /**
     * One Handler for every instance, bound to the looper of the thread that first initialises
     * this class; each view posts its own runnable, so removeCallbacks only drops that view's
     * frames.
     */
    private static final Handler handler = new Handler();
    private static Random random = new Random();

    private Paint paint;
    /**
     * Gap between the tallest and the shortest bar, used in onDraw to scale the random top offset.
     */
    private float heightRange;
    private int barNumbers;
    private float barWidth;
    private float barDistance;
    private float barMaxHeight;
    private float barMinHeight;
    private int barColor;

    private Runnable animRunnable;

    public MusicBarView(Context context) {
        this(context, null);
    }

    public MusicBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();

        // Each value falls back to a dp default when the attribute is absent, so the view also
        // works when created from code with null attrs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicBarView);
        barNumbers = typedArray.getInt(R.styleable.MusicBarView_barNumbers, 5);

        barWidth = typedArray.getDimension(R.styleable.MusicBarView_barWidths,
                ScreenUtil.dp2px(1.5f));
        barMaxHeight = typedArray.getDimension(R.styleable.MusicBarView_barMaxHeight,
                ScreenUtil.dp2px(22.0f));
        barMinHeight = typedArray.getDimension(R.styleable.MusicBarView_barMinHeight,
                ScreenUtil.dp2px(3.0f));
        barDistance = typedArray.getDimension(R.styleable.MusicBarView_barDistance,
                ScreenUtil.dp2px(3.5f));
        barColor = typedArray.getColor(R.styleable.MusicBarView_barColours, 
                getContext().getResources().getColor(R.color.common_light_fff3347d));
        // Every attribute is read before this call, because the TypedArray must not be used after
        // recycle.
        typedArray.recycle();
        // Runs only after the fields are filled, since it copies barColor and barWidth into the
        // paint and derives heightRange from them.
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Stroke width and heightRange are taken from the fields only once, here; setBarColor also
     * updates the paint colour. onDraw
     * reads barWidth, barDistance and barMaxHeight again on each frame.
     */
    private void init() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(barWidth);
        paint.setAntiAlias(true);
        heightRange = barMaxHeight - barMinHeight;
        animRunnable = new MusicBarRunnable(this);
    }

    public void startAnim() {
        if (handler != null) {
            // Removing first means a repeated start does not leave two self-reposting loops, which
            // would double the redraw rate.
            handler.removeCallbacks(animRunnable);
            handler.post(animRunnable);
        }
    }

    public void stopAnim() {
        if (handler != null) {
            handler.removeCallbacks(animRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Bar centres step by width plus gap, offset by one width: with width 1.5 and gap 3.5 they
        // fall at 1.5, 6.5 and 11.5.
        for (int i = 0; i < getBarNumbers(); i++) {
            float x = (barWidth + barDistance) * i + barWidth;
            // The top lies in [0, heightRange) and the bottom is fixed at barMaxHeight, so each
            // bar's length is above barMinHeight and at most barMaxHeight; with defaults 22 and 3
            // that is just over 3 up to 22.
            float y = heightRange * (random.nextFloat());
            canvas.drawLine(x, y, x, barMaxHeight, paint);
        }
    }

    /**
     * Static, so it holds no implicit reference to the view; only the weak reference ties it to
     * one.
     */
    static class MusicBarRunnable implements Runnable {
        WeakReference<MusicBarView> wReference;

        public MusicBarRunnable(MusicBarView view) {
            wReference = new WeakReference<MusicBarView>(view);
        }

        public MusicBarView getMusicBarView() {
            return wReference.get();
        }

        @Override
        public void run() {
            // When the view is gone nothing is re-posted, and the animation loop stops by itself.
            if (getMusicBarView() != null) {
                getMusicBarView().invalidate();
                if (handler != null) {
                    // Re-posts this same runnable after 200 ms, giving about five redraws per
                    // second.
                    handler.postDelayed(getMusicBarView().animRunnable, 200);
                }
            }
        }
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        paint.setColor(barColor);
        invalidate();
    }

    public int getBarNumbers() {
        return barNumbers;
    }

    public void setBarNumbers(int barNumbers) {
        // Takes effect on the next onDraw; this setter does not request a redraw.
        this.barNumbers = barNumbers;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarDistance() {
        return barDistance;
    }

    public void setBarDistance(float barDistance) {
        this.barDistance = barDistance;
    }

    public float getBarMaxHeight() {
        return barMaxHeight;
    }

    public void setBarMaxHeight(float barMaxHeight) {
        this.barMaxHeight = barMaxHeight;
    }

    public float getBarMinHeight() {
        return barMinHeight;
    }

    public void setBarMinHeight(float barMinHeight) {
        this.barMinHeight = barMinHeight;
    }

}
