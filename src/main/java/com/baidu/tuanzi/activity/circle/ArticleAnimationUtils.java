/*
 * Drives the like-row animations of an article page. Showing or hiding the user's own avatar fades
 * it and slides a container's left margin to one of two targets. The neighbouring avatar views are
 * adjusted according to two like counts. A separate heart-beat scale set plays after a like. Fades
 * and slide runnables are cached in fields, and the fades are rebuilt only when the requested
 * duration changes. Each slide runnable reposts itself on the target view, stepping the margin
 * until it reaches its target.
 */
package com.baidu.tuanzi.activity.circle;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.baidu.box.common.listener.MbabyViewAnimationListener;
import com.baidu.box.common.tool.ScreenUtil;

public class ArticleAnimationUtils {
	private Animation fadeInAvatar;
	private Animation fadeOutAvatar;
	private Animation fadeInSecond;
	private Animation fadeOutSecond;

	private TransXRunnable slideLeftRunnable;
	private TransXRunnable slideRightRunnable;

	private AnimationSet heartBeatSet;

	/**
	 * A fade is recreated only when it is missing or its duration differs; switching from 300 ms
	 * to 1 ms rebuilds all four. The slide runnables are built once, with fixed targets of 55 dp
	 * and 87 dp.
	 */
	private void updateAnimations(long duration) {
		if (fadeInAvatar == null || duration != fadeInAvatar.getDuration()) {
			fadeInAvatar = createAlphaAnimation(0f, 1f, duration);
		}
		if (fadeOutAvatar == null || duration != fadeOutAvatar.getDuration()) {
			fadeOutAvatar = createAlphaAnimation(1f, 0f, duration);
		}
		if (fadeInSecond == null || duration != fadeInSecond.getDuration()) {
			fadeInSecond = createAlphaAnimation(0f, 1f, duration);
		}
		if (fadeOutSecond == null || duration != fadeOutSecond.getDuration()) {
			fadeOutSecond = createAlphaAnimation(1f, 0f, duration);
		}
		if (slideLeftRunnable == null) {
			slideLeftRunnable = new TransXRunnable(ScreenUtil.dp2px(55f));
		}
		if (slideRightRunnable == null) {
			slideRightRunnable = new TransXRunnable(ScreenUtil.dp2px(87f));
		}
	}

	/**
	 * 显示自己的头像，同时滑动父容器
	 */
	public void showSelfAvatar(View view, View firstView, ViewGroup vgRootLayout,
			View secondView, int like_first_count, int like_second_count, boolean isStartAnimation) {
		// A false flag yields a 1 ms duration, which makes the change effectively instant.
		long duration = isStartAnimation ? 300L : 1;
		updateAnimations(duration);

		view.setVisibility(View.VISIBLE);
		view.startAnimation(fadeInAvatar);
		// The slide gets a fifth of the fade duration. That is 300 / 5 = 60, or 1 / 5 = 0, which
		// post raises to 1 so the margin jumps straight to the target.
		slideRightRunnable.post(duration / 5,
				vgRootLayout);

		if (like_first_count > like_second_count) {
			fadeOutAvatar.setAnimationListener(generateHideAnimationListener(firstView));
			firstView.startAnimation(fadeOutAvatar);
			// With counts such as 5 and 3, the second view is faded in unless it is already
			// visible.
			if (like_first_count == like_second_count + 2
					&& secondView.getVisibility() != View.VISIBLE) {
				secondView.setVisibility(View.VISIBLE);
				secondView.startAnimation(fadeInSecond);
			}
		}

	}

	/**
	 * 隐藏自己的头像，同时滑动父容器
	 */
	public void hideSelfAvatar(View view, View firstView, ViewGroup vgRootLayout,
			View secondView, int like_first_count, int like_second_count, boolean isStartAnimation) {
		long duration = isStartAnimation ? 300L : 1;
		updateAnimations(duration);

		// The shared fadeOutAvatar listener is replaced on each call, so the view hidden when the
		// fade ends is the one passed most recently.
		fadeOutAvatar.setAnimationListener(generateHideAnimationListener(view));
		view.startAnimation(fadeOutAvatar);
		slideLeftRunnable.post(duration / 5,
				vgRootLayout);

		if (like_first_count > like_second_count) {
			firstView.setVisibility(View.VISIBLE);
			firstView.startAnimation(fadeInAvatar);
			// Counts exactly one apart, such as 4 and 3, fade out a visible second view.
			if (like_first_count == like_second_count + 1
					&& secondView.getVisibility() == View.VISIBLE) {
				fadeOutSecond.setAnimationListener(generateHideAnimationListener(secondView));
				secondView.startAnimation(fadeOutSecond);
			}
		}
	}

	/**
	 * Each instance keeps one fixed target margin, plus the view and step from its latest post.
	 */
	private final class TransXRunnable implements Runnable {

		private float mMarginDiff = 0;
		private int mTargetLeftMargin;
		private int mDuration;
		private ViewGroup.MarginLayoutParams mMarginLayoutParams;
		private View mView;

		private int VELOT = 10;

		public TransXRunnable(int targetLeftMargin) {
			mTargetLeftMargin = targetLeftMargin;
		}

		private void post(long duration, View target) {
			// Durations of zero or less are raised to 1, which selects the instant path below.
			mDuration = Math.max((int) duration, 1);
			mView = target;
			mMarginLayoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();

			if (mDuration == 1) {
				// Dividing by 1 makes the step the whole remaining distance. run multiplies it by
				// VELOT, overshoots, and clamps to the target on the first frame.
				mMarginDiff = 1.0f * (mTargetLeftMargin - mMarginLayoutParams.leftMargin) / mDuration;
			} else {
				// Otherwise the step is a fixed 1.5, so each frame moves 15 pixels whatever the
				// duration. For example, going from 0 to 100 pixels takes 7 frames, 10 ms apart,
				// with the last one clamped.
				mMarginDiff = (mTargetLeftMargin > mMarginLayoutParams.leftMargin) ? 1.5f : -1.5f;
			}

			mView.post(this);
		}

		@Override
		public void run() {
			mMarginLayoutParams.leftMargin = (int) (mMarginLayoutParams.leftMargin + mMarginDiff
					* VELOT);
			// Clamping once the margin passes the target ensures the equality check below succeeds
			// and the reposting stops.
			if (mMarginDiff > 0 && mMarginLayoutParams.leftMargin >= mTargetLeftMargin
					|| mMarginDiff < 0 && mMarginLayoutParams.leftMargin <= mTargetLeftMargin) {
				mMarginLayoutParams.leftMargin = mTargetLeftMargin;
			}
			mView.setLayoutParams(mMarginLayoutParams);
			if (mMarginLayoutParams.leftMargin != mTargetLeftMargin) {
				mView.postDelayed(this, VELOT);
			}
		}
	}

	// 生成一个透明度动画
	private Animation createAlphaAnimation(float from, float to, long duration) {
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(duration);
		return anim;
	}

	private Animation createScaleAnimation(float fromX, float toX, float fromY, float toY,
			long duration) {
		ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		return anim;
	}

	/**
	 * 生成一个隐藏View的动画Listener
	 *
	 * @param view
	 *            view
	 * @return 此时创建的隐藏View的动画Listener
	 */
	public Animation.AnimationListener generateHideAnimationListener(View view) {
		// The view becomes invisible rather than gone after the fade, so it keeps its layout
		// space.
		return new MbabyViewAnimationListener(view) {
			@Override
			public void onViewAnimationEnd(View self, Animation animation, Animation dependAnimation) {
				self.setVisibility(View.INVISIBLE);
			}
		};
	}

	/**
	 * 点赞后心跳+消失动画
	 *
	 * @param view
	 */
	public void startHeartBeatRaiseAnim(View view) {
		startHeartBeatRaiseAnim(view, true);
	}

	/**
	 * 点赞后心跳+消失动画
	 *
	 * @param view
	 */
	public void startHeartBeatRaiseAnim(View view, boolean isDissolve) {
		// The set is built once and reused. The grow step to 1.6 runs for the first 150 ms, and
		// the shrink step starts at 150 ms; both scale about the view's centre.
		if (this.heartBeatSet == null) {
			heartBeatSet = new AnimationSet(true);
			// add HeartBeat animations
			Animation heartBeatScaleIncrease = createScaleAnimation(1f, 1.6f, 1f, 1.6f, 150L);
			heartBeatSet.addAnimation(heartBeatScaleIncrease);
			Animation heartBeatScaleDecrease = createScaleAnimation(1f, 0.5f, 1f, 0.5f, 150L);
			heartBeatScaleDecrease
					.setStartOffset(150L);
			heartBeatSet.addAnimation(heartBeatScaleDecrease);
		}
		// The hide listener goes on the second child, the shrink step. When isDissolve is false, a
		// listener attached by an earlier call stays in place.
		if (isDissolve) {
			((Animation) heartBeatSet.getAnimations().get(1)).setAnimationListener(
					generateHideAnimationListener(view));
		}
		view.setVisibility(View.VISIBLE);
		view.startAnimation(heartBeatSet);
	}

}
