/*
 * Holds the map URL and a version as mutable static strings. getMapUrl reads mapUrl at call time,
 * so a reassignment is seen by later callers.
 */
package com.baidu.bainuosdk.app;

/**
 * 应用配置
 */
public abstract class AppConfig {

    /**
     * 应用地址配置
     */
    public static class Endpoints {
        public static String mapUrl = "http://map.example";
        public static String version = "1.1";
    }

    /**
     * 获取地图地址
     */
    public static String getMapUrl() {
        return Endpoints.mapUrl;
    }
}
