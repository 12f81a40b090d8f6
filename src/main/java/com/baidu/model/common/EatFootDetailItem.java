/*
 * Holds one food detail entry with text, picture and link; score is a String, not a number.
 */
package com.baidu.model.common;

public class EatFootDetailItem {

	public int ID = 0;

	public String author = "";

	public String desc = "";

	/**
	 * 营养信息链接
	 */
	public String linkUrl = "";

	public String picUrl = "";

	public String score = "";

	public String title = "";

}
