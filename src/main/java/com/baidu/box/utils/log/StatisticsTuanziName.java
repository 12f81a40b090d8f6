/*
 * Declares event identifiers whose name() strings StatisticsBase sends as event names to NLog and,
 * through the methods that take an Activity, to StatService.
 */
package com.baidu.box.utils.log;

/**
 * The outer class holds only the nested enum, which the StatisticsBase overloads accept next to
 * StatisticsName.STAT_EVENT.
 */
public class StatisticsTuanziName {

    /**
     * Constants are reported by name(), so renaming one changes the string sent in every record.
     * StatisticsBase never uses ordinals, so reordering the constants has no effect on what it
     * sends.
     */
    public enum STAT_EVENT {

        // home main
        ACTIVITY_TAB_GOING,
        /**
         * Reported as the string ACTIVITY_TAB_COMING, with whatever act the calling method picks,
         * for example clk from onClickEvent or sendLogWithUdefParamsClick.
         */
        ACTIVITY_TAB_COMING,
        /**
         * Reported as ACTIVITY_TAB_DONE; like every constant here, it can be sent only through the
         * StatisticsBase overloads written for this enum type.
         */
        ACTIVITY_TAB_DONE,

        // Activity
        /**
         * App中表单列表页->试用申请页面->提交报名按钮(不须登录用户提交报名 以及已经登录用户提交报名的总条数)
         */
        PROBATION_DETAIL_APLY_CLICK,

        /**
         * App中礼品列表页->申请试用按钮按钮(不须登录用户提交报名 以及已经登录用户提交报名的总条数)
         */
        GIFT_USER_JOIN_CLICK,

        /**
         * 首页点击活动tab中的马上参加里礼品(不论登录否用户都记唯一用户)
         */
        GIFT_HOME_JOIN_CLICK,

        // User
        /**
         * 注册登录页的登录按钮（点击的不重复人数）
         */
        USER_LOGIN_CLICK,

        /**
         * 注册登录页的登录后跳转到首页或上次打开的tab的次数(走登录流程后的不重复人数)
         */
        USER_LOGIN_SUCCESS,

        /**
         * App中【我的】tab内->左上角->我的礼品按钮
         */
        USER_GIFT_CLICK,
        /**
         * App中【我的】tab内->左上角->我的试用按钮
         */
        USER_TRIAL_CLICK,
        /**
         * App中【我的】tab内->左上角->我的分享按钮
         */
        USER_POST_CLICK,
        /**
         * App中【我的】tab内->右上角->编辑按钮(昵称编辑)
         */
        USER_NAME_EDIT_CLICK,
        /**
         * App中【我的】tab内->左上角->设置按钮->报名地址管理按钮
         */
        USER_GIFT_ADDRESS_CLICK,
        /**
         * App中【我的】tab内->左上角->设置按钮->试用地址管理按钮
         */
        USER_TRIAL_ADDRESS_CLICK,
        /**
         * App中【我的】tab内->左上角->我的分享删除某篇分享按钮 完成操作则记
         */
        USER_POST_DELETE_SUCCESS,

        /**
         * App中【我的】tab内->右上角->消息按钮
         */
        USER_MESSAGE_CLICK,

        /**
         * App中消息箱列表界面->系统通知点击
         */
        USER_SYS_MESSAGE_CLICK,

        /**
         * App中消息箱列表界面->“互动消息”点击
         */
        USER_INTERACT_MES_CLICK,

        /**
         * App中【我的】tab内头像部分点击进入头像修改页的次数及人数
         */
        USER_AVART_CLICK,

        /**
         * App中头像修改页面完成保存后的进入【我的】tab的次数
         */
        USER_AVART_SUCCESS,

        // circle
        /**
         * App中发现tab页->不重复人数和总访问次数(每次进入tab都记)
         */
        RECOMMEND_VIEW,

        /**
         * App发现tab页->下拉刷新接口调用不重复人数
         */
        RECOMMEND_PULL_UP,

        /**
         * App发现tab页->上拉刷新接口调用不重复人数
         */
        RECOMMEND_PULL_DOWN,

        /**
         * App发现tab页->文章feed进入详情页次数及人数(组合watch_article)
         */
        RECOMMEND_FEED_CLICK,

        /**
         * App中发现tab页文章分享调用次数及分享成功次数(组合share_article)
         */
        ARTICLE_SHARE,

        /**
         * App中文章详情页上的试用申请提交次数及人数
         */
        PROBATION_SUBMIT,

        /**
         * APP中首页礼品icon点击次数不重复数
         */
        GIFT_ICON_CLICK,

        /**
         * 发现页顶部轮播图点击
         */
        CIRCLE_BANNER_CLICK,
        /**
         * 上拉刷新
         */
        CIRCLE_PULL_UP,
        /**
         * 下拉加载更多
         */
        CIRCLE_PULL_DOWN,
        /**
         * 发布按钮点击
         */
        CIRCLE_PUBLISH_CLICK,
        /**
         * 发现页文章被点击
         */
        CIRCLE_ARTICLE_CLICK,
        /**
         * 发布图文按钮点击
         */
        CIRCLE_PUBLISH_IMGTEXT_CLICK,
        /**
         * 发布视频按钮点击
         */
        CIRCLE_PUBLISH_VIDEO_CLICK,
        /**
         * 晒图页面插入照片
         */
        CIRCLE_POST_INSERT_PIC,
        /**
         * 晒图页面美化照片
         */
        CIRCLE_POST_BEAUTIFY_PIC,
        /**
         * 晒图页面点击添加话题
         */
        CIRCLE_POST_SWITCH_CIRCLE,
        /**
         * 晒图页面确定话题
         */
        CIRCLE_POST_SWITCH_CIRCLE_DONE,
    }

}
