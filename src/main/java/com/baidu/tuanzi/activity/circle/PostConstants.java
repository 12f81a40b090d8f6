/*
 * Integer post-entry type codes and the string labels used for statistics.
 */
package com.baidu.tuanzi.activity.circle;

/**
 * 发帖的静态参数
 */
public class PostConstants {
    //类型
    public static final int TYPE_CHANNEL = 12;
    public static final int TYPE_INDEX = 13; //首页
    public static final int TYPE_URLROUTER = 14; //URL路由
    /**
     * The next free code after the types above.
     */
    public static final int TYPE_PROBATION = 15;

    //统计需要
    public static final String CHANNEL = "channel";
    /**
     * String labels sent with statistics events.
     */
    public static final String GLOBAL = "global";
    public static final String OTHER = "others";
    public static final String PROBATION = "probation";

}
