/*
 * Holds one piece of a cleaning path: the id of the path it belongs to, a start position and the
 * list of points.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * Answer 21011: a piece of the cleaning path.
 */
public class TyTransferDataR21011 {
    private int pathID;
    /**
     * A plain int, so it stays 0 when the answer omits it.
     */
    private int startPos;
    private List<Integer[]> posArray;

    public int getPathID() {
        return pathID;
    }

    public void setPathID(int pathID) {
        this.pathID = pathID;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public List<Integer[]> getPosArray() {
        return posArray;
    }

    public void setPosArray(List<Integer[]> posArray) {
        this.posArray = posArray;
    }
}
