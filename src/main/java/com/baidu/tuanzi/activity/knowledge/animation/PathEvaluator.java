/*
 * Moves an animated point between two PathPoint values for a property animator. The end value's
 * operation code picks the formula: 2 gives a cubic Bézier that uses the end point's two control
 * points, 1 gives a straight line, and any other code jumps straight to the end point. Each frame
 * returns a fresh point from PathPoint.moveTo.
 */
package com.baidu.tuanzi.activity.knowledge.animation;

import android.animation.TypeEvaluator;

/**
 * 路径渐变器，实现三次贝塞尔曲线计算值
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {

        float x = 0.0f;
        float y = 0.0f;

        // Only the end value's code counts, so a segment's shape is stored on the point it leads
        // to. Both interpolating branches give the start point at t=0 and the end point at t=1.
        if (endValue.mOperation == 2) {
            // 核心算法，实现三次贝塞尔曲线的核心算法
            x = startValue.mX * (1 - t) * (1 - t) * (1 - t)
                    + 3 * endValue.mControl0X * (1 - t) * (1 - t) * t
                    + 3 * endValue.mControl1X * (1 - t) * t * t
                    + endValue.mX * t * t * t;
            y = startValue.mY * (1 - t) * (1 - t) * (1 - t)
                    + 3 * endValue.mControl0Y * (1 - t) * (1 - t) * t
                    + 3 * endValue.mControl1Y * (1 - t) * t * t
                    + endValue.mY * t * t * t;
        } else if (endValue.mOperation == 1) {
            // 线性渐变的核心算法
            x = startValue.mX + (endValue.mX - startValue.mX) * t;
            y = startValue.mY + (endValue.mY - startValue.mY) * t;
        } else {
            // Any other code ignores t, so the point sits at the end position for the whole
            // segment.
            x = endValue.mX;
            y = endValue.mY;
        }

        return PathPoint.moveTo(x, y);

    }
}
