/*
 * Draws a four-corner outline, in either orange or blue, as a closed line loop with a point at
 * each corner. setVertices turns four x,y pairs into x,y,z triples and stores them in the vertex
 * buffer that drawing reads. setColors fills a separate per-vertex RGBA buffer. drawOrange and
 * drawBlue each replace that color buffer before drawing, so the color buffer always matches the
 * last draw call.
 */
package app.areamap;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ColoredLineTexture extends GlTexture {
    /**
     * The same RGBA value repeats four times, one per corner, because drawLines reads one color
     * per vertex for four vertices.
     */
    private static final float[] orangeColors =
            new float[]{1f, 0.725f, 0.34f, 1f, 1f, 0.725f, 0.34f, 1f, 1f, 0.725f, 0.34f, 1, 1f, 0.725f, 0.34f, 1};
    private static final float[] blueColors =
            new float[]{0.114f, 0.349f, 0.761f, 1f, 0.114f, 0.349f, 0.761f, 1f, 0.114f, 0.349f, 0.761f, 1, 0.114f, 0.349f, 0.761f, 1};

    private FloatBuffer colorBuffer;

    ColoredLineTexture(Context context) {
        super(context);
        setColors(orangeColors);
    }

    /**
     * The blend function expects premultiplied alpha. The position stride of 12 bytes is three
     * floats of four bytes each. The color stride of 0 means the four color floats for each vertex
     * are tightly packed.
     */
    private void drawLines(int shaderHandle, int colorHandle, int varyingWidth, float size) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(shaderHandle);
        GLES20.glEnableVertexAttribArray(colorHandle);

        GLES20.glVertexAttribPointer(shaderHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glVertexAttribPointer(colorHandle, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);

        // For example, a size of 4 gives a line width of 3 and a uniform of 1.5. The uniform gets
        // half the width, which suits a shader that measures from the line's centre.
        float lineSize = 0.75f * size;
        GLES20.glLineWidth(lineSize);
        GLES20.glUniform1f(varyingWidth, lineSize / 2);

        // Outline first, then the corner points
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
        // Points are drawn on the same four vertices after the loop, so they sit on top of the
        // outline's corners.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 4);

        GLES20.glDisableVertexAttribArray(shaderHandle);
        GLES20.glDisableVertexAttribArray(colorHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void setVertices(float[] points) {
        // Expects exactly four x,y pairs (8 floats). More pairs than that throw
        // ArrayIndexOutOfBoundsException on the 12-slot array.
        vertices = new float[12];

        int k = 0;
        for (int j = 0; j < points.length; j += 2, k += 3) {
            vertices[k] = points[j];
            vertices[k + 1] = points[j + 1];
            vertices[k + 2] = 0.1f;
        }
        // GL reads a client-side array only from a direct, native-order buffer. It needs 4 bytes
        // per float, so 12 vertices give 48 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
    }

    public void setColors(float[] colors) {
        // Every call allocates a fresh direct buffer; a 16-float array gives 64 bytes. The
        // position is reset to 0 afterwards so GL reads from the first color.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(colors.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        colorBuffer = byteBuffer.asFloatBuffer();
        colorBuffer.put(colors);
        ((Buffer) colorBuffer).position(0);
    }

    public void drawOrange(int shaderHandle, int colorHandle, int varyingWidth, float pixelSize) {
        setColors(orangeColors);
        drawLines(shaderHandle, colorHandle, varyingWidth, pixelSize);
    }

    public void drawBlue(int shaderHandle, int colorHandle, int varyingWidth, float pixelSize) {
        setColors(blueColors);
        drawLines(shaderHandle, colorHandle, varyingWidth, pixelSize);
    }
}
