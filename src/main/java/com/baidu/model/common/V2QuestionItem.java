/*
 * Plain data holder for one question, with public mutable fields that each start at a non-null
 * default: an empty string, zero, or a fresh empty list.
 */
package com.baidu.model.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance gets its own channelList and picList, because the initializers build a new
 * ArrayList per object, so adding to one item's list never touches another's.
 */
public class V2QuestionItem {
	
	/**
	 * 是否公开匿名, 0为实，1为匿
	 */
	public int anonymous = 0;

	/**
	 * 用户头像
	 */
	public String avatar = "";

	/**
	 * 患者非匿名状态下有属性，没有分娩前为年龄，分娩后为宝贝生日
	 */
	public int birth = 0;

	/**
	 * 提问分类字典值
	 */
	public int channelId = 0;

	/**
	 * 提问条所选分类标签信息列表
	 */
	public List<ChannelItem> channelList = new ArrayList<ChannelItem>();

	/**
	 * 提问内容
	 */
	public String content = "";

	/**
	 * 创建时间，时间戳(ms)
	 */
	public long createTime = 0;

	/**
	 * 是否已收藏，1表示是
	 */
	public int isCollected = 0;

	/**
	 * 1表示已删除，0表示未删除。默认0
	 */
	public int isDeleted = 0;

	/**
	 * 是否已关注，1表示是
	 */
	public int isFollowed = 0;

	/**
	 * 是否为勋章百科标签问题
	 */
	public int medalQuestion = 0;

	/**
	 * 老问答问题id
	 */
	public String oldQid = "";

	/**
	 * 问题图片信息列表
	 */
	public List<PictureItem> picList = new ArrayList<PictureItem>();

	/**
	 * 提问id
	 */
	public String qid = "";

	/**
	 * 评论(答案)数目
	 */
	public int replyCount = 0;

	/**
	 * 提问条标题
	 */
	public String title = "";

	/**
	 * 发起提问用户id
	 */
	public long uid = 0;

	/**
	 * 用户昵称
	 */
	public String uname = "";


}
