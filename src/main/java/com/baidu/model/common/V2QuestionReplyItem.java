/*
 * Plain data holder for one answer to a question, with public mutable fields that default to empty
 * strings or zero.
 */
package com.baidu.model.common;

/**
 * Unlike VideoItem it does not implement Serializable; rid is an int while uid is a long.
 */
public class V2QuestionReplyItem {
	
	/**
	 * 用户头像
	 */
	public String avatar = "";

	/**
	 * 回答对应的评论数
	 */
	public int commentCnt = 0;

	/**
	 * 回答内容
	 */
	public String content = "";

	/**
	 * 创建时间，时间戳(ms)
	 */
	public long createTime = 0;

	/**
	 * 是否为已删除状态，缺省为0（未删除）
	 */
	public int isDeleted = 0;

	/**
	 * 是否为医生

	 */
	public int isDoctor = 0;

	/**
	 * 是否为优质回答
	 */
	public int isGood = 0;

	/**
	 * 点赞数
	 */
	public int likeCnt = 0;

	/**
	 * 0表示没赞，1表示已赞
	 */
	public int likeStatus = 0;

	/**
	 * 是否为勋章百科标签回答者
	 */
	public int medalQuestion = 0;

	/**
	 * 评论id
	 */
	public int rid = 0;

	/**
	 * 用户id
	 */
	public long uid = 0;

	/**
	 * 回答用户昵称
	 */
	public String uname = "";


}
