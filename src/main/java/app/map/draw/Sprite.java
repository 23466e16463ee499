/*
 * Base for textured quads drawn with OpenGL ES 2.0: four x,y vertices and four texture
 * coordinates, held in native-order direct buffers and drawn as one triangle strip. Subclasses
 * decode a bitmap in their constructors. A nonzero setResolution comes before updatePose can place
 * the quad. loadTexture then uploads the bitmap once and frees it, draw runs with the shader's
 * attribute handles, and delete frees both.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo.glview.GlobalView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Sprite {
    private final String logTag = getClass().getSimpleName();
    protected Context context;

    protected float[] positions = new float[8];
    /**
     * Pairs with the strip order, giving u,v of (0,0), (0,1), (1,0), (1,1) to the four vertices.
     */
    protected float[] texCoords = new float[] {
        0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f
    };

    protected FloatBuffer positionBuffer;
    protected FloatBuffer texCoordBuffer;

    protected Bitmap bitmap;
    protected int textureId;

    protected boolean hidden;

    /**
     * Map units per cell. 0 means unset, and updatePose then leaves the quad alone.
     */
    protected float resolution;

    protected Sprite(Context context) {
        this.context = context;

        // glVertexAttribPointer reads client memory from direct native-order buffers; each float
        // takes 4 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(positions.length * 4);
        bb.order(ByteOrder.nativeOrder());
        positionBuffer = bb.asFloatBuffer();
        positionBuffer.put(positions);
        positionBuffer.position(0);

        ByteBuffer tb = ByteBuffer.allocateDirect(texCoords.length * 4);
        tb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tb.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    public void setResolution(float resolution) {
        this.resolution = resolution;
    }


    /**
     * Frees the bitmap if loadTexture never ran, then deletes the texture; GL ignores a 0 id.
     */
    public void delete() {
        recycleBitmap();
        GLES20.glDeleteTextures(1, new int[] {
            textureId
        }, 0);
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Only draw reads this flag, and updatePose clears it again.
     */
    public void setHidden() {
        this.hidden = true;
    }

    /**
     * Places a square of half-side scale, times the ratio, centred on pose[0], pose[1] and turned
     * by pose[2] radians.
     */
    public void updatePose(float pose[], float scale) {
        if (resolution == 0f) {
            Logger2.log(logTag, "processPose mResolution is 0 !");
            return;
        }

        hidden = false;

        // Converts map units to draw units; the pose x and y and the square's size all get this
        // ratio.
        float ratio = (GlobalView.mapResolution / resolution);

        // Corners in strip order: top-left, bottom-left, top-right, bottom-right.
        float[] cube =
            new float[] {
                -scale * ratio, scale * ratio, -scale * ratio, -scale * ratio, scale * ratio,
                scale * ratio, scale * ratio, -scale * ratio
            };
        // Rotating by pose[2] minus pi/2 means a heading of pi/2 leaves the square unturned. With
        // ratio 1, scale 0.2 and pose (1, 2, pi/2), the corners are (0.8, 2.2), (0.8, 1.8), (1.2,
        // 2.2), (1.2, 1.8).
        float[] rotationMatrix =
            new float[] {
                (float) Math.cos(pose[2] - (Math.PI / 2)),
                -(float) Math.sin(pose[2] - (Math.PI / 2)),
                (float) Math.sin(pose[2] - (Math.PI / 2)),
                (float) Math.cos(pose[2] - (Math.PI / 2))
            };
        for (int i = 0; i < 4; i++) {
            positions[2 * i] =
                (cube[2 * i] * rotationMatrix[0])
                    + (cube[2 * i + 1] * rotationMatrix[1])
                    + (pose[0] * ratio);
            positions[2 * i + 1] =
                (cube[2 * i] * rotationMatrix[2])
                    + (cube[2 * i + 1] * rotationMatrix[3])
                    + (pose[1] * ratio);
        }

        if (positionBuffer == null) {
            ByteBuffer bb = ByteBuffer.allocateDirect(positions.length * 4);
            bb.order(ByteOrder.nativeOrder());
            positionBuffer = bb.asFloatBuffer();
        }
        // Each put starts at index 0 only because every writer resets the position afterwards.
        positionBuffer.put(positions);
        positionBuffer.position(0);
    }

    /**
     * Uploads with nearest filtering and repeat wrapping; for a null or recycled bitmap it returns
     * 0 without any GL calls.
     */
    protected int createTexture(Bitmap bitmap) {
        int[] textureIds = new int[1];
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }

        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        return textureIds[0];
    }

    public int loadTexture() {
        // The bitmap is recycled right after upload, so a second call stores 0 in textureId.
        textureId = createTexture(bitmap);

        recycleBitmap();

        return textureId;
    }

    public void draw(int mPositionHandle, int mTexCoordHandler) {
        if (hidden) return;

        //================绘制===================
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blending with ONE and ONE_MINUS_SRC_ALPHA expects colours already multiplied by alpha,
        // and blending is switched off after the draw.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glEnableVertexAttribArray(mTexCoordHandler);

        GLES20.glVertexAttribPointer(
                mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glVertexAttribPointer(
                mTexCoordHandler,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                texCoordBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays (GLES20.GL_TRIANGLE_STRIP, 0, 4); // Draw triangle shape
        // -- Disable vertices
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandler);

        GLES20.glDisable(GLES20.GL_BLEND);
        }
}
