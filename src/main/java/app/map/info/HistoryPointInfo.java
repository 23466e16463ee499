/*
 * Reads one 9-byte history point from the buffer: a flag byte with no padding, then x and y
 * floats.
 */
package app.map.info;

import java.nio.ByteBuffer;

public class HistoryPointInfo {

    float poseX;
    float poseY;
    byte flag;

    public HistoryPointInfo(ByteBuffer buffer) {

        this.flag = buffer.get();
        this.poseX = buffer.getFloat();
        this.poseY = buffer.getFloat();
    }

    public float getPoseX() {
        return poseX;
    }

    public float getPoseY() {
        return poseY;
    }

    public byte getFlag() {
        return flag;
    }
}
