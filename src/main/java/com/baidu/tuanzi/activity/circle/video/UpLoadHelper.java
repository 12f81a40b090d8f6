/*
 * Persists pending video article upload tasks in preferences as one map from user id to task list,
 * serialized with a Gson TypeToken under VIDEO_UPLOAD_ALL_TASKS. Every method reloads the whole
 * map first, and the writing methods save the whole map back, so the tasksByUid and currentTasks
 * fields are only scratch state between calls. Tasks are matched by their thumbnail and video
 * paths. The writing methods are synchronized; the queries are not.
 */
package com.baidu.tuanzi.activity.circle.video;

import android.text.TextUtils;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.tuanzi.activity.circle.CirclePreference;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UpLoadHelper {
	private PreferenceUtils preferences;
	private List<UploadVideoArticleTask> currentTasks;
	private Map<Long, List<UploadVideoArticleTask>> tasksByUid;

	public UpLoadHelper() {
		preferences = PreferenceUtils.getPreferences();

	}

	/**
	 * Appends the task to the user's list, creating the map or the list when absent, then writes
	 * the whole map back.
	 */
	public synchronized void insertByUid(long uid, UploadVideoArticleTask task) {

		tasksByUid = preferences.getMap(CirclePreference.VIDEO_UPLOAD_ALL_TASKS,
				new TypeToken<HashMap<Long, List<UploadVideoArticleTask>>>() {
				}.getType());
		if (tasksByUid == null) {
			tasksByUid = new HashMap<Long, List<UploadVideoArticleTask>>();
		}

		if (tasksByUid.containsKey(uid)) {
			currentTasks = tasksByUid.get(uid);
		}
		// Resets currentTasks when the uid has no entry, so a list left over from an earlier call
		// for another user is not reused.
		if (currentTasks == null || !tasksByUid.containsKey(uid)) {
			currentTasks = new ArrayList<UploadVideoArticleTask>();
		}
		currentTasks.add(task);
		tasksByUid.put(uid, currentTasks);

		preferences.setMap(CirclePreference.VIDEO_UPLOAD_ALL_TASKS, tasksByUid,
				new TypeToken<HashMap<Long, List<UploadVideoArticleTask>>>() {
				}.getType());
	}

	public List<UploadVideoArticleTask> queryAllByUid(long uid) {
		tasksByUid = preferences.getMap(CirclePreference.VIDEO_UPLOAD_ALL_TASKS,
				new TypeToken<HashMap<Long, List<UploadVideoArticleTask>>>() {
				}.getType());

		if (tasksByUid != null && tasksByUid.containsKey(uid)) {
			return tasksByUid.get(uid);
		}
		return null;
	}

	/**
	 * Keeps only tasks whose fromType matches and, for fromType 12, whose cid also matches; all
	 * other tasks are removed from the loaded list, which is then returned. This method does not
	 * save the map. Returns null when the user has no entry.
	 */
	public List<UploadVideoArticleTask> queryAllByUidAndType(long uid, int fromType, int cid) {
		tasksByUid = preferences.getMap(CirclePreference.VIDEO_UPLOAD_ALL_TASKS,
				new TypeToken<HashMap<Long, List<UploadVideoArticleTask>>>() {
				}.getType());

		if (tasksByUid != null && tasksByUid.containsKey(uid)) {
			List<UploadVideoArticleTask> taskList = tasksByUid.get(uid);
			List<UploadVideoArticleTask> tmpList = new LinkedList<UploadVideoArticleTask>();
			for (UploadVideoArticleTask task : taskList) {
				if (task.getFromType() != fromType) {
					tmpList.add(task);
				} else {
					// 社团时判断分享到哪个圈子
					if (fromType == 12 && task.getCid() != cid) {
						tmpList.add(task);
					}
				}
			}
			if (tmpList.size() > 0) {
				taskList.removeAll(tmpList);
			}
			return taskList;
		}
		return null;
	}

	// Removes the uid's tasks whose thumbnail and video paths match the given task
	public synchronized void deleteByUid(long uid, UploadVideoArticleTask task) {

		tasksByUid = preferences.getMap(CirclePreference.VIDEO_UPLOAD_ALL_TASKS,
				new TypeToken<HashMap<Long, List<UploadVideoArticleTask>>>() {
				}.getType());
		if (tasksByUid != null && tasksByUid.size() != 0) {

			if (tasksByUid.containsKey(uid)) {
				currentTasks = tasksByUid.get(uid);
			}
			// The containsKey check guards against a currentTasks left over from an earlier call;
			// nothing is saved when the user has no entry.
			if (currentTasks != null && tasksByUid.containsKey(uid)) {
				if (currentTasks != null) {
					Iterator<UploadVideoArticleTask> iterator = currentTasks.iterator();
					while (iterator.hasNext()) {
						UploadVideoArticleTask storedTask = iterator.next();
						if (storedTask.getThumbNailPath().equals(task.getThumbNailPath())
								&& storedTask.getVideoPath().equals(task.getVideoPath())) {
							iterator.remove();
						}
					}
				}

				tasksByUid.put(uid, currentTasks);
				preferences.setMap(CirclePreference.VIDEO_UPLOAD_ALL_TASKS, tasksByUid,
						new TypeToken<HashMap<Long, List<UploadVideoArticleTask>>>() {
						}.getType());
			}

		}

	}

	/**
	 * Deletes then inserts under one lock, so the task replaces its path-matched predecessor and
	 * moves to the end of the user's list.
	 */
	public synchronized void updateByUid(long uid, UploadVideoArticleTask task) {
		deleteByUid(uid, task);
		insertByUid(uid, task);

	}

	/**
	 * Returns the user's first task whose thumbnail and video paths are both non-empty and equal
	 * to the arguments, or null if there is none.
	 */
	public UploadVideoArticleTask queryByUid(long uid, String thumbNailPath, String videoPath) {
		tasksByUid = preferences.getMap(CirclePreference.VIDEO_UPLOAD_ALL_TASKS,
				new TypeToken<HashMap<Long, List<UploadVideoArticleTask>>>() {
				}.getType());

		if (tasksByUid != null && tasksByUid.size() != 0) {

			if (tasksByUid.containsKey(uid)) {
				currentTasks = tasksByUid.get(uid);
			}
			if (currentTasks != null && tasksByUid.containsKey(uid)) {
				if (currentTasks != null) {
					Iterator<UploadVideoArticleTask> iterator = currentTasks.iterator();
					while (iterator.hasNext()) {
						UploadVideoArticleTask task = iterator.next();
						if (!TextUtils.isEmpty(task.getThumbNailPath()) && !TextUtils.isEmpty(task.getVideoPath())
								&& task.getThumbNailPath().equals(thumbNailPath)
								&& task.getVideoPath().equals(videoPath)) {
							return task;
						}
					}

				}

			}

		}

		return null;
	}
}
