/*
 * Adapts a Runnable to Android's Animator listener so that the action runs from onAnimationEnd,
 * which Android also calls after a cancel; the start, repeat and cancel callbacks do nothing.
 */
package com.baidu.tuanzi.activity.photo;

import android.animation.Animator;

class AnimatorEndListener implements Animator.AnimatorListener{

    final PhotoActivity activity;
    final Runnable endAction;

    AnimatorEndListener(PhotoActivity act, Runnable end){
        activity = act;
        endAction =end;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A null endAction throws NullPointerException here, when the animation ends, not at
        // construction.
        endAction.run();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
