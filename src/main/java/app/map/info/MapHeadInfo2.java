/*
 * Decodes the map head section: a 40-byte header of five ints and five floats, then sizeX * sizeY
 * bytes of grid data copied into its own array. MapController passes dimensions, bounds,
 * resolution and grid to the view and keeps the id for later sections.
 */
package app.map.info;

import java.nio.ByteBuffer;

/**
 * 地图基础数据
 */
 public class MapHeadInfo2 implements java.io.Serializable {

    int mapHeadId;
    int mapValid;
    int mapType;
    int sizeX;
    int sizeY;
    float minX;
    float minY;
    float maxX;
    float maxY;
    float resolution;
    byte[] data;

    public MapHeadInfo2(ByteBuffer buffer) {
        this.mapHeadId = buffer.getInt();
        this.mapValid = buffer.getInt();
        this.mapType = buffer.getInt();
        this.sizeX = buffer.getInt();
        this.sizeY = buffer.getInt();
        this.minX = buffer.getFloat();
        this.minY = buffer.getFloat();
        this.maxX = buffer.getFloat();
        this.maxY = buffer.getFloat();
        this.resolution = buffer.getFloat();
        // The cell count is multiplied in long so large sizes cannot wrap; negative sizes or a
        // grid longer than the remaining bytes throw before allocation. Example: 200 x 150 needs
        // 30000 bytes after the header.
        long size = (long) sizeX * (long) sizeY;
        if (sizeX < 0 || sizeY < 0 || size > buffer.remaining()) {
            throw new IllegalArgumentException("invalid map size: " + sizeX + " x " + sizeY);
        }
        // The cast cannot lose bits, since size was just checked to be at most remaining, an int.
        this.data = new byte[(int) size];
        buffer.get(this.data, 0, this.data.length);
    }

    public byte[] getData() {
        return data;
    }

    public int getMapHeadId() {
        return mapHeadId;
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public float getMinX() {
        return minX;
    }

    public float getMinY() {
        return minY;
    }

    public float getResolution() {
        return resolution;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    @Override
    public String toString() {
        return "MapHeadInfo{" +
                "mMapHeadId=" + mapHeadId +
                ", mMapValid=" + mapValid +
                ", mMapType=" + mapType +
                ", mSizeX=" + sizeX +
                ", mSizeY=" + sizeY +
                ", mMinX=" + minX +
                ", mMinY=" + minY +
                ", mMaxX=" + maxX +
                ", mMaxY=" + maxY +
                ", mResolution=" + resolution +
                '}';
    }

}
