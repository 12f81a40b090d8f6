/*
 * Specializes the shared activities list adapter for flash-sale items by casting each item to
 * SeckillActivityEntity. It supplies the image, redirect id and status text, and the status text
 * shown while running or counting down is loaded once in the constructor. An item with status 0
 * and a countTime above 0 and up to 86400 seconds gets a foreground countdown. Above 86400 it
 * counts as a background countdown only within 10 seconds of that boundary. Status 4 marks an item
 * as over and disabled.
 */
package com.baidu.tuanzi.activity.business.seckill;

import android.content.Context;
import android.view.View;

import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.ActivitiesListAdapter;
import com.baidu.tuanzi.activity.business.BusinessActivityEntity;
import com.baidu.tuanzi.activity.business.SeckillActivityEntity;

import java.util.List;

public class SeckillActivitiesListAdapter extends ActivitiesListAdapter {

	private final String ongoingText;
	private final String countDownText;

	public SeckillActivitiesListAdapter(Context context,
										List<SeckillActivityEntity> itemList) {
		super(context, itemList);
		this.ongoingText = context.getString(R.string.
				business_activities_seckill_status_ongoing);
		this.countDownText = context.getString(R.string.
				business_activities_seckill_status_countdown);
	}

	@Override
	protected void bindCountDownTimer(int position,
									  ActivitiesListAdapter.BusinessActivityHolder holder,
									  BusinessActivityEntity item) {
		bindBackgroundCountDownTimer(position, holder, item);
		// Reuses the background setup, then turns off the default-background wait so the timer
		// writes text from its first tick instead of waiting for switchSeconds.
		holder.countDownTimer.setDefaultBackground(false);
	}

	@Override
	protected void bindBackgroundCountDownTimer(int position,
												ActivitiesListAdapter.BusinessActivityHolder holder,
												BusinessActivityEntity item) {
		SeckillActivityEntity activity = (SeckillActivityEntity) item;
		// A new timer is created on every bind from the entity's current countTime in seconds.
		holder.countDownTimer = new SeckillCountDownTimer(activity.countTime);
		// The entity is passed so the timer can decrement its countTime on each tick.
		holder.countDownTimer.setSeckillActivityEntity(activity);
		holder.countDownTimer.setTextView(holder.activityTimer);
		holder.activityTimer.setVisibility(View.VISIBLE);
		holder.countDownTimer.setStatusTextOnGoing(ongoingText);
		holder.countDownTimer.setStatusTextCountDownFormat(countDownText);
	}

	@Override
	protected <T extends BusinessActivityEntity> boolean isActivityForegroundCountDown(T item) {
		SeckillActivityEntity activity = (SeckillActivityEntity) item;
		if (activity.status == 0
				&& activity.countTime > 0
				&& activity.countTime <= 86400L) {
		    return true;
		}
		return false;
	}

	@Override
	protected <T extends BusinessActivityEntity> boolean isActivityBackgroundCountDown(T item) {
		SeckillActivityEntity activity = (SeckillActivityEntity) item;
		if (activity.status == 0
				&& activity.countTime > 86400L) {
			// For example, a countTime of 86405 gives 5, which is at most 10, so this returns
			// true. A countTime of 86500 gives 500 and returns false.
			return removeCountDownTimer(activity.countTime);
		}

		return false;
	}
	
	
	private static boolean removeCountDownTimer(long countTime) {
		
		if (countTime - 86400L <= 10L) {
			return true;
		}
		
		return false;
	}
	

	@Override
	public <T extends BusinessActivityEntity> String getImageUrl(T item) {
		SeckillActivityEntity activity = (SeckillActivityEntity) item;
		return activity.pic;
	}

	@Override
	protected <T extends BusinessActivityEntity> String getRedirectUrl(T item) {
		SeckillActivityEntity activity = (SeckillActivityEntity) item;
		// The redirect target is the numeric id rendered as a string.
		return "" + activity.id;
	}

	@Override
	protected <T extends BusinessActivityEntity> String getStatusText(T item) {
		SeckillActivityEntity activity = (SeckillActivityEntity) item;
		return activity.text;
	}

	@Override
	protected boolean isStatusEnable(int status) {
		// Status 4 is the only disabled status and is the same value isActivityOver checks.
		return status != 4;
	}

	@Override
	protected boolean isActivityOver(int status) {
		return status == 4;
	}

}
