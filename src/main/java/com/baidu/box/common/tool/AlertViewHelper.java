/*
 * Fades an overlay view from full to no opacity over 200 ms and detaches it from its parent once
 * the fade ends. A null view, or one whose parent is not a ViewGroup, is left alone.
 */
package com.baidu.box.common.tool;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Removes views laid over a page.
 */
public class AlertViewHelper {

    private static final long FADE_DURATION = 200L;

    /**
     * Fades the view out and then removes it from its parent.
     */
    public static void removeViewInParentWithAnim(final View view) {
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        // The fade goes from alpha 1 to alpha 0 and takes FADE_DURATION.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(FADE_DURATION);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted instead of done inside onAnimationEnd, so the parent's
                // children do not change during the drawing pass that ends the animation.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The parent is checked again because the view may have been detached
                        // while the fade ran.
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fade);
    }
}
