/*
 * Decodes a history section: map head id, pose id and point count, read in that order whatever the
 * field order, then that many 9-byte points.
 */
package app.map.info;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史点数据
 */
public class HistoryHeadInfo{

    int mapHeadId;
    int pointNumber;
    int poseId;
    List<HistoryPointInfo> points;

    public HistoryHeadInfo(ByteBuffer buffer) {

        this.mapHeadId = buffer.getInt();
        this.poseId = buffer.getInt();
        this.pointNumber = buffer.getInt();
        this.points = new ArrayList<HistoryPointInfo>();
        // The count is not checked; a negative one gives an empty list, and one past the data ends
        // in BufferUnderflowException. Example: 3 points take 12 + 27 = 39 bytes.
        for (int i = 0; i < this.pointNumber; i++) {
            HistoryPointInfo pointInfo = new HistoryPointInfo(buffer);
            this.points.add(pointInfo);
        }
    }

    public List<HistoryPointInfo> getPoints() {
        return points;
    }

    public int getMapHeadId(){return mapHeadId;}

    public int getPoseId() {
        return poseId;
    }

    @Override
    public String toString() {
        return "HistoryHeadInfo{" +
                "mMapHeadId=" + mapHeadId +
                ", mPointNumber=" + pointNumber +
                ", mPoseId=" + poseId +
                '}';
    }
}
