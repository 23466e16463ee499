/*
 * Draws a tiled wall-line image over a four-corner quad. createTexture uploads the decoded bitmap
 * once into textureId and then recycles it. drawWall copies that id into texture before the shared
 * draw. updateVertices reorders the corners for a triangle strip and scales the texture
 * coordinates by the quad's size, so the image repeats along the wall.
 */
package app.areamap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.quadanex.cleanrobot.R;

import java.nio.Buffer;

public class WallTexture extends GlTexture {
    private static final int wallRes = R.drawable.wall_line;

    protected int textureId;
    protected Bitmap wallBitmap;

    public WallTexture(Context context) {
        super(context);
        wallBitmap = BitmapFactory.decodeResource(context.getResources(), wallRes, null);
    }

    @Override
    public int createTexture() {
        // Returns 0 rather than the id; the real id is kept in textureId, which drawWall reads.
        textureId = loadTexture(wallBitmap);
        release();
        return 0;
    }

    public void drawWall(int shaderHandle, int rectTexcoordOffset) {
        texture = textureId;
        draw(shaderHandle, rectTexcoordOffset);
    }

    @Override
    public void release() {
        if (wallBitmap != null && !wallBitmap.isRecycled()) {
            wallBitmap.recycle();
            wallBitmap = null;
        }
    }

    public void updateVertices(float[] vertices) {
        // Measures the spans in units of 0.4. For example, an x span of 0.8 gives v1 = 2, which
        // gives a texture coordinate of 32.
        float v1 = (float) (Math.abs(vertices[0] - vertices[4]) / 0.4);
        float v2 = (float) (Math.abs(vertices[1] - vertices[5]) / 0.4);

        // Input corners A, B, C, D are written as A, D, B, C.
        this.vertices[0] = vertices[0];
        this.vertices[1] = vertices[1];
        this.vertices[2] = vertices[6];
        this.vertices[3] = vertices[7];
        this.vertices[4] = vertices[2];
        this.vertices[5] = vertices[3];
        this.vertices[6] = vertices[4];
        this.vertices[7] = vertices[5];

        this.texCoords[3] = this.texCoords[7] = v1 * 16.0f;
        this.texCoords[4] = this.texCoords[6] = v2 * 16.0f;

        // Both buffers are rewritten in place and rewound so the next draw reads them from the
        // start.
        vertexBuffer.put(this.vertices);
        ((Buffer) vertexBuffer).position(0);
        texCoordBuffer.put(this.texCoords);
        ((Buffer) texCoordBuffer).position(0);
    }

    @Override
    public void deleteTexture() {
        // Deletes textureId, the id the wall actually draws with.
        release();
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
