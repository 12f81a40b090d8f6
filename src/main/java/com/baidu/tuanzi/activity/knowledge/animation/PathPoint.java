/*
 * A plain holder for one step of an animation path. Only moveTo exists, so the control points stay
 * 0 and mOperation stays 0 unless the public fields are set directly.
 */
package com.baidu.tuanzi.activity.knowledge.animation;

/**
 * 路径上的一个点：mOperation 为 0 直接跳到该点，1 直线到达，2 经两个控制点的三次贝塞尔曲线到达
 */
public class PathPoint {

    public float mX, mY;
    public float mControl0X, mControl0Y;
    public float mControl1X, mControl1Y;
    public int mOperation;

    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    /**
     * 直接跳到 (x, y) 的点
     */
    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(0, x, y);
    }
}
