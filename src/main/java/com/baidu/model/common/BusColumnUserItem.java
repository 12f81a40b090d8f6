/*
 * Holds a user's avatar, location, title and name as strings, all empty by default.
 */
package com.baidu.model.common;

public class BusColumnUserItem {

	public String avatar = "";

	//宝妈地址
	public String location = "";

	//标题
	public String title = "";

	//用户名称
	public String uname = "";

}
