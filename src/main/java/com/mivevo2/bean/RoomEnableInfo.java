/*
 * Parses the room-enable message from a byte buffer in its constructor, reading the two plan ids,
 * a count and that many one-byte room ids into a set.
 */
package com.mivevo2.bean;

import java.nio.ByteBuffer;
import java.util.HashSet;

/** Which rooms the current plan cleans: int cleanPlanId, int roomCleanPlanId, int count, count room id bytes. */
public class RoomEnableInfo {

    private final int cleanPlanId;
    private final int roomCleanPlanId;
    private final HashSet<Byte> enableRoomIds = new HashSet<>();

    public RoomEnableInfo(ByteBuffer in) {
        cleanPlanId = in.getInt();
        roomCleanPlanId = in.getInt();
        int count = in.getInt();
        // One byte per id, so the count can be at most the bytes left.
        if (count < 0 || count > in.remaining()) {
            throw new IllegalArgumentException("invalid room count: " + count);
        }
        for (int i = 0; i < count; i++) {
            // Repeated ids collapse in the set, so ids 2, 2, 5 give {2, 5} and the set can be
            // smaller than count.
            enableRoomIds.add(in.get());
        }
    }

    public int getCleanPlanId() {
        return cleanPlanId;
    }

    public int getRoomCleanPlanId() {
        return roomCleanPlanId;
    }

    public HashSet<Byte> getEnableRoomIds() {
        return enableRoomIds;
    }

    @Override
    public String toString() {
        return "RoomEnableInfo{" + cleanPlanId + ", " + roomCleanPlanId + ", " + enableRoomIds + '}';
    }
}
