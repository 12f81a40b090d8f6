/*
 * Plain public fields with no logic; data stays null unless something assigns it.
 */
package com.baidu.box.nuomi.model;

/**
 * The deals plug-in's answer to an order query.
 */
public class NuomiOrderInfo {
    public NuomiData data;

    public static class NuomiData {
        /** number of the user's orders */
        public int total;
    }
}
