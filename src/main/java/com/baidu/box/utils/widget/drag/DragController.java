/*
 * Turns a downward pull on the host view into a distance that drives every registered DragAnim,
 * and reports drag states to a listener. onInterceptTouchEvent records the touch point and claims
 * the gesture once a move is steep and long enough. onTouchEvent then measures the pull from that
 * point, clamps it to [0, maxY] and feeds it to each anim. On release, ResetAnimation shrinks the
 * distance back to zero over 300 ms. The static DragAnim.isAnimStarted flag is shared with the
 * anims and blocks new drags until the reset reaches zero.
 */
package com.baidu.box.utils.widget.drag;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.widget.drag.anim.DragAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉动画控制器.
 */
public class DragController {
	public static enum DragState {
		DRAGING, DRAGING_OVER, RELEASE, RELEASE_OVER
	}

	public interface IOnDragStateChanged {
		void onDrag(DragState state);
	}

	/**
	 * Tolerance below which addAnim treats an anim's end position as unset.
	 */
	private final float epsilon = 0.0000001f;
	private ResetAnimation resetAnimation = new ResetAnimation(0);

	/**
	 * True from release until the reset animation reaches zero; new touches are swallowed while it
	 * is still running on the view.
	 */
	private boolean isReleasing = false;
	private boolean forceIntercept = false;

	private float lastY;
	private float lastX;
	private float maxY = 300;
	private float ratio = 0.5f;
	/**
	 * Values of zero or below mean it is derived from maxY * ratio on first use; that derived
	 * value is then kept, so later setMaxY or setRatio calls do not change it.
	 */
	private float refreshOffset = -1f;
	private float downY;
	private float downX;

	private List<DragAnim> animList = new ArrayList<DragAnim>();

	private int touchSlop;

	private View view;

	private IOnDragStateChanged dragStateListener = null;
	private InitStateChecker initStateChecker;

	public DragController(View view) {
		this.view = view;
		ViewConfiguration configuration = ViewConfiguration.get(this.view
				.getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	public List<DragAnim> getAnimList() {
		return animList;
	}

	public void setIsForceIntercept(boolean forceIntercept) {
		this.forceIntercept = forceIntercept;
	}

	/**
	 * UP is never intercepted, and with no anims nothing is; an anim still in progress claims
	 * every other event.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (animList.size() == 0 || ev.getActionMasked() == MotionEvent.ACTION_UP) {
			return false;
		}
		if (DragAnim.isAnimStarted) {
			return true;
		}
		boolean ret = false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			LogDebug.d("@@@@@@", "onInterceptTouchEvent + ACTION_DOWN");
			if (canStartDrag()) {
				downY = lastY = ev.getY();
				downX = lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			LogDebug.d("@@@@@@", "onInterceptTouchEvent + ACTION_MOVE");
			if (canStartDrag()) {
				float diff = ev.getY() - lastY;
				// Needs a downward move beyond the touch slop and steeper than 45 degrees: dy 30
				// with dx 20 passes (30 > 20 * 1.414 = 28.3), dx 22 fails.
				if (diff > 0 && Math.abs(diff) > touchSlop
						&& Math.abs(diff) > Math.abs(ev.getX() - lastX)
								* Math.sqrt(2)) { // 判定为下拉的距离
					// Resets the origin so the reported distance counts from the point where
					// interception happened.
					lastY = ev.getY();
					lastX = ev.getX();
					ret = true; // 拦截下拉
				}
			}
			break;
		default:
			LogDebug.d("@@@@@@", "onInterceptTouchEvent + DEFAULT");
			break;
		}
		// Forced interception applies to every action except UP, even when the move test fails.
		if (forceIntercept) {
			return true;
		}
		return ret;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;

		// 反弹动画执行中遇到新的touch事件, 直接消耗处理
		if (isReleasing) {
			if (view.getAnimation() == resetAnimation && !resetAnimation.hasEnded()) {
				return true;
			}
			isReleasing = false;
		}

		// A DOWN that starts on a screen edge is left unhandled.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
			return ret;
		}
		// Example with maxY 300: a finger 350 px below lastY gives 300; a finger above it gives 0.
		float distance = ev.getY() - lastY;
		distance = Math.min(distance, maxY);
		distance = Math.max(distance, 0);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			LogDebug.d("@@@@@@", "onTouchEvent + ACTION_DOWN");
			ret = true;
			break;
		case MotionEvent.ACTION_MOVE:
			LogDebug.d("@@@@@@", "onTouchEvent + ACTION_MOVE");
			for (DragAnim anim : animList) {
				anim.startAnim(distance);
			}
			if (dragStateListener != null) {
				// With defaults, 300 * 0.5 = 150, so a distance of 200 reports DRAGING_OVER.
				refreshOffset = refreshOffset > 0 ? refreshOffset : (maxY * ratio);
				if (distance > refreshOffset) {
					dragStateListener.onDrag(DragState.DRAGING_OVER);
				} else {
					dragStateListener.onDrag(DragState.DRAGING);
				}
			}
			ret = true;
			break;
		// CANCEL falls through and is handled exactly like UP.
		case MotionEvent.ACTION_CANCEL:
			LogDebug.d("@@@@@@", "onTouchEvent + ACTION_CANCEL");
		case MotionEvent.ACTION_UP:
			LogDebug.d("@@@@@@", "onTouchEvent + ACTION_UP");
			if (dragStateListener != null) {
				refreshOffset = refreshOffset > 0 ? refreshOffset : (maxY * ratio);
				if (distance > refreshOffset) {
					dragStateListener.onDrag(DragState.RELEASE_OVER);
				} else {
					dragStateListener.onDrag(DragState.RELEASE);
				}
			}
			// The reset starts from the clamped distance at release, so the anims return smoothly
			// from where the finger left them.
			resetAnimation.setInitialHeight(distance);
			resetAnimation.setDuration(300);
			view.startAnimation(resetAnimation);
			isReleasing = true;
			ret = true;
			break;
		default:
			LogDebug.d("@@@@@@", "onTouchEvent + DEFAULT");
			break;
		}

		return ret;
	}

	/**
	 * A drag may begin only when no anim is in progress and the optional checker says the content
	 * is at its initial state.
	 */
	private boolean canStartDrag(){
		return !DragAnim.isAnimStarted && (initStateChecker == null || initStateChecker.isInitState());
	}
	
	/**
	 * Replays the distance from initialHeight down to zero through the same anims; for example 200
	 * at interpolated time 0.25 gives 150.
	 */
	class ResetAnimation extends Animation {
		float initialHeight;

		public void setInitialHeight(float mInitialHeight) {
			this.initialHeight = mInitialHeight;
		}

		protected ResetAnimation(float initHeight) {
			initialHeight = initHeight;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			float newHeight;
			newHeight = (1 - interpolatedTime) * initialHeight;

			for (DragAnim anim : animList) {
				anim.startAnim(newHeight);
			}
			// Zero is reached at the final frame (time 1), which unblocks new drags and ends the
			// releasing phase.
			if (newHeight == 0) {
				DragAnim.isAnimStarted = false;
				isReleasing = false;
			}
		}
	}

	public void resetAllAnim() {
		for (DragAnim anim : animList) {
			anim.resetAnim();
		}
	}

	public void addAnim(DragAnim anim) {
		// The end is filled from maxY as it is at the moment of adding, so call setMaxY before
		// addAnim.
		if (Math.abs(anim.getAnimEndAtY()) <= epsilon) {
			anim.setAnimEndAtY(maxY);
		}
		animList.add(anim);
	}

	public void clearAnims(){
		animList.clear();
	}
	
	public void setOnDragStateChangedListener(IOnDragStateChanged listener) {
		dragStateListener = listener;
	}

	public void setInitStateChecker(InitStateChecker initStateChecker) {
		this.initStateChecker = initStateChecker;
	}

	/**
	 * Values of zero or below are ignored.
	 */
	public void setMaxY(float maxY) {
		if (maxY > 0) {
			this.maxY = maxY;
		}
	}

	public void setRefreshOffset(float refreshOffset) {
		this.refreshOffset = refreshOffset;
	}

	/**
	 * Only values strictly between 0 and 1 are accepted.
	 */
	public void setRatio(float ratio) {
		if (ratio > 0 && ratio < 1) {
			this.ratio = ratio;
		}
	}
}
