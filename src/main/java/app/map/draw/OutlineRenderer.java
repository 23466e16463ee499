/*
 * Draws a four-corner outline as a closed line loop with a point at each corner, in either a warm
 * orange or a translucent white. setVertices turns four x,y pairs into a direct buffer of 3-float
 * vertices. drawWarm and drawCool swap in the matching per-vertex color buffer before the shared
 * drawLines call, so the last color used stays in colorBuffer. The caller supplies the attribute
 * and uniform handles and must already have its shader program in use, because drawLines never
 * calls glUseProgram.
 */
package app.map.draw;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OutlineRenderer extends Sprite {
    /**
     * Four identical RGBA entries, one per corner, so each vertex gets the same color.
     */
    private static final float[] warmColors = new float[]{1.0F, 0.725F, 0.34F, 1.0F, 1.0F, 0.725F, 0.34F, 1.0F, 1.0F, 0.725F, 0.34F, 1.0F, 1.0F, 0.725F, 0.34F, 1.0F};
    private static final float[] coolColors = new float[]{1.0F, 1.0F, 1.0F, 0.8F, 1.0F, 1.0F, 1.0F, 0.8F, 1.0F, 1.0F, 1.0F, 0.8F, 1.0F, 1.0F, 1.0F, 0.8F};
    private FloatBuffer colorBuffer;

    OutlineRenderer(Context context) {
        super(context);
        this.setColors(warmColors);
    }

    /**
     * Blending uses GL_ONE with GL_ONE_MINUS_SRC_ALPHA, and both attribute arrays are turned off
     * again at the end so later draws do not read this outline's buffers.
     */
    private void drawLines(int aPositionLocation, int aColorLocation, int lineWidthLocation, float mScaleFactor) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        GLES20.glEnableVertexAttribArray(aColorLocation);
        // A stride of 12 bytes is one x,y,z vertex of three floats.
        GLES20.glVertexAttribPointer(aPositionLocation, 3, GLES20.GL_FLOAT, false, 12, this.positionBuffer);
        GLES20.glVertexAttribPointer(aColorLocation, 4, GLES20.GL_FLOAT, false, 0, this.colorBuffer);
        // Line width grows with the scale: for example, a scale of 4 gives a width of 3 and sends
        // 1.5 to the half-width uniform.
        float lineWidth = 0.75F * mScaleFactor;
        GLES20.glLineWidth(lineWidth);
        GLES20.glUniform1f(lineWidthLocation, lineWidth / 2.0F);
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
        // The same four vertices are drawn again as points, on top of the corners of the loop.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 4);
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aColorLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Expects exactly four x,y pairs; more than eight values would run past the 12-element array,
     * and fewer would leave zeros in the remaining corners.
     */
    public void setVertices(float[] plist) {
        this.positions = new float[12];
        int j = 0;

        for(int i = 0; i < plist.length; i += 2) {
            this.positions[j] = plist[i];
            this.positions[j + 1] = plist[i + 1];
            // Every corner gets a fixed z of 0.1.
            this.positions[j + 2] = 0.1F;
            j += 3;
        }

        ByteBuffer bb = ByteBuffer.allocateDirect(this.positions.length * 4);
        bb.order(ByteOrder.nativeOrder());
        this.positionBuffer = bb.asFloatBuffer();
        this.positionBuffer.put(this.positions);
        this.positionBuffer.position(0);
    }

    /**
     * Allocates a new direct native-order buffer on every call and rewinds it to 0, so GL reads
     * the colors from the start.
     */
    public void setColors(float[] clist) {
        ByteBuffer bb2 = ByteBuffer.allocateDirect(clist.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        this.colorBuffer = bb2.asFloatBuffer();
        this.colorBuffer.put(clist);
        this.colorBuffer.position(0);
    }

    public void drawWarm(int mPositionHandle, int mColorHandle, int mLineWidthHandle, float mScaleFactor) {
        this.setColors(warmColors);
        this.drawLines(mPositionHandle, mColorHandle, mLineWidthHandle, mScaleFactor);
    }

    public void drawCool(int mPositionHandle, int mColorHandle, int mLineWidthHandle, float mScaleFactor) {
        this.setColors(coolColors);
        this.drawLines(mPositionHandle, mColorHandle, mLineWidthHandle, mScaleFactor);
    }
}
