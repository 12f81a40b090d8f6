/*
 * Data of one daily local push: text, picture, title, target url and type.
 */
package com.baidu.model.common;

public class LocalPushDailyItem {

	/**
	 * Strings start empty rather than null, so a key missing from the data leaves a usable value.
	 */
	public String content = "";

	/**
	 * nmid is a string of digits; its last four become the notification id.
	 */
	public String nmid = "";

	public String picurl = "";

	public String title = "";

	public int uType = 0;

	public String url = "";

}
