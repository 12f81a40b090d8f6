/*
 * Hands out a new default GsonBuilder on each call; NetCache and MBabyParser build their Gson from
 * it.
 */
package com.baidu.base.net.parser;

import com.google.gson.GsonBuilder;

/**
 * The one place where the app's Gson is configured.
 */
public class GsonBuilderFactory {

    public static GsonBuilder createBuilder() {
        return new GsonBuilder();
    }
}
