package com.baidu.model.common;

/**
 * gender and score are plain ints, and no range is enforced here.
 */
public class BabyNameItem {

	//性别
	public int gender = 0;

	//名字
	public String name = "";

	//评分
	public int score = 0;

}
