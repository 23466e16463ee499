/*
 * Draws a square icon at a pose, with half-side 0.25 before the map-resolution ratio. Its draw
 * repeats the base sequence of blending, attribute setup, texture bind and a four-vertex strip.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.quadanex.cleanrobot.R;

public class DeleteSprite extends Sprite {

    private static final int bitmapResId = R.drawable.map_delete;

    public DeleteSprite(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResId, null);
    }

    public void setPose(float pose[]) {
        updatePose(pose, 0.25f);
    }

    /**
     * Skipped while hidden; updatePose clears that flag, so the icon reappears once a pose is set
     * with a nonzero resolution.
     */
    @Override
    public void draw(int mPositionHandle, int mTexCoordHandler) {
        if (hidden) return;

        //================绘制===================
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blending is switched off again after the draw, so sprites drawn later start without it.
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
