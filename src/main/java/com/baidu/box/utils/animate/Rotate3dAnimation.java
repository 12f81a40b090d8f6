/*
 * Turns a view about its X and/or Y axis while moving it along the depth axis. Each frame,
 * applyTransformation interpolates the angle, uses the Camera made in initialize to build the
 * rotation and Z shift, and writes that into the frame's matrix pivoted at (centerX, centerY).
 */
package com.baidu.box.utils.animate;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 可实现3D翻转的动画
 * 
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    
    private final float toDegrees;
    
    private final float centerX;
    
    private final float centerY;
    
    private final float depth;
    
    /**
     * true moves the view from 0 out to depth over the run; false brings it back from depth to 0.
     */
    private final boolean reverse;
    
    private final boolean rotateXEnabled;
    
    private final boolean rotateYEnabled;
    
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
            float centerY, float depth, boolean reverse, boolean rotateXEnabled, boolean rotateYEnabled) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        this.rotateXEnabled = rotateXEnabled;
        this.rotateYEnabled = rotateYEnabled;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is made here because the Animation framework calls initialize before any
        // frame is drawn.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear in the interpolated time: 0 to 90 degrees at 0.5 gives 45.
        float degrees = fromDegrees
                + ((toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save/restore stop each frame's translate and rotations from piling onto the next frame.
        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        
        if (rotateXEnabled) {
            camera.rotateX(degrees);
        }
        
        if (rotateYEnabled) {
            camera.rotateY(degrees);
        }
        
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin first and back afterwards makes the turn happen around
        // (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
