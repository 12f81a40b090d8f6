/*
 * Tracks how long the user has spent on four timed tasks (children songs, radio, video articles,
 * live), keeps the running totals in preferences, and schedules delayed messages on a background
 * HandlerThread. recordUsageTime adds elapsed time to a stored total. post2End schedules a message
 * carrying the task type for when the remaining time should have run out. When that message
 * arrives, TimeHandler asks the IUserTask given to setUserTaskInterface for the time left, and
 * either reports the task done through UserTaskManager and then shows the gold popup, or schedules
 * the message again. post2Reset schedules a separate reset message near the day boundary, and
 * quitRecorder stops the thread, which getInstance builds again.
 */
package com.baidu.box.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.video.FullScreenVideoActivity;

import java.text.SimpleDateFormat;

public class UsageTimeRecorder {

	private TimeHandler handler;
	private IUserTask userTask;
	private HandlerThread handlerThread;
	
	private static final Object lock = new Object();

	/**
	 * The last task type passed to recordUsageTime, getTaskUsageTime, getTaskLeftTime or post2End;
	 * post2End sends its message with this value right after setting it.
	 */
	private int taskType;

	private UsageTimeRecorder() {
		initHandler();
	}

	/**
	 * The holder class delays building the singleton, and with it starting the thread, until the
	 * first getInstance call.
	 */
	private static class UsageTimeRecorderHolder {
		private static final UsageTimeRecorder INSTANCE = new UsageTimeRecorder();
	}

	/**
	 * Rebuilds the handler and thread when quitRecorder has cleared them, so callers always get an
	 * instance that can post messages.
	 */
	public static final UsageTimeRecorder getInstance() {
		if (!UsageTimeRecorderHolder.INSTANCE.isReady()) {
			UsageTimeRecorderHolder.INSTANCE.initHandler();
		}
		return UsageTimeRecorderHolder.INSTANCE;
	}

	private boolean isReady() {
		return (handler != null && handlerThread != null);
	}

	private void initHandler() {
		if (handlerThread == null) {
			handlerThread = new HandlerThread("TimeHandlerThread");
		}
		handlerThread.start();
		if (handler == null) {
			handler = new TimeHandler(this, handlerThread.getLooper());
			LogDebug.d("Test", "UsageTimeRecorder mHandler:" + handler);
		}
	}

	/**
	 * Runs on the HandlerThread's looper; it reaches the recorder through getInstance, not through
	 * the constructor argument.
	 */
	private static class TimeHandler extends Handler {

		public TimeHandler(UsageTimeRecorder recorder, Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TaskConstants.TASK_TYPE_RESET_TASK) {
				LogDebug.i("Test", "MSG TASK_TYPE_RESET_TASK");
				UserTaskManager.getInstance().resetTask();
			} else {
				LogDebug.d("Test", "TimeHandler handleMessage:"
						+ UsageTimeRecorder.getInstance().userTask);
				// Exceptions from reporting are caught here so the failure is only logged and does
				// not escape handleMessage.
				try {
					doReportTask(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * Copies the type into a final local because the anonymous callback below needs it after
		 * this method returns.
		 */
		private void doReportTask(Message msg) {
			final int taskType = msg.what;
			LogDebug.d("Test", "doReportTask taskType:" + taskType);
			// A result of 0 also comes back when no IUserTask has been set, and that case takes
			// the report branch below.
			long leftTime = UsageTimeRecorder.getInstance().getUsageLeftTime();
			LogDebug.d("Test", "UsageTimeRecorder doReportTask leftTime:"
					+ leftTime);
			if (leftTime <= 0) {
				// fully qualified: the simple name Callback would resolve to Handler.Callback here
				UserTaskManager.getInstance().reportTaskIsDone(taskType, new com.baidu.box.common.callback.Callback() {

					@Override
					public void callback(Object object) {
						try {
							// A non-Boolean result throws ClassCastException, which the catch
							// below logs; the popup path runs only on true.
							boolean isSuccess = (Boolean) object;
							LogDebug.d("Test",
									"UsageTimeRecorder handleMessage isSuccess:"
											+ isSuccess);
							if (isSuccess) {
								handleMsg(taskType);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				LogDebug.d("Test", "UsageTimeRecorder doReportTask undone rePost");
				UsageTimeRecorder.getInstance().post2End(leftTime, taskType);
			}
		}

		/**
		 * Checks the time left again after a successful report; types other than the four timed
		 * tasks are ignored.
		 */
		private void handleMsg(int msgId) {
			final int taskType = msgId;
			long leftTime = UsageTimeRecorder.getInstance().getUsageLeftTime();
			LogDebug.d("Test", "handleMsg: leftTime:" + leftTime);
			LogDebug.d("Test", "handleMsg taskType:" + taskType);
			switch (taskType) {
				case TaskConstants.TASK_TYPE_LISTEN_CHILDREN_SONG:
					whenTaskEnd(leftTime, taskType);
					break;
				case TaskConstants.TASK_TYPE_LISTEN_RADIO:
					whenTaskEnd(leftTime, taskType);
					break;
				case TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE:
					whenTaskEnd(leftTime, taskType);
					break;
				case TaskConstants.TASK_TYPE_WATCH_LIVE:
					whenTaskEnd(leftTime, taskType);
					break;
				default:
					break;
			}
		}

		/**
		 * Shows the popup when no time is left, and otherwise schedules the same task type again
		 * after the remaining delay.
		 */
		private void whenTaskEnd(long usageLeftTime, int taskType) {
			if (usageLeftTime <= 0) {
				LogDebug.d("Test", "whenTaskEnd show");
				UserTaskManager.getInstance().showGetGoldPopupView(taskType);
			} else {
				LogDebug.d("Test", "whenTaskEnd leftTime:" + usageLeftTime);
				UsageTimeRecorder.getInstance().post2End(usageLeftTime, taskType);
			}
		}
	}

	public void setUserTaskInterface(IUserTask userTaskInterface) {
		LogDebug.d("Test", "setUserTaskInterface:" + userTaskInterface);
		this.userTask = userTaskInterface;
	}

	public long getUsageLeftTime() {
		long result = 0;
		if (userTask != null) {
			result = userTask.getTaskUsageLeftTime();
		}
		return result;
	}

	/**
	 * Does nothing when the user is logged out or the task's ten minutes are already used; types
	 * outside the four timed tasks store nothing.
	 */
	public void recordUsageTime(int taskType, long usageTime) {
		boolean isLogin = LoginUtils.getInstance().isLogin();
		long leftTime = getTaskLeftTime(taskType);
		if (!isLogin || leftTime <= 0) {
			LogDebug.d("Test", "recordUsageTime return");
			return;
		}

		this.taskType = taskType;
		// The stored total is read capped at 600000, so one call can push it past the cap: 590000
		// + 30000 stores 620000, after which getTaskLeftTime returns 0 and later calls return
		// early.
		long currentDuration = getTaskUsageTime(taskType);
		switch (taskType) {
			case TaskConstants.TASK_TYPE_LISTEN_CHILDREN_SONG:
				saveListenChildrenSongTime(currentDuration + usageTime);
				break;
			case TaskConstants.TASK_TYPE_LISTEN_RADIO:
				saveListenRadioTime(currentDuration + usageTime);
				break;
			case TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE:
				saveViewVideoTime(currentDuration + usageTime);
				break;
			case TaskConstants.TASK_TYPE_WATCH_LIVE:
				saveWatchLiveTime(currentDuration + usageTime);
				break;
			default:
				break;
		}
	}

	private void saveWatchLiveTime(long currentDuration) {
		PreferenceUtils.getPreferences().setLong(TaskPreference.TASK_WATCH_LIVE_TIME, currentDuration);
	}

	private void saveViewVideoTime(long currentDuration) {
		PreferenceUtils.getPreferences().setLong(TaskPreference.TASK_VIEW_VIDEO_TIME, currentDuration);
	}

	private void saveListenChildrenSongTime(long currentDuration) {
		PreferenceUtils.getPreferences().setLong(
				TaskPreference.TASK_LISTEN_CHILDREN_SONG_TIME,
				currentDuration);
	}

	private void saveListenRadioTime(long currentDuration) {
		PreferenceUtils.getPreferences().setLong(
				TaskPreference.TASK_LISTEN_RADIO_TIME,
				currentDuration);
	}

	/**
	 * Turns the stored used time into time left, e.g. 240000 used gives 600000 - 240000 = 360000;
	 * a stored value of 600000 or more, or a negative one, gives 0.
	 */
	private long getRemainingTime(Enum type) {
		long usageTime = 0;
		try {
			usageTime = PreferenceUtils.getPreferences().getLong(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (usageTime < TaskConstants.DEFAULT_TASK_USAGE_TIME && usageTime >= 0) {
			return TaskConstants.DEFAULT_TASK_USAGE_TIME - usageTime;
		} else {
			return 0;
		}
	}
	
	/**
	 * Caps the stored used time at 600000 ms; values below the cap, including negative ones, are
	 * returned unchanged.
	 */
	private long getUsedTime(Enum type) {
		long usageTime = 0;
		try {
			usageTime = PreferenceUtils.getPreferences().getLong(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (usageTime < TaskConstants.DEFAULT_TASK_USAGE_TIME) {
			return usageTime;
		} else {
			return TaskConstants.DEFAULT_TASK_USAGE_TIME;
		}
	}

	/**
	 * Returns 0 for any type that is not one of the four timed tasks.
	 */
	public long getTaskUsageTime(int taskType) {
		this.taskType = taskType;
		long leftTime = 0;
		switch (taskType) {
			case TaskConstants.TASK_TYPE_LISTEN_CHILDREN_SONG:
				leftTime = getUsedTime(TaskPreference.TASK_LISTEN_CHILDREN_SONG_TIME);
				break;
			case TaskConstants.TASK_TYPE_LISTEN_RADIO:
				leftTime = getUsedTime(TaskPreference.TASK_LISTEN_RADIO_TIME);
				break;
			case TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE:
				leftTime = getUsedTime(TaskPreference.TASK_VIEW_VIDEO_TIME);
				break;
			case TaskConstants.TASK_TYPE_WATCH_LIVE:
				leftTime = getUsedTime(TaskPreference.TASK_WATCH_LIVE_TIME);
				break;
		}
		return leftTime;
	}
	
	/**
	 * Returns 0 for any type that is not one of the four timed tasks, which makes recordUsageTime
	 * ignore those types.
	 */
	public long getTaskLeftTime(int taskType) {
		this.taskType = taskType;
		long leftTime = 0;
		switch (taskType) {
			case TaskConstants.TASK_TYPE_LISTEN_CHILDREN_SONG:
				leftTime = getListenChildrenSongLeftTime();
				break;
			case TaskConstants.TASK_TYPE_LISTEN_RADIO:
				leftTime = getListenRadioLeftTime();
				break;
			case TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE:
				leftTime = getViewVideoLeftTime();
				break;
			case TaskConstants.TASK_TYPE_WATCH_LIVE:
				leftTime = getWatchLiveLeftTime();
				break;
		}
		return leftTime;
	}

	private long getWatchLiveLeftTime() {
		return getRemainingTime(TaskPreference.TASK_WATCH_LIVE_TIME);
	}

	private long getViewVideoLeftTime() {
		return getRemainingTime(TaskPreference.TASK_VIEW_VIDEO_TIME);
	}

	private long getListenChildrenSongLeftTime() {
		return getRemainingTime(TaskPreference.TASK_LISTEN_CHILDREN_SONG_TIME);
	}

	private long getListenRadioLeftTime() {
		return getRemainingTime(TaskPreference.TASK_LISTEN_RADIO_TIME);
	}

	/**
	 * Posts only while the user is logged in and UserTaskManager reports the task as undone; the
	 * delay is in milliseconds and the message id is the task type.
	 */
	public void post2End(long delayTimes, int msgType) {
		if (!LoginUtils.getInstance().isLogin()) {
			return;
		}
		int status = UserTaskManager.getInstance().getTaskStatus(msgType);
		if (status != TaskConstants.TASK_STATUS_UNDONE) {
			return;
		}

		this.taskType = msgType;
		try {
			if (handler != null) {
				LogDebug.d("Test", "post2End: delayTimes:" + delayTimes);
				synchronized (lock) {
					handler.sendEmptyMessageDelayed(taskType, delayTimes);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelRunnable() {
		try {
			if (handler != null) {
				LogDebug.d("Test", "cancelRunnable: ");
				synchronized (lock) {
					// A null token makes removeCallbacksAndMessages drop every pending message,
					// including a scheduled reset.
					handler.removeCallbacksAndMessages(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares simple class names; two are matched by fixed strings, and the full-screen player by
	 * its class's own simple name.
	 */
	public boolean isValidVideoActivity(String componentName) {
		return "ArticleDetailActivity".equals(componentName)
				|| "MoreVideoActivity".equals(componentName)
				|| FullScreenVideoActivity.class.getSimpleName()
						.equals(componentName);
	}

	/**
	 * The date format is used only to build log text.
	 */
	public void post2Reset() {
		if (!LoginUtils.getInstance().isLogin()) {
			return;
		}
		long tomorrowTime = DateUtils
				.getNextDayMillis(System.currentTimeMillis());

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		LogDebug.d("Test", "post2Reset tomorrowTime:"
				+ simpleDateFormat.format(tomorrowTime));
		LogDebug.d("Test",
				"post2Reset currenttime:"
						+ simpleDateFormat.format(System.currentTimeMillis()));

		try {
			LogDebug.i(
					"Test",
					"post2Reset is dayu:"
							+ (tomorrowTime > System.currentTimeMillis()));
			LogDebug.i("Test", "post2Reset mHandler:" + handler);
			// Schedules the reset only when the time from getNextDayMillis is ahead of now by less
			// than 600000 ms, e.g. 300000 ms ahead sends it with that delay, while 20 minutes
			// ahead schedules nothing.
			if (handler != null
					&& tomorrowTime > System.currentTimeMillis()
					&& (tomorrowTime - System.currentTimeMillis()) < TaskConstants.DEFAULT_TASK_USAGE_TIME) {
				synchronized (lock) {
					LogDebug.d("Test",
							"post2Reset delay:"
									+ (tomorrowTime
											- System.currentTimeMillis()));
					handler.sendEmptyMessageDelayed(
							TaskConstants.TASK_TYPE_RESET_TASK, tomorrowTime
							- System.currentTimeMillis());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void quitRecorder() {
		try {
			// Pending messages are removed before the thread quits, so no queued report or reset
			// runs later.
			cancelRunnable();
			if (handlerThread != null) {
				handlerThread.quit();
				// Clearing both references makes isReady false, so the next getInstance call
				// starts a new thread and handler.
				handlerThread = null;
				handler = null;
				LogDebug.d("Test", "quitRecorder");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
