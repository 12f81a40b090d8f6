/*
 * Lists task keys whose defaults also fix their types: an empty String for the record day, Integer
 * 0 for each status and Long 0 for each time. Reading unsaved keys therefore starts every task
 * open with no time used.
 */
package com.baidu.box.task;

import com.baidu.base.preference.PreferenceUtils;

/**
 * The user's daily task states (0 open, 1 done, 2 gold taken) and the time used for each timed
 * task today, in ms. They belong to the account, so all of them reset on logout.
 */
@PreferenceUtils.ResetOnLogout
public enum TaskPreference implements PreferenceUtils.DefaultValueInterface {
    TASK_USER_RECORD_DAY(""),
    TASK_LISTEN_CHILDREN_SONG_STATUS(0),
    TASK_LISTEN_RADIO_STATUS(0),
    TASK_VIEW_VIDEO_ARTICLE_STATUS(0),
    TASK_WATCH_LIVE_STATUS(0),
    TASK_LISTEN_CHILDREN_SONG_TIME(0L),
    TASK_LISTEN_RADIO_TIME(0L),
    TASK_VIEW_VIDEO_TIME(0L),
    TASK_WATCH_LIVE_TIME(0L),
    ;
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private TaskPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
