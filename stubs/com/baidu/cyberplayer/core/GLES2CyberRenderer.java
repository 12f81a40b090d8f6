// Stand-in for the video SDK's OpenGL ES 2 renderer (com.baidu.cyberplayer.core.GLES2CyberRenderer), a renderer that is
// not rebuilt: it clears the surface to black and draws no frames.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLES2CyberRenderer implements SurfaceBase.GLRenderer {
    GLES2CyberRenderer(Context context) {
    }

    void setScaleMode(int mode) {
    }

    void initTexture(int width, int height, ByteBuffer buffer) {
    }

    void uploadFrame(int width, int height, ByteBuffer buffer, int rotation) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
