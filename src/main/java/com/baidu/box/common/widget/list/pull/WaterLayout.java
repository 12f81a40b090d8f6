/*
 * A pull-to-refresh header that shows the stretching water dots while the user drags and swaps in
 * a spinning progress drawable while refreshing. onPull moves both the main view and this header
 * with the offset, and feeds the dots only for touch-driven pulls. onRelease and onComplete
 * animate the offset back through pull with isTouch false, so the dots stay still during those
 * animations. A single ImageView switches between the two drawables.
 */
package com.baidu.box.common.widget.list.pull;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.list.core.LoadingImageView;
import com.baidu.box.utils.log.LogDebug;

public class WaterLayout extends HeaderView {

    ImageView imageView;
    WaterDrawable waterDrawable;
    MaterialProgressDrawable progressDrawable;
    private int indicatorHeight;
    private float pullOffset2 = 0;
    private int lastPullPosition = 0;

    public WaterLayout(Context context) {
        super(context);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        addView(relativeLayout);
        imageView = new LoadingImageView(context);
        setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.addView(imageView);
        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        waterDrawable = new WaterDrawable();
        progressDrawable = new MaterialProgressDrawable(context, imageView);
        progressDrawable.setBackgroundColor(Color.TRANSPARENT);
        progressDrawable.setColorSchemeColors(0xFFF3347D);
        progressDrawable.setAlpha(255);
        progressDrawable.updateSizes(MaterialProgressDrawable.LARGE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        indicatorHeight = progressDrawable.getIntrinsicHeight();
    }

    @Override
    public int getMaxPullHeight() {
        return ScreenUtil.dp2px(100);
    }

    @Override
    public int getReleasePullHeight() {
        return ScreenUtil.dp2px(50);
    }

    @Override
    public void onPull(PullLayout pullLayout, int offset, boolean isTouch) {
        super.onPull(pullLayout, offset, isTouch);
        // The header sits getMaxPullHeight above the main view, so its bottom edge follows the
        // main view's top.
        ViewCompat.setY(pullLayout.getMainView(), offset);
        ViewCompat.setY(this, offset - getMaxPullHeight());
        if (isTouch) {
            imageView.setPadding(0, 0, 0, ScreenUtil.dp2px(8));
            imageView.setImageDrawable(waterDrawable);
            waterDrawable.onPull(pullLayout, offset, isTouch);
        }
    }

    @Override
    public void onRefreshing(PullLayout pullLayout) {
        super.onRefreshing(pullLayout);
        LogDebug.i("Test", "onRefreshing");
        // The negative bottom padding places the spinner lower than the water drawable, which uses
        // a positive padding.
        imageView.setPadding(0, 0, 0, -24);
        imageView.setImageDrawable(progressDrawable);
        progressDrawable.start();
    }

    @Override
    public int getOffsetY(int offsetY) {
        // Halves the raw drag before the base class sees it, so a drag of 200 becomes 100.
        return super.getOffsetY(offsetY / 2);
    }

    @Override
    public void onComplete(PullLayout pullLayout) {
        super.onComplete(pullLayout);
        LogDebug.d("Test", "onComplete");
        progressDrawable.stop();
        animatePull(pullLayout, (int) ViewCompat.getY(pullLayout.getMainView()), 0);
    }

    @Override
    public void onRelease(PullLayout pullLayout, int offset) {
        super.onRelease(pullLayout, offset);
        // Past the release height the content settles at that height, leaving room for the
        // spinner; otherwise it slides back to zero.
        if (offset > getReleasePullHeight()) {
            animatePull(pullLayout, offset, getReleasePullHeight());
        } else {
            animatePull(pullLayout, offset, 0);
        }
    }

    @Override
    public void refreshAnimationEnd(PullLayout pullLayout) {
        super.refreshAnimationEnd(pullLayout);
        LogDebug.d("@@@@@", "refreshAnimationEnd");
    }

    /**
     * Drives pull frame by frame from startValue to endValue with isTouch false. Only animations
     * that end at zero report refreshAnimationEnd, so settling at the release height does not.
     */
    private void animatePull(final PullLayout pullLayout, int startValue, int endValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pull(pullLayout, (Integer) animation.getAnimatedValue(), false);
            }
        });
        if (endValue == 0) {
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    refreshAnimationEnd(pullLayout);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Growing animations last a fixed 100 ms, and shrinking ones scale with distance in
        // integer math: 200 to 0 takes 120 ms and 50 to 0 takes 30 ms.
        if (startValue < endValue) {
            valueAnimator.setDuration(100);
        } else {
            valueAnimator.setDuration((startValue - endValue) * 3 / 5);
        }
        valueAnimator.start();
    }
}
