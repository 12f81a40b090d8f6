/*
 * Holds one reminder: the current period and day difference, schedule details with date and time
 * as strings, flags for checkbox, free, sync and subscription, and a sort order.
 */
package com.baidu.model.common;

public class RemindItem {
    //当前母婴信息
    public int dayDiff = 0;
    public int period = 0;

    //日程信息
    public int remindId = 0;
    public String name = "";
    public String date = "";
    public String time = "";
    public String desc = "";
    public String remindFormat = "";
    public int type = 0;

    public boolean checkbox = false;
    // 是否同步提醒到日历和闹钟
    public boolean isSyn = false;

    public boolean free = false;

    // 服务描述
    public String introduction = "";

    // 是否已经订阅
    public boolean subscribe = false;

    public int sort = 0;

}
