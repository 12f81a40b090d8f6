/*
 * Adds itself as a full-size child of the activity's content view and draws particles on top of
 * the other views. explode snapshots the view into a bitmap, samples it into particles, hides the
 * view, then drives a ValueAnimator whose fraction feeds onDraw on each frame. The particles array
 * and fraction are the state shared between the animator and drawing. When the animator ends, both
 * the array and the layer go away, and IAnimator hears the start and the end.
 */
package com.baidu.box.task.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A transparent layer over the activity that blows a view up into flying dots
 * (ExplodeParticleFactory). The view is hidden while it explodes; the layer removes itself when
 * the explosion ends.
 */
public class ExplosionField extends View {
    private static final long DURATION = 1024;

    private final ExplodeParticleFactory factory;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ExplodeParticleFactory.Particle[] particles;
    private float fraction;
    private IAnimator animatorInterface;
    private final ViewGroup root;

    public ExplosionField(Activity activity, ExplodeParticleFactory factory) {
        super(activity);
        this.factory = factory;
        root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        // Covers the whole content area, so particles can fly anywhere over the activity and not
        // only inside the view's parent.
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAnimatorInterface(IAnimator animatorInterface) {
        this.animatorInterface = animatorInterface;
    }

    /**
     * A tap on the view blows it up.
     */
    public void addListener(View view) {
        // Replaces any click listener the view already had.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                explode(v);
            }
        });
    }

    /**
     * Blows the view up. The explosion starts on the next frame, so listeners set right after
     * this call hear its start.
     */
    public void explode(final View view) {
        // The layer removes itself after each explosion, so a later call puts it back first.
        if (getParent() == null) {
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Rect bound = new Rect();
        // Takes the visible part of the view and shifts it by this layer's screen position, giving
        // the rect in the layer's own coordinates.
        view.getGlobalVisibleRect(bound);
        int[] location = new int[2];
        getLocationOnScreen(location);
        bound.offset(-location[0], -location[1]);
        // A view that is off screen, hidden or not laid out falls back to a rect at the layer's
        // top-left with the view's size, at least 1 x 1.
        if (bound.isEmpty() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            bound.set(0, 0, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        }
        // Bitmap.createBitmap rejects zero sizes, hence the minimum of 1; the view then draws its
        // current look into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        particles = factory.generateParticles(bitmap, bound);
        // Particles keep only colours, so the bitmap is freed right after sampling.
        bitmap.recycle();
        // INVISIBLE keeps the view's space in the layout; nothing here makes the view visible
        // again.
        view.setVisibility(View.INVISIBLE);

        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update only stores the fraction and asks for a redraw; onDraw does the
                // moving.
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The field is read when the callback fires, so the interface set last before the
                // start is the one told.
                if (animatorInterface != null) {
                    animatorInterface.onAnimatorStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Drops the particles before removal so any leftover draw shows nothing, then
                // detaches the layer and tells the interface last.
                particles = null;
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ExplosionField.this);
                }
                if (animatorInterface != null) {
                    animatorInterface.onAnimatorEnd();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // particles is null before the first explode and after each end.
        if (particles != null) {
            for (ExplodeParticleFactory.Particle particle : particles) {
                particle.advance(fraction);
                particle.draw(canvas, paint);
            }
        }
    }
}
