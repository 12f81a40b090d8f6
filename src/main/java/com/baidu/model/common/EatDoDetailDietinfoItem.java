package com.baidu.model.common;

/**
 * Same fields as EatDoDetailItem plus one description per stage. The two are unrelated types, so a
 * field change must be made in both.
 */
public class EatDoDetailDietinfoItem {

	public int ID = 0;

	/**
	 * 哺乳期饮食概述
	 */
	public String breastFeedDesc = "";

	/**
	 * 哺乳期宜吃1--可食用 2--需限制 3--不能吃
	 */
	public int breastFeedType = 0;

	public int categoryID = 0;

	/**
	 * 坐月子饮食概述
	 */
	public String confinementDesc = "";

	/**
	 * 坐月子宜吃1--可食用 2--需限制 3--不能吃
	 */
	public int confinementType = 0;

	/**
	 * 食物描述信息
	 */
	public String desc = "";

	/**
	 * 婴幼儿饮食概述
	 */
	public String infantDesc = "";

	/**
	 * 婴幼儿期宜吃1--可食用 2--需限制 3--不能吃
	 */
	public int infantType = 0;

	public String name = "";

	public String picUrl = "";

	/**
	 * 孕期饮食概述
	 */
	public String pregnancyDesc = "";

	/**
	 * 孕期宜吃1--可食用 2--需限制 3--不能吃
	 */
	public int pregnancyType = 0;

}
