/*
 * Draws video frames through the fixed-function GL10 API by streaming them into one texture that
 * is mapped onto a TextureQuad. onSurfaceCreated stores the GL object and sets fixed state.
 * initTexture, which needs that stored object, allocates a power-of-two texture and tells the mesh
 * what fraction of it the video fills. uploadFrame copies a frame into the texture and enables
 * drawing, and onDrawFrame clears to black and draws the quad once a frame exists. setScaleMode
 * turns the view and video proportions into two factors for the mesh and is rerun when the view
 * size or texture changes.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLES20CyberRenderer implements SurfaceBase.GLRenderer {

    private static String TAG = "GLES20CyberRenderer";

    private GL10 gl;
    private int textureId;
    private int textureWidth;
    private int textureHeight;
    private int videoWidth;
    private int videoHeight;
    private int viewWidth;
    private int viewHeight;
    private int scaleMode;
    /**
     * Stays false until the first upload, so onDrawFrame only clears the screen before then.
     */
    private boolean hasFrame = false;
    public TextureQuad mesh;

    /**
     * These defaults stand until initTexture and onSurfaceChanged replace them; scaleMode 1 is the
     * fit mode in setScaleMode.
     */
    public GLES20CyberRenderer(Context context) {
        mesh = new TextureQuad();
        this.textureWidth = 512;
        this.textureHeight = 512;
        this.videoWidth = 320;
        this.videoHeight = 240;
        this.scaleMode = 1;
    }

    /**
     * Exact powers of two are returned unchanged, because y & (y - 1) is 0 for them; otherwise y
     * doubles once per bit of v, so 300 gives 512 and 640 gives 1024. An input of 0 returns 0.
     */
    public int nextPowerOfTwo(int v) {
        int y = v;
        if ((y & y - 1) != 0) {
            v = y;
            for (y = 1; v > 0; v >>= 1) {
                y <<= 1;
            }
        }

        return y;
    }

    public void initTexture(int vWidth, int vHeight, ByteBuffer buffer) {
        int[] textures = new int[1];
        this.gl.glGenTextures(1, textures, 0);
        this.textureId = textures[0];
        this.gl.glBindTexture('\u0de1', this.textureId);
        this.gl.glTexParameterf('\u0de1', '\u2801', 9728.0F);
        this.gl.glTexParameterf('\u0de1', '\u2800', 9729.0F);
        this.gl.glTexParameterf('\u0de1', '\u2802', 33071.0F);
        this.gl.glTexParameterf('\u0de1', '\u2803', 33071.0F);
        this.gl.glTexEnvf('\u2300', '\u2200', 7681.0F);

        // The texture sides are rounded up to powers of two, and the mesh is told the fraction in
        // use: 640x360 gives a 1024x512 texture and ratios 0.625 and 0.703125.
        this.textureWidth = nextPowerOfTwo(vWidth);
        this.textureHeight = nextPowerOfTwo(vHeight);
        this.videoWidth = vWidth;
        this.videoHeight = vHeight;

        float widthRatio = vWidth * 1.0F / this.textureWidth;
        float heightRatio = vHeight * 1.0F / this.textureHeight;
        mesh.setTextureScale(widthRatio, heightRatio);

        // Storage is allocated without data; frames later fill only the top-left region of video
        // size.
        this.gl.glTexImage2D('\u0de1', 0, '\u1907', this.textureWidth, this.textureHeight, 0, '\u1907', '\u8363',
                (ByteBuffer) null);

        Log.e(TAG, "10-VidWidth: " + vWidth + "VidHeight:" + vHeight);
        Log.e(TAG, "10-TexWidth: " + this.textureWidth + "TexHeight:" + this.textureHeight);

        // Rerun so the scale factors use the new video size.
        this.setScaleMode(this.scaleMode);
    }

    public void uploadFrame(int vWidth, int vHeight, ByteBuffer buffer, int rotation) {
        if (buffer != null) {
            this.gl.glBindTexture('\u0de1', this.textureId);
            // Rewinds the buffer so the upload always reads from its first byte.
            buffer.position(0);
            this.gl.glTexSubImage2D('\u0de1', 0, 0, 0, vWidth, vHeight, '\u1907', '\u8363', buffer);
            this.hasFrame = true;
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Kept for initTexture and uploadFrame, which receive no GL argument and so work only
        // after this callback.
        this.gl = gl;
        gl.glDisable('\u0bd0');
        gl.glHint('\u0c50', '\u1101');
        gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        gl.glShadeModel('\u1d01');
        gl.glDisable('\u0b71');
        gl.glEnable('\u0de1');
        gl.glMatrixMode('\u1700');
        gl.glLoadIdentity();
        gl.glMatrixMode('\u1701');
        gl.glLoadIdentity();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        gl.glClear(16640);
        if (this.hasFrame) {
            gl.glMatrixMode('\u1700');
            gl.glLoadIdentity();
            gl.glMatrixMode('\u1701');
            gl.glLoadIdentity();
            gl.glActiveTexture('\u84c0');
            gl.glBindTexture('\u0de1', this.textureId);
            gl.glTexParameterx('\u0de1', '\u2802', 33071);
            gl.glTexParameterx('\u0de1', '\u2803', 33071);
            gl.glEnableClientState('\u8074');
            gl.glEnableClientState('\u8078');
            this.mesh.draw(gl);
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        this.viewWidth = width;
        this.viewHeight = height;
        this.setScaleMode(this.scaleMode);
    }

    /**
     * Both ratios are height over width. Mode 1, and any unlisted index, shrinks one factor so the
     * whole video fits: a 1080x1920 view (1.778) with 1280x720 video (0.5625) gives a second
     * factor of 0.5625 / 1.778 ≈ 0.316 and a first factor of 1. Mode 0 divides video pixels by
     * view pixels, so 640x360 in a 1280x720 view gives 0.5 and 0.5. Mode 6 leaves both factors at
     * 1.
     */
    public void setScaleMode(int index) {
        float quad_ratio = 1.0F;
        float mesh_ratio = 1.0F;
        float viewRatio = this.viewHeight * 1.0F / this.viewWidth;
        float videoRatio = this.videoHeight * 1.0F / this.videoWidth;
        switch (index) {
            case 0:
                quad_ratio = this.videoWidth * 1.0F / (float) this.viewWidth;
                mesh_ratio = 1.0F * (float) this.videoHeight / (float) this.viewHeight;
                break;
            case 1:
                if (videoRatio > viewRatio) {
                    quad_ratio = viewRatio / videoRatio;
                } else {
                    mesh_ratio = videoRatio / viewRatio;
                }
                break;
            case 2:
                // Mode 2 is the inverse of mode 1: one factor grows past 1 so the video fills the
                // view on both axes.
                if (videoRatio > viewRatio) {
                    mesh_ratio = videoRatio / viewRatio;
                } else {
                    quad_ratio = viewRatio / videoRatio;
                }
                break;
            case 3:
                // Modes 3 to 5 use the same fit rule as mode 1, but with fixed ratios of 0.8, 0.75
                // and 0.5625 in place of the video's own ratio.
                if (0.8F > viewRatio) {
                    quad_ratio = viewRatio / 0.8F;
                } else {
                    mesh_ratio = 0.8F / viewRatio;
                }
                break;
            case 4:
                if (0.75F > viewRatio) {
                    quad_ratio = viewRatio / 0.75F;
                } else {
                    mesh_ratio = 0.75F / viewRatio;
                }
                break;
            case 5:
                if (0.5625F > viewRatio) {
                    quad_ratio = viewRatio / 0.5625F;
                } else {
                    mesh_ratio = 0.5625F / viewRatio;
                }
                break;
            case 6:
                quad_ratio = 1.0F;
                break;
            default:
                if (videoRatio > viewRatio) {
                    quad_ratio = viewRatio / videoRatio;
                } else {
                    mesh_ratio = videoRatio / viewRatio;
                }
        }

        // The index is stored even when it is unlisted, so onSurfaceChanged and initTexture
        // reapply the same mode.
        this.scaleMode = index;
        this.mesh.setVertexScale(quad_ratio, mesh_ratio);
    }
}
