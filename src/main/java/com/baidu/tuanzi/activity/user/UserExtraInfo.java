package com.baidu.tuanzi.activity.user;

/**
 * 用户的点赞、粉丝、关注数
 */
public class UserExtraInfo {

    /**
     * Plain counters that stay at 0 until set.
     */
    public int zanCount; // 点赞数
    public int fansCount; // 粉丝数
    public int followCount;   //关注数

}
