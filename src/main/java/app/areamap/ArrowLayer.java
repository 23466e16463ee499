/*
 * Tiles a repeating texture over a four-corner area instead of stretching it. setVertices reorders
 * the corners for the strip and works out how many repeats fit, and createTexture uploads the
 * bitmap decoded at construction.
 */
package app.areamap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadanex.cleanrobot.R;

import java.nio.Buffer;

/**
 * Tiled "cleaned" fill laid over an area's outline. Corners come in outline order and are put
 * into strip order 0, 3, 1, 2; one tile per 0.025 units.
 */
public class ArrowLayer extends GlTexture {

    protected Bitmap bitmap;
    private final float tilesPerUnit;

    public ArrowLayer(Context context) {
        this(context, R.drawable.cleaned_texture, 16f);
    }

    protected ArrowLayer(Context context, int drawableRes, float tilesPerUnit) {
        super(context);
        this.tilesPerUnit = tilesPerUnit;
        bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes, null);
    }

    public void setVertices(float[] q) {
        // Size is measured from corner 0 to the opposite corner 2 of the outline; with 16 tiles
        // per unit, a span of 2 gives 2 / 0.4 * 16 = 80 repeats.
        float xz = (float) (Math.abs(q[0] - q[4]) / 0.4);
        float yz = (float) (Math.abs(q[1] - q[5]) / 0.4);
        vertices[0] = q[0];
        vertices[1] = q[1];
        vertices[2] = q[6];
        vertices[3] = q[7];
        vertices[4] = q[2];
        vertices[5] = q[3];
        vertices[6] = q[4];
        vertices[7] = q[5];
        texCoords[3] = xz * tilesPerUnit;
        texCoords[4] = yz * tilesPerUnit;
        texCoords[6] = yz * tilesPerUnit;
        texCoords[7] = xz * tilesPerUnit;
        // Each put writes from the current position, so the position goes back to 0 for the next
        // put and for the draw.
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
    }

    @Override
    public int createTexture() {
        return loadTexture(bitmap);
    }

    @Override
    public void release() {
        // Once recycled, the bitmap is gone and a later createTexture yields 0.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
