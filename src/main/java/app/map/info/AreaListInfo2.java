/*
 * Decodes a list of areas given as point lists: a 12-byte header of map head id, clean plan id and
 * area count, then that many fixed-slot entries. MapController reads both the wall list and the
 * area list section with it, and the buffer ends up just past the last entry.
 */
package app.map.info;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 地图区域数据
 *
 */
public class AreaListInfo2 {

    /**
     * Inner, non-static class, so entries are built through an AreaListInfo2 instance, as the
     * outer constructor does.
     */
    public class AreaDataInfo {

        int id;
        int type;
        int count;
        float[] xs;
        float[] ys;

        /**
         * Reads id, type and count, then count x/y float pairs, then skips the rest of ten slots;
         * with count at most 10 each entry takes 12 + 80 = 92 bytes.
         */
        public AreaDataInfo(ByteBuffer buffer) {
            this.id = buffer.getInt();
            this.type = buffer.getInt();
            this.count = buffer.getInt();
            // Long arithmetic keeps a huge count from overflowing; a negative count, or one whose
            // points cannot fit in what remains, is rejected before any array is made. Example:
            // count 5 needs 40 bytes.
            if (this.count < 0 || (long) this.count * 8L > buffer.remaining()) {
                throw new IllegalArgumentException("invalid point count: " + this.count);
            }
            xs = new float[this.count];
            ys = new float[this.count];

            int i;
            for (i = 0; i < this.count; i++) {
                xs[i] = buffer.getFloat();
                ys[i] = buffer.getFloat();
            }
            // each area occupies ten point slots; skip the unused ones
            for (i = 0; i < 10 - this.count; i++) {
                // For a count above 10 nothing is skipped; for fewer, the skipped slots must still
                // be present, or getFloat throws BufferUnderflowException.
                buffer.getFloat();
                buffer.getFloat();
            }
        }

        public int getCount() {
            return count;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        @Override
        public String toString() {
            return "AreaDataInfo{" +
                    "mId=" + id +
                    ", mType=" + type +
                    ", mCount=" + count +
                    ", mX=" + Arrays.toString(xs) +
                    ", mY=" + Arrays.toString(ys) +
                    '}';
        }
    }

    int mapHeadId;
    int cleanPlanId;
    int areaCount;
    List<AreaDataInfo> areaInfoList;

    /**
     * The area count is not checked here; a negative one gives an empty list, and one larger than
     * the data fails in AreaDataInfo or with a buffer underflow.
     */
    public AreaListInfo2(ByteBuffer buffer) {

        this.mapHeadId = buffer.getInt();
        this.cleanPlanId = buffer.getInt();
        this.areaCount = buffer.getInt();
        this.areaInfoList = new ArrayList<AreaDataInfo>();
        for (int i = 0; i < this.areaCount; i++) {
            AreaDataInfo areaDataInfo = new AreaDataInfo(buffer);
            this.areaInfoList.add(areaDataInfo);
        }

    }

    public int getAreaCount() {
        return areaCount;
    }

    public List<AreaDataInfo> getAreaInfoList() {
        return areaInfoList;
    }

    public int getMapHeadId() {
        return mapHeadId;
    }

    @Override
    public String toString() {
        return "AreaListInfo{" +
                "mMapHeadId=" + mapHeadId +
                ", mCleanPlanId=" + cleanPlanId +
                ", mAreaCount=" + areaCount +
                ", mAreaInfoList=" + areaInfoList +
                '}';
    }

}
