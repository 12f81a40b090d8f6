// Stand-in for the video SDK's render surface (com.baidu.video.playercore.CyberPlayerSurface), a renderer that is not
// rebuilt: a plain SurfaceView whose GL context calls report no context, so the native player (absent too) draws nothing.
package com.baidu.video.playercore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CyberPlayerSurface extends SurfaceView {
    public CyberPlayerSurface(Context context) {
        super(context);
    }

    public CyberPlayerSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CyberPlayerSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean initEGL(int majorVersion, int minorVersion) {
        return false;
    }

    public void flipEGL() {
    }

    public void releaseEGLContextFromThread() {
    }

    /** Called with the surface's new size; subclasses fit the video to it. */
    public void refreshScalingMode(int width, int height) {
    }
}
