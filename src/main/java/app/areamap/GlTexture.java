package app.areamap;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.mivevo2.glview.GlobalView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the area map's GL pieces: one quad of four (x, y) vertices in triangle-strip order with
 * its texture coordinates. Subclasses make the bitmap and upload it in createTexture, which runs on
 * the GL thread (clear() redoes it after the context is lost).
 */
public class GlTexture {

    protected Context context;
    protected float[] vertices = new float[8];
    protected float[] texCoords = new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected int texture;
    protected boolean verticesDirty;
    protected boolean hidden;
    protected float resolution;

    public GlTexture(Context context) {
        this.context = context;
        vertexBuffer = newBuffer(vertices);
        texCoordBuffer = newBuffer(texCoords);
    }

    protected static FloatBuffer newBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public void setResolution(float resolution) {
        this.resolution = resolution;
    }

    /**
     * Places the quad, half-edge halfEdge (scaled like the pose), centred on pose (x, y in map
     * units) and turned to the heading pose[2]; heading pi/2 keeps the image upright. With no
     * resolution yet nothing changes.
     */
    protected void placeQuad(float[] pose, float halfEdge) {
        if (resolution == 0f) {
            return;
        }
        hidden = false;
        float ratio = GlobalView.UNIT_LENGTH / resolution;
        float h = halfEdge * ratio;
        float[] cube = new float[]{-h, h, -h, -h, h, h, h, -h};
        double turn = pose[2] - Math.PI / 2;
        float cos = (float) Math.cos(turn);
        float sin = (float) Math.sin(turn);
        for (int i = 0; i < 4; i++) {
            vertices[2 * i] = cube[2 * i] * cos - cube[2 * i + 1] * sin + pose[0] * ratio;
            vertices[2 * i + 1] = cube[2 * i] * sin + cube[2 * i + 1] * cos + pose[1] * ratio;
        }
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
    }

    /** Uploads bitmap as a repeating texture and returns its name, or 0 for no bitmap. */
    protected int loadTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }

    /** Makes the GL texture; the base has none. */
    public int createTexture() {
        return 0;
    }

    /** Rebuilds the GL texture for a new context. */
    public void clear() {
        texture = createTexture();
    }

    public void release() {
    }

    public void deleteTexture() {
        release();
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    public void draw(int positionHandle, int texCoordHandle) {
        if (hidden) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
