/*
 * ExplosionField calls onAnimatorStart when its animator starts, and onAnimatorEnd after the layer
 * is removed.
 */
package com.baidu.box.task.explosion;

/**
 * Start and end of an explosion (ExplosionField).
 */
public interface IAnimator {
    void onAnimatorStart();

    void onAnimatorEnd();
}
