/*
 * Holds a hot-user flag with a summary string for one user.
 */
package com.baidu.model.common;

public class HotuserItem {

    //是否热点用户,0-否,1-是
    public int hotFlag = 0;

    public String summary = "";

}
