/*
 * Serializable holder for one pool's timing figures;
 * ExtendedThreadPoolExecutor.configAfterRunnable fills it and printState reads it. The constructor
 * sets sentinels, Long.MAX_VALUE for the start time and the minimum and -1 for the other fields,
 * so the first recorded sample replaces them.
 */
package com.baidu.box.common.thread.pool.core;

import java.io.Serializable;

public class AsyncTaskDataRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private long threadPoolStartTime; // 线程池创建时间
	private long taskExecuteTime; // 本次任务执行的时间
	private long totalResumeTime; // 从线程池创建到线程池执行结束的总时间
	private long maxExecuteTime; // 本次线程池任务执行的最大时间
	private long minExecuteTime; // 本次线程池任务执行的最小时间
	private long totalExecuteTime; // 到目前为止总执行时间

	public AsyncTaskDataRecord() {
		threadPoolStartTime = Long.MAX_VALUE;
		taskExecuteTime = -1;
		totalResumeTime = -1;
		maxExecuteTime = -1;
		minExecuteTime = Long.MAX_VALUE;
		totalExecuteTime = -1;
	}

	public long getThreadPoolStartTime() {
		return threadPoolStartTime;
	}

	public void setThreadPoolStartTime(long threadPoolStartTime) {
		this.threadPoolStartTime = threadPoolStartTime;
	}

	public long getTaskExecuteTime() {
		return taskExecuteTime;
	}

	public void setTaskExecuteTime(long taskExecuteTime) {
		this.taskExecuteTime = taskExecuteTime;
	}

	public long getTotalResumeTime() {
		return totalResumeTime;
	}

	public void setTotalResumeTime(long totalResumeTime) {
		this.totalResumeTime = totalResumeTime;
	}

	public long getMaxExecuteTime() {
		return maxExecuteTime;
	}

	public void setMaxExecuteTime(long maxExecuteTime) {
		this.maxExecuteTime = maxExecuteTime;
	}

	public long getMinExecuteTime() {
		return minExecuteTime;
	}

	public void setMinExecuteTime(long minExecuteTime) {
		this.minExecuteTime = minExecuteTime;
	}

	public long getTotalExecuteTime() {
		return totalExecuteTime;
	}

	public void setTotalExecuteTime(long totalExecuteTime) {
		this.totalExecuteTime = totalExecuteTime;
	}

	/**
	 * Compares only the last, total-span, maximum and minimum durations; the start time and the
	 * running total play no part. hashCode uses the same four fields, so equal records hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AsyncTaskDataRecord other = (AsyncTaskDataRecord) obj;
		if (taskExecuteTime != other.taskExecuteTime)
			return false;
		if (totalResumeTime != other.totalResumeTime)
			return false;
		if (maxExecuteTime != other.maxExecuteTime)
			return false;
		if (minExecuteTime != other.minExecuteTime)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Each long is cast to int, keeping its low 32 bits, before it is mixed in with the
		// multiplier 31.
		result = 31 * result + (int) taskExecuteTime;
		result = 31 * result + (int) totalResumeTime;
		result = 31 * result + (int) maxExecuteTime;
		result = 31 * result + (int) minExecuteTime;
		return result;
	}

	@Override
	public String toString() {
		// Prints four of the six fields: the last task's time, the span since the earliest
		// recorded start, and the maximum and minimum task times.
		StringBuilder builder = new StringBuilder();
		builder.append("AsynTaskRecord Information [MaxThreadNum=")
		        .append(taskExecuteTime).append("ms, TotalExecuteTime=")
		        .append(totalResumeTime).append("ms, MaxExecuteTime=")
		        .append(maxExecuteTime).append("ms, MinExecuteTime=")
		        .append(minExecuteTime).append("]");
		return builder.toString();
	}
}
