/*
 * Holds one tool's icon, title and target link as strings, empty by default.
 */
package com.baidu.model.common;

public class ToolRouterItem {

    //icon链接
    public String icon = "";

    //标题
    public String toolName = "";

    //跳转链接
    public String url = "";


}
