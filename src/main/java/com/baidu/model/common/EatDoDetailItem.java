package com.baidu.model.common;

/**
 * Names and the 1 to 3 codes mirror EatDoDetailDietinfoItem; keep the two in step.
 */
public class EatDoDetailItem {

	public int ID = 0;

	/**
	 * 哺乳期宜吃1--可食用 2--需限制 3--不能吃
	 */
	public int breastFeedType = 0;

	/**
	 * 坐月子宜吃1--可食用 2--需限制 3--不能吃
	 */
	public int confinementType = 0;

	/**
	 * 食物描述信息
	 */
	public String desc = "";

	/**
	 * 婴幼儿期宜吃1--可食用 2--需限制 3--不能吃
	 */
	public int infantType = 0;

	public String name = "";

	public String picUrl = "";

	/**
	 * 孕期宜吃1--可食用 2--需限制 3--不能吃
	 */
	public int pregnancyType = 0;

}
