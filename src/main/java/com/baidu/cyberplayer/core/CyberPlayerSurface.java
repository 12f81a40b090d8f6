/*
 * Holds a direct pixel buffer for video frames and hands it to one of two renderers, chosen by the
 * device's reported GL ES version. The constructor picks the renderer type. initialize installs
 * that renderer once and switches to on-demand drawing. setVideoSize allocates the buffer and
 * queues texture creation, and setRotation queues an upload of the buffer followed by a redraw.
 * Queued tasks read videoWidth, videoHeight, pixelBuffer and rotation when they run, not when they
 * were queued.
 */
package com.baidu.cyberplayer.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class CyberPlayerSurface extends SurfaceBase {

    public boolean useGles2;

    private int videoWidth;
    private int videoHeight;
    private ByteBuffer pixelBuffer;
    private int bufferCapacity;
    private int rotation;

    private boolean initialized = false;

    GLES20CyberRenderer glRenderer;
    GLES2CyberRenderer gles2Renderer;

    private Context context;

    public CyberPlayerSurface(Context context) {
        super(context);
        this.context = context;

        detectGles2Support(this.context);
    }

    private boolean detectGles2Support(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // 0x20000 = OpenGL ES 2.0
        useGles2 = info.reqGlEsVersion >= 131072;

        return useGles2;
    }

    /**
     * The flag makes repeated calls keep the first renderer; with RENDERMODE_WHEN_DIRTY a frame is
     * drawn only after requestRender, which setRotation issues.
     */
    public void initialize() {
        if (!initialized) {
            initialized = true;

            if (useGles2) {
                setEGLContextClientVersion(2);

                gles2Renderer = new GLES2CyberRenderer(this.context);
                setRenderer(gles2Renderer);
            } else {
                glRenderer = new GLES20CyberRenderer(this.context);
                setRenderer(glRenderer);
            }

            setRenderMode(RENDERMODE_WHEN_DIRTY);

            videoHeight = 0;
            videoWidth = 0;
            rotation = 0;
            pixelBuffer = null;
        }
    }

    public void releasePixelBuffer() {
        if (pixelBuffer != null) {
            pixelBuffer = null;
        }
    }


    public void setScaleMode(int index) {
        if (useGles2) {
            if (gles2Renderer != null) { gles2Renderer.setScaleMode(index); }
        } else {
            if (glRenderer != null) { glRenderer.setScaleMode(index); }
        }
    }

    public void setVideoSize(int width, int height, int bitdepth) {
        // Sizes with a positive bit depth and a width over 300 are halved by a shift: 1280x720
        // becomes 640x360, and a width of 301 becomes 150.
        if (bitdepth > 0 && width > 300) {
            width = width >> 1;
            height = height >> 1;
        }

        try {
            // row width aligned up to 32 pixels, 2 bytes per pixel
            pixelBuffer = ByteBuffer.allocateDirect((width + 31 >> 5 << 5) * (height * 2)).order(ByteOrder.nativeOrder());
        } catch (Exception ex) {
            pixelBuffer = null;
            ex.printStackTrace();
        }

        videoWidth = width;
        videoHeight = height;

        if (pixelBuffer != null) {
            bufferCapacity = pixelBuffer.capacity();
            Log.e("CyberPlayerSurface", "VidWidth: " + videoWidth + "VidHeight:" + videoHeight);
        }

        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (useGles2) { gles2Renderer.initTexture(videoWidth, videoHeight, pixelBuffer); }
                else { glRenderer.initTexture(videoWidth, videoHeight, pixelBuffer); }
            }
        });
    }

    public void reset() {
        releasePixelBuffer();
        // The -1 sizes and null buffer make any setRotation task still queued skip its upload.
        this.videoWidth = -1;
        this.videoHeight = -1;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;

        // The task checks pixelBuffer when it runs, so after a reset or a failed allocation it
        // neither uploads nor requests a redraw.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (pixelBuffer != null) {
                    if (useGles2) {
                        gles2Renderer.uploadFrame(videoWidth, videoHeight, pixelBuffer, CyberPlayerSurface.this.rotation);
                    } else {
                        glRenderer.uploadFrame(videoWidth, videoHeight, pixelBuffer, CyberPlayerSurface.this.rotation);
                    }

                    requestRender();
                }
            }
        });
    }

    /**
     * Returns the buffer from the last setVideoSize, or null before it, after reset, or after a
     * failed allocation.
     */
    public ByteBuffer getPixelBuffer() {
        return pixelBuffer;
    }
}
