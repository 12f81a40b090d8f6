/*
 * Pairs a date string with an int record code; both start empty or at 0.
 */
package com.baidu.model.common;

public class BabyEwssetItem {

	/**
	 * 新生儿预览时间
	 */
	public String date = "";

	/**
	 * 新生儿预览口令，0-未送达、1-仅计算、2-已预览、3-已过期
	 */
	public int record = 0;

}
