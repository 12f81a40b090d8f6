/*
 * Plain mutable holder for a circle's centre x and y and its radius; all three start at 0 and
 * change only through the setters.
 */
package com.baidu.box.common.widget.list.pull;

/**
 * A circle of the water drop drawn while pulling: its centre and radius.
 */
public class Point {

    private float x;
    private float y;
    private float radius;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
