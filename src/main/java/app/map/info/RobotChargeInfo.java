/*
 * Decodes a 16-byte charge position record: map head id, then x, y and phi floats. MapController
 * sends it to the view only when its id matches the current map head.
 */
package app.map.info;

import java.nio.ByteBuffer;

/**
 * 机器人充电座位置数据
 */
public class RobotChargeInfo{

    int mapHeadId;
    float poseX;
    float poseY;
    float posePhi;

    public RobotChargeInfo(ByteBuffer buffer) {
        this.mapHeadId = buffer.getInt();
        this.poseX = buffer.getFloat();
        this.poseY = buffer.getFloat();
        this.posePhi = buffer.getFloat();
    }

     public int getMapHeadId(){
         return mapHeadId;
     }
    public float getPosePhi() {
        return posePhi;
    }

    public float getPoseX() {
        return poseX;
    }

    public float getPoseY() {
        return poseY;
    }

    @Override
    public String toString() {
        return "RobotChargeInfo{" +
                "mMapHeadId=" + mapHeadId +
                ", mPoseX=" + poseX +
                ", mPoseY=" + poseY +
                ", mPosePhi=" + posePhi +
                '}';
    }
}
