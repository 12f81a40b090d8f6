/*
 * Holds one user row in a contribution list with profile text, fan data, follow state, pregnancy
 * values and counts; uid is a long and every count is an int.
 */
package com.baidu.model.common;

public class UserContributionItem {

	public String avatar = "";
	
	//专业领域
	public String channelText = "";

	//粉丝数
	public int fansCount = 0;

	//粉丝简介
	public String fansIntro = "";

	//按钮状态；0-三个都不显示（当前用户），1-关注按钮，2-已关注置灰，3-互相关注
	public int followStatus = 0;
	
	//身份标识
	public int identy = 0;
	
	//是否为粉丝
	public int isFans = 0;
	
	public int onListCount = 0;

	//排卵时间
	public int ovulationTime = 0;

	public int pregSt = 0;

	//关系列表
	public String priList = "";

	public int pv24h = 0;
	
	//签名
	public String summary = "";

	//宝妈id
	public long uid = 0;

	//宝妈昵称
	public String uname = "";

}
