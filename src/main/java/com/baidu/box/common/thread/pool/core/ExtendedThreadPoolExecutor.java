/*
 * Extends ThreadPoolExecutor with a Business type and tag that ConcurrentManager uses as the
 * lookup key, and with a pause lock that every task passes in beforeExecute. It also adds delayed
 * and fixed-rate submission driven by Android Handler messages, and a timing record. Worker
 * threads are named from the type and tag and placed in a ThreadGroup created for each pool.
 * configAfterRunnable folds one task's timing into the record, and printState logs it along with
 * the pool's counters; both are synchronized on the executor.
 */
package com.baidu.box.common.thread.pool.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.box.common.thread.pool.core.AsyncUtils.Business;
import com.baidu.box.utils.log.LogDebug;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExtendedThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * These defaults hold only for the first constructor; ConcurrentManager matches pools on
	 * getmThreadPoolType and getmTag.
	 */
	private AsyncUtils.Business businessType = Business.HIGH_IO;

	private String tag = "default";

	/**
	 * Replaced wholesale by initThreadPoolData, and read or written only in methods synchronized
	 * on this executor.
	 */
	private AsyncTaskDataRecord taskRecord = new AsyncTaskDataRecord();

	private PauseAndResumeLock pauseLock;

	private final ThreadFactory threadFactory;
	private final ThreadGroup threadGroup;

	public ExtendedThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		pauseLock = new PauseAndResumeLock();
		threadGroup = new ThreadGroup(new StringBuilder("Group # ")
		        .append("other").toString());
		// The factory reads the tag field each time it makes a thread, and its counter starts at
		// 1. With the default tag, the first thread is named " user-define# defaultother1" and
		// sits in group "Group # other".
		threadFactory = new ThreadFactory() {

			private final AtomicInteger mCount = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {

				return new Thread(threadGroup, r, new StringBuilder()
				        .append(" user-define# ").append(tag).append("other")
				        .append(mCount.getAndIncrement()).toString());
			}

		};
		// Installed after super(), before any task is submitted, so the workers come from this
		// factory.
		setThreadFactory(threadFactory);
	}

	public ExtendedThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, Business type, String tag) {
		// type is dereferenced for the group and thread names, so a null type ends in a
		// NullPointerException.
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		businessType = type;
		this.tag = tag;
		pauseLock = new PauseAndResumeLock();
		threadGroup = new ThreadGroup(new StringBuilder("Group # ")
		        .append(type.name()).toString());
		threadFactory = new ThreadFactory() {

			private final AtomicInteger mCount = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {

				// Example: type HIGH_IO with tag "default" names the threads "HIGH_IO #
				// default#1", "HIGH_IO # default#2" and so on.
				return new Thread(threadGroup, r, new StringBuilder()
				        .append(type.name()).append(" # ").append(tag)
				        .append("#").append(mCount.getAndIncrement())
				        .toString());
			}

		};
		setThreadFactory(threadFactory);

	}

	/**
	 * Each task first passes pauseLock.checkIn on its worker thread; if that wait is interrupted,
	 * the stack trace is printed and the task still runs.
	 */
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		try {
			pauseLock.checkIn();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.beforeExecute(t, r);
	}

	public void resumeExecutorService() {
		pauseLock.resume();
	}

	public void pauseExecutorService() {
		pauseLock.pause();
	}

	/**
	 * Starts a separate HandlerThread for each call; its handler submits the command after the
	 * delay and quits the looper in finally, even if execute throws. The delay goes through
	 * toMillis, so sub-millisecond delays truncate to 0.
	 */
	public void schedule(final Runnable command, long delay, TimeUnit unit) {
		final HandlerThread scheduleThread = new HandlerThread(
				"asyntask schedule handler");
		scheduleThread.start();
		final Handler handler = new Handler(scheduleThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					ExtendedThreadPoolExecutor.this.execute(command);
				} finally {
					scheduleThread.quit();
				}
				super.handleMessage(msg);
			}
		};
		handler.sendEmptyMessageDelayed(0, unit.toMillis(delay));
	}

	/**
	 * Each call starts its own HandlerThread. Its handler submits the command and then re-posts
	 * itself one period later, so ticks are spaced from each submission, not from the end of the
	 * previous run. Nothing in this method quits that thread.
	 */
	public void scheduleAtFixedRate(final Runnable command, long initialDelay,
			final long period, final TimeUnit unit) {
		final HandlerThread circleThread = new HandlerThread(
				"asyntask circle handler");
		circleThread.start();
		final Handler handler = new Handler(circleThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ExtendedThreadPoolExecutor.this.execute(command);
				sendEmptyMessageDelayed(0, unit.toMillis(period));
				super.handleMessage(msg);
			}
		};
		handler.sendEmptyMessageDelayed(0, unit.toMillis(initialDelay));
	}

	public AsyncUtils.Business getmThreadPoolType() {
		return businessType;
	}

	public String getmTag() {
		return tag;
	}

	/**
	 * Resets every field to the constructor's sentinel values.
	 */
	public synchronized void initThreadPoolData() {
		taskRecord = new AsyncTaskDataRecord();
	}

	/**
	 * Expects a start time from System.currentTimeMillis. Example: on a fresh record, a task
	 * started at 1000 and recorded at 1030 gives start 1000, duration 30, maximum 30, minimum 30
	 * and a span of about 30.
	 */
	public synchronized void configAfterRunnable(long runnableStartTime) {
		if (runnableStartTime < taskRecord.getThreadPoolStartTime())
			taskRecord.setThreadPoolStartTime(runnableStartTime);
		long end = System.currentTimeMillis() - runnableStartTime;
		taskRecord.setTaskExecuteTime(end);
		if (end > taskRecord.getMaxExecuteTime())
			taskRecord.setMaxExecuteTime(end);
		if (end < taskRecord.getMinExecuteTime())
			taskRecord.setMinExecuteTime(end);
		taskRecord.setTotalResumeTime(System.currentTimeMillis()
		        - taskRecord.getThreadPoolStartTime());
		taskRecord.setTotalExecuteTime(end + taskRecord.getTotalExecuteTime());

	}

	/**
	 * Logs only when LogDebug.DEBUGGABLE is set. The averages divide by completed + 1, which keeps
	 * the divisor non-zero for a pool with no finished tasks. Example: a total of 90 ms with 2
	 * completed tasks prints 30.
	 */
	public synchronized void printState() {
		if (LogDebug.DEBUGGABLE) {
			LogDebug.e(
					"ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
					        .append(tag)
					        .append("#<------------------------------------------->")
					        .toString());
			LogDebug.e(
					"ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
					        .append(tag)
					        .append("#-->Total task:")
					        .append(getCompletedTaskCount() + getActiveCount())
					        .toString());
			LogDebug.e("ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
							.append(tag).append("#-->Task completed:")
							.append(getCompletedTaskCount()).toString());
			LogDebug.e("ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
							.append(tag).append("#-->Thread number now:")
							.append(getActiveCount()).toString());
			LogDebug.e("ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
							.append(tag).append("#-->Max threads in pool:")
							.append(getLargestPoolSize()).toString());
			LogDebug.e("ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
							.append(tag).append("#-->Execute time of this task:")
							.append(taskRecord.getTaskExecuteTime())
							.append("ms").toString());
			LogDebug.e("ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
							.append(tag).append("#-->Max Execute time of one task:")
							.append(taskRecord.getMaxExecuteTime())
							.append("ms").toString());
			LogDebug.e("ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
							.append(tag).append("#-->Min Execute time of one task:")
							.append(taskRecord.getMinExecuteTime())
							.append("ms").toString());
			LogDebug.e("ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
							.append(tag).append("#-->Ave Execute time of one task:")
							.append(taskRecord.getTotalExecuteTime()
									/ (getCompletedTaskCount() + 1)).append("ms")
							.toString());
			LogDebug.e("ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
							.append(tag)
							.append("#-->Resume time of all tasks:")
							.append(taskRecord.getTotalResumeTime())
							.append("ms").toString());
			LogDebug.e("ThreadAsyncTask",
					new StringBuilder(businessType.name()).append(" # ")
							.append(tag)
							.append("#-->Ave Resume time of one task:")
							.append(taskRecord.getTotalResumeTime()
									/ (getCompletedTaskCount() + 1)).append("ms")
							.toString());
			LogDebug.e("ThreadAsyncTask", new StringBuilder()
					.append(businessType)
					.append("<------------------------------------------->")
					.toString());
		}
	}
}
