/*
 * Two public fields with no equals or hashCode of their own, so two pairs compare by identity; set
 * replaces both values at once.
 */
package com.baidu.box.common.tool;

/**
 * A mutable pair of two values, kept in view tags and stored through Gson.
 */
public class MbabyPair<F, S> {

    public F first;
    public S second;

    public MbabyPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public void set(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
