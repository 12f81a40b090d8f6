/*
 * Counts down a fixed duration on a Handler, calling onTick about every countDownInterval and
 * onFinish once when time runs out. start fixes the end moment on the elapsed-realtime clock and
 * posts the first message. Each handled message recomputes the remaining time from that moment, so
 * late delivery causes no drift. cancel sets a flag that the handler checks under the same lock,
 * because a message may already be running when the queued ones are removed.
 */
package com.baidu.box.utils.time;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时类
 * millisInFuture 总时间长度(毫秒);countDownInterval 每次的时间间隔
 */
public abstract class MbabyCountDownTimer {

    private final long millisInFuture; // 总时间长度(毫秒)
    private final long countDownInterval; // 每次的时间间隔
    private long stopTime; // 结束时间(系统开机时长,毫秒)
    private boolean cancelled = false; // 是否立即取消了当前计时器

    public MbabyCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    // 启动计数器
    public final synchronized MbabyCountDownTimer start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once on the caller's thread, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTime = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(MSG));
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     * 
     * @param millisUntilFinished
     *            The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /* 消息队列接收 */

    private static final int MSG = 1;
    /**
     * Created without a Looper, so it binds to the Looper of the thread that constructs the timer,
     * and all callbacks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (MbabyCountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                final long millisLeft = stopTime - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    // 跳过已错过的间隔
                    while (delay < 0) {
                        delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
