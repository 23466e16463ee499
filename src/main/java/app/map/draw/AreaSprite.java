/*
 * Draws a tiled patch over any four-corner region. The constructor decodes the tile bitmap, and
 * loadTexture uploads it with repeat wrapping. setQuad fits the inherited quad and its texture
 * coordinates to the region, so the tile repeats in proportion to the region's size.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.quadanex.cleanrobot.R;

public class AreaSprite extends Sprite {

    private static final int bitmapResId = R.drawable.area;

    public AreaSprite(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResId, null);
    }

    @Override
    public int loadTexture() {
        int[] textureIds = new int[1];
        // The bitmap is recycled after the first upload, so a later call returns 0 and leaves
        // textureId as it was.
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

        textureId = textureIds[0];

        recycleBitmap();

        return textureIds[0];
    }

    /**
     * q holds four x,y corners, stored as corners 0, 3, 1, 2 to suit the triangle strip. Texture
     * coordinates grow by 24 per 0.4 units of span, and GL_REPEAT tiles them: an x span of 0.8
     * between corners 0 and 2 gives xz 2 and a coordinate of 48.
     */
    public void setQuad(float q[]) {
        float xz = (float) (Math.abs(q[0] - q[4]) / 0.4);
        float yz = (float) (Math.abs(q[1] - q[5]) / 0.4);

        positions[0] = q[0];
        positions[1] = q[1];
        positions[2] = q[6];
        positions[3] = q[7];
        positions[4] = q[2];
        positions[5] = q[3];
        positions[6] = q[4];
        positions[7] = q[5];

        texCoords[3] = xz * 24;
        texCoords[4] = yz * 24;

        texCoords[6] = yz * 24;
        texCoords[7] = xz * 24;

        positionBuffer.put(positions);
        positionBuffer.position(0);
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }
}
