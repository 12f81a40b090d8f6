/*
 * Declares the names used as statistics event keys. The holder class has exactly two members, both
 * nested enums. STAT_EVENT is a long list of event constants grouped by feature under comments,
 * and EXCEPTION_DATA_MONITOR_PARAMS lists sixteen failure kinds. Neither enum declares fields,
 * constructors or methods, so a constant carries only what every Java enum constant has: its
 * name(), its ordinal() and its identity. Ordinals follow declaration order, so inserting,
 * deleting or moving a constant shifts the ordinal of each constant after it, while name() stays
 * the same. Constants marked @Deprecated stay in place and still occupy their ordinals.
 */
package com.baidu.box.utils.log;

/**
 * Intenal statistics api.
 */
public class StatisticsName {

    /**
     * A nested enum is implicitly static, so constants are reached as StatisticsName.STAT_EVENT.X
     * without an outer instance. No toString override is declared, so toString() returns the same
     * text as name(): the identifier exactly as spelled here, case included. STAT_EVENT.valueOf(s)
     * maps that text back. It throws IllegalArgumentException for an unknown spelling and
     * NullPointerException for null. Where stored ordinals must keep their meaning, append new
     * constants rather than insert them, because an insertion renumbers everything below it.
     */
    public enum STAT_EVENT {
        /**
         * basic stats
         */
        INIT_OOM_EEROR,
        /**
         * ACTIVITY_APP_TIMES has ordinal 1, after INIT_OOM_EEROR at 0. values() returns these two
         * first, and an EnumMap or EnumSet over this type visits them first, since both follow
         * declaration order.
         */
        ACTIVITY_APP_TIMES,

        /**
         * prenate stats
         */
        GESTATION_SKIP, // 设置产检是跳过版本数
        /**
         * GESTATION_BORN, GESTATION_CALCULATE and GESTATION_PREGNANT have ordinals 3, 4 and 5.
         * Their three _DONE counterparts below come in the same order at 6, 7 and 8, so each _DONE
         * constant sits exactly three places after its start constant. Reordering one trio without
         * the other breaks that fixed offset.
         */
        GESTATION_BORN, // 出产进入产检
        GESTATION_CALCULATE, // 产检计算器进入次数
        GESTATION_PREGNANT, // 孕期进入产检
        /**
         * GESTATION_BORN_DONE opens the second trio. With the order kept,
         * GESTATION_BORN_DONE.ordinal() minus GESTATION_BORN.ordinal() is 6 minus 3, which is 3.
         */
        GESTATION_BORN_DONE, // 出产完成产检
        GESTATION_CALCULATE_DONE, // 产检计算器完成产检
        GESTATION_PREGNANT_DONE, // 孕期完成产检
        /**
         * GESTATION_STATUS closes the gestation group at ordinal 9 and has no _DONE partner. It
         * follows GESTATION_PREGNANT_DONE, so an insertion in either trio also moves it.
         */
        GESTATION_STATUS, // 设置产检时版本相应的状态

        /**
         * pregnantguide
         */
        GUIDE_SET_BIRTHDAY, // 用于统计设置bd的用户数
        GUIDE_SET_BABY_BIRTHDAY_CLICK, // 设置宝宝生日的点击统计
        GUIDE_SET_INDEX_PV, // 设置孕期入口页面到设置生日的转换次数

        /**
         * FOR PREGNANT
         */
        HOMEPAGE_READING_CLK, // 月month阅读曲线点击量统计
        /**
         * HOMEPAGE_ARTICLE_CLK is a different constant from HOMEPAGE_ARTICLE_CLICK, which is
         * declared much further down. valueOf matches the whole name exactly, so neither spelling
         * resolves to the other constant.
         */
        HOMEPAGE_ARTICLE_CLK, // 月month文章点击量统计
        KNOWLG_AF_BIRTH_HEAD_CLK, // 新生儿阶段的知识点文章首图点击统计

        /**
         * UMENG FOR KNOWLEDGE COLLECT
         */
        KNOWLEDGE_COLLECT,

        
        
        /**
         * UMENG FOR KNOWLEDGE SHARE
         */
        KNOWLEDGE_SHARE,
        
        

        /**
         * FOR COLUMN FROM DETAIL
         */
        COLUMN_FROM_DETAIL,

        /**
         * UMENG FOR SHARE TO WECHAT FRIEND + WECHAT CIRCLE + SINA WEIBO + QQ   +QQZONE+ MSG
         */
        @Deprecated
        SHARE_TO_WECHAT_FRIEND,
        @Deprecated
        SHARE_TO_WECHAT_CIRCLE,
        @Deprecated
        SHARE_TO_WEIBO,
        @Deprecated
        SHARE_TO_QQ_FRIEND,
        @Deprecated
        SHARE_TO_QQ_ZONE,
        /**
         * SHARE_TO_MSG is ordinal 24. SHARE_ANALYSE follows it at 25 without the annotation, so
         * deleting the six deprecated entries would renumber SHARE_ANALYSE and every constant
         * after it.
         */
        @Deprecated
        SHARE_TO_MSG,

        // 新分享统计
        SHARE_ANALYSE,

        // 每日提问次数
        DAILY_ASK_NUM,
        // 每日追问次数
        DAILY_CONTINUE_ASK_NUM,
        // 每日点赞次数
        DAILY_PRAISE_NUM,
        // 每日问题收藏
        DAILY_QUESTION_COLLECT,

        // 问题列表banner点击
        QUESTION_BANNER_CLICK,
        // 问题列表榜单的点击（地区医生，回答最多）
        QUESTION_RANK_DOCTOR, QUESTION_RANK_ANSWER, QUESTION_RANK_FAMOUS,

        // 每日经验曝光UV
        DAILY_EXP_OPEN,

        // 日常经验提醒PV
        DAILY_MSG_PV,

        // 经验提醒打开量
        DAILY_MSG_FROM_IKNOW,
        /**
         * MSG_OPEN_FROM_IKNOW directly follows DAILY_MSG_FROM_IKNOW, so its ordinal is one
         * greater. WEEK_MSG_FROM_APP and WEEK_MSG_OPEN_FROM_APP below repeat the same
         * base-then-open order.
         */
        MSG_OPEN_FROM_IKNOW,

        // 每周数据
        WEEK_MSG_FROM_APP,
        WEEK_MSG_OPEN_FROM_APP,

        // 我问列表消息提醒的点击量
        Q_LIST_MSG_CLICK,

        // 我问列表消息提醒打开量
        Q_HAS_ANSWER_MSG, Q_HAS_ANSWER_MSG_OPEN, Q_CLOSELY_MSG,

        // 设置页面提醒PV
        MSGSETTING_VIEW,
        // 移除经验及经验通知设置
        @Deprecated
        DAILY_EXPERIENCE_SWITCH,
        /**
         * DAILY_SOUND_SWITCH is not deprecated. The annotation two lines up covers only
         * DAILY_EXPERIENCE_SWITCH.
         */
        DAILY_SOUND_SWITCH,

        /**
         * Constants sharing a source line are still separate members. Their ordinals run left to
         * right and then continue on the next line, exactly as if each stood on its own line.
         */
        MSGSETTING_DISABLE_NOTIFICATION, MSGSETTING_DISABLE_NODISTURB,

        // 提醒设置里各项切换
        SETTING_MESSAGE_COMMENT_CLICK, SETTING_MESSAGE_LIKE_CLICK,
        /**
         * The five SETTING_MESSAGE_ constants span three source lines in the order COMMENT, LIKE,
         * CHAT, ANSWER, PUSH, and their ordinals are consecutive in that order. The later
         * PUSH_MESSAGE_*_CLICK constants are a separate set.
         */
        SETTING_MESSAGE_CHAT_CLICK, SETTING_MESSAGE_ANSWER_CLICK,
        SETTING_MESSAGE_PUSH_CLICK,

        // 管理员异常
        ADMIN_MSG_RECV,
        /**
         * ADMIN_MSG_RECV, ADMIN_MSG_READ and ADMIN_MSG_TO_WEB share a prefix but have no link
         * beyond adjacent ordinals. They sit under the same comment group as the message-error
         * constants that follow.
         */
        ADMIN_MSG_READ,
        ADMIN_MSG_TO_WEB,

        // 问答提醒异常
        REMIND_JSON_ERROR, REMIND_TYPE_ERROR, INVALID_MID, INVALID_MID_ERROR,

        // 今日问答list接口异常,包含了未登录异常
        QUESTION_UNLOGIN, QUESTION_ERROR_TYPE,

        // json格式异常
        JSON_ERROR,

        // 收藏中的type与mid不对应
        EXP_TYPE_ERROR, EXP_ID_INVALID, SYS_TYPE_ERROR,

        // 文章和菜谱的热点浏览统计
        ARTICLE_HOT_PV,

        // 度妈推送消息有误
        PUSH_INVALID_TYPE, HOT_ARTICLE_RETURN,

        // 日常经验message JSON格式统计
        MESSAGE_DAILY_JSON_ERROR, MESSAGE_DAILY_NUMBER_ERROR,

        /**
         * 进入个人中心
         */
        USER_CENTER_INDEX_PV,
        /**
         * 点击个人中心工具条按钮
         */
        USER_CENTER_INDEX_TOOL,
        /**
         * 更改背景次数
         */
        USER_MODIFY_BACKGROUND,
        /**
         * 头像统计
         */
        // 未考虑：非百度宝贝登陆用户是否设置过头像的区分
        USER_MODIFY_NO_PORTRAIT, // 当前用户未设过头像
        /**
         * 更改昵称统计
         */
        USER_MODIFY_NICKNAME,
        /**
         * 已登录百度宝贝用户更改生日次数
         */
        USER_MODIFY_BIRTH_LOG_NO_BEFORE, // 未设置过生日
        /**
         * The four USER_MODIFY_BIRTH_ constants form a two-by-two set. LOG or UNLOG is the middle
         * part, NO_BEFORE or HAVE_BEFORE the ending, and NO_BEFORE comes first in each pair.
         * Choosing one constant therefore means deciding both parts.
         */
        USER_MODIFY_BIRTH_LOG_HAVE_BEFORE, // 已设置过生日

        /**
         * 未登录百度宝贝用户更改生日次数
         */
        USER_MODIFY_BIRTH_UNLOG_NO_BEFORE, // 未设置过生日
        /**
         * The UNLOG pair repeats the LOG pair's order, so each UNLOG constant sits two ordinals
         * after its LOG counterpart. For example, USER_MODIFY_BIRTH_UNLOG_HAVE_BEFORE is two
         * places after USER_MODIFY_BIRTH_LOG_HAVE_BEFORE.
         */
        USER_MODIFY_BIRTH_UNLOG_HAVE_BEFORE, // 已设置过生日

        /**
         * 点击设置按钮次数
         */
        UCENTER_CLICK_SETTING,
        /**
         * 点击未登录点击头部区域次数
         */
        UCENTER_CLICK_HEADER_AREA,
        /**
         * 点击提问管理赞我的
         */
        UCENTER_CLICK_LIKE,
        /**
         * 点击关注次数
         */
        UCENTER_CLICK_FOLLOW,
        /**
         * 点击金币区域次数
         */
        UCENTER_CLICK_GOLD,
        /**
         * 点击banner
         */
        UCENTER_CLICK_BANNER,
        /**
         * 点击用户的粉丝图标
         */
        UCENTER_CLICK_FANS,
        /**
         * 收藏点击
         */
        UCENTER_CLICK_COLLECT,
        /**
         * 点击我的提问
         */
        UCENTER_CLICK_MQUESTION,
        /**
         * 点击我关注的专栏
         */
        UCENTER_CLICK_MCATEGORY,
        /**
         * 点击我关注的星球
         */
        UCENTER_CLICK_M_R_CATEGORY,
        /**
         * 点击我的回答
         */
        UCENTER_CLICK_MANSWER,
        /**
         * 点击任务中心
         */
        UCENTER_CLICK_TASK,
        /**
         * 点击穿过去商城红色方框
         */
        UCENTER_CLICK_TO_MALL,

        /**
         * MALL_MY_GOODS stands after the UCENTER_CLICK_ block with no group comment of its own. It
         * is a separate key from the MALL_HOME_ and MALL_DETAIL constants in the later mall group.
         */
        MALL_MY_GOODS,

        /*********************************************
         * mama quan
         *********************************************/
        DAILY_CIRCLE_PV,
        /**
         * This group mixes CIRCLE_, DAILY_CIRCLE_ and QUAN_ prefixes, so a prefix does not select
         * the group. Membership is by position only, and MAMAQUAN_ constants are spread over
         * several later groups.
         */
        CIRCLE_MESSAGE_CLICK,
        QUAN_MESSAGE_VIEW, // 马妈圈消息入口ui曝光
        QUAN_MESSAGE_CLEAR,// 清除马妈圈消息中心未读消息数
        CIRCLE_ONLY_HOST,// 只看楼主
        CIRCLE_SEND_HAPPLINESS,// 分享喜悦
        DAILY_CIRCLE_COLLECT, // 每日马妈圈收藏

        CIRCLE_PAGE_CHANGE_CLICK, // 马妈圈页面间进入或返回操作

        // mama quan moderator
        ARTICLE_APPLY_RECOVER_CLICK, // 申请恢复主贴次数
        /**
         * ARTICLE_ and REPLY_ each have an APPLY_RECOVER_CLICK constant followed by an
         * ADMIN_DELETE_CLICK constant, so in each pair the delete constant's ordinal is the
         * recover constant's plus one.
         */
        ARTICLE_ADMIN_DELETE_CLICK, // 版主删除主贴
        REPLY_APPLY_RECOVER_CLICK, // 申请恢复回帖次数
        REPLY_ADMIN_DELETE_CLICK, // 版主删除回帖
        /**
         * BIND_APPLY_RECOVER_CLICK has no ADMIN_DELETE partner in this enum, so the
         * recover-then-delete pattern above ends here with a single constant.
         */
        BIND_APPLY_RECOVER_CLICK,

        /**
         * USER_BIND_ADMIN is independent of BIND_APPLY_RECOVER_CLICK. It is also independent of
         * the later BIND_SUCCESS_CHANGE, BIND_BEGIN and BIND_ALL_SUCCESS, which sit in a different
         * part of the list.
         */
        USER_BIND_ADMIN, // 用户绑定通知

        // 马妈圈PV统计
        MAMAQUAN_TAB_SELECTED,
        /**
         * MAMAQUAN_TAB_SELECTED and MAMAQUAN_TAB_DISPLAY are adjacent, but the other MAMAQUAN_
         * constants are declared in later groups. Constants sharing this prefix therefore do not
         * occupy one contiguous ordinal range.
         */
        MAMAQUAN_TAB_DISPLAY,
        MAMAQUAN_SUBSCRIBE_CLK, // 点击马妈圈切换页面的订阅按钮
        MAMAQUAN_HAS_SUBSCRIBE, // 在马妈圈订阅页面点击已订阅按钮
        MAMAQUAN_RECOMMODDISPLAY, // 在订阅的空页面推荐订阅区域PV
        MAMAQUAN_RECOMMODDISPLAY_CLOSE, // 在订阅的空页面推荐订阅区域切换关闭按钮

        QUAN_SENDARTICLE_PHOTO_CAMERA, // 进行笔记的点击图片的时候，点击相机（曝光PV）
        QUAN_SENDARTICLE_PHOTO_PHOTOSALBUM, // 进行笔记的点击图片的时候，点击从相册选择（曝光PV）
        QUAN_LOOK_BIG_PIC, // 查看大图的次数

        /*------------------imagegif单图的详情页统计---------*/
        GIF_SINGLESHOW_DETAIL_CLICK, // 进行详情页面的访问，每次打开gif imageview，增加一次
        GIF_CLICK, // 用户进行点击GIF图片的动作，每进行点击一次，增加一次。

        /**
         * QB1_ and QB2_ repeat the APPLY_RECOVER_CLICK then ADMIN_DELETE_CLICK order used by
         * ARTICLE_ and REPLY_ above. They sit after the GIF constants rather than next to those
         * pairs.
         */
        QB1_APPLY_RECOVER_CLICK,
        QB1_ADMIN_DELETE_CLICK,
        QB2_APPLY_RECOVER_CLICK,
        QB2_ADMIN_DELETE_CLICK,

        /**
         * 登陆成功统计
         */
        LOGIN_SUCCESS,

        /**
         * 用微博的第三方登陆次数
         */
        LOGIN_CLICK_WEIBO,
        /**
         * 用qq的第三方登陆次数
         */
        LOGIN_CLICK_QQ,

        /**
         * 搜索相关页面的pv统计
         */
        // 场景下相关寄生列表
        SEARCH_RELATIVE_PV,
        // 独立搜索框R页面
        SEARCH_R_PV,
        // 搜索+相关问吧统计
        SEARCH_QB_PV,
        // 独立搜索框场景下的帖子内部热点问吧点击
        SEARCH_UNIQUE_QB_CLICK,
        // 独立搜索框场景下的帖子外部推荐热点问吧点击
        SEARCH_UNIQUE_RECOMMEND_QB_CLICK,
        // 独立搜索框场景下的帖子内部热点专题曝光
        SEARCH_UNIQUE_SUBJECT_CLICK,
        // 独立搜索框场景下的帖子内部热点专题更多
        SEARCH_UNIQUE_MORE_CLICK,
        // 独立搜索框场景下的帖子内部热点话题pv统计
        SEARCH_TAG_PV,
        // 独立搜索框场景下的帖子内部热点话题热点问吧点击
        SEARCH_TAG_QB_CLICK,
        // 独立搜索框场景下的帖子内部热点话题更多
        SEARCH_TAG_MORE_CLICK,
        /**
         * 定位相关信息
         */
        // 每次进入的时候，都判定是否获取了地址的信息,统计获取到地址消息的PV
        LBS_LOCAL_HAS_INFO,
        // 每次进入的时候，都判定是否获取了地址的信息,统计未获取到地址的信息PV
        LBS_LOCAL_FAIL,
        // 设置中，地址更改成功的统计pv
        LBS_CITY_MODIFY,

        /**
         * 日报消息日报统计
         */
        // 日报消息中的日报文章点击的PV
        DAILY_REPORT_ARTICLE_CLICK,
        // 日报消息中的日报文章转发的pv
        DAILY_REPORT_ARTICLE_SHARE,
        // 日报消息中的日报文章收藏的pv
        DAILY_REPORT_ARTICLE_COLLECT,
        // 点击进入专栏的统计
        DAILY_REPORT_COLUMN_CLICK,

        /**
         * 确定拆分后的商城
         */
        MALL_HOME_FROM_MYCENTER, // 商城主页曝光PV,从个人中心进入
        /**
         * MALL_HOME_FROM_MYCENTER and MALL_HOME_FROM_EARNCOIN split one page view by entry point.
         * Only the suffix differs, so the caller must know which entry was used to pick the key.
         */
        MALL_HOME_FROM_EARNCOIN, // 商城主页曝光PV,从赚金币进入
        MALL_DETAIL, // 商城详情页面进入pv
        INTEGRAL_WALL_FROM_MYCENTER, // 我的积分墙进入pv
        /**
         * RECOMMEDN_VIEW and RECOMMEDN_CLICK are spelled RECOMMEDN. References and valueOf lookups
         * must use that exact text.
         */
        RECOMMEDN_VIEW, // 推荐位曝光
        RECOMMEDN_CLICK, // 推荐位点击
        /**
         * The APP_ download constants keep button clicks and outcomes apart, and they are
         * interleaved with INTEGRAL_WALL_ACTIVITY_PV. The APP_ constants therefore do not form one
         * contiguous ordinal range.
         */
        APP_DOWNLOAD_BTN_CLICK, // APP下载按钮点击
        APP_DOWNLOAD_DONE, // APP下载结束
        APP_INSTALL_BTN_CLICK, // APP安装按钮点击
        INTEGRAL_WALL_ACTIVITY_PV, // 积分墙列表页点击进入,不同积分墙进入pv
        APP_INSTALLED_DONE, // 检测到APP已安装
        APP_DOWNLOAD_CONTINUE_BTN_CLICK, // APP点击继续按钮
        APP_DOWNLOAD_PAUSE_BTN_CLICK, // APP点击暂停按钮

        /**
         * 在页首新增的推送提醒栏点击的pv
         */
        TOOLS_R_PUSH_PV, // 推荐位曝光的pv统计
        TOOLS_R_PAGE_PV, // 提醒页面进入的PV统计
        TOOLS_ALL_SEE, // 点击“查看全部提醒”操作的统计
        REMIND_CHECK_STATUS, // “每日提醒”点击选中或取消的统计

        /**
         * 固定位提醒点击PV的数量统计
         */
        TOOLS_F_PUSH_C, // 固定位中提醒点击量的PV

        /**
         * 订阅提醒（推荐区域的PV统计）
         */
        TOOLS_REMIND_SUBSCRIBE, // 订阅按钮点击
        TOOLS_REMIND_HAS_SUBSCRIBE, // 已订阅按钮点击
        TOOLS_REMIND_RELATIVE_LINK_CLICK, // 我的提醒列表中，相关问吧点击的统计

        /**
         * 进入pv的统计
         */
        TOOLS_RECORD_BABY_PAGE_PV, // 进入医疗记录/疫苗为宝宝的页面
        /**
         * TOOLS_RECORD_BABY_PAGE_PV and TOOLS_RECORD_MOTHER_PAGE_PV are followed by D_ variants in
         * the same baby-then-mother order. Each D_ constant is therefore two ordinals after its
         * plain counterpart.
         */
        TOOLS_RECORD_MOTHER_PAGE_PV, // 进入医疗记录/产检为妈妈的页面
        TOOLS_RECORD_D_BABY_PAGE_PV, // 进入医疗记录疫苗界面
        TOOLS_RECORD_D_MOTHER_PAGE_PV, // 进入医疗记录产检为妈妈界面
        TOOLS_RECORD_QUICKEN_PV, // 胎动记录进入页面的PV
        TOOLS_RECORD_UTERINE_PV, // 宫网进入页面的PV
        /**
         * 体重秤体验的统计
         */
        WEIGHT_SCALE_TIP_CLK,// 出现小提示的次数
        WEIGHT_SCALE_SYNC_SHOW_COUNT,// 出现同步dialog的人数
        WEIGHT_SCALE_SYNC_CLK,// 点击同步按钮的人数

        /**
         * 专栏相关统计
         */
        PV_NB_COLUMNLIST, // 专栏列表曝光
        /**
         * COLUMN_ARTICLE_GO_TOP and COLUMN_ARTICLE_GO_BOTTOM are adjacent opposite actions.
         * NOTIFICATION_DISMISS, two lines down, belongs to this group only by position because it
         * lacks the COLUMN_ prefix.
         */
        COLUMN_ARTICLE_PV, // 专栏文章曝光
        COLUMN_ARTICLE_GO_TOP, // 专栏文章返回顶部
        COLUMN_ARTICLE_GO_BOTTOM, // 专栏文章前往底部
        NOTIFICATION_DISMISS, // 小喇叭关闭
        COLUMN_ARTICLE_SHARE, // 专栏文章详情页，分享按钮点击
        /**
         * 静默登录统计
         */
        PASSPORT_LOGIN_SILENCE, // 静默登录

        /**
         * 视频统计
         */
        VIDEO_SHORT_PLAY, // 短视频播放
        /**
         * VIDEO_FULL_PLAY pairs with VIDEO_SHORT_PLAY above. Both are distinct from
         * VIDEO_PLAY_TIMES and VIDEO_PLAY_LENGTH in the later short-video group and from
         * VIDEO_LIST_PLAY_TIMES below.
         */
        VIDEO_FULL_PLAY, // 长视频播放
        VIDEO_LIST_PV, // 视频专区进入人数，PV统计
        VIDEO_LIST_PLAY_TIMES, // 视频专区- 播放, pv统计
        VIDEO_LIST_PLAY_USERS, // 视频专区- 播放, uv统计
        VIDEO_NATIVE_NOT_SUPPORT_USERS, // 视频专区- 播放，原生不支持播放， uv统计
        VIDEO_INSTALLED_BAIDU_PLUGIN_USERS, // 视频专区-安装插件后播放，uv统计
        COLUMN_PLAY_VIDEO_DONE, // 专栏页内视频播放自动结束的统计
        DAILY_WEB_VIDEO_PLAY, // 每日外链视频播放统计
        /**
         * The enum holds no field for an amount, so DAILY_WEB_VIDEO_PLAY_DURATION and
         * VIDEO_LIST_PLAY_DURATION name a measure, not its value.
         */
        DAILY_WEB_VIDEO_PLAY_DURATION, // 每日外链视频播放时长
        VIDEO_LIST_PLAY_DURATION,// 视频专区 播放时长

        /**
         * These five MESSAGE_DAILY_ constants add to MESSAGE_DAILY_JSON_ERROR and
         * MESSAGE_DAILY_NUMBER_ERROR, which are declared much earlier. The two sets share a prefix
         * but are far apart in ordinal.
         */
        MESSAGE_DAILY_HAS_DETAIL, // 本次提醒movement含detail属性
        MESSAGE_DAILY_NO_DETAIL, // 本次提醒movement不含detail属性
        MESSAGE_DAILY_URL, // 本次提醒detail跳转类型为web
        MESSAGE_DAILY_MILESTONE, // 本次提醒为milestone
        MESSAGE_DAILY_OTHER, // 未知提醒类型

        /**
         * for bscan
         */
        TOOLS_BSCAN, // Bscan查询
        TOOLS_BSCAN_SWITCH,// Bscan列表与搜索界面的切换
        TOOLS_BSCAN_DETAIL,// 点击Bscan列表或者搜索结果

        /**
         * 告别母乳喂养统计 地标类型点击
         */
        TOOLS_LANDMARK_TAB_1, TOOLS_LANDMARK_TAB_2, TOOLS_LANDMARK_TAB_3, TOOLS_LANDMARK_TAB_4, TOOLS_LANDMARK_TAB_5, TOOLS_LANDMARK_TAB_6,

        /**
         * 静默下载的次数统计
         */
        SILIENCE_DOWNLOAD_S, // 静默下载网络正常的次数
        SILIENCE_DOWNLOAD_S_CLI, // 点击静默下载安装按钮的次数

        /**
         * 签到的统计数据
         */
        CHECK_IN_OK_FROM_HOME_PAGE,// 首页签到成功的次数（含补签）
        /**
         * CHECK_IN_OK_ and CLICK_CHECK_IN_ON_ each come as a HOME_PAGE then USER_CENTER pair. A
         * click constant and its success constant differ in both prefix and connecting word (FROM_
         * versus ON_), so neither name can be formed from the other by swapping one part.
         */
        CHECK_IN_OK_FROM_USER_CENTER,// 个人中心签到成功的次数（含补签）
        CLICK_CHECK_IN_ON_HOME_PAGE,// 首页点击签到按钮的次数
        CLICK_CHECK_IN_ON_USER_CENTER,// 个人中心点击签到按钮的次数
        CHECK_IN_TOTAL_DAYS,// 签到页面看到累计签到bug天数的次数

        PROGESTATION_VIEW, // 产检日历页面曝光数
        PROGESTATION_MENSES_START, // 点击来大姨妈次数
        PROGESTATION_MENSES_END, // 点击大姨妈走了次数
        PROGESTATION_OVULATE, // 点击排卵提醒次数
        PROGESTATION_SEX, // 点击同房提醒次数

        /**
         * ANTENATAL_, VACCINESESSION_ and PHYSICAL_ each get four exception constants in the same
         * order: EXCEPTION_JSON, EXCEPTION_OTHER, EXCEPTION_ASSET_IO, EXCEPTION_ASSET_JSON. Each
         * block starts four ordinals after the previous one, so a given kind sits at the same
         * offset in every block. Adding a kind to one block alone breaks that.
         */
        ANTENATAL_EXCEPTION_JSON,
        ANTENATAL_EXCEPTION_OTHER,
        ANTENATAL_EXCEPTION_ASSET_IO,
        ANTENATAL_EXCEPTION_ASSET_JSON,

        /**
         * VACCINESESSION_ repeats the ANTENATAL_ suffix order exactly, so
         * VACCINESESSION_EXCEPTION_JSON is four ordinals after ANTENATAL_EXCEPTION_JSON.
         */
        VACCINESESSION_EXCEPTION_JSON,
        VACCINESESSION_EXCEPTION_OTHER,
        VACCINESESSION_EXCEPTION_ASSET_IO,
        VACCINESESSION_EXCEPTION_ASSET_JSON,

        /**
         * PHYSICAL_ repeats the same four suffixes, so PHYSICAL_EXCEPTION_JSON is eight ordinals
         * after ANTENATAL_EXCEPTION_JSON.
         */
        PHYSICAL_EXCEPTION_JSON,
        PHYSICAL_EXCEPTION_OTHER,
        PHYSICAL_EXCEPTION_ASSET_IO,
        PHYSICAL_EXCEPTION_ASSET_JSON,

        CLICK_HOME_PAGE_HEADER, // 点击首页展示孕期头部区域
        CLICK_HOME_PAGE_SEARCH, // 点击首页搜索按钮
        CLICK_HOME_PAGE_TOOLLIB_TOOL, // 点击首页工具库小工具
        CLICK_HOME_PAGE_TOOLLIB_COLUMN, // 点击首页工具库小专栏
        /**
         * CLICK_HOME_PAGE_TOOLIB_MORE spells TOOLIB, while the two constants above it use TOOLLIB.
         * A lookup or prefix search must follow each spelling as declared.
         */
        CLICK_HOME_PAGE_TOOLIB_MORE, // 点击首页工具库更多
        CLICK_HOME_PAGE_HOT_MORE, // 点击首页热门话题更多
        HOMEPAGE_PV, // 点击首页的PV统计
        SCROLL_HOME_PAGE_DATE, // 点击首页上方日历
        /**
         * HOMEPAGE_SWITCH_PREGNANT and HOMEPAGE_SWITCH_BORN are followed by _DONE variants in the
         * same order, so each _DONE constant is two ordinals after its start constant.
         */
        HOMEPAGE_SWITCH_PREGNANT, // 切换到之前周数日历点击
        HOMEPAGE_SWITCH_BORN, // 切换到之后周数日历点击
        HOMEPAGE_SWITCH_PREGNANT_DONE, // 返回切换到之前周数日历点击
        HOMEPAGE_SWITCH_BORN_DONE, // 返回切换到之后周数日历点击

        CLICK_HOME_PAGE_AD, // 点击首页广告位
        /**
         * TOOLLIB_VIEW, CLICK_TOOLLIB_TOOL and CLICK_TOOLLIB_COLUMN are separate from the
         * CLICK_HOME_PAGE_TOOLLIB_ constants above, even though the endings of the names match.
         */
        TOOLLIB_VIEW, // 进入首页-工具库
        CLICK_TOOLLIB_TOOL, // 点击首页-工具库-小工具
        CLICK_TOOLLIB_COLUMN, // 点击首页-工具库-小专栏

        PAGE_ENABLE_EAT, // 进入能吃能喝页面
        /**
         * A search result is split over CLICK_ENABLE_EAT_SEARCH and
         * CLICK_ENABLE_EAT_SEARCH_FAILED, so the outcome decides which key applies. The failure
         * name extends the other, so a prefix match on the shorter name finds both.
         */
        CLICK_ENABLE_EAT_SEARCH, // 能吃能喝页面搜索点击--结果根据
        CLICK_ENABLE_EAT_SEARCH_FAILED, // 能吃能喝页面搜索点击--结果失败
        CLICK_PAGE_ENABLE_EAT_ITEM, // 能吃能喝页面
        PAGE_ENABLE_EAT_DETAIL, // 进入小食货页面
        PAGE_FROM_XIACHUFANG, // 从小厨房页面进入能吃能喝统计（包括搜索和列表）
        CLICK_COLLECTION_XIACHUFANG, // 从小厨房页面收藏进入能吃能喝统计
        /**
         * EAT_TITLE_TAGS_CONTAINER_SHOW and EAT_TAG_CLICK follow the same show-then-click form as
         * BEHAVIOR_TITLE_TAGS_CONTAINER_SHOW and BEHAVIOR_TAG_CLICK further down. The two pairs
         * are separate constants.
         */
        EAT_TITLE_TAGS_CONTAINER_SHOW, // 食物搜索流量
        EAT_TAG_CLICK, // 食物搜索点击

        // 快速识别食物新增统计
        FOOD_SEARCH_CAMERA_CLICK, // 点击拍照
        FOOD_SEARCH_CAMERA_START_SUCCESS, // 启动相机成功
        FOOD_SEARCH_PICTURE_UPLOAD, // 上传图片点击
        FOOD_SEARCH_PICTURE_REMARK, // 添加备注并判断为食物
        FOOD_SEARCH_PICTURE_REMARK_SUCCESS, // 素材投稿成功

        CLICK_HOME_PAGE_REMIND_SINGLE_ITEM, // 首页进入用户提醒的统计(单个提醒进入)
        CLICK_HOME_PAGE_REMIND_ITEM, // 首页进入用户提醒的统计(列表进入)
        PAGE_REMIND_LIST_VIEW, // 进入提醒列表页面的统计(切入所有提醒)
        PAGE_REMIND_LIST_DETAIL_VIEW, // 进入提醒列表页面的统计(切入提醒详情)
        CLICK_REMIND_DONE, // 用户操作完成提醒

        PAGE_DUMA_LIST, // 进入接度马列表
        PAGE_DUMA_DETAIL, // 进入接度马详情
        PAGE_DUMA_DETAIL_ITEM, // 进入接度马详情页面过子页面
        /**
         * CLICK_DUMA_ASK with CLICK_DUMA_ASK_SUCCESS, and CLICK_DUMA_NEW_MESSAGE with
         * CLICK_DUMA_NEW_MESSAGE_CLICK, are pairs in which one name extends the other. A prefix
         * test on the shorter name matches both members of the pair.
         */
        CLICK_DUMA_ASK, // 接度马进入提问
        CLICK_DUMA_QUESTION, // 接度马首页的问题进入提问
        CLICK_DUMA_ASK_SUCCESS, // 接度马提问成功的次数统计
        CLICK_DUMA_NEW_MESSAGE, // 接度马消息进入详情页
        CLICK_DUMA_NEW_MESSAGE_CLICK, // 接度马消息点击查看

        PAGE_FETATION_DEV, // 胎儿发育进入该页面
        PAGE_MOTHER_CHANGE, // 妈妈变化进入该页面
        CLICK_FETATION_DEV_PLAY_3D_VIDEO, // 点击胎儿发育变化播放统计
        CLICK_FETATION_DEV_MONTH, // 点击胎儿发育月份统计
        CLICK_MOTHER_CHANGE_MONTH, // 点击妈妈变化月份统计

        /**
         * Blocking and unblocking are two separate keys, CHATROOM_BLOCK and CHATROOM_UNBLOCK, not
         * one key with a state. All five CHATROOM_ constants on this line have consecutive
         * ordinals.
         */
        CHATROOM_VIEW, CHATROOM_SEND, CHATROOM_BLOCK, CHATROOM_UNBLOCK, CHATROOM_REPORT,

        QUAN_PEOPLE_VIEW, QUAN_PEOPLE_CHAT, QUAN_PEOPLE_ARTICLE,

        CLICK_PAGE_SEARCH_DETAIL, // 搜索详情页面点击统计
        PAGE_SEARCH_DETAIL_VIEW, // 搜索详情页面流量统计
        /**
         * PAGE_SEACH_HOME_VIEW and the CLICK_SEACH_ constants after it spell SEACH, while the two
         * constants above use SEARCH. A lookup or prefix search must use each spelling as
         * declared.
         */
        PAGE_SEACH_HOME_VIEW, // 进入搜索首页统计
        CLICK_SEACH_HOME_FIELD, // 搜索首页推荐词点击
        CLICK_SEACH_HOME_MESSAGE, // 搜索联想词点击
        CLICK_SEACH_RESULT_ASK, // 搜索结果列表中的问答问题点击
        /**
         * TOTALSTATION_SEARCH_PAGES_QUERY_BUTTON_CLICK and the CIRCLE_SEARCH_ constant below sit
         * in this search group, although their prefixes match TOTALSTATION_ and CIRCLE_SEARCH_
         * constants declared much later.
         */
        TOTALSTATION_SEARCH_PAGES_QUERY_BUTTON_CLICK,
        CIRCLE_SEARCH_QUERYTAB_CLICK_OTHERS_VIEW_PEOPLE,//圈友搜索查看他人
        CLICK_SEACH_NORESULT_ASK, // 搜索无结果结果列表中的问答问题点击
        CLICK_HOME_PAGE_EXPERT_ONLINE, // 首页在线专家点击
        CLICK_HOME_PAGE_EXPERT_ONLINE_MORE, // 首页在线专家卡片更多的点击

        EMOTION_BOTTOM_TAB_CHANGED,
        EMOTION_BOTTOM_ADD_CLICK,
        EMOTION_LIST_DISPLAY,
        EMOTION_DETAIL_DISPLAY,
        EMOTION_DOWNLOAD_CLICK,
        EMOTION_MINE_CLICK,
        EMOTION_MINE_VISIT,
        EMOTION_MINE_DELETE,

        USER_DARK_CLICK, // 设置页点击夜间模式
        USER_DARK_CIRCLE_CLICK, // 点击发布笔记页夜间模式

        QUAN_SEND_STATIC_EMOTIONS_COUNT, // 马妈圈发动态表情图片
        QUAN_SEND_DYNAMIC_EMOTIONS_COUNT, // 马妈圈发动态表情动图

        GET_MORE_COIN_CLICK,

        MALL_BANNER_CLICK,

        LEVEL_DETAILS_CLICK, // 我要升级PV次数
        HOW_TO_BE_VIP_CLICK, // 如何做VIP
        NEWER_FIRST_CHECK_IN_SHOW, // 新手首日签到弹窗PV
        GET_IN_NEWER_AREA_CLICK, // 进入新手专区点击
        NEWER_CHECK_IN_CANCEL_ICON_CLICK, // 新手首日签到取消icon点击

        CLICK_HOME_PAGE_HEIGHT,//点击首页身高
        CLICK_HOME_PAGE_WEIGHT,//点击首页体重

        // 复制(帖子和楼中楼)
        QUAN_COPY_MAIN_ARTICLE, QUAN_COPY_FLOOR_ARTICLE,

        // 夜间模式打开关闭
        VIEW_DARK_THEME, VIEW_LIGHT_THEME, CLICK_OPEN_DARK_THEME,
        /**
         * The theme set is two view constants and two click constants, with opening and closing as
         * separate keys. The earlier USER_DARK_CLICK and USER_DARK_CIRCLE_CLICK are a different
         * pair again.
         */
        CLICK_CLOSE_DARK_THEME,

        /**
         * Each search entry here is an _ITEM_CLICK constant directly followed by its _MORE_CLICK
         * constant, for can, same concern, different concern and recipe. The MORE ordinal is
         * therefore always the ITEM ordinal plus one. The partner of SEARCH_CAN_ITEM_CLICK is
         * named SEARCH_MORE_CLICK, without CAN.
         */
        SEARCH_CAN_ITEM_CLICK, // 搜索首页-可吃点击
        SEARCH_MORE_CLICK, // 搜索首页-可吃非入口

        SEARCH_SAME_CONCERN_ITEM_CLICK, // 相似关注可搜点击
        SEARCH_SAME_CONCERN_MORE_CLICK, // 相似关注搜索更多

        SEARCH_DIFF_CONCERN_ITEM_CLICK, // 不关注的人搜索的可搜点击
        SEARCH_DIFF_CONCERN_MORE_CLICK, // 不关注的人搜索的更多链接

        SEARCH_RECIPE_ITEM_CLICK, // 食谱点击
        SEARCH_RECIPE_MORE_CLICK, // 食谱更多链接

        GEEK_INTRO_PAGE, // 进入极客说介绍页
        GEEK_APPLY_PAGE, // 进入极客申请页
        GEEK_ANSWER_PAGE, // 进入极客回答页
        GEEK_AGREE_OTHER_PAGE, // 进入极客说点赞页
        GEEK_SELECT_TAG_PAGE, // 进入极客选择优势领域页

        /**
         * The _CLICK constants here follow the five GEEK_ _PAGE constants.
         * USER_CENTER_HELP_MUM_CLICK and QB_PAGE_APPLY_GEEK_CLICK belong to the group by position,
         * not by prefix.
         */
        GEEK_POST_APPLY_CLICK, // 从知道回答进入申请页面
        GEEK_ANSWER_QUESTION_CLICK, // 从知道答题中进入极客回答
        GEEK_AGREE_OTHER_QUESTION_CLICK, // 从知道列表中进入极客点赞
        GEEK_QUESTION_ITEM_TAG_CLICK, // 问题item标签点击
        GEEK_TAG_LIST_CLICK, // 右侧领域切换点击统计
        USER_CENTER_HELP_MUM_CLICK, // 点击个人中心帮助马妈入口
        QB_PAGE_APPLY_GEEK_CLICK, // 点击问吧页面申请极客说按钮

        PAGE_ENABLE_BEHAVIOR, // 进入能做的事情页面
        /**
         * BEHAVIOR_TITLE_TAGS_CONTAINER_SHOW and BEHAVIOR_TAG_CLICK mirror the EAT_ pair above,
         * and BEHAVIOR_DETAILS_ adds share and collect keys.
         */
        BEHAVIOR_TITLE_TAGS_CONTAINER_SHOW, // 行为目录流量
        BEHAVIOR_TAG_CLICK, // 行为目录点击
        BEHAVIOR_DETAILS_SHARE_DO, // 行为详情分享
        BEHAVIOR_DETAILS_COLLECT_DO, // 行为详情收藏

        VOICE_SEARCH_CLICK, // 语音点击
        VOICE_SEARCH_BEGIN, // 语音开始输入
        VOICE_SEARCH_CANCEL, // 语音取消
        VOICE_SEARCH_ERROR, // 语音识别失败
        VOICE_SEARCH_SUCCESS, // 语音识别成功
        VOICE_SEARCH_RESULT_ASK, // 语音产生结果点击
        // 孕期计算器结果界面
        GESTATION_CALCULATION_VIEW,
        // 保存 孕期计算器
        GESTATION_CALCULATION_SAVE,
        // 领月子中心优惠券
        SEARCH_CONFINEMENT_SAVE, SEARCH_CONFINEMENT_MORE,

        // 马妈圈R位按钮点击
        CIRCLE_TO_FAMOUS,

        // 生男生女
        SEARH_BOYORGIRL_ARTICLE_CLICK,
        /**
         * SEARH_BOYORGIRL_ constants spell SEARH, unlike the SEARCH_ constants around them, so a
         * SEARCH_ prefix search does not find them.
         */
        SEARH_BOYORGIRL_MORE_CLICK,
        SEARH_BOYORGIRL_NORMAL_SEARCH_CLICK,
        BOYORGIRL_TOOLS_VIEW,
        BOYORGIRL_CATEGORY_CLICK,
        BOYORGIRL_ARTICLE_CLICK,
        BOYORGIRL_ARTICLE_DETAIL_COLLECT,
        BOYORGIRL_ARTICLE_DETAIL_SHARE,

        // 首页工具入口点击
        HOME_CLICK_NAMING,
        /**
         * HOME_CLICK_NAMING through HOME_CLICK_MOTHER_RECIPES are six contiguous constants. While
         * the run stays unbroken, HOME_CLICK_NAMING.ordinal() plus 0 to 5 covers exactly this
         * group.
         */
        HOME_CLICK_BOYORGIRL,
        HOME_CLICK_CALCULATEDUEDATE,
        HOME_CLICK_FEED,
        HOME_CLICK_FOOD_SUPPLEMENT,
        HOME_CLICK_MOTHER_RECIPES,

        // 宝宝起名与测名
        PAGE_BABY_NAMING_HOME,
        PAGE_BABY_NAMING_LIST,
        PAGE_BABY_NAMING_DETAIL,
        PAGE_BABY_NAME_TEST_HOME,
        PAGE_BABY_NAME_TEST_DETAIL,
        CLICK_BABY_NAMING_LIST_TO_DETAIL,
        CLICK_TO_BABY_NAMING_LIST_FROM_SEARCH,
        CLICK_TO_BABY_NAMING_LIST_FROM_NAMING_TOOL,
        SEARCH_NAME_MORE_CLICK,
        CLICK_BABY_NAMING_SEARCH_TO_DETAIL,
        /**
         * BABY_NAMING_ and BABY_NAME_TEST_ each end with SUBMIT, DETAIL_COLLECT and DETAIL_SHARE
         * in that order. Each name-test constant is therefore three ordinals after its naming
         * counterpart.
         */
        BABY_NAMING_SUBMIT,
        BABY_NAMING_DETAIL_COLLECT,
        BABY_NAMING_DETAIL_SHARE,
        BABY_NAME_TEST_SUBMIT,
        BABY_NAME_TEST_DETAIL_COLLECT,
        BABY_NAME_TEST_DETAIL_SHARE,

        // 宝宝生活记录
        BABYLIFERECORD_VIEW_SHOW,
        BABYLIFERECORD_EXPEND,
        BABYLIFERECORD_CLICK_MENU,
        BABYLIFERECORD_CLICK_RECORDBUTTON,
        BABYLIFERECORD_EDIT,
        BABYLIFERECORD_SAVERECORD,
        BABYLIFERECORD_DETAILPAGESHOW,

        // 宝宝辅食与妈妈食谱搜索
        CLICK_TO_DIET_BABY_DETAIL_FROM_SEARCH,
        /**
         * Baby and mother diet searches each have DETAIL_FROM_SEARCH, LIST_FROM_SEARCH and
         * MORE_CLICK in the same order. Each mother constant is therefore three ordinals after its
         * baby counterpart.
         */
        CLICK_TO_DIET_BABY_LIST_FROM_SEARCH,
        SEARCH_DIET_BABY_MORE_CLICK,
        CLICK_TO_DIET_MOTHER_DETAIL_FROM_SEARCH,
        CLICK_TO_DIET_MOTHER_LIST_FROM_SEARCH,
        SEARCH_DIET_MOTHER_MORE_CLICK,

        // 搜索特型结果
        SEARCH_SPECIAL_RESULT_ALL_SHOW,
        /**
         * From SEARCH_SPECIAL_RESULT_ALL_SHOW onward, each result type has a _SHOW constant
         * directly followed by its _CLICK constant: eleven pairs, twenty-two constants. In every
         * pair the CLICK ordinal is the SHOW ordinal plus one, and each SHOW sits at an even
         * offset from SEARCH_SPECIAL_RESULT_ALL_SHOW.
         */
        SEARCH_SPECIAL_RESULT_ALL_CLICK,
        SEARCH_RESULT_TYPE_UNIANSWER_SHOW,
        SEARCH_RESULT_TYPE_UNIANSWER_CLICK,
        SEARCH_RESULT_TYPE_YESORNO_SHOW,
        SEARCH_RESULT_TYPE_YESORNO_CLICK,
        SEARCH_RESULT_TYPE_DIET_MOTHER_SHOW,
        SEARCH_RESULT_TYPE_DIET_MOTHER_CLICK,
        SEARCH_RESULT_TYPE_DIET_BABY_SHOW,
        SEARCH_RESULT_TYPE_DIET_BABY_CLICK,
        SEARCH_RESULT_TYPE_DIET_BOY_GIRL_SHOW,
        SEARCH_RESULT_TYPE_DIET_BOY_GIRL_CLICK,
        SEARCH_RESULT_TYPE_EAT_SHOW,
        SEARCH_RESULT_TYPE_EAT_CLICK,
        SEARCH_RESULT_TYPE_DO_SHOW,
        SEARCH_RESULT_TYPE_DO_CLICK,
        SEARCH_RESULT_TYPE_NAMING_TOOL_SHOW,
        SEARCH_RESULT_TYPE_NAMING_TOOL_CLICK,
        SEARCH_RESULT_TYPE_CONFINEMENT_SHOW,
        SEARCH_RESULT_TYPE_CONFINEMENT_CLICK,
        SEARCH_RESULT_TYPE_NAMING_LIST_SHOW,
        SEARCH_RESULT_TYPE_NAMING_LIST_CLICK,

        // 宝宝辅食与妈妈食谱页面
        PAGE_DIET_BABY,
        /**
         * The baby and mother page groups mirror each other five for five, so each mother constant
         * is five ordinals after its baby counterpart. The mother detail constant is spelled
         * CLICKK_TO_DIET_MOTHER_DETAIL, so swapping BABY for MOTHER in CLICK_TO_DIET_BABY_DETAIL
         * does not give a declared name.
         */
        CLICK_TO_DIET_BABY_DETAIL,
        CLICK_SHOW_MORE_DIET_BABY,
        CLICK_HOT_TOPIC_ON_DIET_BABY,
        CLICK_MORE_TOPIC_ON_DIET_BABY,
        PAGE_DIET_MOTHER,
        CLICKK_TO_DIET_MOTHER_DETAIL,
        CLICK_SHOW_MORE_DIET_MOTHER,
        CLICK_HOT_TOPIC_ON_DIET_MOTHER,
        CLICK_MORE_TOPIC_ON_DIET_MOTHER,

        // 商城
        SHOP_HOME_PV,
        SHOP_COLUMN_PV,
        SHOP_DETAIL_PV,
        SHOP_CART_PV,
        SHOP_ADDRESS_PV,
        SHOP_ORDER_UNPAY_PV,
        SHOP_CHECKOUT_PV,
        SHOP_PAY_SUCCESS_PV,
        SHOP_GO_LOGIN_PV,
        /**
         * SHOP_LOGIN_SUCCESS is the only constant in this SHOP_ run without the _PV ending. A
         * filter on that ending leaves it out.
         */
        SHOP_LOGIN_SUCCESS,

        BIND_SUCCESS_CHANGE,
        BIND_BEGIN,
        BIND_ALL_SUCCESS,

        TEST_INIT_LOG,
        TEST_MODIFY_POPUP,

        CLICK_SHOPPING_BANNER,
        CLICK_SHOPPING_HOT_TOPIC,
        CLICK_TOPIC_LIST_TOPIC_ITEM,
        CLICK_TOPIC_LIST_COMMODITY_ITEM,
        CLICK_COMMODITY_LIST_ITEM,
        CLICK_SHOPPING_MSG_ICON,
        CLICK_SHOPPING_CART_ICON,
        CLICK_TOPIC_COMMODITY_ITEM,
        CLICK_ADD_CART_BUTTON,
        CLICK_ADD_FAVOURITE_ICON,
        CLICK_TOPIC_CART_ICON,
        /**
         * SHOP_DETAIL_CLICK_ADDCART is a different key from CLICK_ADD_CART_BUTTON above. The
         * choice between them depends on where the caller reports from, not on the name.
         */
        SHOP_DETAIL_CLICK_ADDCART,
        SHOP_DETAIL_CLICK_ICON,
        SHOP_DETAIL_GOTO_SETTLEMAENT,
        SHOP_DETAIL_COLLECT,

        ENTER_TURNTABLE_FROM_CHECKIN,
        ENTER_TURNTABLE_FROM_MALL,

        // 登录
        LOGIN_HOME_SHOW,
        LOGIN_SEND_CODE,
        LOGIN_MESSAGE_CLICK,
        LOGIN_QQ_CLICK,
        LOGIN_WEIXIN_CLICK,
        /**
         * LOGIN_WEIBO_CLICK is distinct from LOGIN_CLICK_WEIBO declared earlier. The names differ
         * only in word order, and valueOf needs the exact order.
         */
        LOGIN_WEIBO_CLICK,
        LOGIN_BAIDU_SUCCESS,
        LOGIN_BAIDU_FAIL,
        LOGIN_MESSAGE_SUCCESS,
        /**
         * Outcome constants differ by channel. BAIDU, QQ and WEIXIN have SUCCESS and FAIL, WEIBO
         * adds CANCEL and WEB, and MESSAGE has only SUCCESS in this enum. LOGIN_WEIBO_FAIL,
         * LOGIN_WEIXIN_FAIL and LOGIN_QQ_FAIL are also declared in EXCEPTION_DATA_MONITOR_PARAMS,
         * so the same text resolves to a different constant depending on which enum's valueOf is
         * called.
         */
        LOGIN_QQ_SUCCESS,
        LOGIN_QQ_FAIL,
        LOGIN_WEIXIN_SUCCESS,
        LOGIN_WEIXIN_FAIL,
        LOGIN_WEIBO_SUCCESS,
        LOGIN_WEIBO_CANCEL,
        LOGIN_WEIBO_FAIL,
        LOGIN_WEIBO_WEB,

        // 推送
        LOCAL_PUSH_DAILY_CLICK,
        /**
         * DAILY, COLUMN, URL, ARTICLE and OTHER each get nine push constants in the same order.
         * The order is LOCAL_PUSH_X_CLICK, then PUSH_X_ with CLICK, ARRIVE, ARRIVE_PAST,
         * ARRIVE_LOCAL, FITER, FITER_LOCAL, SHOW and SHOW_LOCAL, for forty-five constants in all.
         * Matching constants of two kinds are therefore nine ordinals apart per step; for example,
         * PUSH_COLUMN_CLICK is nine after PUSH_DAILY_CLICK.
         */
        PUSH_DAILY_CLICK,
        PUSH_DAILY_ARRIVE,
        PUSH_DAILY_ARRIVE_PAST,
        PUSH_DAILY_ARRIVE_LOCAL,
        PUSH_DAILY_FITER,
        PUSH_DAILY_FITER_LOCAL,
        PUSH_DAILY_SHOW,
        PUSH_DAILY_SHOW_LOCAL,
        LOCAL_PUSH_COLUMN_CLICK,
        PUSH_COLUMN_CLICK,
        PUSH_COLUMN_ARRIVE,
        PUSH_COLUMN_ARRIVE_PAST,
        PUSH_COLUMN_ARRIVE_LOCAL,
        PUSH_COLUMN_FITER,
        PUSH_COLUMN_FITER_LOCAL,
        PUSH_COLUMN_SHOW,
        PUSH_COLUMN_SHOW_LOCAL,
        LOCAL_PUSH_URL_CLICK,
        PUSH_URL_CLICK,
        PUSH_URL_ARRIVE,
        PUSH_URL_ARRIVE_PAST,
        PUSH_URL_ARRIVE_LOCAL,
        PUSH_URL_FITER,
        PUSH_URL_FITER_LOCAL,
        PUSH_URL_SHOW,
        PUSH_URL_SHOW_LOCAL,
        LOCAL_PUSH_ARTICLE_CLICK,
        PUSH_ARTICLE_CLICK,
        PUSH_ARTICLE_ARRIVE,
        PUSH_ARTICLE_ARRIVE_PAST,
        PUSH_ARTICLE_ARRIVE_LOCAL,
        PUSH_ARTICLE_FITER,
        PUSH_ARTICLE_FITER_LOCAL,
        PUSH_ARTICLE_SHOW,
        PUSH_ARTICLE_SHOW_LOCAL,
        LOCAL_PUSH_OTHER_CLICK,
        PUSH_OTHER_CLICK,
        PUSH_OTHER_ARRIVE,
        PUSH_OTHER_ARRIVE_PAST,
        PUSH_OTHER_ARRIVE_LOCAL,
        PUSH_OTHER_FITER,
        PUSH_OTHER_FITER_LOCAL,
        PUSH_OTHER_SHOW,
        PUSH_OTHER_SHOW_LOCAL,
        /**
         * PUSH_BIRTHDAY_FILTER spells FILTER in full, unlike the FITER constants above, so it
         * falls outside any name pattern built on FITER.
         */
        PUSH_BIRTHDAY_FILTER,
        PUSH_LAST_REMOTE_NMID,
        LOCAL_PUSH_TEST1,
        LOCAL_PUSH_TEST2,
        LOCAL_PUSH_TEST3,

        /**
         * These four HOT_FIX_ constants are separate from the longer HOT_FIX_ sequence declared
         * much later. The prefix alone does not make the two sets one contiguous range.
         */
        HOT_FIX_SUCCESS,
        HOT_FIX_DOWNLOAD_FAIL,
        HOT_FIX_EXCEPTION,
        HOT_FIX_EFFECT,

        PUSH_URLROUTER,
        PUSH_EXCEPTION_GO_INDEXACTIVITY,

        STATISTICS_EXAMPLE_TEST1,
        STATISTICS_EXAMPLE_TEST2,

        MI_PUSH_IS_TRUE,
        MI_PUSH_ARRIVED,
        MI_PUSH_CLICKED,
        MI_PUSH_REGISTED,
        MI_PUSH_SET_ALIAS,
        /**
         * YUN_PUSH_BIND_SUCCESS and YUN_PUSH_BIND_FAIL form a success-then-failure pair, adjacent
         * in ordinal, inside the MI_PUSH_ run.
         */
        YUN_PUSH_BIND_SUCCESS,
        YUN_PUSH_BIND_FAIL,
        CONTRAST_PUSH_ARRIVAL,
        CONTRAST_PUSH_IS_TOAST,
        CONTRAST_PUSH_CLICK_INTO_APP,

        // 签到提醒
        CHECKIN_SWITCH_OPEN_CLICK,
        /**
         * These CHECKIN_ constants have no underscore between CHECK and IN, while the earlier
         * CHECK_IN_OK_ and CLICK_CHECK_IN_ON_ constants do. A search on one spelling misses the
         * other.
         */
        CHECKIN_SWITCH_CLOSE_CLICK,
        CHECKIN_PUSH_OR_DIALOG_CLICK,
        CHECKIN_PUSH_OR_DIALOG_CLICK_CANCEL,
        CHECKIN_PUSH_OR_DIALOG_SHOW,
        CHECKIN_PUSH_DIALOG_NOT_SHOW,
        CHECKIN_PUSH_OR_DIALOG_SHOW_ON_NEW_INTENT,
        CHECKIN_PUSH_OR_DIALOG_SHOW_ONRESUME,
        /**
         * CHECKIN_SUCCESS is a single key with no HOME_PAGE or USER_CENTER split, unlike
         * CHECK_IN_OK_FROM_HOME_PAGE and CHECK_IN_OK_FROM_USER_CENTER.
         */
        CHECKIN_SUCCESS,

        MAMIZHINAN_SEARCH_CALLBACK,
        MAMIZHINAN_SEARCH_ANSWER_CLICK,
        MAMAQUAN_ALLCIRCLES_PV,
        MAMAQUAN_ALLCIRCLES_DINGYUE_CLICK,

        // 晒头像大咖转出帖id集合
        USERCENTER_SHARE_MBABY,
        // 马妈圈精华帖列表曝光
        CIRCLE_ESSARTICLE_CIRCLESLIST,
        // 精华帖列表曝光
        CIRCLE_ESSARTICLE_PV,
        // 获得0回复帖子列表总数
        CIRCLE_ARTICLE_REPLY_ZERO_RATE,
        // 自己选择小bar推荐点击
        TOOLS_DIALOG_PUSH_CLICK,
        // 自己记录小bar推荐点击
        TOOLS_DIALOG_RECORD_CLICK,
        // 下次记业账号小bar推荐点击
        TOOLS_DIALOG_LATER_CLICK,
        // 马妈圈banner点击
        MAMAQUAN_BANNER_CLICK,
        // 马妈圈我的订阅点击圈子
        MAMAQUAN_MYSUBSCRIPTION_CIRCLE_CLICK,
        // 马妈圈我的订阅添加订阅
        MAMAQUAN_MYSUBSCRIPTION_ADD_CLICK,
        // 进入马妈圈，热门的点击
        MAMAQUAN_HOTARTICLE_CLICK,
        // 马妈圈流量入口统计
        MAMAQUAN_ENTRY_ARTICLE,
        // 在我的订阅页面，点击“活动”tag跳转到活动列表的次数
        CIRCLE_ACTIVITIES_ENTRYWAP_CLICK,
        // 个人中心福利区我的积分墙
        WELFARE_MYWELFARE_SECKILLTAB,
        // 个人中心福利区我的免费试用
        WELFARE_MYWELFARE_FREETRAILTAB,
        // 个人中心福利区我的金币商城/转盘
        WELFARE_MYWELFARE_GOLDMALL_ROTARYTABLETAB,
        // 个人中心福利区点击
        PERSONALCENTER_MYWELFARE_CLICK,
        // 福利活动展出
        WELFARE_ACTIVITY,
        // 福利活动banner点击
        WELFARE_BANNER_CLICK,
        // 福利首页秒杀点击
        WELFARE_HOME_SECKILL_CLICK,
        // 福利首页转盘
        WELFARE_HOME_ROTARYTABLE_CLICK,
        // 福利首页商城
        WELFARE_HOME_GOLDMALL_CLICK,
        // 福利首页试用
        WELFARE_HOME_FREETRIAL_CLICK,
        // 福利首页活动
        WELFARE_HOME_ACTIVITY_CLICK,
        // 福利首页推广
        WELFARE_HOME_EXT_CLICK,
        // 福利首页我的福利
        WELFARE_HOME_MYWELFARE_CLICK,
        // 福利消息中心点开
        WELFARE_HOME_MESSAGE_CLICK,
        // 秒杀商品点击
        WELFARE_SECKILL_ACTIVITY_CLICK,
        // 秒杀商品详情在线客服点击
        WELFARE_SECKILL_DETAIL_CUSTOMERSEVICE_CLICK,
        // 秒杀商品详情马上抢种子用户点击
        WELFARE_SECKILL_DETAIL_BUYNOW_CLICK,
        // 秒杀商品详情删除订单点击
        WELFARE_SECKILL_DETAIL_DELETEORDER_CLICK,
        // 我的宝贝在线客服点击
        WELFARE_SECKILL_CUSTOMERSERVICE_CLICK,
        // 秒杀商品我的宝贝删除订单点击
        WELFARE_SECKILL_DELETEORDER_CLICK,
        // 秒杀商品我的宝贝收件人编辑点击
        WELFARE_SECKILL_ADRESS_CLICK,
        // 秒杀商品我的宝贝收件人添加编辑点击
        WELFARE_SECKILL_ADDADRESS_CLICK,
        // 秒杀商品品牌进入点击
        WELFARE_SECKILL_DETAIL_BRAND_CLICK,
        // 消息中点击进入商品详情页点击次数
        MESSAGE_CLICK,
        // 消息全部清空点击次数
        MESSAGE_DELETEALL_CLICK,

        // 免费试用点击
        WELFARE_FREERTIAL_ACTIVITY_CLICK,
        // 免费试用详情在线客服点击
        WELFARE_FREERTIAL_DETAIL_CUSTOMERSERVICE_CLICK,
        // 免费试用详情申请点击
        WELFARE_FREERTIAL_DETAIL_APPLY_CLICK,
        // 免费试用详情确认申请点击
        WELFARE_FREERTIAL_DETAIL_CONFIRMAPPLY_CLICK,
        // 免费试用详情确认分享点击
        WELFARE_FREERTIAL_DETAIL_SHARE_CLICK,
        // 免费试用详情精选评论点击
        WELFARE_FREERTIAL_DETAIL_COMMENTSTAB_CLICK,
        // 免费试用详情品牌进入点击
        WELFARE_FREERTIAL_DETAIL_BRAND_CLICK,
        // 免费试用详情晒我的试用点击
        WELFARE_FREERTIAL_DETAIL_SENDMYPAPER_CLICK,
        // 免费试用弹窗分享统计
        WELFARE_FREERTIAL_SENDPAPER_CLICK,
        // 免费试用试用报告查看更多
        WELFARE_FREERTIAL_PAPER_SEEMORE_CLICK,
        // 免费试用中奖用户查看更多
        WELFARE_FREERTIAL_WINNINGUSER_SEEMORE_CLICK,
        // 申请理由弹窗点击关闭
        WELFARE_FREERTIAL_APPLYREASONDIALOG_CLOSE_CLICK,
        // 申请理由弹窗点击发送
        WELFARE_FREERTIAL_APPLYREASONDIALOG_SEND_CLICK,
        // 所有试用报告
        WELFARE_FREERTIAL_ALLPAPER,
        // 所有申请列表
        WELFARE_FREERTIAL_ALLAPPLICANT,
        // 度妈学堂统计
        DUMASCHOOL_SHARE_ALL, // 点击分享
        DUMASCHOOL_SHARE_WECHAT_AND_WECHATCIRCLE_CLICK, // 点击朋友圈和微信好友
        QUESTION_SEARCHQB_PAGE_PV, // 搜索问吧规则搜索地址统计
        QUESTION_SEARCHQB_XIANGGUAN_PV, // 相关问吧的曝光统计
        QUESTION_SEARCHQB_XIANGGUAN_CLICK, // 相关问吧的点击统计
        /**
         * HOMEPAGE_WELFARE is separate from HOMEPAGE_WELFARE_MALL_CLICK and HOME_WELFARE_CLICK
         * declared later. The three names overlap in part but are distinct constants.
         */
        HOMEPAGE_WELFARE, // 首页福袋
                          // 今日经期统计
        MENSES_START_CANCEL_TODAY, // 今天来的经期取消掉

        // 版本更新
        UPDATE_SUCCESS, // 下载成功
        /**
         * UPDATE_FAIL here and CHECK_UPDATE_FAIL_AUTO and CHECK_UPDATE_FAIL_MAMUAL in
         * EXCEPTION_DATA_MONITOR_PARAMS belong to different enum types. An EnumSet or EnumMap
         * typed on one cannot hold the other.
         */
        UPDATE_FAIL,    // 下载失败

        //小工具统计
        TOOLS_TIP_DIALOG_SHOW_SUCCESS,   // 选择宝宝弹框成功展示
        /**
         * Each of the two dialogs has a SHOW_SUCCESS constant directly followed by a SHOW_FAIL
         * constant. The fail ordinal is therefore the success ordinal plus one.
         */
        TOOLS_TIP_DIALOG_SHOW_FAIL,      // 选择宝宝弹框展示失败
        QUIKEN_CONTINUE_DIALOG_SHOW_SUCCESS,  //胎动预产期延长计算弹框展示
        QUIKEN_CONTINUE_DIALOG_SHOW_FAIL,
        //我的月龄统计
        FULL_AGE_LIST_PAGE_VIEW, //进入且离开本页面
        FULL_AGE_CARD_CLICK,
        FULL_AGE_DETAIL_PAGE_VIEW, //进入且离开详细月龄页
        FULL_AGE_FORMER_AGE_CLICK,
        HOT_TOPIC_CARD_CLICK,
        HOT_TOPIC_FORMER_TOPIC_CLICK,
        HOT_TOPIC_LIST_PAGE_VIEW,
        HOMEPAGE_BANNER_CLICK,
        HOTQUERY_SEARCH_CLICK,

        //工具排序统计
        TOOL_REORDER_VIEW,
        /**
         * TOOL_REORDER_ lists VIEW then ACTION, while HOME_REORDER_ lists ACTION then VIEW, so the
         * offset between view and action differs in sign. HOME_REORDER_POS has no TOOL_
         * counterpart, and TOOLS_SORT_ further down is a separate set.
         */
        TOOL_REORDER_ACTION,
        HOME_REORDER_ACTION,
        HOME_REORDER_VIEW,
        HOME_REORDER_POS,

        // 首页插入活文章统计
        HOMEPAGE_ARTICLE_TEST,

        //插件统计
        PLUGIN_INFO_NULL,
        PLUGIN_INFO_EXCEPTION,
        PLUGIN_INFO_CAN,
        SDCARD_LOWER_10M,
        PLUGIN_DOWNLOAD_SUCCESS,
        PLUGIN_DOWNLOAD_FAIL,
        PLUGIN_HAS_OPENED,
        PLUGIN_VERIFY_FAILED,


        // 想妈妈静默下载统计
        SED_PRIVATE_FILE_LOWER_10M,
        SED_MAM_APK_DOWNLOAD_SUCCESS,
        SED_PLUGIN_DOWNLOAD_SUCCESS,

        SED_MERGE_APK_SUCCESS,
        SED_MERGE_APK_FAIL,


        SED_PLUGIN_START_READY,
        /**
         * SED_PLUGIN_START_RESOLVE_FALI spells FALI, so it does not share a _FAIL ending with
         * SED_MERGE_APK_FAIL or the plugin download failures.
         */
        SED_PLUGIN_START_RESOLVE_FALI,
        SED_PLUGIN_START_RESOLVE_OK,
        /**
         * CLICK_DOWNLOAD_PLUGIN has SUCCESS, FAIL and EXCEPTION variants, which keeps a failure by
         * exception apart from an ordinary failure.
         */
        CLICK_DOWNLOAD_PLUGIN,
        CLICK_DOWNLOAD_PLUGIN_SUCCESS,
        CLICK_DOWNLOAD_PLUGIN_FAIL,
        CLICK_DOWNLOAD_PLUGIN_EXCEPTION,

        SED_PLUGIN_STAT_TIME,

        // 其他特殊情况出现的统计，用于分析是否存在未考虑到的情况
        SED_PLUGIN_START_OTHER_CASE,
        // 想妈妈插件运行时启动插件异常信息
        SED_PLUGIN_LAUNCH_EXCEPTION,
        // 想妈妈插件捕获的异常信息（一般由于插件版本过低，宿主租用插件内接口找不到产生）
        SED_PLUGIN_CATCHED_EXCEPTION,

        //宝宝音乐流量
        //  点击更换新歌
        BABY_MUSIC_CHANGE_CLICK,
        //  音乐专辑列表点击
        MUSIC_ALBUM_LIST_CLICK,
        //  专辑列表item点击
        MUSIC_ALBUM_ITEM_CLICK,
        //  音乐单曲点击
        MUSIC_SINGLE_CLICK,
        //  详情页宝宝pv
        MUSIC_DETAIL_BABY_VIEW,
        //  详情页妈妈pv
        MUSIC_DETAIL_MOM_VIEW,
        //  停止宝宝音乐
        MUSIC_GLOBAL_BABY_STOP_CLICK,
        //  音乐收藏
        MUSIC_COLLECT_CLICK,
        //  音乐分享
        MUSIC_SHARE_CLICK,

        @Deprecated
        INDEX_BABY_MUSIC_CLICK,
        @Deprecated
        INDEX_BABY_MUSIC_START_CLICK,
        @Deprecated
        INDEX_BABY_MUSIC_PAUSE_CLICK,
        @Deprecated
        INDEX_MOM_MUSIC_CLICK,
        @Deprecated
        INDEX_MOM_MUSIC_START_CLICK,
        @Deprecated
        INDEX_MOM_MUSIC_PAUSE_CLICK,
        //  停止妈妈音乐
        MUSIC_GLOBAL_MOM_STOP_CLICK,

        //热点投票列表点击量
        CIRCLE_VOTE_SHARE,
        //马妈圈体验帖页面的分享按钮
        CIRCLE_EXPERIENCE_SHARE,

        //详情页提醒弹窗中提醒示例点击统计存储
        INDEX_REMIND_DIALOG_ITEM_CLICK,
        //提醒弹窗提醒记录
        INDEX_REMIND_DIALOG_KNOW_CLICK,

        INDEX_REMIND_BUTTON_CLICK,
        INDEX_ARTICLE_CLICK,
        /**
         * Only INDEX_MUSIC_CLICK is deprecated here. INDEX_REMIND_BUTTON_CLICK,
         * INDEX_ARTICLE_CLICK and INDEX_HEAD_CARD around it are not.
         */
        @Deprecated
        INDEX_MUSIC_CLICK,
        INDEX_HEAD_CARD,

        MUSIC_BABY_PLAYTIME,    //宝宝音乐试听时长
        MUSIC_MOM_PLAYTIME,     //准妈音乐试听时长
        // okhttp
        OKHTTP_REQUEST_SUCESS, //okhttp访问成功
        /**
         * OKHTTP_REQUEST_SUCESS is spelled SUCESS, so a match on a SUCCESS ending misses it.
         * OKHTTP_REQUEST_FAIL is its adjacent pair.
         */
        OKHTTP_REQUEST_FAIL,    //okhttp访问失败

        //---------------诺米接入----------------
        NUOMI_WELFARE_INDEX_VIEW, // 用户进入福袋点击母币的pv统计，重复的用户进入入口只计算一次
        NUOMI_LIST_SHOW,     // 用户在进入福袋列表的的曝光pv
        NUOMI_MYWELFARE_SHOW, //用户在母币列表点击“我的福袋”按钮的曝光pv
        NUOMI_MYWELFARE_CLICK,   //用户在母币列表点击“我的福袋”按钮的点击pv
        NUOMI_WELFARE_INDEX_CLICK, // 用户在福袋列表点击一福袋的pv
        NUOMI_PAY_CONFIRM_CLICK, // 福袋商品弹窗点击购买按钮pv
        NUOMI_MALL_CLICK,    // 其它方式进入福袋就用了商城pv
        NUOMI_WHEEL_CLICK,	// 其它方式进入转盘就用了商城pv
        NUOMI_SEEK_CLICK,   // 其它方式进入秒杀就用了商城pv
        NUOMI_PROBATION_CLICK,	// 其它方式进入试用就用了商城pv
        NUOMI_OPEN_LOCATION_CLICK,	// 打开定位按钮点击pv
        NUOMI_REFRESH_LOCATION_CLICK,	// 刷新定位按钮点击pv
        NUOMI_NO_DATA,   // 无数据pv
        NUOMI_NO_LOCATION_DATA,   // 弹窗母币位置信息pv
        //---------end --------------------------

        //----------短视频相关统计-----------------
        VIDEO_PLAY_TIMES,	// 短视频的播放次数
        /**
         * VIDEO_PLAY_LENGTH_EXCEPTION extends the name VIDEO_PLAY_LENGTH, so a prefix match on the
         * shorter name also finds the exception key.
         */
        VIDEO_PLAY_LENGTH,	// 短视频的播放时长,考虑每个帖子可能有多个视频，需要每次记录真实时长并进行累加。
        VIDEO_PLAY_LENGTH_EXCEPTION, //视频时长统计的异常
        SMALL_VIDEO_COLLECTION_NUMBERS,
        SMALL_VIDEO_SHARE_NUMBERS,
        EXP_VIDEO_COLLECTION_NUMBERS,
        EXP_VIDEO_SHARE_NUMBERS,
        //----------end--------------------------
        //上传统计
        UPLOAD_TASK_FAIL,
        /**
         * UPLOAD_TASK_FAIL, RETRY and CANCEL are separate from UPLOAD_TASK_BCS_SUCCESS and
         * UPLOAD_TASK_BCS_FAIL further down. The two sets are not contiguous.
         */
        UPLOAD_TASK_RETRY,
        UPLOAD_TASK_CANCEL,
        SETTING_WATERMARK_SWITCH_CLICK,//水印添加开关点击
        /**
         * SINGLE and MULTI each come plain, then BEAUTIFIED, forming a two-by-two set. Each
         * BEAUTIFIED constant is one ordinal after its plain counterpart.
         */
        ARTICLE_POST_WITHPHOTO_SINGLE_COUNT, //发布笔记单图上传成功数
        ARTICLE_POST_WITHPHOTO_SINGLE_BEAUTIFIED_COUNT, //发布笔记单图美化后上传成功数
        ARTICLE_POST_WITHPHOTO_MULTI_COUNT, //发布笔记多图上传成功数
        ARTICLE_POST_WITHPHOTO_MULTI_BEAUTIFIED_COUNT, //发布笔记多图美化后上传成功数
        BEAUTIFY_PHOTO_CANCEL_CLICK,//美化页取消按钮点击
        BEAUTIFY_PHOTO_BEAUTIFIED_COUNT,//美化成功数
        /**
         * BEAUTIFY_PHOTO_BEAUTIFIED_COUNT_CATEGORY extends the name of the constant above, so a
         * prefix match on BEAUTIFY_PHOTO_BEAUTIFIED_COUNT finds both.
         */
        BEAUTIFY_PHOTO_BEAUTIFIED_COUNT_CATEGORY,//多分类
        BEAUTIFY_PHOTO_FILTERS_CLICK,//美化页滤镜点击次数
        BEAUTIFY_PHOTO_COSMESIS_CLICK,//美化页美化点击次数
        BEAUTIFY_PHOTO_ROTATE_CLICK,//美化页旋转点击次数
        BEAUTIFY_PHOTO_CROP_CLICK,//美化页裁剪点击次数
        /**
         * Both SEND_EXPERIENCE_VIDEO_ and SEND_VIDEO_ARTICLE_ declare SUCCESS before CLICK, unlike
         * most pairs in this enum, where the click comes first.
         */
        SEND_EXPERIENCE_VIDEO_SUCCESS,
        SEND_EXPERIENCE_VIDEO_CLICK,

        SEND_VIDEO_ARTICLE_SUCCESS,
        SEND_VIDEO_ARTICLE_CLICK,

        VIDEO_SEND_CLICK ,
        VIDEO_MANAGE_CLICK ,
        VIDEO_FINISH_CLICK ,
        VIDEO_SWITCH_LONG_CLICK ,
        VIDEO_SWITCH_SHORT_CLICK ,

        EXPERIENCE_VIDEO_SELECT_CLICK,
        UPLOAD_TASK_BCS_SUCCESS,
        UPLOAD_TASK_BCS_FAIL,
        /**
         * Most FIND_ constants end in _UV, but FIND_HOT_ARTICLE_CLICK and the two FIND_RECOMMEND_
         * constants do not. QUERY_PAGES_CHOSE_CIRCLE_PAGE_VIEW, on the next line, sits inside the
         * FIND_ run.
         */
        FIND_PAGE_VIEW_UV,
        QUERY_PAGES_CHOSE_CIRCLE_PAGE_VIEW,
        FIND_SEARCH_BAR_CLICK_UV,
        FIND_SEARCH_VOICE_CLICK_UV,
        FIND_BANNER_CLICK_UV,
        FIND_ACTIVITY_CLICK_UV,
        FIND_TOP_ARTICLE_CLICK_UV,
        FIND_HOT_ARTICLE_CLICK,//包括全部和分类下的热帖点击
        FIND_RECOMMEND_AVATAR_CLICK,
        FIND_RECOMMEND_INFO_CLICK,
        FIND_FOLLOW_BTN_CLICK_UV,
        FIND_ARTICLE_TAG_CLICK_UV, //话题圈子点击
        FIND_ARTICLE_AVATAR_CLICK_UV, //圈子头像或昵称点击
        CIRCLE_SEARCH_SOURCE_CIRCLE_CLICK_PEOPLE,
        CIRCLE_SEARCH_VIEW_PEOPLE,
        /**
         * The DAILY_ _UV constants here are separate from the much earlier DAILY_ constants for
         * asks and messages, which have no _UV ending.
         */
        DAILY_PRE_TOPIC_CLICK_UV, //日常详情页 话题圈子点击
        DAILY_PRE_KS_LIB_CLICK_UV,//日常详情页 知识库点击
        DAILY_CHANGE_DATE_UV,//日常页面切换点击
        DAILY_CLICK_TODAY_UV,//日常回到今日点击
        DAILY_PAGE_VIEW_UV,//日常页面进入
        DAILY_BABY_TOPIC_CLICK_UV,//宝宝详情页 话题圈子/
        DAILY_BABY_KS_LIB_CLICK_UV,//宝宝详情页 知识库点击
        DAILY_VIDEO_CLICK_UV,//日常页面 视频点击
        /**
         * READY_FOR_SEND_VIDEO and UNREADY_FOR_SEND_VIDEO are two keys for opposite states, two
         * ordinals apart because of the blank line between them.
         */
        READY_FOR_SEND_VIDEO,

        UNREADY_FOR_SEND_VIDEO,

        SEARCH_SUG_HOT, //点击力推搜索词次数
        SEARCH_SUG_HISTORY,  //点击历史搜索词
        SEARCH_SUG_VIEW,	//提示词条目出现
        SEARCH_SUG_CLICK,   //提示词点击
        SEARCH_REPEAT_SEARCH,   // 如果搜索词跟前一个搜索词一样,触发该统计

        /**
         * NEW_SEARCH_HOT_VIEW and NEW_SEARCH_HOT_CLICK precede the SEARCH_*_HOT_CLICK constants,
         * which have no NEW_ prefix. NEW_SEARCH_HISTORY_ ends the run.
         */
        NEW_SEARCH_HOT_VIEW,  //搜索首页搜索热词查看
        NEW_SEARCH_HOT_CLICK,  //搜索首页搜索热词点击
        SEARCH_ALL_HOT_CLICK,  //进入全部页查看全部
        SEARCH_AIRTICLE_HOT_CLICK, //进入帖子页查看帖子
        SEARCH_KNOWLEDGE_HOT_CLICK, //进入知识库查看知识库
        SEARCH_QUESTION_HOT_CLICK, //分科疾病查看分科
        SEARCH_USER_HOT_CLICK,  //进入圈人查看圈友
        NEW_SEARCH_HISTORY_CLICK,  //历史搜索点击
        NEW_SEARCH_HISTORY_CLEAR,  //历史搜索清除点击

        /**
         * ASK_OTHER_MOTHER_ and ASK_OTHER_DOCTOR_ each come as SHOW then CLICK, so each click
         * constant is one ordinal after its show constant.
         */
        ASK_OTHER_MOTHER_SHOW, //搜索结果页广告妈妈大咖显示
        ASK_OTHER_MOTHER_CLICK,//搜索结果页广告妈妈大咖点击
        ASK_OTHER_DOCTOR_SHOW, //搜索结果页广告专业医生显示
        ASK_OTHER_DOCTOR_CLICK,//搜索结果页广告专业医生点击
        ASK_AFTER_SEARCH,      //搜索结果页搜索后点击
        SEND_ARTICLE_AFTER_SEARCH,//搜索结果页搜索后发帖子点击
        SEARCH_USER_ICON_CLICK,//点击搜索人头像
        SEARCH_MORE_USER_CLICK,//点击更多搜索人
        USER_LIST_FOLLOW_CLICK,//点击关注

        USER_MESSAGE_SHOW, //进入消息中心
        USER_MESSAGE_TAB, //点击tab 分类
        USER_MESSAGE_CLICK, //点击消息内容

        PUSH_MESSAGE_COMMENT_CLICK, //关注的圈友评论 和宝宝回复
        PUSH_MESSAGE_PRAISE_CLICK,  //关注的圈友赞 和宝宝赞
        PUSH_MESSAGE_CHAT_CLICK,   //关注的圈友偱环返回 和宝宝私信
        PUSH_MESSAGE_QUESTION_CLICK, //关注宝宝的提问

        CHANNEL_DO_SUBSCRIBE, //进入专区订阅专区点击
        CHANNEL_DO_SUBSCRIBE_ACTIVE, //专区 订阅点击

        CHANNEL_PAGE_VISIT, //专区页 产检/推荐/日常 点击访问
        CHANNEL_PAGE_VISIT_TAB, //点击产检/推荐/日常 功能区 点击访问

        HOME_CHANNEL_TAB_VISIT,//首页专区点击
        HOME_PAGE_VISIT, //首页访问
        HOME_PAGE_TAB_CLICK, //首页 tab 切换

        HOME_VISIT_DAILY_PAGE, //首页-日常页
        HOME_CLICK_VIDEO,//首页-大V视频
        HOME_CLICK_USER_ICON,//首页-圈友icon
        HOME_CLICK_MESSAGE_ICON,//首页-消息icon
        HOME_CLICK_SEARCH,//首页-搜索框
        HOME_CLICK_ARTICLE,//首页-关注页文章
        HOME_CLICK_FOLLOW,//首页-关注按钮
        HOME_REMIND_VIEW,//首页-提醒
        HOME_DAILY_CLICK,//首页-每日一图
        HOME_TOOL_CLICK,//首页-工具点击
        HOME_FOLLOW_ARTICLE_CLICK,//关注信息流文章点击
        HOME_FOLLOW_HOTACCOUNT_CLICK,//热门账号点击
        /**
         * HOME_TEST_SUNJIAN_CLICK stands next to ARTICLE_TEST_SUNJIAN_ENTRY and
         * ARTICLE_TEST_SUNJIAN_EXIT, which are an entry-then-exit pair.
         */
        HOME_TEST_SUNJIAN_CLICK,//体验统计

        ARTICLE_TEST_SUNJIAN_ENTRY,
        ARTICLE_TEST_SUNJIAN_EXIT,
        FOLLOW_CLICK_FROM,  //关注列表页统计

        ARTICLE_DETAIL_LINK_CLICK, //详情页链接点击

        /**
         * 新发帖统计 Home, SameAge, SameCity, Channel
         */
        ARTICLE_POST_ENTRY_CLICK_HOME,
        /**
         * ARTICLE_POST_ENTRY_CLICK_ and ARTICLE_POST_SUCCESS_ use the same four endings in the
         * same order: HOME, SAMEAGE, SAMECITY, CHANNEL. Each success constant is therefore four
         * ordinals after its entry constant.
         */
        ARTICLE_POST_ENTRY_CLICK_SAMEAGE,
        ARTICLE_POST_ENTRY_CLICK_SAMECITY,
        ARTICLE_POST_ENTRY_CLICK_CHANNEL,

        ARTICLE_POST_SUCCESS_HOME,
        ARTICLE_POST_SUCCESS_SAMEAGE,
        ARTICLE_POST_SUCCESS_SAMECITY,
        ARTICLE_POST_SUCCESS_CHANNEL,

        /**
         * 新的频道统计 频道点击 频道切换
         */
        CHANNEL_VIEW_UV, //频道首页访问
        /**
         * CHANNEL_TAB_CLICK_ALL, ESS and NEW are three contiguous tab keys. The two selector
         * clicks that follow are separate keys.
         */
        CHANNEL_TAB_CLICK_ALL, //频道首页 tab page all
        CHANNEL_TAB_CLICK_ESS, //频道首页 tab page ess
        CHANNEL_TAB_CLICK_NEW, //频道首页 tab page new
        CHANNEL_SAMEAGE_SELECT_CLICK,//年龄区间选择点击
        CHANNEL_SAMECITY_SELECT_CLICK,//城市区间选择点击
        /**
         * 直播统计
         */
        LIVE_IM_RECONNECT, //im重连统计
        LIVE_HOME_VIEW,  //进入直播首页
        LIVE_LOOK_LENGTH, //观看时长
        LIVE_REPLAY_VIEW,  //回看板块
        LIVE_COMMENT, //直播评论
        LIVE_APPLAUSE,//直播点赞
        LIVE_CARD_VIEW,
        LIVE_DETAIL_VIEW,
        LIVE_CARD_CLICK,
        LIVE_DETAIL_CLICK,
        LIVE_DUMA_CLICK,
        LIVE_CLOSE_CLICK,
        LIVE_FINISH_BACK,
        LIVE_HOST_ICON_CLICK,
        /**
         * LIVE_HOST_ICON_CLICK_FOLLOW extends LIVE_HOST_ICON_CLICK, so a prefix match on the
         * shorter name finds both.
         */
        LIVE_HOST_ICON_CLICK_FOLLOW ,
        LIVE_AD_CLISE_CLICK,
        LIVE_AD_CLICK,
        LIVE_THANKS_VIEW,
        LIVE_AD_VIEW  ,
        /**
         * ARTICLE_DETAIL_COLLECT_CLICK, the ARTICLE_POST_ clicks and MUSIC_PLAY_BACKGROUND follow
         * the LIVE_ constants with no group comment, so they belong to the live group only by
         * position.
         */
        ARTICLE_DETAIL_COLLECT_CLICK ,
        ARTICLE_POST_CLICK,
        ARTICLE_POST_MODIFY_CLASSIFY_CLICK,
        MUSIC_PLAY_BACKGROUND,

        // 下载相关统计
        MOTU_MV_LOCALFILE_CHECK_UNKNOW_EXCEPTION,
        TRANSFER_PAGE_SHOW,
        TRANSFER_DOWNLOAD_PLUGIN,
        VIDEOLIST_PAGE_VIEW,
        ARTICLE_VIDEO_PAGE_VIEW,

        /**
         * Each stage of the zip download here has its own failure constant next to it: service
         * start, task start, unzip receiver and unzip. DOWNLOAD_NOT_DONE_WHEN_EXIT closes the run.
         */
        DOWNLOAD_ZIP_START_SERVICE,
        DOWNLOAD_ZIP_START_SERVICE_FAIL,
        DOWNLOAD_ZIP_START_TASK,
        DOWNLOAD_ZIP_TASK_FAIL,
        DOWNLOAD_UNZIP_START_RECEIVER,
        DOWNLOAD_UNZIP_START_RECEIVER_FAIL,
        DOWNLOAD_UNZIP_START_UNZIP,
        DOWNLOAD_UNZIP_FAIL,
        DOWNLOAD_NOT_DONE_WHEN_EXIT,

        /**
         * 刷新按钮的点击统计
         */
        HOMEPAGE_REFRESH_CLICK,

        /**
         * 直播提醒点击
         */
        LIVE_REMIND_ME_CLICK,

        /**
         * 过去直播列表的点击统计
         */
        LIVE_PASTLIST_CLICK,

        ARTICLE_POST_SPRING_SEND, // 节日发帖统计

        HOLIDAY_ACT_GOTOPOST, // 节日活动点击发帖统计
        HOLIDAY_ACT_SEE_DETAIL, // 节日活动点击看详情统计

        /**
         * The four SPRING_GIFT_ constants are contiguous. SPRING_GIFT_GOTO_SEE and
         * SPRING_GIFT_GOTO_TAKE are separate keys for the two buttons.
         */
        SPRING_GIFT_SHOW, // 春节红包活动显示
        SPRING_GIFT_OPEN, // 开红包
        SPRING_GIFT_GOTO_SEE, // 去看看点击
        SPRING_GIFT_GOTO_TAKE, // 去领取点击

        /**
         * 异常捕获
         */
        EXCEPTION_DATA_MONITOR, // 异常捕获数据统计
        /**
         * EXCEPTION_DATA_MONITOR and EXCEPTION_DATA_MONITOR_MSG are STAT_EVENT constants. The enum
         * EXCEPTION_DATA_MONITOR_PARAMS at the end shares the name stem but is a different type
         * with its own ordinals starting at 0.
         */
        EXCEPTION_DATA_MONITOR_MSG, // 具体信息用message上报

        /**
         * Proto 解析统计
         */
        PROTO_PARSE_NUMBERS, // 解析调用的次数
        /**
         * PROTO_PARSE_NUMBERS is followed by six PROTO_EXCEPTION_ constants, one per named failure
         * kind. PROTO_EXCEPTION_NOSUCH_FILED must be referenced with that spelling.
         */
        PROTO_EXCEPTION_NOSUCH_FILED, // 序列化失败，找不到指定属性，一般混淆
        PROTO_EXCEPTION_CLASSCAST_FAIL, // 类型转换失败
        PROTO_EXCEPTION_ILLEGAL_ACCESS, // 访问某个属性抛异常
        PROTO_EXCEPTION_ILLEGAL_ARGUMENT, // 给属性赋值抛异常
        PROTO_EXCEPTION_OTHER_EXCEPTION, // 其他异常
        PROTO_EXCEPTION_IO, // IO异常的次数
        /**
         * MORE_HIGHLIGHTS_SHOW and MORE_HIGHLIGHTS_CLICK follow the PROTO_ group with no comment
         * of their own, so they are unrelated to parsing except by position.
         */
        MORE_HIGHLIGHTS_SHOW,// 更多推荐卡片的曝光统计
        MORE_HIGHLIGHTS_CLICK,// 点击更多推荐的数目

        RELATE_ARTICLE_CLICK,// 点击推荐帖子
        POST_DETAIL_SHOW, // 帖子详情曝光统计
        RELATE_POST_CLICK, // 点击热门帖子

        GOLDMALL_PAGE_VISIT,     //金币商城页面访问
        VIDEO_PAGE_VISIT,        //视频页面访问
        BIG_EVENT_SHOW,          //大事记曝光
        DO_VOTE_SUCCESS,        //投票成功数

        BABY_COMMEND_CONFIRM_CLICK,  //宝宝推荐确认

        /**
         * 推送统计
         */
        PUSH_SETTING_CLOSE,//设置页消息推送状态

        /**
         * 内部提醒统计
         */
        INNER_REMIND_SHOW,//内部提醒曝光
        /**
         * INNER_REMIND_SHOW and INNER_REMIND_CLICK are a show-then-click pair one ordinal apart.
         */
        INNER_REMIND_CLICK,//内部提醒点击

        /**
         * 窄条推送统计
         */
        PUSH_COMMENT_REPLY,//点击评论回复消息中心
        /**
         * Three PUSH_ constants have a PUSH_MESSAGE_ partner formed by inserting MESSAGE_ and
         * appending _CLICK: COMMENT_REPLY, FOLLOWED_NEWPOST and FANS_FOCUS. PUSH_TOP_INDEX and
         * PUSH_ARTICLE_COMMENT have no such partner.
         */
        PUSH_TOP_INDEX,//本地推送出现
        PUSH_MESSAGE_COMMENT_REPLY_CLICK,//点击评论回复方式进入帖子详情

        PUSH_ARTICLE_COMMENT,//点击消息中心跳转到帖子详情
        PUSH_FOLLOWED_NEWPOST,//点击消息中心关注
        PUSH_MESSAGE_FOLLOWED_NEWPOST_CLICK,//点击关注进入新发帖
        PUSH_FANS_FOCUS,//点击消息中心跳转到圈人
        PUSH_MESSAGE_FANS_FOCUS_CLICK,//点击圈人


        /**
         * 百度视频组件统计
         */
        // 百度视频统计
        ENTRY_NO_VIDEO_SO,// 进入帖子详情页 无so
        /**
         * ENTRY_NO_VIDEO_SO and ENTRY_HAS_VIDEO_SO split on one condition, and the download and
         * open constants after them are keyed under the HAS case.
         */
        ENTRY_HAS_VIDEO_SO,//进入帖子详情页 有so
        ENTRY_VIDEO_DOWNLOAD_FAIL,//进入帖子详情页 有so 有对应的视频地址 视频下载失败
        ENTRY_VIDEO_DOWNLOAD_SUCCESS,//进入帖子详情页 有so 有对应的视频地址 视频下载成功
        ENTRY_VIDEO_OPEN_VIDEO,//进入帖子详情页 有so 有对应的视频地址 视频下载成功 点击帖子有对应的视频
        /**
         * FEATURED_VIDEO_ and CARTOON_VIDEO_ share VISIT and WATCH_TIME. FEATURED_VIDEO_ adds
         * DO_REFRESH, so the two sets differ in length.
         */
        FEATURED_VIDEO_VISIT,//精品视频入口段时间内进入人数统计
        FEATURED_VIDEO_WATCH_TIME,//精品视频梗播时长统计
        FEATURED_VIDEO_DO_REFRESH,//精品视频下滚刷新多少次
        CARTOON_VIDEO_VISIT,//萌宝动画入口统计
        CARTOON_VIDEO_WATCH_TIME,//动画梗播时长统计

        /**
         * KEEP_START and KEEP_STOP are adjacent opposite keys.
         */
        KEEP_START,
        KEEP_STOP,

        WINDOWTOAST_PERMISSION_MUSIC, //宝宝音乐弹窗权限

        RN_FAILE,

        /**
         * 首页签到
         */
        SIGNIN_ICON_SHOW,
        /**
         * SIGNIN_ is a third spelling for sign-in, beside CHECKIN_ and CHECK_IN_. A search on any
         * one of them misses the other two.
         */
        SIGNIN_ICON_CLICK,

        /**
         * 首页广告
         */
        HOME_PAGE_FEED_AD_SHOW,
        HOME_PAGE_FEED_AD_CLICK,

        /**
         * 蒙层弹窗
         */
        FIRST_CHILD_PROGESTATION,
        /**
         * Seven family-status constants run from FIRST_CHILD_PROGESTATION to
         * HAS_TWO_MORE_CHILDREN. HOME_PAGE_CHANGE_STATUS and HOME_PAGE_ADD_NEW follow as two
         * action keys.
         */
        FIRST_CHILD_PREGNANT,
        HAS_ONE_CHILD,
        SECOND_CHILD_PREGNANT,
        SECOND_CHILD_PROGESTATION,
        HAS_TWO_CHILDREN,
        HAS_TWO_MORE_CHILDREN,
        HOME_PAGE_CHANGE_STATUS,
        HOME_PAGE_ADD_NEW,

        /*搜索广告*/
        SEARCH_AD_KEY_WORD_SHOW, //搜索关键词广告曝光
        /**
         * SEARCH_AD_KEY_WORD_SHOW and SEARCH_AD_KEY_WORD_CLICK are separate from the later
         * SEARCH_AD_ASK, RETURE, NO_RETURN and VIEW.
         */
        SEARCH_AD_KEY_WORD_CLICK, //搜索关键词广告点击

        /**
         * BABY_LIST_SIZE carries no number, because the enum has no fields. The constant names the
         * measure only.
         */
        BABY_LIST_SIZE,


        /**
         * 广告统计
         */
        AD_WANGMENG_FEED_DIGG,
        /**
         * Six ad sources each have an X_DIGG constant directly followed by X_DIGG_SUCCESS, so each
         * success ordinal is the base plus one. AD_MSSP_FEED_IMPRESSION after them has no pair.
         */
        AD_WANGMENG_FEED_DIGG_SUCCESS,
        AD_ZHISHI_FEED_DIGG, AD_ZHISHI_FEED_DIGG_SUCCESS,
        AD_ZHISHI_NEW_STYLE_FEED_DIGG, AD_ZHISHI_NEW_STYLE_FEED_DIGG_SUCCESS,
        AD_FENGCHAO_FEED_DIGG, AD_FENGCHAO_FEED_DIGG_SUCCESS,
        AD_COMMENT_DIGG,
        AD_COMMENT_DIGG_SUCCESS,
        AD_SPLASH_DIGG,
        AD_SPLASH_DIGG_SUCCESS,

        AD_MSSP_FEED_IMPRESSION,
        // 1.首页人数和文章阅读人数
        HOME_PAGE_VISIT_PEOPLE,
        /**
         * The PEOPLE block, from HOME_PAGE_VISIT_PEOPLE to HOMEPAGE_ARTICLE_CLICK, has thirteen
         * constants, and the DIGG block below has fifteen. The DIGG block inserts two
         * WHO_COMETOHOMEPAGE constants before its ARTICLE_ entries, so matching constants are not
         * a fixed distance apart. HOME_FEED_EXPOSURE, HOME_FEED_EXPOSURE_NEW,
         * HOMEPAGE_FEED_EXPOSURE and HOMEPAGE_ARTICLE_CLICK lack the _PEOPLE ending.
         */
        HOME_CLICK_ARTICLE_PEOPLE,
        // 2.点击同一帖子刷新大于三次人数
        HOMEPAGE_REFRESH_CLICK_PEOPLE,
        // 3.停留大于5分钟人数
        HOMEPAGE_STAY_PEOPLE,
        // 4.滑动刷新超过20次人数
        HOME_PRE_TWENTY_CLICK_PEOPLE,
        // 5.一天刷新超过10次以上人数
        HOME_FEED_EXPOSURE,
        HOME_FEED_EXPOSURE_NEW,
        // 6.进入帖子详情页人数
        ARTICLE_VISIT_PEOPLE,
        // 7.帖子详情页停留大于2分钟人数
        ARTICLE_STAY_PEOPLE,
        // 8.投票人数
        ARTICLE_VOTE_PEOPLE,
        // 9.帖子评论点赞次数大于3小于等于10人数
        ARTICLE_COMMENT_VOTE_PEOPLE,
        // 10.打开首页点击新帖
        HOMEPAGE_FEED_EXPOSURE,
        HOMEPAGE_ARTICLE_CLICK,

        /**
         * For the first five, replacing _PEOPLE with _DIGG gives the matching DIGG name.
         * HOME_FEED_EXPOSURE and HOME_FEED_EXPOSURE_DIGG differ only by the appended _DIGG.
         */
        HOME_PAGE_VISIT_DIGG,
        HOME_CLICK_ARTICLE_DIGG,
        HOMEPAGE_REFRESH_CLICK_DIGG,
        HOMEPAGE_STAY_DIGG,
        HOME_PRE_TWENTY_CLICK_DIGG,

        HOME_FEED_EXPOSURE_DIGG,
        /**
         * HOME_FEED_EXPOSURE_DIGG_NEW places _DIGG before _NEW, so appending _DIGG to
         * HOME_FEED_EXPOSURE_NEW gives a name that valueOf rejects.
         */
        HOME_FEED_EXPOSURE_DIGG_NEW,

        /**
         * These two WHO_COMETOHOMEPAGE constants have no PEOPLE counterpart. They shift every
         * later DIGG constant two places relative to the PEOPLE block.
         */
        HOME_FEED_WHO_COMETOHOMEPAGE_DIGG,
        HOME_HOTACCOUNT_WHO_COMETOHOMEPAGE_DIGG,
        // 6.进入帖子详情页人数
        ARTICLE_VISIT_DIGG,
        // 7.帖子详情页停留大于2分钟人数
        ARTICLE_STAY_DIGG,
        // 8.投票人数
        ARTICLE_VOTE_DIGG,
        // 9.帖子评论点赞次数大于3小于等于10人数
        ARTICLE_COMMENT_VOTE_DIGG,
        // 10.打开首页点击新帖
        HOMEPAGE_FEED_EXPOSURE_DIGG,
        HOMEPAGE_ARTICLE_CLICK_DIGG,

        /**
         * APP_REBORN, JOB_SERVICE_CREATE and JOB_SERVICE_START stand between the DIGG block and
         * the AD_BUSINESS_ pair with no group heading of their own.
         */
        APP_REBORN,//app唤醒
        JOB_SERVICE_CREATE,//jobservice初始化create service
        JOB_SERVICE_START,//启动jobservice start job
        /**
         * 优秀帖广告
         */
        AD_BUSINESS_SHOW,
        AD_BUSINESS_CLICK,

        /**
         * 视频缓存命中统计
         */
        VIDEO_PLAY_HITCACHE_TYPE, //视频播放命中的情况 ：命中 VS. 未命中
        /**
         * VIDEO_PLAY_HITCACHE_SIZE holds no size itself. Like every constant here, it is only a
         * name, and any amount in the unit its comment gives is not part of the enum.
         */
        VIDEO_PLAY_HITCACHE_SIZE, //命中的视频的大小，单位K，命中的时候有流量和网速数据

        /**
         * 赛事统计
         */
        DIARY_SEND_TYPE_UV,
        /**
         * The DIARY_SEND_ constants split one action by type, gestation and public flag into three
         * keys. DIARY_SEND_FROM_UPLOAD is declared much later.
         */
        DIARY_SEND_GESTATION_UV,
        DIARY_SEND_ISPUBLIC_UV,
        DIARY_PAGE_VIEW_UV,
        DIARY_VOTE_COMMENT,

        //设置页统计
        SETTINGS_STATE_DAILY_PUSH,//日常提醒推送开关状态
        SETTINGS_STATE_ARTICLE_REPLY,//回复我的文章开关状态
        SETTINGS_STATE_COMMENT_REPLY,//回复我的评论开关状态
        SETTINGS_STATE_FOLLOW_YOU,//马妈圈关注你开关状态
        SETTINGS_STATE_NEW_POST,//总站收到新帖子消息开关状态

        /**
         * SETTINGS_SETATE_CHAT_MESSAGE is spelled SETATE, so a search on the SETTINGS_STATE_
         * prefix does not match it. SETTINGS_STATE_CHECKIN_REMIND after it uses the usual
         * spelling.
         */
        SETTINGS_SETATE_CHAT_MESSAGE,//私信消息开关状态
        SETTINGS_STATE_CHECKIN_REMIND,//签到提醒开关状态

        //宝宝音乐统计
        HOMEPAGE_MUSIC_CARD_UV,
        HOMEPAGE_MUSIC_FIRSTITEM_UV,
        HOMEPAGE_MUSIC_SECONDTITEM_UV,
        HOME_TOOL_ADDBABY_CLICK, // 首页宝宝日历模块 +号
        HOME_TOOL_ADDBABY_SUSSESS_UV,// 首页宝宝日历模块 +号成功
        // 统计总的
        MUSIC_AlBUM_UV,        // 总的换音乐 用户量
        /**
         * BABYMUSIC_AlBUM_TAB_UV, BABYMUSIC_AlBUMLIST_UV and MUSIC_AlBUM_UV above use a lowercase
         * l in AlBUM. Enum names are case-sensitive, so valueOf with all capitals throws
         * IllegalArgumentException.
         */
        BABYMUSIC_AlBUM_TAB_UV,  // 宝宝的音乐专辑tab
        BABYMUSIC_AlBUMLIST_UV,  // 宝宝的音乐专辑页 列表进入
        MUSIC_COLLECT_UV,      // 总的收藏量
        BABYMUSIC_SHARED_CLICK_UV, //宝宝专辑的分享改名了 uv
        PREGNATEMUSIC_SHARED_CLICK_UV,   //准妈分享， 专辑和单曲还有在confirm的点击
        // 统计时间
        BABYMUSIC_ALBUMPAGE_STATE_TIME,   // 专辑页面的 进入到离开的时间
        /**
         * The _STATE_TIME constants hold no duration. BABYMUSIC_ALBUMPAGE_STATE_TIME uses capital
         * ALBUM, unlike the AlBUM constants just above.
         */
        PREGNATEMUSIC_ALBUMPAGE_STATE_TIME,// 准妈妈专辑页面 进入到离开的 时间
        BABYMUSIC_ALBUM_LIST_PAGE_STATE_TIME,// 宝宝专辑列表页 进入到 离开的 时间
        MUSIC_DETAILEPAGE_STATE_TIME,    // 音乐详情页

        // 百万粉丝计划的统计
        MIllIONFANSPLAN_ALL_SCAN_UV,  // 入口查看数
        /**
         * MIllIONFANSPLAN_ALL_SCAN_UV and MIllIONFANSPLAN_FOLLOW_UV mix lowercase l's into the
         * prefix. References and valueOf lookups must copy the case exactly.
         */
        MIllIONFANSPLAN_FOLLOW_UV,      //  点击关注 uv
        ENTER_COMPETITION_FROM_HOME_UV, // 首页入口进入报名赛事
        //录制小视频点击
        VEDIORECORD_CLICK,

        CRATOON_LISTCELL_CHANGE_NUMBER,//萌宝动漫切换图片统计

        MODIFY_BABY_NICKNAME,//修改宝宝昵称统计
        USER_CENTER_CHANGE_STATUS,//个人中心宝阶切换

        SEARCH_R_PV_HAVE_USER_LIST,//搜索中 含圈人结果页曝光
        DIARY_SEND_FROM_UPLOAD,//成长记录码成功带文案的次数

        /**
         * 亲友邀请统计
         */
        PB_AUTH,                //亲友邀请头像授权
        CONTACT_INVENT,         //通讯录邀请统计
        CONTACT_COUNT,          //通讯录头像数量统计

        /**
         * 首页搜索框搜索统计
         */
        SEARCH_TOTAL,           //初搜
        SEARCH_ALL_TAB_CLICK,   //全部tab点击
        SEARCH_ARTICLE_TAB_CLICK,//帖子tab点击
        SEARCH_QA_TAB_CLICK,   //问答tab点击
        SEARCH_KNOWLEDGE_TAB_CLICK,   //知识tab点击
        SEARCH_RESULT_LOAD_MORE,   //加载更多
        SEARCH_RESULT_CLICK,    //搜索结果点击
        CIRCLE_SEARCH_RESULT_PEOPLE_AVERAGE_CLICK,//查看点击圈友榜结果页
        CIRCLE_SEARCH_RESULT_FIRST_CLICK,//点击圈友榜结果页的#
        /**
         * SEARCH_RESULT_CLICK_POSITION extends SEARCH_RESULT_CLICK, so a prefix match on the
         * shorter name finds both.
         */
        SEARCH_RESULT_CLICK_POSITION,

        /**
         * 订单统计
         */
        MANAGE_SHIPPING_ADDRESS_CLICK,      //管理收货地址 点击
        ADD_SHIPPING_ADDRESS_CLICK,         //新增收货地址 点击
        EDIT_SHIPPING_ADDRESS_CLICK,         //修改收货地址 点击

        FAMILY_INVITE_SHOW,               //家庭邀请弹窗显示
        FAMILY_INVITE_CONFIRM,              //家庭邀请弹窗确认

        FEED_PAGE_VISIT,                    //信息流首页访问

        /**
         * TOOLS_SORT_VISIT and TOOLS_SORT_ACTION are separate from TOOL_REORDER_VIEW and
         * TOOL_REORDER_ACTION declared earlier.
         */
        TOOLS_SORT_VISIT,                   //排序页的点击
        TOOLS_SORT_ACTION,                  //排序页操作
        HOME_TAB_SELECTOR_CLICK,            //频道切换点击
        HOME_HEADER_FUNC_CLICK,             //头部功能点击
        HOME_NEW_DAILY_CLICK,              //每日一图的点击
        HOME_TOOLS_CLICK,                 //工具点击
        /**
         * HOME_BANNER_CLICK is a different constant from HOMEPAGE_BANNER_CLICK declared earlier.
         * Only HOME versus HOMEPAGE tells them apart.
         */
        HOME_BANNER_CLICK,                      //banner点击
        HOME_CIRCLE_RECOMMEND,                   //马妈圈推荐圈子点击
        HOME_WELFARE_CLICK,                      //福利区点击
        HOME_MORE,                              //首页更多tab点击

        //问问规则搜索统计
        TOTALSTATION_POST_BUTTON_SHOW,          //发布动态按钮曝光
        /**
         * The TOTALSTATION_ button and tag-list constants come as SHOW then CLICK pairs, so each
         * click ordinal is its show ordinal plus one.
         */
        TOTALSTATION_POST_BUTTON_CLICK,         //发布动态按钮点击
        TOTALSTATION_TOOL_SEARCH_QUERY_BUTTON_SHOW,//工具区问问搜索按钮曝光
        TOTALSTATION_TOOL_SEARCH_QUERY_BUTTON_CLICK,//工具区问问搜索按钮点击
        TOTALSTATION_CIRCLE_TAG_LIST_SHOW,      //tag页标签曝光
        TOTALSTATION_CIRCLE_TAG_LIST_CLICK,     //tag页标签点击
        TOTALSTATION_CIRCLE_TAG_LIST_POST_SHOW, //tag页分享资料
        TOTALSTATION_CIRCLE_TAG_LIST_POST_CLICK,//tag页分享资料
        TOTALSTATION_CIRCLE_TAG_LIST_ANSWER_SHOW,//tag页回答
        TOTALSTATION_CIRCLE_TAG_LIST_ANSWER_CLICK,//tag页回答
        /**
         * The two refresh constants spell DORPDOWN for the pull-down case. The QUESTION_TAG_LIST_
         * set below repeats that spelling.
         */
        TOTALSTATION_CIRCLE_TAG_LIST_DORPDOWN_REFRESH_SHOW,//tag页下滑刷新tag的差集用户有数据的用户
        TOTALSTATION_CIRCLE_TAG_LIST_PULL_REFRESH_SHOW,//tag页上拉刷新tag的并集用户有数据的用户
        TOTALSTATION_CIRCLE_TAG_LIST_CONCERN_QUESTION_BUTTON_SHOW,//tag页tag下拉框关注问题痛点曝光
        TOTALSTATION_CIRCLE_TAG_LIST_CONCERNED_QUESTION_BUTTON_SHOW,//tag页tag下拉框已经关注问题痛点曝光
        TOTALSTATION_CIRCLE_TAG_ENTRANCE_CLICK,//全站搜索结果页圈子标签的点击

        /**
         * The QUESTION_TAG_LIST_ run mirrors the CIRCLE_TAG_LIST_ refresh and concern constants
         * above in the same order.
         */
        TOTALSTATION_QUESTION_TAG_LIST_CLICK,   //内容页标签点击
        TOTALSTATION_QUESTION_TAG_LIST_DORPDOWN_REFRESH_SHOW,//内容页下滑刷新tag的差集
        TOTALSTATION_QUESTION_TAG_LIST_PULL_REFRESH_SHOW, //内容页上拉刷新tag的并集
        TOTALSTATION_QUESTION_TAG_LIST_CONCERN_QUESTION_BUTTON_SHOW,//内容页tag下拉框关注问题痛点曝光
        TOTALSTATION_QUESTION_TAG_LIST_CONCERNED_QUESTION_BUTTON_SHOW,//内容页tag下拉框已经关注问题痛点曝光
        /**
         * TOTALSTATION_CIRCLE_TAG_LIST_ANSWER_BUTTON_SHOW sits after the QUESTION_TAG_LIST_ run
         * despite its CIRCLE_ prefix, so it lies outside the contiguous CIRCLE_TAG_LIST_ range.
         */
        TOTALSTATION_CIRCLE_TAG_LIST_ANSWER_BUTTON_SHOW,//内容页答TA按钮曝光
        // 问问规则搜索统计
        TOTALSTATION_CIRCLE_QUESTION_BANNER_CLICK,        //Banner点击（全站搜索结果页）
        /**
         * The CIRCLE_SUBSCRIBE_ and CIRCLE_UNSUBSCRIBE_ count constants are separate keys.
         * TOTALSTATION_CIRCLE_QUESTION_BANNER_CLICK above starts this run.
         */
        CIRCLE_SUBSCRIBE_NEW_VIEW_PEOPLE,        //（全站搜索结果页）新进
        CIRCLE_SUBSCRIBE_SKIP,          // 跳过统计
        CIRCLE_SUBSCRIBE_CIRCLE_LIST_DETAILS_NUMBER,
        CIRCLE_SUBSCRIBE_TOTAL_NUMBER,

        CIRCLE_SUBSCRIBE_CIRCLE_LIST_NUMBER,
        CIRCLE_SUBSCRIBE_NOVICE_NUMBER,
        CIRCLE_UNSUBSCRIBE_LIST_DETAILS_NUMBER,
        CIRCLE_UNSUBSCRIBE_NUMBER,
        CIRCLE_UNSUBSCRIBE_LIST_NUMBER,
        TOTALSTATION_PERSONALPAGE_QUERY_BUTTON_CLICK,//根据点击个人页动态移动Banner上的关注问题按钮
        TOTALSTATION_PERSONALPAGE_QUERY_LIST_SHOW,//根据曝光个人页动态列表，动态出现作为分母
        TOTALSTATION_PERSONALPAGE_QUERY_LIST_CLICK,//根据点击个人页动态列表中的问题
        TOTALSTATION_PERSONALPAGE_QUERY_LIST_PULL_REFRESH_SHOW,//根据上拉刷新新动态才曝光该点
        TOTALSTATION_PERSONALPAGE_QUERY_LIST_CONCERN_BUTTON_VIEW,//点击关注问题痛点的曝光
        TOTALSTATION_PERSONALPAGE_QUERY_LIST_CONCERNED_BUTTON_VIEW,//点击已关注问题痛点的曝光
        TOTALSTATION_NEWS_QUERY_ENTRANCE_BUTTON_CLICK,//搜索资讯的icon的点击量
        CIRCLE_SEARCH_RESULT_SHAPE_CLICK,       //搜索结果页点击#或者标签看圈友
        STAR_MORE_CLICK,                        //更多明星
        STAR_ALL_VIEW,                           //明星圈进入
        /**
         * SPLASH_AD_VIEW, CLICK and SKIP are separate from AD_SPLASH_DIGG and
         * AD_SPLASH_DIGG_SUCCESS declared earlier.
         */
        SPLASH_AD_VIEW,                          //开屏广告滚屏
        SPLASH_AD_CLICK,                         //开屏广告点击
        SPLASH_AD_SKIP,                          //开屏广告跳过
        /**
         * LAUNCH_VIDEO_PLAY and LAUNCH_VIDEO_SKIP are separate from the later STARTVIDEO_ and
         * SKIPVIDEO_ constants.
         */
        LAUNCH_VIDEO_PLAY,                         //开屏视频播放
        LAUNCH_VIDEO_SKIP,                          //开屏视频跳过
        VIDEO_TOPBAR_VIEW,                         //视频上方的曝光
        VIDEO_TOPBAR_CLICK,                         //视频上方的点击
        XIAOMI_PAD,                              //小米平板使用人次统计
        NEW_IMAGE_GIF_SHOW,                      //每日一图上方小动画的曝光
        NEW_ANNIVERSARY_GIF_SHOW,               //百日宴小图标曝光
        NEW_EARNCOINS_CLICK,                     //领金币和领月子中心的点击量
        /**
         * The four QUIZ_CARD_ constants list both CLICKs before both SHOWs, unlike the
         * show-then-click pairs elsewhere. Each show constant is two ordinals after its click.
         */
        TOTALSTATION_HOMEPAGE_QUIZ_CARD_ASWR_CLICK,//首页在线回答的点击量
        TOTALSTATION_HOMEPAGE_QUIZ_CARD_ASK_CLICK,//首页在线提问的点击量
        TOTALSTATION_HOMEPAGE_QUIZ_CARD_ASWR_SHOW,
        TOTALSTATION_HOMEPAGE_QUIZ_CARD_ASK_SHOW,
        /**
         * ARTICLE_CLICK_ALL and ARTICLE_CLICK_LIST_ALL share a prefix with ARTICLE_CLICK and
         * ARTICLE_CLICK_HOME declared later. A prefix match on ARTICLE_CLICK finds all four.
         */
        ARTICLE_CLICK_ALL ,   // 所有入口文章点击量（去重前）
        ARTICLE_CLICK_LIST_ALL, // 文章列表入口点击量
        ARTICLE_DETILE_CLICK,
        // 音频统计
        AUDIO_CLICK_CONTENT, // 全部收听个数
        /**
         * AUDIO_CLICK_ constants are spread over three places: this run, AUDIO_CLICK_MORE, and
         * AUDIO_CLICK_LIST with AUDIO_CLICK_HOME further down.
         */
        AUDIO_CLICK_ALL,      // 音频点击量
        AUDIO_CLICK_DETAIL,   // 详情页点击

        // 画报统计
        POST_BANNER_VIEW,// 画报banner曝光
        POST_BANNER_CLICK,//画报banner点击

        // 首页推广卡片
        HOME_AD_VIEW, // 1.广告卡片曝光
        /**
         * HOME_AD_ and MCN_AD_ each come as VIEW then CLICK. MCN_AD_BANNER_ adds a second VIEW
         * then CLICK pair.
         */
        HOME_AD_CLICK, // 2.广告卡片点击

        MCN_AD_VIEW, // 1.广告卡片曝光
        MCN_AD_CLICK, // 2.广告卡片点击
        MCN_AD_BANNER_VIEW, // Banner曝光
        MCN_AD_BANNER_CLICK, // Banner点击

        /**
         * 启动页视频广告播放统计
         */
        STARTVIDEO_CLICK, //启动页视频广告点击
        STARTVIDEO_VIEW,  //启动页视频广告曝光
        SKIPVIDEO_CLICK,  //启动页视频广告跳过按钮点击
        STARTVIDEO_AVERTIME,  //启动页视频播放时长（有效时长）

        /**
         * 消息点击统计
         */
        PRIVATE_MESSAGE_CLICK,  // 私信点击
        SYSTEM_MESSAGE_CLICK,  // 系统消息点击

        /**
         * 首页信息流相关统计（去重点击）
         */
        FEED_ARTICLE_CLICK,//全部Tab下热帖+首图+视频 以帖子为单位
        /**
         * FEED_ARTICLE_CLICK and CIRCLE_ARTICLE_CLICK are two adjacent keys. Which applies depends
         * on the tab, not on the article.
         */
        CIRCLE_ARTICLE_CLICK,//圈子Tab下 热帖  以帖子为单位

        /**
         * 统计新的search点进入的类别
         */
        QUERY_PAGES_CHOSE_CIRCLE_PAGE_CLICK, // 从某个源圈子的热点帖 进入search
        TITLE_BAR_CLICK ,// 标题栏中search按钮点击
        FEED_QUERY_EMPTY, // 信息流的问问气泡为空
        DANMU_WEBVIEW , //  弹幕中webview的点击量。
        SEARCH_RESULT_ITEM_CLICK ,// 搜索元素的点击量

        /**
         * 新的推荐用户卡片 统计
         */
        FEED_RECOMMEND_SHOW ,// 卡片的uv
        FEED_RECOMMEND_CLICK ,// 卡片点击量

        /**
         * 新的信息流相关统计
         */
        FEED_MAIN_LOAD, // 信息流加载量
        FEED_MAIN_FEEDS_FOLLOW_CLICK, // Feeds页（文章）曝光uv 点击“关注”按钮
        FEED_MAIN_FEEDS_AVATAR_CLICK, // Feeds页（文章）曝光uv 点击文章的作者头像
        FEED_MAIN_FEEDS_TOP_SHOW, // 顶踩开关打开情况下，出现投票操作的uv
        FEED_MAIN_FEEDS_TOP_CLICK, // 顶踩开关打开情况下，点击投票的uv

        FEED_MAIN_FEEDS_VIDEO_AUTOPLAY, // Feeds页播放后退出页面的视频量
        FEED_MAIN_FEEDS_VIDEO_AUTOPLAY_TIME, // Feeds页播放后退出页面的视频的平均时长
        /**
         * FEED_MAIN_FEEDS_VIDEO_CLICK_BLACK and _WHITE are adjacent keys that differ only in the
         * final word.
         */
        FEED_MAIN_FEEDS_VIDEO_CLICK_BLACK, // 未成功启动离线实验后，Feeds页视频区中点击的视频量
        FEED_MAIN_FEEDS_VIDEO_CLICK_WHITE, // 成功启动离线实验后，Feeds页视频区中点击的视频量

        /**
         * HOMEPAGE_WELFARE_MALL_CLICK extends HOMEPAGE_WELFARE, so a prefix match on
         * HOMEPAGE_WELFARE finds both.
         */
        HOMEPAGE_WELFARE_MALL_CLICK,

        AUDIO_CLICK_MORE,    // 音频更多

        MORETOOL_CLICK,   // 更多工具点击

        // 首页统计
        TOTALSTATION_HOMEPAGE_QUIZ_CARD_MORE_CLICK ,// 首页在线问答中更多 按钮点击
        HOT_ISSUES_PAGE_ALL_QUERY_CHANNEL_SHOW_VIEW ,// 热点问题 ： 代表全部频道的的频道按钮
        HOT_ISSUES_PAGE_ALL_QUERY_CHANNEL_RETURN_BUTTON_CLICK,//热点问题 ：  代表点击了 频道列表中  全部频道的按钮，将进入
        HOT_ISSUES_PAGE_ALL_QUERY_CHANNEL_SHOW_CLICK ,// 热点问题 ： 频道选项卡中点击量
        /**
         * Up to the refresh constants, the hot and newest keys alternate, each
         * NEWEST_QUESTION_PAGES_ constant directly after its HOT_ISSUES_PAGE_ counterpart. Their
         * ordinals therefore differ by one.
         */
        HOT_ISSUES_PAGE_CLICK ,  // 热点问题 ： 帖子的点击量
        NEWEST_QUESTION_PAGES_CLICK ,// 最新  ： 帖子的点击量
        HOT_ISSUES_PAGE_SHOW ,  // 热点问题 ： 帖子uv
        NEWEST_QUESTION_PAGES_SHOW,  // 最新 ： 帖子uv
        HOT_ISSUES_PAGE_DROPDOWN_REFRESH_VIEW ,// 热点问题 ： 下滑刷新的uv
        NEWEST_QUESTION_PAGES_DROPDOWN_REFRESH_VIEW ,// 最新 ： 下滑刷新的uv
        /**
         * From here the sets stop alternating. HOT_ISSUES_ lists I_QUERY before its two concern
         * buttons, while NEWEST_QUESTION_PAGES_ lists the concern buttons first, so the ordinal
         * gap between matching hot and newest constants varies by button.
         */
        HOT_ISSUES_PAGE_I_QUERY_BUTTON_CLICK ,// 热点问题 ： 帖子”我要回答“按钮的点击量
        HOT_ISSUES_PAGE_CONCERN_QUESTION_BUTTON_CLICK ,// 热点问题 ： 帖子”关注问题“按钮的点击量
        HOT_ISSUES_PAGE_CONCERNED_QUESTION_BUTTON_CLICK ,// 热点问题 ： 帖子”已关注问题“按钮的点击量
        NEWEST_QUESTION_PAGES_CONCERN_QUESTION_BUTTON_CLICK ,// 最新 ： 帖子”关注问题“按钮的点击量
        /**
         * NEWEST_QUESTION_PAGES_CONCERND_QUESTION_BUTTON_CLICK is spelled CONCERND, unlike
         * HOT_ISSUES_PAGE_CONCERNED_QUESTION_BUTTON_CLICK, so substituting one prefix for the
         * other does not give a declared name.
         */
        NEWEST_QUESTION_PAGES_CONCERND_QUESTION_BUTTON_CLICK ,// 最新 ： 帖子”已关注问题“按钮的点击量
        NEWEST_QUESTION_PAGES_I_QUERY_BUTTON_CLICK ,// 最新 ： 帖子”我要回答“按钮的点击量
        HOT_ISSUES_PAGE_PULL_REFRESH_VIEW ,// 热点问题 ： 上拉刷新的uv
        NEWEST_QUESTION_PAGES_PULL_REFRESH_VIEW ,// 最新 ： 上拉刷新的uv
        QUERY_DETAILS_PAGE_CLICK,// 问题帖子详情点击uv
        QUERY_DETAILS_PAGE_RETURN_BUTTON_VIEW, // 问题帖子详情页 ： 返回按钮的点击量
        QUERY_DETAILS_PAGE_COLLECTION_BUTTON_VIEW, // 问题帖子详情页 ： 分享按钮曝光uv
        /**
         * QUESTION_SHARE sits among the QUERY_DETAILS_PAGE_ constants without their prefix, so a
         * prefix search on QUERY_DETAILS_PAGE_ misses it.
         */
        QUESTION_SHARE, // 问题帖子详情页 ： 分享按钮点击uv
        QUERY_DETAILS_PAGE_ANSWER_ME_SHOW_VIEW, // 问题帖子详情页 ： 我要回答按钮 曝光uv
        QUERY_DETAILS_PAGE_ANSWER_ME_BUTTON_CLICK, // 问题帖子详情页 ： 我要回答按钮 点击uv
        QUERY_DETAILS_PAGE_ALL_ANSWER_DROPDOWN_LOADING_VIEW, // 问题帖子详情页 ： 上拉刷新所有回答 曝光uv
        QUERY_DETAILS_PAGE_FOLLOW_QUESTION_BUTTON_VIEW, // 问题帖子详情页 ： 关注按钮的曝光uv
        QUERY_DETAILS_PAGE_HEAD_PORTRAIT_BUTTON_CLICK, // 问题详情页 ： 提问人头像点击uv
        QUERY_DETAILS_PAGE_INVITATION_MASTER_ANSWER_BUTTON_CLICK, // 问题详情页 ： 邀请大神回答 点击 uv
        QUERY_DETAILS_PAGE_CHECK_MORE_ANSWER_BUTTON_CLICK,// 问题详情页 ： 查看更多我要回答 按钮  有邀请功能才能用于统计uv
        QUERY_DETAILS_PAGE_ALL_QUESTION_SHOW_VIEW, // 问题帖子详情页 ：  所有回答的itemuv
        QUERY_DETAILS_PAGE_ALL_QUESTION_SHOW_CLICK,// 问题帖子详情页 ：  所有回答的item点击uv
        QUERY_DETAILS_PAGE_ALL_QUESTION_THUMPSUP_BUTTON_CLICK, //问题帖子详情页 ： 所有回答的item点赞按钮uv
        /**
         * QUERY_PAGES_SEARCH_LIST_SHOW is declared inside the QUERY_PAGES_COMMENT_ run. The
         * comment constants are therefore not contiguous.
         */
        QUERY_PAGES_COMMENT_DETAILS_PAGE_VIEW, // 问问 ： 评论详情页面访问的uv
        QUERY_PAGES_COMMENT_THUMPSUP_BUTTON_CLICK, // 问问 ：评论详情页的 点赞按钮点击uv
        QUERY_PAGES_COMMENT_DETAILS_PAGE_CLICK, // 问问 ： 可以进入评论详情的item 的点击量
        QUERY_PAGES_SEARCH_LIST_SHOW,    // 只在 被动@搜索后才加uv
        QUERY_PAGES_COMMENT_DETAILS_DELTE_BUTTON_CLICK,// 问问  ：评论详情页的 删除按钮点击uv

        VOTE_ADD_VIDEO_CLICK , // 小视频投稿点击量
        SEARCH_VIDEO_RESULT_CLICK ,// 视频搜索结果点击量
        VIDEO_PLAY_RATE, // 视频播放率
        QUESTION_CONTEST_ENTRNC_CLICK,//圈子首页赛事入口点击
        ASSISTANT_ENTRNC_CLICK,//banner左下角助手图标点击
        TOPBAR_MUSIC_CLICK, // 顶部音乐点击
        ARTICLE_CLICK,
        ARTICLE_CLICK_HOME, // 首页进入文章

        AUDIO_CLICK_LIST,
        AUDIO_CLICK_HOME,
        HOMEPAGE_FEED_SHOW, // 首页的 pv uv
        HOME_FEED_CLICK,   // 热点模块内容
        HOME_FEED_MORE ,   //  热帖模块更多
        HOME_FEED_AVATAR_CLICK ,// 热点模块的 用户头像

        HOME_FEED_CHANNEL_CLICK, // 热点模块的话题圈子
        HOME_FEED_FOLLOW_CLICK,   // 热点模块 关注

        TOTALSTATION_HOMEPAGE_QUIZ_CARD_ITEM_CLICK, // 首页在线问答 item点击
        LIVE_HOME_MORE_CLICK,  //直播首页更多 点击

        /**
         * 弹窗显示
         */
        GENERAL_ACT_DIALOG_JOIN_BTN_CLCIK,

        VIDEO_SHOW,  // 统计专区页面进入离开

        // 抽奖活动
        MADEL_CLICK, //点击了礼包提交地址的按钮

        // 广告
        WEB_CLICK_SAVE_PICTURE, // 点击 网页长按保存图片的统计
        GET_RED_PACKAGE,        // real_read_click点击领红包

        // 热修复上报
        HOT_FIX_PRELOAD_CRASH_OVER,
        /**
         * The second HOT_FIX_ set runs through update check, need, failed download and push, then
         * patch start, success, failure and the two _LOST variants, then restart and load. Every
         * patch, restart and load stage has its outcome constant adjacent to it.
         */
        HOT_FIX_UPDATE_CHECK,
        HOT_FIX_UPDATE_NEED,
        HOT_FIX_UPDATE_DOWNLOAD_FAILED,
        HOT_FIX_UPDATE_PUSH,
        HOT_FIX_PATCH_START,
        HOT_FIX_PATCH_SUCCESS,
        HOT_FIX_PATCH_FAILED,
        HOT_FIX_PATCH_SUCCESS_LOST,
        HOT_FIX_PATCH_FAILED_LOST,
        HOT_FIX_RESTART_START,
        HOT_FIX_RESTART_SUCCESS,
        HOT_FIX_LOAD_SUCCESS,
        HOT_FIX_LOAD_FAILED,

        // 智能助手
        ASSISTANT_PAGE_VIEW, // 进入智能助手页面
        /**
         * These ASSISTANT_ constants are separate from ASSISTANT_ENTRNC_CLICK declared earlier in
         * the home section.
         */
        ASSISTANT_TOOLS_CLICK, // 工具被使用
        ASSISTANT_VOICE_INPUT, // 用户使用语音输入
        ASSISTANT_EDIT_INPUT, // 用户使用文本输入
        ASSISTANT_SEND_MSG, // 私信发送消息数

        // 更多工具新广告 (全量之前)
        MORETOOL_AD_ASK, // 请求广告数
        MORETOOL_AD_RETURE, // 返回广告数
        MORETOOL_AD_NO_RETURN, // 全部未返回广告数
        MORETOOL_AD_VIEW, // 广告曝光
        MORETOOL_AD_CLICK, // 广告点击

        WEBVIEW_AD_TIME_HOME, // 进入webview加载5s未完成数
        MORETOOL_CONTENT_TIME, // tab请求超时

        /**
         * The CARD_AD_VIEW_ constants extend CARD_AD_VIEW, so a prefix match on CARD_AD_VIEW finds
         * all four.
         */
        CARD_AD_VIEW_TOTAL, // 统计上次打开app到现在未进feeds卡片曝光总和（数，去重）
        CARD_AD_VIEW,       // 统计全量广告位卡片返回数及曝光数
        CARD_AD_VIEW_VNUM,  // 统计卡片夹层全量广告返回数及应曝光数
        CARD_AD_VIEW_ISLAST,// 统计是否轮循到最后一条（是否公平）

        // 搜索
        SEARCH_AD_ASK,
        /**
         * SEARCH_AD_ repeats ASK, RETURE, NO_RETURN and VIEW, so each constant keeps the same
         * offset from SEARCH_AD_ASK as the matching MORETOOL_AD_ constant has from
         * MORETOOL_AD_ASK.
         */
        SEARCH_AD_RETURE,
        SEARCH_AD_NO_RETURN,
        SEARCH_AD_VIEW,

        // 文章
        ARTICLE_AD_ASK,
        /**
         * ARTICLE_AD_ uses the same four-step order as SEARCH_AD_, so ARTICLE_AD_VIEW is three
         * ordinals after ARTICLE_AD_ASK.
         */
        ARTICLE_AD_RETURE,
        ARTICLE_AD_NO_RETURN,
        ARTICLE_AD_VIEW,

        /**
         * FC_AD_ breaks that order. It places VIEW before RETURE and NO_RETURN and adds ASK_NUM
         * and VIEW_ACTUAL, so offsets from FC_AD_ASK do not match the other ad sets.
         */
        FC_AD_ASK_NUM,
        FC_AD_ASK,
        FC_AD_VIEW,
        FC_AD_RETURE,
        FC_AD_NO_RETURN,
        FC_AD_VIEW_ACTUAL,


        FEED_AD_ASK,

        /**
         * FEED_AD_ returns to ASK, RETURE, NO_RETURN, VIEW, with a blank line after FEED_AD_ASK
         * that does not affect ordinals.
         */
        FEED_AD_RETURE,
        FEED_AD_NO_RETURN,
        FEED_AD_VIEW,

        GIFT_AD_ENTER_CLICK,// 进入礼包页面点击数
        // Me
        TAB_ME, // 进入me界面
        /**
         * WEBVIEW_AD_TIME_GIFT pairs with WEBVIEW_AD_TIME_HOME declared earlier. The two are not
         * adjacent.
         */
        WEBVIEW_AD_TIME_GIFT, // 进入webview加载5s未完成数

        //新版本登录页
        LOGIN_VIEW, // 进入登录页
        /**
         * These LOGIN_ constants are separate from the earlier LOGIN_HOME_SHOW and per-channel
         * LOGIN_ keys. LOGIN_CLICK further down is yet another key.
         */
        LOGIN_CONNECT,// 第三方登录点击
        LOGIN_MOBILE, // 手机登录点击
        LOGIN_PASSWORD, // 密码登录点击
        ME_LOGIN, // ME登录点击
        HOMEPAGE_LOGIN, // 首页登录点击
        POST_LOGIN, // 发帖登录

        // 新版点击
        PERIOD_VIEW, // 进入选择期
        /**
         * BEIYUN_CLICK, HUAIYUN_CLICK, BABY_CLICK and NOPERIOD_CLICK are four adjacent choice keys
         * after PERIOD_VIEW.
         */
        BEIYUN_CLICK, // 备孕
        HUAIYUN_CLICK, // 怀孕
        BABY_CLICK, // 宝宝
        NOPERIOD_CLICK, //  实在没有
        LOGIN_CLICK, // 先聊一聊
        SET_HOMEPAGE_CLICK,
        /**
         * The five TAB_*_CLICK constants are contiguous. TAB_ME_CLICK is distinct from TAB_ME
         * declared above.
         */
        TAB_HOMEPAGE_CLICK, // 首页tab
        TAB_FEED_CLICK, // 信息流tab
        TAB_HAPPY_CLICK, // 在线问答tab
        TAB_CIRCLE_CLICK, // 圈子tab
        TAB_ME_CLICK,  // me tab
        // 新版日历
        MYBABY_ME, // 新版日历，我的进入
        MYBABY_MYPAGE, // 我的进入 我的宝宝
        MYBABY_VIEW, // 进入 我的宝宝页
        ADD_BABY, // 添加宝宝
        REVISE_BABY, // 修改宝宝
        DELETE_BABY, // 删除宝宝

        //  积分详情
        GOLD_INFO_DETAIL, // 进入积分详情页
        GOLD_INFO_DETAIL_CLICK, // 积分详情 点击事件

        // 雪球红包
        SNOWBALL_DIALOG_SHOW, // 雪球红包弹窗显示
        /**
         * The SNOWBALL_DIALOG_ constants split the dialog into show, confirm and close keys.
         * SNOWBALL_ENTRANCE is the separate entry click.
         */
        SNOWBALL_DIALOG_CONFIRM, // 雪球红包弹窗确认
        SNOWBALL_DIALOG_CLOSE, // 雪球j红包弹窗关闭
        SNOWBALL_ENTRANCE, // 雪球首页入口点击

        // 个人中心样式
        USER_CENTER_MARKET, // 个人中心点击商城
        /**
         * USER_CENTER_TURNTABLE is the last constant. The trailing comma after it is legal, so a
         * new constant can be appended below without editing this line. No semicolon follows
         * because the enum has no other members. Adding a field or method would require a
         * semicolon after the last constant.
         */
        USER_CENTER_TURNTABLE, // 个人中心点击转盘
    }

    /**
     * A second enum type, independent of STAT_EVENT: its sixteen constants have ordinals 0
     * (CHECKIN_FAIL) through 15 (VIDEO_UPLOAD_THUMBNAIL_FAIL), and values().length is 16. Three
     * names, LOGIN_WEIBO_FAIL, LOGIN_WEIXIN_FAIL and LOGIN_QQ_FAIL, also exist in STAT_EVENT as
     * different constants of a different type. CHECK_UPDATE_FAIL_MAMUAL must be referenced with
     * that spelling. The trailing comma after the last constant is legal.
     */
    public enum EXCEPTION_DATA_MONITOR_PARAMS {
        // 签到失败
        CHECKIN_FAIL,

        /**
         * 发布文章 json为空，json解析失败 google参数为空
         */
        ARTICLE_POST_FAIL,

        // 发布评论失败
        COMMENT_FAIL,

        // 关注用户失败
        FOLLOW_FAIL,

        // 图片加载失败
        IMAGE_LOAD_FAIL,

        /**
         * 用户登陆信息过期
         */
        ANTISPAM_EXPIRED, BDUSS_EXPIRED,

        /**
         * 版本更新失败：自动更新失败 / 手动更新失败
         */
        CHECK_UPDATE_FAIL_AUTO, CHECK_UPDATE_FAIL_MAMUAL,

        /**
         * 登录失败：微博 / 微信 / qq
         */
        LOGIN_WEIBO_FAIL, LOGIN_WEIXIN_FAIL, LOGIN_QQ_FAIL,

        /**
         * 音视频播放失败
         */
        AUDIO_PLAY_FAIL, VIDEO_PLAY_FAIL,

        /**
         * 上传资源失败
         */
        NETWORK_FAIL,

        /**
         * 上传视频的时候截取缩略图失败
         */
        VIDEO_UPLOAD_THUMBNAIL_FAIL,

    }
}
