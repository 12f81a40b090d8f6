/*
 * Holds a channel's id and name with the router and h5 targets used to open it.
 */
package com.baidu.model.common;

public class ChannelItem {

	public int id = 0;

	public String name = "";

    //跳转router
	public String router = "";

    //跳转h5
	public String url = "";
}
