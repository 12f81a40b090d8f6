/*
 * Overrides setProgress so each change animates, over 300 ms through a ValueAnimator, from the
 * progress shown to the new one, and each step goes to SeekBar's own setProgress. A new call
 * cancels the running animation first, and the new animation starts wherever the old one stopped.
 */
package com.baidu.box.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that moves to a new progress smoothly instead of jumping (the vote bars).
 */
public class SmoothSeekBar extends SeekBar {

    private static final long DURATION = 300L;

    private ValueAnimator animator;

    public SmoothSeekBar(Context context) {
        super(context);
    }

    public SmoothSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (animator != null) {
            // Canceling first keeps two animators from setting the progress against each other.
            animator.cancel();
        }
        // This branch also handles calls made while the SeekBar constructor runs, before the view
        // is attached.
        if (!isAttachedToWindow()) {
            // nothing to see yet, so the bar takes the value at once
            super.setProgress(progress);
            return;
        }
        animator = ValueAnimator.ofInt(getProgress(), progress);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Calls the superclass directly; going through this class's setProgress would
                // cancel this animator and start another one on every frame.
                SmoothSeekBar.super.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
