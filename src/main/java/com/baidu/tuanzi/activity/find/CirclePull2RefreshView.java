/*
 * Pull-to-refresh header that stretches a circle page's header view and moves its user info block
 * down as the user pulls, then springs back on release. onPull looks up the views and builds the
 * spinner drawable on first use, and resizes only while canScrollDown is true. onRelease animates
 * the height back over 200 ms and keeps isAnimatingToOrigin raised until a posted clearer runs.
 * The spinner runs from onRefreshing until onComplete.
 */
package com.baidu.tuanzi.activity.find;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.list.pull.HeaderView;
import com.baidu.box.common.widget.list.pull.MaterialProgressDrawable;
import com.baidu.box.common.widget.list.pull.PullLayout;
import com.baidu.tuanzi.R;

public class CirclePull2RefreshView extends HeaderView {

	private View headerView;
	private View userInfoView;
	private int headerHeight = 0;
	private int pulledHeight = 0;
	private Context context;
	private MaterialProgressDrawable progressDrawable;
	private ImageView progressView;
	/** True while the header springs back after a release. */
	boolean isAnimatingToOrigin = false;

	public CirclePull2RefreshView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onPull(PullLayout pullLayout, int yOffset, boolean canScrollDown) {
		super.onPull(pullLayout, yOffset, canScrollDown);
		try {
			// Views are looked up only once; headerHeight keeps the header's layout height at that
			// moment as the resting height.
			if (headerView == null) {
				headerView = pullLayout.findViewById(R.id.layout_circle_header);
				userInfoView = pullLayout.findViewById(R.id.layout_user_info);
				headerHeight = headerView.getLayoutParams().height;
				progressView = (ImageView) pullLayout.findViewById(R.id.img_progress);
				progressDrawable = new MaterialProgressDrawable(context, progressView);
				progressDrawable.setBackgroundColor(0xFFFAFAFA);
				progressDrawable.setColorSchemeColors(0xFFFFFFFF);
				progressDrawable.setAlpha(255);
				progressDrawable.updateSizes(MaterialProgressDrawable.LARGE);
				progressView.setImageDrawable(progressDrawable);
			}
			if (canScrollDown) {
				// Example: a 300 pixel header pulled with yOffset 60 becomes 360 high, and the
				// user info view gets a top margin of 60.
				pulledHeight = headerHeight + yOffset;
				headerView.getLayoutParams().height = pulledHeight;
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) userInfoView.getLayoutParams();
				layoutParams.topMargin = yOffset;
				userInfoView.requestLayout();
				headerView.requestLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRelease(final PullLayout pullLayout, final int dragDistance) {
		super.onRelease(pullLayout, dragDistance);
		// Animates from the last pulled height back to the resting height and passes each value to
		// pull as an offset from rest, so 360 down to 300 becomes offsets 60 down to 0.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(pulledHeight, headerHeight);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				CirclePull2RefreshView.this.pull(pullLayout, (int)animation.getAnimatedValue() - headerHeight, true);
			}
		});
		valueAnimator.setDuration(200);
		isAnimatingToOrigin = true;
		valueAnimator.start();
		// The flag is cleared by a posted runnable after the same 200 ms as the animation, not by
		// an animator listener.
		pullLayout.postDelayed(new AnimatingFlagClearer(this), 200);
	}

	@Override
	public int getMaxPullHeight() {
		// Pulls are capped at 100 dp.
		return ScreenUtil.dp2px(100);
	}

	@Override
	public int getReleasePullHeight() {
		// The release height is a third of the resting header height, e.g. 100 for a 300 pixel
		// header.
		return headerHeight/3;
	}

	@Override
	public void onRefreshing(PullLayout pullLayout) {
		super.onRefreshing(pullLayout);
		progressDrawable.start();
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete(PullLayout pullLayout) {
		super.onComplete(pullLayout);
		progressDrawable.stop();
		progressView.setVisibility(View.GONE);
	}

	static class AnimatingFlagClearer implements Runnable {
		final CirclePull2RefreshView refreshView;

		AnimatingFlagClearer(final CirclePull2RefreshView refreshView) {
			this.refreshView = refreshView;
		}

		@Override
		public void run() {
			this.refreshView.isAnimatingToOrigin = false;
		}
	}
}
