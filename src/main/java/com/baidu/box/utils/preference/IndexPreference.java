/*
 * Lists the keys of the home-screen and start-up settings group. Each constant binds a default
 * through its constructor, and getDefaultValue hands it back for
 * PreferenceUtils.DefaultValueInterface. Defaults mix Integer, Long, Boolean, String, null and
 * collection objects, and that boxed type shows how each key's value is meant to be read. Enum
 * constants are created once when the class initialises, so the two collection defaults are single
 * objects: every caller gets the same instance.
 */
package com.baidu.box.utils.preference;

import com.baidu.base.preference.PreferenceUtils;

import java.util.HashSet;
import java.util.LinkedHashSet;

public enum IndexPreference implements PreferenceUtils.DefaultValueInterface {
    // for DailyDataManager
    KEY_APP_LATEST_START_DATE("1970-01-01"),
    KEY_APP_START_TIMES_TODAY(0),
    // for Index
    INDEX_TODAY_PN(0),
    INDEX_MSG_GUIDE_600(false),
    INDEX_TODAY_DATE(0L), // 首页下拉刷新时间
    KEY_APP_START_FIRST(true),
    // 圈子弹出引导
    KEY_CIRCLE_GUIDE_SHOWED(false),
    KEY_APPINFO_BANNER_WEB_URL(""),// 启动页在首页显示的Banner的图片对应web url的key
    KEY_IS_SHOW_BANNER(false),// 启动页在首页显示的Banner的显示状态
    KEY_APPINFO_BANNER_IMAGE_URL(""),// 启动页在首页显示的Banner的图片url
    // 孕期引导
    PROGESTATION_GUIDE_SHOWED(false),
    /**
     * Has the same name as a constant in CommonPreference, but the two are separate constants of
     * different enum types.
     */
    KEY_VERSION_LAST_IGNORE_TIME(0L),
    /**
     * Defaults to -1 rather than 0, so a stored version code can be told apart from one never
     * saved.
     */
    KEY_FORCE_UPGRADE_NEWEST_VERSION_CODE(-1),// 强制升级最新版本号
    IS_ADD_SHORTCUT(false),
    /**
     * The diamond takes its type from the Object constructor parameter, so this set is typed as
     * holding Object, and the same set instance is returned on every getDefaultValue call.
     */
    DELETE_KID_LIST(new LinkedHashSet<>()),// 保存宝宝被删除时的信息
    /*************************** 首页更新内容弹窗 **************************************/
    // 首页更新内容立即打开时间
    KEY_LAST_UNLOGIN_COIN_SHOW_FIRST_OPEN(""),
    // 首页更新内容上次红点显示日期:1.失败情况服务器时间
    KEY_LAST_UNLOGIN_COIN_SHOW(""),
    KEY_LAST_UNLOGIN_COIN_FORCE_CLOSE(false),
    /********************************* 当前阶段第一次 ***********************************/
    // 40周及以上：是否指挥底部浮出窗（是否首次打开）
    KEY_LEFT_FIRST_SHOW(true),
    // 宫缩计时器（用户是否是首次应用宫缩计时器）
    KEY_MOTHER_CONTRACTION_USER(true),
    // 妈妈速算（是否需要亮相"您还一问"）
    KEY_MOTHER_QUIKEN_USER(true),
    // 孕晚期旁白（是否需要亮点）
    KEY_MOTHER_LIST_INTERPRETATION(true),
    // 宝宝产检（是否需要亮点）
    KEY_BABY_MILEPOST(true),
    // 首页弹窗（当天是否弹出）
    KEY_WHETHER_SHOW_DIALOG(true),
    // 广告弹窗**************************************
    KEY_LOCAL_TIME("1970-01-01"),// 本地的时间
    /**
     * A null default gives no type, so readers of this key and the card-order keys below must
     * supply the expected type themselves.
     */
    KEY_AD_PICTURE_LIST(null),// 广告图片列表

    KEY_INDEX_BG_LIST(null),// 首页全屏图
    // 主搜索框悬浮图片
    KEY_SEARCH_PICTURE(null),
    // 首页底部弹窗不再显示标识
    DIALOG_CHECKED(false),
    // 自定义首页卡片孕晚期
    INDEX_CARD_DISPLAY_PROGESTATION(null),
    // 服务端卡片定义值 缓存
    INDEX_CARD_SORT_SERVER_PROGESTATION(null),
    // 智能星定义值 缓存
    INDEX_CARD_SORT_CUSTOM_PROGESTATION(null),
    // 自定义首页卡片孕早期
    INDEX_CARD_DISPLAY_PREGRNANT(null),
    INDEX_CARD_SORT_SERVER_PREGRNANT(null),
    INDEX_CARD_SORT_CUSTOM_PREGRNANT(null),
    // 自定义首页卡片非孕期
    INDEX_CARD_DISPLAY_BABY(null),
    INDEX_CARD_SORT_SERVER_BABY(null),
    INDEX_CARD_SORT_CUSTOM_BABY(null),
    // 底部新手指导
    KEY_GUIDE_DAILY(false),
    KEY_GUIDE_DISCOVER(false),
    KEY_GUIDE_POST(false),
    // 孕期底浮层标识
    KEY_DAILOG_PROGESTATION_TIP(false),
    // 是否重载RN 服务器返回+本地(debug有效)
    IS_RN(true),
    IS_RN_FAIL(false),
    // 打开app 默认tab 如晶核则打开发现页
    DEFAULT_TAB(0),
    // 首页状态更新离上次更新的时间
    KEY_INDEX_UPDATE_LAST_TIME(0L),
    //有活动进行中(显示活动)
    KEY_HOLIDAY_ACT_RUNNING(false),
    INDEX_SHOW_BABYSWITCH_GUIDE(true),// baby切换引导
    INDEX_SHOW_BABYDETAIL_GUIDE(true),// 切换宝宝分布引导
    INDEX_ALL_GUIDE_SHOWN(true),// 全部引导完成
    // 以下的是控制首页广告的参数
    INDEX_ADVERTISEMENT_CONFIG(null),
    // 首页双feed流的ab测试 true:新版本 false:旧版本
    INDEX_IS_AB_TEST(false),
    // 是否影响首页双feed流版本展示，true:影响 false:不影响
    AB_TEST_CONTROL_SWITCH(false),
    // 首页在session过程中展示过的feed，每次切换宝宝时需要删除
    INDEX_FEED_EXPOSURE(new HashSet<Long>()),
    // 进程保活开关
    PROCESS_KEEP_LIVE(1),
    PULL_MESSAGE_INTERVAL(1000),
    PULL_MESSAGE_SWITCH(1),
    MILLION_FANS_FLAG(false),
    //应用推荐是否红点
    App_Recommend_FLAG(false),
    BABY_GUIDE_CLICKED(false),
    HOME_GUIDE_CLICKED(false),
    GOODLOOK_GUIDE_CLICKED(false),
    INDEX_MUSIC_GUIDE_CLICKED(false),
    INDEX_TOOL_GUIDE_CLICKED(false),
    CONTACT_DIALOG(false),
    ACT_ALERT_CLICKED(0),
    IS_UPLOAD_AL(1),//应用推荐 获取 已安装标签
    IS_SHOW_HOT_RELOAD(false),
    INDEX_CARD_QUESTION_QINDEX(""),
    FEED_LIST_CACHED_RN(0),
    FEED_LIST_CACHED_PN(0),
    INDEX_ASSISTANT_GUIDE_SHOWN(false),
    POST_ENTRANCE_ASSISTANT_CLICKED(false),
    ASSISTANT_SWITCH(false),
    //是否展示问答活动弹框
    IS_SHOW_QUESTION_ACT(false),
    Question_ACT_ISSUEID(0),//活动ID
    Question_ACT_URL(""),//跳转活动的URL
    UCBADGE_LOGIN_HAS_SHOW(false),
    UCBADGE_INVITE_HAS_SHOW(false),
    SNOWBALL_ISOPEN(0),
    RED_BOX_ISOPEN(0),
    RED_BOX_WEBURL(""),
    /**
     * The last constant takes no trailing comma, and the semicolon that follows ends the list
     * before the field declarations.
     */
    FIRST_VISIT_DIARY(true)
    ;

    /**
     * Assigned once in the constructor. For INDEX_FEED_EXPOSURE and DELETE_KID_LIST it holds one
     * set shared by every caller, so clearing or filling that set changes the default seen by
     * every later read.
     */
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private IndexPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
