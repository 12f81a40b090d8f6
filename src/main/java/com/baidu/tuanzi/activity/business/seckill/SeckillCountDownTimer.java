/*
 * A CountDownTimer that ticks once a second, decrements the bound entity's countTime and writes
 * status text into a weakly held TextView. While defaultBackground is true, a tick writes nothing
 * until the remaining seconds fall to switchSeconds, after which it switches for good. When the
 * remaining time reaches zero it shows the ongoing text and notifies the listener. Otherwise it
 * formats the remaining time into the main view, or into a separate count-down view when a subtext
 * format is set. The views, texts and entity are set through setters before the timer is started.
 */
package com.baidu.tuanzi.activity.business.seckill;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.box.utils.date.DateUtils;
import com.baidu.tuanzi.activity.business.SeckillActivityEntity;

import java.lang.ref.WeakReference;

public class SeckillCountDownTimer extends CountDownTimer {

	public interface OnCountDownTimerListener {
		/**
		 * 剩余时间归零事件通知
		 */
		void onCountDownFinished();
	}

	/**
	 * Weak references keep the timer from holding a recycled row's views alive.
	 */
	private WeakReference<TextView> textViewRef;		// 显示状态文字的 TextView
	private WeakReference<TextView> countDownTextViewRef;	// 单独显示倒计时的 TextView
	private SeckillActivityEntity activityEntity;
	private OnCountDownTimerListener listener;
	private long id = 0;
	private boolean defaultBackground = true;
	/**
	 * setSwitchSeconds clamps negative input to 0.
	 */
	private long switchSeconds = 86400L;				// 剩余多少秒时改变样式
	private String statusTextOnGoing = "\u706b\u7206\u62a2\u8d2d\u4e2d";		// 进行中的文字
	private String statusTextCountDownFormat = "\u8ddd\u5f00\u59cb\u8fd8\u6709 %s";	// 倒计时的离开始还剩的文字
	/**
	 * Starts as true and is cleared by the first onTick, so onFinish can tell whether any tick
	 * ran.
	 */
	private boolean awaitingFirstTick;

	private String statusSubtextCountDownFormat = "";

	public SeckillCountDownTimer(long countTime) {
		// The duration is countTime plus 2 seconds, in milliseconds, ticking every 1000 ms. For
		// example, a countTime of 10 gives 12000 ms.
		super((countTime + 2L) * 1000L,
				1000L);

		this.awaitingFirstTick = true;
	}

	public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
		this.listener = listener;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isDefaultBackground() {
		return defaultBackground;
	}

	public void setDefaultBackground(boolean defaultBackground) {
		this.defaultBackground = defaultBackground;
	}

	public long getSwitchSeconds() {
		return switchSeconds;
	}

	public void setSwitchSeconds(long switchSecond) {

		if(switchSecond < 0) {
			this.switchSeconds = 0;
		} else {
			this.switchSeconds = switchSecond;
		}

	}

	/**
	 * 显示活动倒计时的TextView
	 * @param textView 显示活动倒计时的TextView
	 */
	public void setTextView(TextView textView) {
		this.textViewRef = new WeakReference<>(textView);
	}

	/**
	 * 单独显示倒计时的TextView
	 * @param countDownTextView 显示活动倒计时的TextView
	 */
	public void setCountDownTextView(TextView countDownTextView) {
		this.countDownTextViewRef = new WeakReference<>(countDownTextView);
	}

	/**
	 * 设置活动开始后显示的文字
	 *
	 */
	public void setStatusTextOnGoing(String statusText) {
		this.statusTextOnGoing = statusText;
	}

	/**
	 * 设置当前时间离活动开始还剩多少时间
	 *
	 * @param statusTextAfter  显示活动还剩余的时间格式String
	 */
	
	public void setStatusTextCountDownFormat(String statusTextAfter) {
		this.statusTextCountDownFormat = statusTextAfter;
	}

	public void setStatusSubextCountDownFormat(String statusForAfter) {
		this.statusSubtextCountDownFormat = statusForAfter;
	}
	
	public void setSeckillActivityEntity(SeckillActivityEntity activity){
		this.activityEntity = activity;
		if(activityEntity != null){
			// Keeps the timer id equal to the activity id. A null entity leaves the id unchanged.
			setId(this.activityEntity.id);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 收到过回调后，onFinish 不再通知倒计时结束
		awaitingFirstTick = false;
		if (activityEntity != null) {
			// The entity's countTime is changed in place, so a later rebind starts a new timer
			// from the reduced value.
			this.activityEntity.countTime = activityEntity.countTime - 1;
		}

		TextView textView = textViewRef != null ? textViewRef.get() : null;
		if (textView == null) {
			// Once the view has been collected there is nowhere to draw, so the timer stops
			// itself.
			cancel();
			return;
		}

		if (defaultBackground) {
			if (DateUtils.getSeconds(millisUntilFinished,
					-2) > switchSeconds) {
				return;
			}

			// After the threshold is crossed once, later ticks skip this check.
			defaultBackground = false;
		}

		if (DateUtils.getSeconds(millisUntilFinished, -2) <= 0) {
			textView.setText(statusTextOnGoing);
			// 倒计时结束，通知外界
			if(listener != null){
				listener.onCountDownFinished();
			}
		} else {
			if (TextUtils.isEmpty(statusSubtextCountDownFormat)) {
				textView.setText(String.format(statusTextCountDownFormat,
						DateUtils.getTimeString(millisUntilFinished, -2)));
			} else {
				// This branch needs setCountDownTextView to have been called whenever a non-empty
				// subtext format is set.
				TextView countDownTextView = countDownTextViewRef.get();
				textView.setText(statusTextCountDownFormat);
				countDownTextView.setVisibility(View.VISIBLE);
				countDownTextView.setText(String.format(statusSubtextCountDownFormat,
						DateUtils.getTimeString(millisUntilFinished, -2)));
			}
		}
	}

	@Override
	public void onFinish() {
		// Notifies only when the timer ended without any tick, as can happen with a very short
		// duration.
		if (awaitingFirstTick && listener != null) {
			listener.onCountDownFinished();
		}
	}
}
