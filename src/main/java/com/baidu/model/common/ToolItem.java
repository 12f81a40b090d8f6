package com.baidu.model.common;

/**
 * tid is an int, so joining it to a router needs a string conversion.
 */
public class ToolItem {

    //记录表id
    public int cid = 0;

    //icon
    public String icon = "";

    //类型 1-福利 2-工具
    public int pageType = 0;

    //经期
    public int period = 0;

    //id，跟router拼接路由
    public int tid = 0;

    //标题
    public String toolName = "";

    //类型
    public int type = 0;


}
