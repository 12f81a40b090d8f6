/*
 * Preference keys, each with the default returned by getDefaultValue. They cover post, diary and
 * reply drafts, video draft details, one-time guide flags and video upload tasks. Most draft keys
 * are reset on logout, and the two picture-path map keys are also reset when the nickname is
 * renamed. DIARY-prefixed keys mirror the plain draft keys for the diary flow.
 */
package com.baidu.tuanzi.activity.circle;

import com.baidu.base.preference.PreferenceUtils;

import java.util.HashMap;

/**
 * 机构页相关preference
 */
public enum CirclePreference implements PreferenceUtils.DefaultValueInterface {

    //请勿初始化对象
    //枚举初始化时，hashMap共享对象

    /** 单张图片草稿 */
    @PreferenceUtils.ResetOnLogout
    @Deprecated
    KEY_DRAFT_PICTURE_PATH(""),

    /** 单张图片草稿对应的图片的pid */
    @PreferenceUtils.ResetOnLogout
    KEY_DRAFT_PICTURE_PID(null),
    /**
     * A null default means there is no value until one is stored.
     */
    @PreferenceUtils.ResetOnLogout
    KEY_DIARY_DRAFT_PICTURE_PID(null),

    /**
     * Carries both reset annotations, so it is cleared on logout and on a nickname rename.
     */
    @PreferenceUtils.ResetOnLogout
    @PreferenceUtils.ResetOnRenameNick
    /** 多张图片草稿对应的本地图片的路径Map */
    KEY_DRAFT_PICTURE_LOCALPATH_MAP(null),
    /**
     * The diary copy of the map above, with the same two reset rules.
     */
    @PreferenceUtils.ResetOnLogout
    @PreferenceUtils.ResetOnRenameNick
    KEY_DIARY_DRAFT_PICTURE_LOCALPATH_MAP(null),

    @PreferenceUtils.ResetOnLogout
    /** 多图发帖图片草稿，未美化图片本地地址列表 */
    KEY_DRAFT_PICTURE_LOCALPATH_NOTBEAUTIFIED_LIST(null),
    @PreferenceUtils.ResetOnLogout
    KEY_DIARY_DRAFT_PICTURE_LOCALPATH_NOTBEAUTIFIED_LIST(null),

    @PreferenceUtils.ResetOnLogout
    /** 发帖页草稿文本 */
    KEY_DRAFT_CONTENT(""),
    /** 发帖页草稿标题*/
    @PreferenceUtils.ResetOnLogout
    KEY_DRAFT_TITLE(""),
    /** 发帖页观点草稿*/
    @PreferenceUtils.ResetOnLogout
    KEY_DRAFT_VOTE_OPINION_A(""),
    /** 发帖页观点草稿*/
    @PreferenceUtils.ResetOnLogout
    KEY_DRAFT_VOTE_OPINION_B(""),
    /** 发帖页帖子类型草稿*/
    @PreferenceUtils.ResetOnLogout
    KEY_DRAFT_TYPE(0),
    /**
     * An int default, like KEY_DRAFT_TYPE.
     */
    @PreferenceUtils.ResetOnLogout
    KEY_DIARY_DRAFT_TYPE(0),
    /** 发帖页标题草稿，进入楼记时使用 */
    @PreferenceUtils.ResetOnLogout
    KEY_DIARY_DRAFT_TITLE(""),
    /** 发帖页文本草稿，进入楼记时使用 */
    @PreferenceUtils.ResetOnLogout
    KEY_DIARY_DRAFT_CONTENT(""),
    /** 回复页图片草稿 */
    @PreferenceUtils.ResetOnLogout
    KEY_REPLY_DRAFT_PICTURE_PATH(""),
    /** 回复页图片草稿对应的 PID*/
    @PreferenceUtils.ResetOnLogout
    KEY_REPLY_DRAFT_PICTURE_PID(""),
    /** 回复页文本草稿*/
    @PreferenceUtils.ResetOnLogout
    KEY_REPLY_DRAFT_CONTENT(""),

    // 草稿里存储视频信息
    @PreferenceUtils.ResetOnLogout
    KEY_DRAFT_VIDEO_PATH(""),
    @PreferenceUtils.ResetOnLogout
    KEY_DRAFT_VIDEO_IMAGE_PATH(""),
    /**
     * The 0l literal makes the duration default a long.
     */
    @PreferenceUtils.ResetOnLogout
    KEY_DRAFT_VIDEO_DURATION(0l),

    @PreferenceUtils.ResetOnLogout
    KEY_DIARY_DRAFT_VIDEO_PATH(""),
    @PreferenceUtils.ResetOnLogout
    KEY_DIARY_DRAFT_VIDEO_IMAGE_PATH(""),
    /**
     * A long default, matching KEY_DRAFT_VIDEO_DURATION.
     */
    @PreferenceUtils.ResetOnLogout
    KEY_DIARY_DRAFT_VIDEO_DURATION(0l),

    /** 是否已展示发帖体验指引 */
    KEY_CIRCLE_POST_EXPERIENCE_GUIDED(false),
    /** 是否已展示机构页头部入口提示 */
    KEY_CIRCLE_TAB_ENTRY_GUIDED(false),
    /** 是否已展示机构水印图提示 */
    KEY_CIRCLE_TAB_WATERMARK_GUIDED(false),
    /** 我的机构 和 订阅 是否已展示引导 */
    KEY_CIRCLE_MYCIRCLE_MYSUBSCRIPTION_GUIDED(false),
    /** 记录页是否显示过使用引导 */
    KEY_CIRCLE_POST_DIARY_GUIDED(false),

    /**
     * Unlike the guide flags above, this default is true.
     */
    KEY_FIRST_SWITCH_LONG(true),

    KEY_CIRCLE_INDEX_GUIDE_SHOWN(false),

    /**
     * The HashMap is created once, when the enum is initialised, and every caller that gets this
     * default receives that same instance.
     */
    VIDEO_UPLOAD_ALL_TASKS(new HashMap<>())
    ;

    private Object defaultValue;

    CirclePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
