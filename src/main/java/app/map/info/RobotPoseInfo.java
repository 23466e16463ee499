/*
 * Decodes a 21-byte robot pose record: map head id, pose id, one update byte, then x, y and phi
 * floats. It is built both from the pose section of a global frame, where its id is checked
 * against the current map head, and from a standalone 4017 payload, where it is not.
 */
package app.map.info;

import java.nio.ByteBuffer;

/**
 * 机器人当前位置、角度信息
 */
public class RobotPoseInfo {

    int mapHeadId;
    byte update;
    int poseId;
    float poseX;
    float poseY;
    float posePhi;

    public RobotPoseInfo(ByteBuffer buffer) {

        this.mapHeadId = buffer.getInt();
        this.poseId = buffer.getInt();
        this.update = buffer.get();
        this.poseX = buffer.getFloat();
        this.poseY = buffer.getFloat();
        this.posePhi = buffer.getFloat();
    }

     public int getMapHeadId(){
         return  mapHeadId;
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

    public byte getUpdate() {
        return update;
    }

    @Override
    public String toString() {
        return "RobotPoseInfo{" +
                "mMapHeadId=" + mapHeadId +
                ", mPoseId=" + poseId +
                ", mUpdate=" + update +
                ", mPoseX=" + poseX +
                ", mPoseY=" + poseY +
                ", mPosePhi=" + posePhi +
                '}';
    }
}
