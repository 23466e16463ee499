/*
 * Turns an occupancy grid into one texture stretched over the map's bounds, and paints coverage
 * into it as poses arrive. updateGridMap converts each grid byte to four RGBA bytes in pixelData,
 * lays the quad over the bounds and copies the pixels into mapBitmap. updateCoverMap later
 * repaints patches of pixelData around two poses and copies them again. A change sets dataChanged,
 * and the next draw deletes the old texture and uploads mapBitmap as a new one. setHidden zeroes
 * the size, so draw stops and hasValidArea reports no map.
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.util.MapUtils;

public class GridMapSprite extends Sprite {

    /**
     * Map bounds in the same units as poses; multiplied by the map-resolution ratio, they give
     * draw coordinates.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    /**
     * Four bytes per cell in R, G, B, A order, row by row. updateGridMap rebuilds it and
     * paintCells edits it in place.
     */
    private byte[] pixelData;
    /**
     * The last raw grid, read only by getValidArea.
     */
    private byte[] gridData;

    /**
     * Reused across updates while the size stays the same, and recreated when the width or height
     * changes.
     */
    private Bitmap mapBitmap;

    private int mapWidth;
    private int mapHeight;

    /**
     * Unlike the base coordinates, v runs 1, 0, 1, 0, so the quad's minY edge shows the bitmap's
     * first row, which holds grid row 0.
     */
    private float[] texCoordData =
            new float[] {
                    0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f,
            };

    /**
     * Set when pixelData changes and cleared by draw after the texture is rebuilt; uploadPixels
     * does nothing while it is false.
     */
    private boolean dataChanged = false;

    public GridMapSprite(Context context) {
        super(context);

        // Replaces the buffer filled by the base constructor, so draw binds this flipped set.
        ByteBuffer bb = ByteBuffer.allocateDirect(texCoordData.length * 4);
        bb.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb.asFloatBuffer();
        texCoordBuffer.put(texCoordData);
        texCoordBuffer.position(0);

        Logger2.log("GridMap", "mScreenResolution : " + GlobalView.mapResolution);
    }

    /**
     * Maps a cell column to draw coordinates. With minX -5, maxX 5 and 200 columns, column 100
     * gives 0 before the ratio GlobalView.mapResolution / resolution is applied.
     */
    private float gridToWorldX(int gxi) {
        return (gxi * (maxX - minX) / mapWidth + minX) * GlobalView.mapResolution / resolution;
    }

    private float gridToWorldY(int gyi) {
        return (gyi * (maxY - minY) / mapHeight + minY) * GlobalView.mapResolution / resolution;
    }

    /**
     * sx and sy are columns and rows, and gridData is read as sx*sy bytes row by row. With fewer
     * bytes, the copy in uploadPixels reads past pixelData.
     */
    public void updateGridMap(int sx, int sy, float maxX, float maxY,
                              float minX, float minY, float resolution,
                              byte[] gridData) {
        Logger2.log("GridMap", "updateGlobalMap -> sx : " + sx + ", sy : " + sy + ", minX : " + minX
                + ", minY : " + minY + ", maxX : " + maxX + ", maxY : " + maxY + ", res : "
                + resolution + ", gridData : " + gridData.length);

        // update resolution
        this.resolution = resolution;

        // resolution is stored first because updatePositions divides by it and skips the update
        // when it is 0.
        updatePositions(maxX, maxY, minX, minY);

        Set<Byte> allGridSet = new HashSet<>();
        // A fresh array starts as all zeros, so any cell value not matched below stays fully
        // transparent.
        pixelData = new byte[gridData.length * 4];
        for (int i = 0; i < gridData.length; i++) {
            allGridSet.add(gridData[i]);
            // With isReadyClean set, 1 is cleared, 0 and -1 get their own bytes, and 2 gets the
            // same bytes that paintCells writes, so cells already marked 2 show as painted.
            if (MapUtils.isReadyClean) {
                if (gridData[i] == 1) {
                    pixelData[i * 4] = (byte) 0;
                    pixelData[i * 4 + 1] = (byte) 0;
                    pixelData[i * 4 + 2] = (byte) 0;
                    pixelData[i * 4 + 3] = (byte) 0;
                } else if (gridData[i] == 0) {
                    pixelData[i * 4] = (byte) 50;
                    pixelData[i * 4 + 1] = (byte) -127;
                    pixelData[i * 4 + 2] = (byte) -68;
                    pixelData[i * 4 + 3] = (byte) 255;
                } else if (gridData[i] == -1) {
                    pixelData[i * 4] = (byte) -26;
                    pixelData[i * 4 + 1] = (byte) -8;
                    pixelData[i * 4 + 2] = (byte) -15;
                    pixelData[i * 4 + 3] = (byte) -97;
                } else if (gridData[i] == 2) {
                    pixelData[i * 4] = (byte) 126;
                    pixelData[i * 4 + 1] = (byte) -92;
                    pixelData[i * 4 + 2] = (byte) -54;
                    pixelData[i * 4 + 3] = (byte) 255;
                }
            } else {
                // Otherwise every positive value is cleared and every negative value takes the
                // same bytes as -1.
                if (gridData[i] > 0) {
                    pixelData[i * 4] = (byte) 0;
                    pixelData[i * 4 + 1] = (byte) 0;
                    pixelData[i * 4 + 2] = (byte) 0;
                    pixelData[i * 4 + 3] = (byte) 0;
                } else if (gridData[i] == 0) {
                    pixelData[i * 4] = (byte) 50;
                    pixelData[i * 4 + 1] = (byte) -127;
                    pixelData[i * 4 + 2] = (byte) -68;
                    pixelData[i * 4 + 3] = (byte) 255;
                } else {
                    pixelData[i * 4] = (byte) -26;
                    pixelData[i * 4 + 1] = (byte) -8;
                    pixelData[i * 4 + 2] = (byte) -15;
                    pixelData[i * 4 + 3] = (byte) -97;
                }
            }
        }

        // Set before uploadPixels, which returns early while it is false.
        dataChanged = true;
        // Runs while mapWidth and mapHeight still hold the old size, which is how uploadPixels
        // detects a new size and creates a matching bitmap; the fields are updated only after this
        // call.
        uploadPixels(sx, sy, pixelData);

        this.mapWidth = sx;
        this.mapHeight = sy;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.gridData = gridData;
    }

    @Override
    public void setHidden() {
        Logger2.log("GridMap", "resetMap");
        this.mapWidth = 0;
        this.mapHeight = 0;
        this.minX = 0.0f;
        this.minY = 0.0f;
        this.resolution = 0.0f;
        dataChanged = false;
        pixelData = null;
    }

    public boolean hasValidArea() {
        return (mapWidth > 0) && (mapHeight > 0);
    }

    /**
     * Returns {centre x, centre y, width, height} in draw coordinates for the box around every
     * nonzero cell, or null when no grid of the stored size is held.
     */
    public float[] getValidArea() {
        if ((gridData == null) || (mapWidth == 0) || (mapHeight == 0)
                || (mapWidth * mapHeight != gridData.length)) return null;

        // Starts with an inverted box, so the first nonzero cell sets all four edges.
        int tarLeft = mapWidth, tarRight = 0, tarTop = mapHeight, tarBottom = 0;

        for (int gy = 0; gy < mapHeight; gy++) {
            for (int gx = 0; gx < mapWidth; gx++) {
                int index = gy * mapWidth + gx;
                if (gridData[index] != 0) {
                    if (gx < tarLeft) tarLeft = gx;
                    if (gx > tarRight) tarRight = gx;
                    if (gy < tarTop) tarTop = gy;
                    if (gy > tarBottom) tarBottom = gy;
                }
            }
        }
        Logger2.log(
                "GridMap",
                "getValidArea -> left : "
                        + tarLeft
                        + ", right : "
                        + tarRight
                        + ", top : "
                        + tarTop
                        + ", bottom : "
                        + tarBottom);
        // A box one cell wide or tall counts as empty: nonzero cells only in column 3 give left =
        // right = 3, and the result is null.
        if ((tarLeft >= tarRight) || (tarTop >= tarBottom)) return null;

        float left = gridToWorldX(tarLeft);
        float right = gridToWorldX(tarRight);
        float top = gridToWorldY(tarTop);
        float bottom = gridToWorldY(tarBottom);

        // top is the smallest row, and rows map to increasing y, so h comes out positive.
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float w = right - left;
        float h = bottom - top;

        return new float[] {cx, cy, w, h};
    }

    /**
     * Lays the quad out as a four-vertex strip over the bounds, scaled by GlobalView.mapResolution
     * over resolution. With resolution 0 the old positions stay.
     */
    private void updatePositions(float maxX,
                                 float maxY,
                                 float minX,
                                 float minY) {
        if (resolution == 0f) {
            return;
        }
        float ratio = GlobalView.mapResolution / resolution;

        positions[0] = minX * ratio;
        positions[1] = maxY * ratio;
        positions[2] = positions[0];
        positions[3] = minY * ratio;
        positions[4] = maxX * ratio;
        positions[5] = positions[1];
        positions[6] = positions[4];
        positions[7] = positions[3];

        positionBuffer.put(positions);
        positionBuffer.position(0);

        Logger2.log("GridMap", "mPosition : " + (Arrays.toString(positions)));
    }

    /**
     * Poses become cell indices through the unscaled bounds and resolution, so they are expected
     * in the same units as minX and minY.
     */
    public void updateCoverMap(float[] currentPose, float[] lastPose) {
        Logger2.log(
                "GridMap",
                "updateCoverMapExt -> poseFirst : "
                        + Arrays.toString(currentPose)
                        + ", poseSecond : "
                        + Arrays.toString(lastPose)
                        + "  ,mMinX = "
                        + minX
                        + "  ,mMinY = "
                        + minY
                        + "  ,mResolution= "
                        + resolution);
        int gx1 = (int) ((currentPose[0] - minX) / resolution);
        int gy1 = (int) ((currentPose[1] - minY) / resolution);
        int gx2 = (int) ((lastPose[0] - minX) / resolution);
        int gy2 = (int) ((lastPose[1] - minY) / resolution);

        int difx = gx1 - gx2;
        int dify = gy1 - gy2;
        // The distance is converted back to pose units: with resolution 0.05, cells (10,10) and
        // (20,10) are 0.5 apart.
        float distance = (float) Math.sqrt(difx * difx + dify * dify) * resolution;
        // for longer moves also paint the midpoint
        if (distance > 0.3) {
            // For that example, the end patches cover columns 6 to 14 and 16 to 24, and the
            // midpoint patch, 11 to 19, fills the gap at 15.
            paintCells(gx1, gy1, 4);
            paintCells(gx2, gy2, 4);
            paintCells((gx1 + gx2) / 2, (gy1 + gy2) / 2, 4);
        } else {
            paintCells(gx1, gy1, 4);
            paintCells(gx2, gy2, 4);
        }
        // Copies the whole buffer again. If no cell changed and draw has already consumed the last
        // change, this returns without work.
        uploadPixels(mapWidth, mapHeight, pixelData);
    }

    // marks the pixels around (cx, cy) with the cleaned colour
    private void paintCells(int cx, int cy, int size) {
        // The window is clamped to the grid, so patches near an edge are cut short.
        int xFrom = cx - size;
        int yFrom = cy - size;
        if (xFrom < 0) xFrom = 0;
        if (yFrom < 0) yFrom = 0;
        int xTo = cx + size;
        if (xTo > mapWidth - 1) xTo = mapWidth - 1;
        int yTo = cy + size;
        if (yTo > mapHeight - 1) yTo = mapHeight - 1;

        // x includes xTo and y includes yTo, so a patch away from the edges is 9 cells wide
        // and 9 tall.
        for (int gx = xFrom; gx <= xTo; gx++) {
            for (int gy = yFrom; gy <= yTo; gy++) {
                // Four bytes per cell, row-major: cell (2, 1) in a 10-wide grid starts at byte 48.
                int index = gy * mapWidth * 4 + gx * 4;
                if (index + 2 < pixelData.length && index >= 0) {
                    // A pixel is repainted only when every compared byte differs from the bytes
                    // written for -1 cells and also from those written for 0 cells.
                    if (pixelData[index] != -26
                            && pixelData[index + 1] != -8
                            && pixelData[index + 2] != -15
                            && pixelData[index + 3] != -97) {

                        if (pixelData[index] != 50
                                && pixelData[index + 1] != -127
                                && pixelData[index + 2] != -68
                                && pixelData[index + 3] != -1) {
                            pixelData[index] = (byte) 126;
                            pixelData[index + 1] = (byte) -92;
                            pixelData[index + 2] = (byte) -54;
                            pixelData[index + 3] = (byte) 255;
                            // Lets the next uploadPixels and draw pick up the change.
                            dataChanged = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies pixel bytes into mapBitmap as packed ARGB ints; skipped for an empty size or when
     * nothing changed.
     */
    private void uploadPixels(int sx, int sy, byte[] pixels) {
        if (sx == 0 || sy == 0) {
            Logger2.log("GridMap", "sx == 0 or sy == 0");
            return;
        }

        if (!dataChanged) {
            Logger2.log("GridMap", "mIsDataChange is false");
            return;
        }

        // updateGridMap calls this before storing the new size, while updateCoverMap passes the
        // stored size, so only a resized grid makes a new bitmap.
        if ((mapWidth != sx) || (mapHeight != sy)) {
            if (mapBitmap != null && !mapBitmap.isRecycled()) {
                mapBitmap.recycle();
            }
            Logger2.log("GridMap", "createBitmap");
            mapBitmap = Bitmap.createBitmap(sx, sy, Bitmap.Config.ARGB_8888);
        }

        int[] intArray = new int[sx * sy];
        for (int i = 0; i < intArray.length; i++) {
            // & 0xFF undoes sign extension: byte -127 becomes 129 before it is shifted into its
            // channel.
            int r = pixels[4 * i] & 0xFF;
            int g = pixels[4 * i + 1] & 0xFF;
            int b = pixels[4 * i + 2] & 0xFF;
            int a = pixels[4 * i + 3] & 0xFF;
            intArray[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }

        // The stride equals sx because rows are packed without padding.
        mapBitmap.setPixels(intArray, 0, sx, 0, 0, sx, sy);
    }

    @Override
    public void draw(int mPositionHandle, int mTexCoordHandler) {
        // A width of zero means no map has arrived yet or setHidden was called.
        if (mapWidth == 0) {
            return;
        }

        //================绘制===================
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glEnableVertexAttribArray(mTexCoordHandler);

        // Texture work happens here because updateGridMap and updateCoverMap make no GL calls.
        // Deleting texture 0 on the first pass is ignored by GL.
        if (dataChanged) {
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
            textureId = loadTexture();
            dataChanged = false;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glVertexAttribPointer(
                mTexCoordHandler,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                texCoordBuffer);
        GLES20.glDrawArrays (GLES20.GL_TRIANGLE_STRIP, 0, 4); // Draw triangle shape
        // -- Disable vertices
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandler);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Uploads mapBitmap as a new texture without recycling it, since later updates write into the
     * same bitmap. Edges are clamped so the map does not wrap.
     */
    @Override
    public int loadTexture() {
        int[] textureIds = new int[1];
        if (mapBitmap == null || mapBitmap.isRecycled()) {
            return 0;
        }

        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mapBitmap, 0);

        return textureIds[0];
    }
}
