/*
 * Draws a wall segment as a quad tiled with the wall_line texture. The bitmap is decoded in the
 * constructor, turned into wallTextureId by loadTexture and then freed. setVertices fills the quad
 * and scales the texture coordinates to its size. drawWall points the inherited textureId at the
 * wall texture before Sprite.draw, so loadTexture must run first.
 */
package app.map.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.quadanex.cleanrobot.R;

public class WallRenderer extends Sprite {

    private static final int wallLineRes = R.drawable.wall_line;
    protected Bitmap wallBitmap;
    protected int wallTextureId;

    public WallRenderer(Context context) {
        super(context);
        wallBitmap = BitmapFactory.decodeResource(context.getResources(), wallLineRes, null);
    }

    /**
     * Stores the wall texture in wallTextureId and frees wallBitmap. Returns 0, so drawWall must switch
     * textureId to it.
     */
    @Override
    public int loadTexture() {
        // After this, wallBitmap is recycled and set to null, so the texture exists only on the GL
        // side.
        wallTextureId = createTexture(wallBitmap);
        recycleBitmap();
        return 0;
    }

    public void drawWall(int mPositionHandle, int mTexCoordHandle) {
        textureId = wallTextureId;
        draw(mPositionHandle, mTexCoordHandle);
    }

    @Override
    public void recycleBitmap() {
        if (wallBitmap != null) {
            if (!wallBitmap.isRecycled()) {
                wallBitmap.recycle();
                wallBitmap = null;
            }
        }
    }

    /**
     * Takes four x,y corners and reorders them as 0, 3, 1, 2 for the strip. dx and dy are the
     * spans between corners 0 and 2, counted in 0.4-unit steps. For example, a 0.8-unit side gives
     * dx = 2 and a coordinate of 32.
     */
    public void setVertices(float[] pls) {
        float dx = (float) (Math.abs(pls[0] - pls[4]) / 0.4D);
        float dy = (float) (Math.abs(pls[1] - pls[5]) / 0.4D);
        this.positions[0] = pls[0];
        this.positions[1] = pls[1];
        this.positions[2] = pls[6];
        this.positions[3] = pls[7];
        this.positions[4] = pls[2];
        this.positions[5] = pls[3];
        this.positions[6] = pls[4];
        this.positions[7] = pls[5];
        // Texture repeats 16 times per 0.4 units along each side
        this.texCoords[3] = 16.0F * dx;
        this.texCoords[4] = 16.0F * dy;
        this.texCoords[6] = 16.0F * dy;
        this.texCoords[7] = 16.0F * dx;
        // Writes into the inherited buffers and rewinds them to 0 so GL reads from the start.
        this.positionBuffer.put(this.positions);
        this.positionBuffer.position(0);
        this.texCoordBuffer.put(this.texCoords);
        this.texCoordBuffer.position(0);
    }

    @Override
    public void delete() {
        // Only wallTextureId is deleted here.
        recycleBitmap();
        GLES20.glDeleteTextures(1, new int[]{this.wallTextureId}, 0);
    }
}
