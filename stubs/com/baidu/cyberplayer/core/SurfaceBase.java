// Stand-in for the video SDK's GL surface base (com.baidu.cyberplayer.core.SurfaceBase): Android's GLSurfaceView.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.opengl.GLSurfaceView;

class SurfaceBase extends GLSurfaceView {
    /** A renderer drawn on the surface's GL thread. */
    interface GLRenderer extends GLSurfaceView.Renderer {
    }

    SurfaceBase(Context context) {
        super(context);
    }
}
