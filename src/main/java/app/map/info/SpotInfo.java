/*
 * Decodes a 20-byte spot record: map head id, a control value, then x, y and phi floats;
 * MapController hands records with a matching id to the view as the navigation pose.
 */
package app.map.info;

import java.nio.ByteBuffer;

/**
 * 机器人导航目的地数据
 */

public class SpotInfo {

    int mapHeadId;
    int ctrlValue;
    float poseX;
    float poseY;
    float posePhi;

    /**
     * The control value and phi have no getters and appear only in toString.
     */
    public SpotInfo(ByteBuffer buffer) {

        this.mapHeadId = buffer.getInt();
        this.ctrlValue = buffer.getInt();
        this.poseX = buffer.getFloat();
        this.poseY = buffer.getFloat();
        this.posePhi = buffer.getFloat();
    }

     public int getMapHeadId(){return mapHeadId;}

    public float getPoseX() {
        return poseX;
    }

    public float getPoseY() {
        return poseY;
    }

    @Override
    public String toString() {
        return "SpotInfo{" +
                "mMapHeadId=" + mapHeadId +
                ", mCtrlValue=" + ctrlValue +
                ", mPoseX=" + poseX +
                ", mPoseY=" + poseY +
                ", mPosePhi=" + posePhi +
                '}';
    }

}
