/*
 * Shared integer codes for task types and task statuses, plus the timed-task quota;
 * UsageTimeRecorder uses the type codes as Handler message ids, so each code must stay distinct.
 */
package com.baidu.box.task;

public class TaskConstants {

	public static final int TASK_TYPE_DEFAULT = 0;
	public static final int TASK_TYPE_FOLLOW = 1;
	public static final int TASK_TYPE_SET_AVATAR = 2;
	public static final int TASK_TYPE_MODIFY_NICKNANE = 3;
	public static final int TASK_TYPE_APPLY = 4;
	public static final int TASK_TYPE_POST_VIDEO_ARTICLE = 5;
	public static final int TASK_TYPE_LISTEN_CHILDREN_SONG = 6;
	public static final int TASK_TYPE_LISTEN_RADIO = 7;
	public static final int TASK_TYPE_VIEW_VIDEO_ARTICLE = 8;
	public static final int TASK_TYPE_WATCH_LIVE = 9;
	public static final int TASK_TYPE_SHARE = 10;
	/**
	 * Kept well apart from the task type codes so TimeHandler can tell the daily reset message
	 * from a task message.
	 */
	public static final int TASK_TYPE_RESET_TASK = 100;

	public static final int TASK_STATUS_UNDONE = 0;
	public static final int TASK_STATUS_GO_GET_GOLD = 1;
	public static final int TASK_STATUS_DONE = 2;
	
	/**
	 * 10 * 60 * 1000 = 600000 ms, ten minutes of use needed before a timed task counts as done.
	 */
	public static final long DEFAULT_TASK_USAGE_TIME = 10 * 60 * 1000;
	
}
