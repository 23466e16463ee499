/*
 * Loads a fill texture for a rectangular area and keeps its drawing quad in step with the area's
 * corners. Bitmaps are decoded at construction, turned into GL textures by loadTexture and then
 * released. updateTextureCoords rewrites the inherited position and texture-coordinate arrays and
 * refills their buffers whenever the corners change.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.quadanex.cleanrobot.R;

import java.nio.Buffer;

public class AreaTexture extends Sprite {
    private static final int textureResId = R.drawable.area_texture;
    private static final int borderResId = textureResId;
    protected int areaTextureId;
    protected int borderTextureId;
    protected Bitmap border;
    protected Bitmap texture;

    public AreaTexture(Context context) {
        super(context);
        texture = BitmapFactory.decodeResource(context.getResources(), textureResId, null);
        border = BitmapFactory.decodeResource(context.getResources(), borderResId, null);
    }

    @Override
    public int loadTexture() {
        // Both bitmaps are recycled and set to null right after upload, so a second loadTexture
        // finds both fields null.
        areaTextureId = createTexture(texture);
        borderTextureId = createTexture(border);
        recycleBitmap();
        return 0;
    }

    @Override
    public void delete() {
        recycleBitmap();
        GLES20.glDeleteTextures(1, new int[]{areaTextureId}, 0);
        GLES20.glDeleteTextures(1, new int[]{borderTextureId}, 0);
    }

    @Override
    public void recycleBitmap() {
        if (texture != null && !texture.isRecycled()) {
            texture.recycle();
            texture = null;
        }
        if (border != null && !border.isRecycled()) {
            border.recycle();
            border = null;
        }
    }

    /**
     * Takes four x,y corner pairs in the order EditableArea builds them and writes them into
     * positions as corners 0, 3, 1, 2. Repeat values are the span divided by 0.4, times 16: a
     * width of 0.8 gives 0.8 / 0.4 × 16 = 32 in texCoords[3] and [7].
     */
    public void updateTextureCoords(float[] poly) {
        float widthCm = (float) (Math.abs(poly[0] - poly[4]) / 0.4);
        float heightCm = (float) (Math.abs(poly[1] - poly[5]) / 0.4);
        float[] coords = positions;
        coords[0] = poly[0];
        coords[1] = poly[1];
        coords[2] = poly[6];
        coords[3] = poly[7];
        coords[4] = poly[2];
        coords[5] = poly[3];
        coords[6] = poly[4];
        coords[7] = poly[5];
        float[] tileCoords = texCoords;
        float tile = 16.0f;
        tileCoords[3] = widthCm * tile;
        tileCoords[4] = heightCm * tile;
        tileCoords[6] = tileCoords[4];
        tileCoords[7] = tileCoords[3];

        // Each put writes from the buffer's current position. The position(0) calls left it at
        // zero after the previous update, so the new data overwrites from the start.
        positionBuffer.put(coords);
        ((Buffer) positionBuffer).position(0);
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
    }
}
