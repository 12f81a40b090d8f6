/*
 * Holds the state of one discount rule: two int flags, the reach and reduce amounts as ints, and
 * two text fields.
 */
package com.baidu.model.common;

public class BuscolunmDiscountCartItem {

	public String extra = "";

	//是否满足
	public int hasDiscount = 0;

	//是否命中
	public int hasHit = 0;

	//前缀文案
	public String prefixNote = "";

	//达到
	public int reach = 0;

	//减免
	public int reduce = 0;

}
