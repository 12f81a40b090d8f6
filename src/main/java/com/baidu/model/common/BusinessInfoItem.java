/*
 * Holds one product entry with its id, text fields, image URL and int prices, plus the isEnough
 * and isMulti flags, which start at 0.
 */
package com.baidu.model.common;

public class BusinessInfoItem {

	public int bid = 0;

	public String brief = "";

	public int isEnough = 0;

	//isMulti 宝贝多次下单开关
	//为0生效，为1不生效
	//（0表示多次下单可以提交订单，1表示多次下单不可提交订单）
	public int isMulti = 0;

	public String iurl = "";

	public String name = "";

	public int preprice = 0;

	public int price = 0;

	public String title = "";

}
