/*
 * Holds the full profile of a user: counters, profile text, pregnancy and body values, account
 * state flags, push switches and reminder formats. Most flags are ints with 0 as their default,
 * while isBannedUser and isUpReplyDL are booleans, so checks on them take a different form.
 */
package com.baidu.model.common;

import java.util.ArrayList;
import java.util.List;

public class UserItem {

	/**
	 * aAskCnt and aReplyCnt are counted separately from askCnt and replyCnt below.
	 */
	public int aAskCnt = 0;

	public int aReplyCnt = 0;

	/**
	 * 管理员类型，0-不是 1-是
	 */
	public int adminType = 0;

	public int askCnt = 0;

	/**
	 * 绑定手机号认证状态：0 审核中（隐藏按钮），1 绑定手机号，2不用认证 3已认证不再显示有奖认证按钮
	 */
	public int auditSt = 0;

	public String avatar = "";

	/**
	 * baby id
	 */
	public long babyid = 0;

	public String background = "";

	/**
	 * Channels as ChannelItem entries; cidList below keeps the ids as one string instead.
	 */
	public List<ChannelItem> channelList = new ArrayList<ChannelItem>();

	public String channelText = "";

	/**
	 * 呼吸灯提示开关 0-关 1-开
	 */
	public int chatRemind = 0;

	//记录所有擅长领域id列表，按照“,”分割
	public String cidList = "";

	//为1表示显示专栏运营位，其他不显示
	public int clRcmdCir = 0;

	/**
	 * 当前用户的总收藏数
	 */
	public int collectCnt = 0;

	/**
	 * mms会话到期时间
	 */
	public int duration = 0;

	public int experience = 0;

	public String fansIntro = "";

	public int geekSt = 0;

	/**
	 * 身高
	 */
	public int height = 0;

	/**
	 * 身份标识
	 */
	public int identy = 0;

	/**
	 * 资料是否不全，添加宝宝和选择疾病的时候该字段为true，表示弹资料不全提示框，该字段每次请求该接口都会更新
	 */
	public int incompleteUser = 0;

	/**
	 * Stored as a long, so codes beyond the int range fit.
	 */
	public long invitationCode = 0;

	/**
	 * 是否被封号，如果被封号，退出账号，弹框提示
	 */
	public boolean isBannedUser = false;

	/***** 是否为粉丝 *******/
	public int isFans = 0;

	public int isSignIn = 0;

	public boolean isUpReplyDL = false;

	/**
	 * 最新一次日期
	 */
	public int latestDate = 0;

	/**
	 * 用户等级
	 */
	public int level = 0;

	public int livePubPriv = 0;

	/**
	 * 夜间模式提醒 0-不用提醒 1-提醒
	 */
	public int nightDnt = 0;

	/**
	 * 排卵时间
	 */
	public long ovulationTime = 0;

	/**
	 * 经期
	 */
	public int period = 0;

	/**
	 * 怀孕状态
	 */
	public int pregSt = 0;

	public String priList = "";

	/**
	 * 推送开关，按位存储
	 */
	public List<Integer> pushSwitch = new ArrayList<Integer>();

	public int replyCnt = 0;

	/**
	 * 绑定的手机号
	 */
	public String securemobil = "";

	/**
	 * 性别 0 不明 1 女 2 男
	 */
	public int sex = 0;

	public String summary = "";

	/**
	 * 提醒列表
	 */
	public List<ToolRemindItem> toolRemind = new ArrayList<ToolRemindItem>();

	public long uid = 0;

	public String uname = "";

	/**
	 * 金币数值
	 */
	public int wealth = 0;

	/**
	 * 体重
	 */
	public int weight = 0;

	/**
	 * Holds one reminder's format text and int type; toolRemind starts as an empty list of these.
	 */
	public static class ToolRemindItem {
		public String remindFormat = "";
		public int type = 0;
	}

}
