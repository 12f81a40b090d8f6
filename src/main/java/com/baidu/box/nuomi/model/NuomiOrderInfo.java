package com.baidu.box.nuomi.model;

/**
 * The user's deal orders as the deals plug-in reports them.
 */
public class NuomiOrderInfo {

    /**
     * One page of orders: total is the number of all the user's orders.
     */
    public static class NuomiData {
        public int total;
    }
}
