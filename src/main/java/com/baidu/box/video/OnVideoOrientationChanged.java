/*
 * Turns raw device angles into 0, 90, 180 or 270 and calls the listener only when the snapped
 * value changes to the one locked in the constructor.
 */
package com.baidu.box.video;

import android.content.Context;
import android.view.OrientationEventListener;

import com.baidu.box.utils.log.LogDebug;

/**
 * 视频监听方向变化
 */
public class OnVideoOrientationChanged extends OrientationEventListener {
    
    public interface OnOrientationChangedListener {
        void onOrientationChanged(int oldOrientation, int orientation);
    }

    /**
     * -1 means no reading yet, so the first snapped angle is stored without a callback.
     */
    private int lastOrientation = -1;

    private int lockedOrientation = 0;

    private OnOrientationChangedListener orientationListener;
    
    public OnVideoOrientationChanged(Context context, int lockedOrientation) {
        super(context);
        this.lockedOrientation = lockedOrientation;
    }

    public void setOnOrientationChangedListener(OnOrientationChangedListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        LogDebug.i("Nodin", "onOrientationChanged: " + orientation);
        // -1 is the listener's unknown value, such as a device lying flat, and is ignored. Angles
        // 351–359 and 0–9 snap to 0; angles within 10° of 90, 180 or 270 snap to it; any other
        // angle returns without touching lastOrientation. Example: last 0 and reading 85 give 90,
        // and with lockedOrientation 90 the listener gets (0, 90).
        if (orientation != -1) {
            if ((orientation <= 350) && (orientation >= 10)) {
                if ((orientation > 80) && (orientation < 100)) {
                    orientation = 90;
                } else if ((orientation > 170) && (orientation < 190)) {
                    orientation = 180;
                } else if ((orientation > 260) && (orientation < 280)) {
                    orientation = 270;
                } else {
                    return ;
                }
            } else {
                orientation = 0;
            }

            // A repeated snapped angle never calls the listener.
            if ((lastOrientation != -1) && lastOrientation != orientation) {
                if (orientation == this.lockedOrientation) {
                    if (orientationListener != null) {
                        orientationListener.onOrientationChanged(lastOrientation, orientation);
                    }
                }
                lastOrientation = orientation;
            } else {
                lastOrientation = orientation;
            }
        }
    }
}
