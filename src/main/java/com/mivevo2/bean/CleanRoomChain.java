/*
 * Reads the robot's cleaning route out of a byte buffer in one pass in the constructor and keeps
 * it as a list of room chains, each holding its points in read order. The buffer's own byte order
 * decides how the ints and floats are read, and the reads advance its position. Each count is
 * checked against the bytes left before its loop runs, so a bad count fails with
 * IllegalArgumentException instead of running past the data.
 */
package com.mivevo2.bean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The robot's route through the rooms: int chain count, then per chain a room id byte, an int
 * point count and per point x, y (floats, meters) and the id byte of the door it passes (-1 none).
 */
public class CleanRoomChain {

    public static class ChainPoint {
        private final float x;
        private final float y;
        /**
         * Left non-final so a screen can reassign the door a point passes after parsing.
         */
        private byte linkId;

        public ChainPoint(float x, float y, byte linkId) {
            this.x = x;
            this.y = y;
            this.linkId = linkId;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public byte getLinkId() {
            return linkId;
        }

        public void setLinkId(byte linkId) {
            this.linkId = linkId;
        }

        @Override
        public String toString() {
            return "ChainPoint{" + x + ", " + y + ", link " + linkId + '}';
        }
    }

    public static class RoomChain {
        private final byte roomId;
        private final List<ChainPoint> chainPoints = new ArrayList<>();

        RoomChain(byte roomId) {
            this.roomId = roomId;
        }

        public byte getRoomId() {
            return roomId;
        }

        public List<ChainPoint> getChainPoints() {
            return chainPoints;
        }

        @Override
        public String toString() {
            return "RoomChain{room " + roomId + ", " + chainPoints + '}';
        }
    }

    private final List<RoomChain> mChainList = new ArrayList<>();

    public CleanRoomChain(ByteBuffer in) {
        int chainCount = in.getInt();
        // Each chain takes at least 5 bytes (room id byte plus point-count int), so with 23 bytes
        // left at most 4 chains (23 / 5) can fit.
        if (chainCount < 0 || chainCount > in.remaining() / 5) {
            throw new IllegalArgumentException("invalid chain count: " + chainCount);
        }
        for (int i = 0; i < chainCount; i++) {
            RoomChain chain = new RoomChain(in.get());
            int points = in.getInt();
            // Each point is 9 bytes (two 4-byte floats and a link byte), so 3 points need 27; the
            // long product keeps a huge count from wrapping to a small or negative int.
            if (points < 0 || (long) points * 9 > in.remaining()) {
                throw new IllegalArgumentException("invalid chain point count: " + points);
            }
            for (int j = 0; j < points; j++) {
                // Java evaluates the arguments left to right, so x, y and the link byte are read
                // in that order.
                chain.chainPoints.add(new ChainPoint(in.getFloat(), in.getFloat(), in.get()));
            }
            mChainList.add(chain);
        }
    }

    public List<RoomChain> getmChainList() {
        return mChainList;
    }
}
