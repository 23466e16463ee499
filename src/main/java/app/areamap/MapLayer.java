package app.areamap;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.mivevo2.glview.GlobalView;

import java.nio.Buffer;
import java.util.HashSet;
import java.util.Set;

/**
 * The occupancy grid as one bitmap spread over the map bounds. Cell values: 0 unknown
 * (transparent), 1 wall, -1 free floor, any other value is the id of the room the cell belongs
 * to. In view mode 23 (room choice) rooms not chosen are drawn grey. Grid row 0 is the lowest y,
 * so it becomes the bottom bitmap row.
 */
public class MapLayer extends GlTexture {

    public static final int COLOR_WALL = 0xFF37474F;
    public static final int COLOR_FLOOR = 0xFFDCE8F2;
    public static final int COLOR_UNSELECTED = 0xFFBDBDBD;
    private static final int[] ROOM_COLORS = {
            0xFF8FC1E9, 0xFFF5C38B, 0xFFA5D6A7, 0xFFCE93D8, 0xFFFFAB91, 0xFF80CBC4, 0xFFFFF59D, 0xFFB0BEC5};

    private int width;
    private int height;
    private byte[] grid;
    private Bitmap bitmap;
    private boolean dirty;
    private boolean textureStale;
    private int viewMode;
    private final Set<Integer> unselectedRooms = new HashSet<>();

    public MapLayer(Context context) {
        super(context);
        // bitmap row 0 is the top (max y), so v runs from 1 at the bottom to 0 at the top
        texCoords = new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};
        texCoordBuffer = newBuffer(texCoords);
    }

    public static int roomColor(int roomId) {
        return ROOM_COLORS[Math.abs(roomId) % ROOM_COLORS.length];
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        dirty = true;
    }

    public void setRoomSelected(int roomId, boolean selected) {
        if (selected) {
            unselectedRooms.remove(roomId);
        } else {
            unselectedRooms.add(roomId);
        }
        dirty = true;
    }

    /** (maxX, maxY) and (minX, minY) are the bounds in meters. */
    public void setMapData(int width, int height, float maxX, float maxY, float minX, float minY,
                           float resolution, byte[] data) {
        if (width <= 0 || height <= 0 || data == null || data.length < width * height) {
            return;
        }
        this.resolution = resolution;
        this.width = width;
        this.height = height;
        this.grid = data;
        float k = GlobalView.UNIT_LENGTH / resolution;
        // strip order: top-left, bottom-left, top-right, bottom-right
        vertices[0] = minX * k;
        vertices[1] = maxY * k;
        vertices[2] = minX * k;
        vertices[3] = minY * k;
        vertices[4] = maxX * k;
        vertices[5] = maxY * k;
        vertices[6] = maxX * k;
        vertices[7] = minY * k;
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        dirty = true;
    }

    public int cellColor(byte value) {
        if (value == 0) {
            return 0;
        }
        if (value == 1) {
            return COLOR_WALL;
        }
        if (value == -1) {
            return COLOR_FLOOR;
        }
        if (viewMode == 23 && unselectedRooms.contains((int) value)) {
            return COLOR_UNSELECTED;
        }
        return roomColor(value);
    }

    /** The grid painted as a bitmap (one pixel a cell, north up), or null before any map. */
    public Bitmap getBitmap() {
        if (!isLoaded()) {
            return null;
        }
        if (bitmap == null || bitmap.isRecycled() || dirty
                || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            int[] pixels = new int[width * height];
            for (int row = 0; row < height; row++) {
                int dst = (height - 1 - row) * width;
                for (int col = 0; col < width; col++) {
                    pixels[dst + col] = cellColor(grid[row * width + col]);
                }
            }
            if (bitmap == null || bitmap.isRecycled()
                    || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            dirty = false;
            textureStale = true;
        }
        return bitmap;
    }

    /**
     * The id of the room whose cell holds the point (map units, as the quad), or 0 outside the
     * grid and on unknown, wall and plain floor cells.
     */
    public byte roomAt(float x, float y) {
        if (!isLoaded()) {
            return 0;
        }
        int col = (int) Math.floor((x - vertices[0]) / (vertices[4] - vertices[0]) * width);
        int row = (int) Math.floor((y - vertices[3]) / (vertices[1] - vertices[3]) * height);
        if (col < 0 || col >= width || row < 0 || row >= height) {
            return 0;
        }
        byte value = grid[row * width + col];
        return value == 1 || value == -1 ? 0 : value;
    }

    /** The quad the grid is drawn on, in view units. */
    public float[] getMapBuffer() {
        return vertices.clone();
    }

    public boolean isLoaded() {
        return width > 0 && height > 0 && grid != null;
    }

    public void reset() {
        width = 0;
        height = 0;
        grid = null;
        dirty = false;
    }

    @Override
    public void draw(int positionHandle, int texCoordHandle) {
        if (!isLoaded()) {
            return;
        }
        if (dirty || textureStale || texture == 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = loadTexture(getBitmap());
            textureStale = false;
        }
        super.draw(positionHandle, texCoordHandle);
    }

    @Override
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
