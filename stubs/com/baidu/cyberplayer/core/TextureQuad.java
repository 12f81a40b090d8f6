// Stand-in for the video SDK's textured quad (com.baidu.cyberplayer.core.TextureQuad): a centred rectangle for GL10,
// scaled to the video's share of the view and of the texture.
package com.baidu.cyberplayer.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

class TextureQuad {
    private final FloatBuffer vertices = buffer(8);
    private final FloatBuffer texCoords = buffer(8);

    TextureQuad() {
        setVertexScale(1f, 1f);
        setTextureScale(1f, 1f);
    }

    private static FloatBuffer buffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    void setVertexScale(float x, float y) {
        vertices.clear();
        vertices.put(new float[] {-x, -y, x, -y, -x, y, x, y}).position(0);
    }

    void setTextureScale(float s, float t) {
        texCoords.clear();
        texCoords.put(new float[] {0, t, s, t, 0, 0, s, 0}).position(0);
    }

    void draw(GL10 gl) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
