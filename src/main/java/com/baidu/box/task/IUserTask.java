/*
 * A single-method contract; implementers decide how the remaining time is computed.
 */
package com.baidu.box.task;

/**
 * A source of usage time for a timed user task (UsageTimeRecorder asks it for the time left).
 */
public interface IUserTask {
    long getTaskUsageLeftTime();
}
