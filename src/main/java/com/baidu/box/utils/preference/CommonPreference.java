/*
 * Declares the keys of a general settings group. Each constant hands its default to the
 * constructor, and getDefaultValue returns it for PreferenceUtils.DefaultValueInterface. The boxed
 * type of a default (Integer for 0, Long for 0L, String or Boolean) is the only type hint a key
 * carries. The null defaults carry none, so callers must read and write each key with the matching
 * type themselves.
 */
package com.baidu.box.utils.preference;

import com.baidu.base.preference.PreferenceUtils;

public enum CommonPreference implements PreferenceUtils.DefaultValueInterface {
    KEY_LAST_VERSION_CODE(0),
    KEY_CURRENT_VERSION_CODE(0),
    KEY_VERSION_LAST_IGNORE_TIME(0L),
    LAST_START_SOCKET_TIME(0L), // 上次开启socket连接的时间
    KEY_CURRENT_TIME_OFFSET(0L),
    KEY_ANTISPAM_SIGN_A(""),
    KEY_ANTISPAM_SIGN_B(""),
    @PreferenceUtils.ResetOnLogout
    KEY_USER_INFO(null), // 只有登录之后才生效
    @PreferenceUtils.ResetOnLogout
    KEY_USER_EXTRA_INFO(null), // 用户扩展信息
    IS_LCS_CLOSE(false),
    OPEN_APP_FIRST(0L), // 首次打开 App 的时间
    LAST_LOGIN_UID(0L),
    TALK_TO_MA(0L),
    INDEX_AD_URL(""),
    VACCINELIST(""),
    ANTENATALLIST(""),
    PHYSICALLIST(""),
    LAT(""), // 定位 -- 纬度
    LON(""), // 定位 -- 经度
    MY_CITY(""), // 定位 -- 城市名
    SAME_CITY(""),
    ONLY_CITY(""),
    MY_ADDRESS(""),// 当前地理信息
    IS_C_NEW(false), // 母婴频道是否有新的消息
    DAILY_FREE(10), // 悬赏是否免费
    ORIGINAL_CHANNEL(""),
    /**
     * The default is a string equal to the constant's own name.
     */
    QUESTION_DRAFT_KEY("QUESTION_DRAFT_KEY"),
    PATCH_CODE(0),
    SINA_ACCESS_TOKEN(""),
    SINA_TOKEN_EXPIRES_TIME(0L),

    // 用户标签
    LAST_USER_TAG_UPDATE_DATE(0L),

    // 最后一次点击首页fab ui 的日期
    TODAY_STRING(""),

    // 推送
    MESSAGE_TODAY_STRING(""),

    // 宝宝生日设置
    BABY_BIRTHDAY(-1L),

    // 月经生日
    LSAT_BIRTHDAY(-1L),
    /**
     * Like the two birthday keys above, this starts at -1 rather than 0, so a negative value shows
     * nothing was stored yet.
     */
    USER_BIRTHDAY_STATE(-1),

    // 宝宝recode
    COUNT_BABY_BIRTHDAY(0L),

    // 上一个本地的版本号
    VERSONCODE(0),

    // 是否首次引导
    IS_GUIDE(false),

    // 生气生活索引相似日记
    SHOULD_GO_DIARY_SIMILARITY(false),

    /**
     * 上一次首次引导的版本
     */
    LAST_VERSION_WHEN_FIRST_GUIDE(""),

    // 上次唤醒时间
    LAST_LOAD_DAYEXPERIENCE(0L),

    YUN_CHANNEL_ID(""),

    /**
     * 引导页中是否需要提示关注地域
     */
    NEED_SHOW_ACCEPT_MYLOCATION(false),

    // 是否需要同步生日
    KEY_SYNC_BIRTHDAY(true),

    // 是否击活lcs
    IS_SILENCE_LOGIN(false),

    // 首页ab测试参数
    IS_ARTICLE_SHOW_LIKE_GUIDE_ABTEST(false),

    MAIN_SERVICE_PID(0), // mainProcess 的 PID
    DIARY_TAB_ICON_DEFAULT(""),
    IS_SHOW_WELFARE_GUIDE(false),
    LAST_SETTINGS_STATE_POST_TIME(""), // 上次提交Settings的状态的时间
    LAST_PHOTO_URI_STRING(""),
    LAST_ANNIVERSARY_DATE(""), // 上次提交纪念日的时间
    OVERRIDE_URL_WHITE_LIST(null);

    /**
     * Assigned only in the constructor, so each constant keeps one default object for the life of
     * the process.
     */
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private CommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
