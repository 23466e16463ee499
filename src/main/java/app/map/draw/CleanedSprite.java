/*
 * Draws a repeating tile over a region in the same way as AreaSprite, but at 16 repeats per 0.4
 * units. It keeps its bitmap and texture in separate fields: loadTexture fills cleanedTextureId,
 * and drawCached points the inherited textureId at it before the shared draw.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.quadanex.cleanrobot.R;

public class CleanedSprite extends Sprite {

    private static final int bitmapResId = R.drawable.cleaned_texture;

    protected Bitmap cleanedBitmap;

    protected int cleanedTextureId;

    public CleanedSprite(Context context) {
        super(context);
        cleanedBitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResId, null);
    }

    /**
     * Uploads the tile into cleanedTextureId only. The returned 0 is not a texture id, so the
     * texture is used through drawCached.
     */
    @Override
    public int loadTexture() {
        cleanedTextureId = createTexture(cleanedBitmap);

        recycleBitmap();

        return 0;
    }

    /**
     * Overridden so that the tile bitmap, not the inherited bitmap field, is the one freed after
     * upload or on delete.
     */
    @Override
    public void recycleBitmap() {
        if (cleanedBitmap != null && !cleanedBitmap.isRecycled()) {
            cleanedBitmap.recycle();
            cleanedBitmap = null;
        }
    }

    public void drawCached(int mPositionHandle, int mTexCoordHandler) {
        textureId = cleanedTextureId;
        draw(mPositionHandle, mTexCoordHandler);
    }

    /**
     * Uses the same corner reordering as AreaSprite, but a 0.4-unit span gives 16 repeats.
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

        texCoords[3] = xz * 16f;
        texCoords[4] = yz * 16f;
        texCoords[6] = yz * 16f;
        texCoords[7] = xz * 16f;

        positionBuffer.put(positions);
        positionBuffer.position(0);
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    @Override
    public void delete() {
        recycleBitmap();
        GLES20.glDeleteTextures(1, new int[] {cleanedTextureId}, 0);
    }

}
