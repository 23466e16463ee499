/*
 * The constructor parses the whole section in one pass, in the field order listed below. It starts
 * at the buffer's current position, uses the buffer's current byte order, and leaves the position
 * just past the section. Each list count is checked against the bytes remaining before its loop,
 * so a bad count throws IllegalArgumentException rather than looping on garbage. Parsed lists are
 * returned live and can be edited in place. Parsing leaves every room's door list empty, so
 * isConnected only sees links that were added to those lists later.
 */
package com.mivevo2.bean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A robot's maps, rooms and room clean plans (the clean-plan section of the map data). Layout,
 * device byte order, names as 32 UTF-8 bytes padded with zeros:
 * int mapHeadId, int currentCleanPlanId;
 * int mapCount, per map: int mapHeadId, int taskId, name;
 * int roomCount, per room: byte roomId, byte cleanState, byte enable, name, float x, float y (meters);
 * int planCount, per plan: int roomCleanPlanId, name, int count, per entry: byte roomId, byte cleanType.
 */
public class CleanPlanInfo implements java.io.Serializable {

    /**
     * Fixed width of every name field; a name that fills all 32 bytes has no terminating zero.
     */
    public static final int NAME_BYTES = 32;

    public static class MapInfo implements java.io.Serializable {
        private final int mapHeadId;
        private int taskId;
        private final String mapName;

        public MapInfo(int mapHeadId, int taskId, String mapName) {
            this.mapHeadId = mapHeadId;
            this.taskId = taskId;
            this.mapName = mapName;
        }

        public int getMapHeadId() {
            return mapHeadId;
        }

        public int getTaskId() {
            return taskId;
        }

        /**
         * Keeps only the low 32 bits of the long, so a value above Integer.MAX_VALUE wraps to a
         * negative id.
         */
        public void setTaskId(long taskId) {
            this.taskId = (int) taskId;
        }

        public String getMapName() {
            return mapName;
        }

        @Override
        public String toString() {
            return "MapInfo{" + mapHeadId + ", " + mapName + '}';
        }
    }

    public static class CleanRoom implements java.io.Serializable {
        private final byte roomId;
        private byte cleanState;
        private boolean enable;
        private String cleanName;
        private final float x;
        private final float y;
        /**
         * Not part of the parsed layout; every room starts with an empty list.
         */
        private final List<Byte> linkRoomList = new ArrayList<>();

        public CleanRoom(byte roomId, byte cleanState, boolean enable, String cleanName, float x, float y) {
            this.roomId = roomId;
            this.cleanState = cleanState;
            this.enable = enable;
            this.cleanName = cleanName;
            this.x = x;
            this.y = y;
        }

        public byte getRoomId() {
            return roomId;
        }

        public byte getCleanState() {
            return cleanState;
        }

        public void setCleanState(byte cleanState) {
            this.cleanState = cleanState;
        }

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getCleanName() {
            return cleanName;
        }

        public void setCleanName(String cleanName) {
            this.cleanName = cleanName;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        /** Ids of the rooms this one has a door to. */
        public List<Byte> getLinkRoomList() {
            // The live list; isConnected reads it from both ends of a link.
            return linkRoomList;
        }

        @Override
        public String toString() {
            return "CleanRoom{" + roomId + ", " + cleanName + ", enable " + enable + '}';
        }
    }

    public static class RoomCleanPlan implements java.io.Serializable {

        public static class CleanRoomInfo implements java.io.Serializable {
            private final byte roomId;
            private byte cleanType;

            public CleanRoomInfo(byte roomId, byte cleanType) {
                this.roomId = roomId;
                this.cleanType = cleanType;
            }

            public byte getRoomId() {
                return roomId;
            }

            /** 1: the room is cleaned in this plan. */
            public byte getCleanType() {
                return cleanType;
            }

            public void setCleanType(byte cleanType) {
                this.cleanType = cleanType;
            }

            @Override
            public String toString() {
                return "CleanRoomInfo{" + roomId + ", " + cleanType + '}';
            }
        }

        private final int roomCleanPlanId;
        private String planName;
        private final List<CleanRoomInfo> cleanRoomList = new ArrayList<>();

        public RoomCleanPlan(int roomCleanPlanId, String planName) {
            this.roomCleanPlanId = roomCleanPlanId;
            this.planName = planName;
        }

        public int getRoomCleanPlanId() {
            return roomCleanPlanId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public List<CleanRoomInfo> getCleanRoomList() {
            return cleanRoomList;
        }

        @Override
        public String toString() {
            return "RoomCleanPlan{" + roomCleanPlanId + ", " + planName + ", " + cleanRoomList + '}';
        }
    }

    private final int mapHeadId;
    private int currentCleanPlanId;
    private final List<MapInfo> mapList = new ArrayList<>();
    private final List<CleanRoom> cleanRoomList = new ArrayList<>();
    private final List<RoomCleanPlan> roomCleanPlanList = new ArrayList<>();

    public CleanPlanInfo(ByteBuffer in) {
        mapHeadId = in.getInt();
        currentCleanPlanId = in.getInt();
        // A map entry is two ints plus a name, 8 + 32 = 40 bytes, so a count of 3 needs at least
        // 120 bytes left.
        int maps = count(in, 8 + NAME_BYTES);
        for (int i = 0; i < maps; i++) {
            mapList.add(new MapInfo(in.getInt(), in.getInt(), readName(in)));
        }
        // A room entry is id, state and enable bytes (3), a 32-byte name and two 4-byte floats, 43
        // bytes in all.
        int rooms = count(in, 3 + NAME_BYTES + 8);
        for (int i = 0; i < rooms; i++) {
            byte id = in.get();
            byte state = in.get();
            // Any nonzero byte counts as enabled.
            boolean enable = in.get() != 0;
            String name = readName(in);
            // Java evaluates arguments left to right, so x is read before y, matching the layout.
            cleanRoomList.add(new CleanRoom(id, state, enable, name, in.getFloat(), in.getFloat()));
        }
        // The 40 bytes cover the plan id, the name and the entry count that follows, which is the
        // least one plan can take.
        int plans = count(in, 8 + NAME_BYTES);
        for (int i = 0; i < plans; i++) {
            RoomCleanPlan plan = new RoomCleanPlan(in.getInt(), readName(in));
            // Each entry is two bytes, room id and then clean type.
            int entries = count(in, 2);
            for (int j = 0; j < entries; j++) {
                // Adds to the plan's private list directly, which the enclosing class is allowed
                // to do.
                plan.cleanRoomList.add(new RoomCleanPlan.CleanRoomInfo(in.get(), in.get()));
            }
            roomCleanPlanList.add(plan);
        }
    }

    private static int count(ByteBuffer in, int entryBytes) {
        int n = in.getInt();
        // The product is widened to long so a huge count cannot overflow int and slip past the
        // check; for example, 100 entries of 40 bytes need 4000 bytes remaining.
        if (n < 0 || (long) n * entryBytes > in.remaining()) {
            throw new IllegalArgumentException("invalid count: " + n);
        }
        return n;
    }

    public static String readName(ByteBuffer in) {
        // Always consumes all 32 bytes, whatever the name's length, so the next field starts in
        // the right place.
        byte[] raw = new byte[NAME_BYTES];
        in.get(raw);
        int len = 0;
        // The name ends at the first zero byte; anything after it is ignored. A name cut inside a
        // multi-byte character decodes with a replacement character.
        while (len < raw.length && raw[len] != 0) {
            len++;
        }
        return new String(raw, 0, len, StandardCharsets.UTF_8);
    }

    public int getMapHeadId() {
        return mapHeadId;
    }

    public int getCurrentCleanPlanId() {
        return currentCleanPlanId;
    }

    public void setCurrentCleanPlanId(int currentCleanPlanId) {
        this.currentCleanPlanId = currentCleanPlanId;
    }

    public List<MapInfo> getMapList() {
        return mapList;
    }

    public List<CleanRoom> getCleanRoomList() {
        return cleanRoomList;
    }

    public int getCleanRoomNumber() {
        return cleanRoomList.size();
    }

    public List<RoomCleanPlan> getRoomCleanPlanList() {
        return roomCleanPlanList;
    }

    /** Whether the rooms form one group joined by their doors (at least one room). */
    public static boolean isConnected(List<CleanRoom> rooms) {
        // Breadth-first search from the first room; rooms.get(0) throws on an empty list, so the
        // caller must pass at least one room.
        List<CleanRoom> reached = new ArrayList<>();
        reached.add(rooms.get(0));
        // reached grows while this loop runs, so rooms added later are visited too; the contains
        // check adds each room only once.
        for (int i = 0; i < reached.size(); i++) {
            CleanRoom current = reached.get(i);
            for (CleanRoom other : rooms) {
                // A link counts in either direction, so a door listed on only one of the two rooms
                // still joins them. The room id autoboxes to Byte, so the check compares by value.
                if (!reached.contains(other) && (current.getLinkRoomList().contains(other.getRoomId())
                        || other.getLinkRoomList().contains(current.getRoomId()))) {
                    reached.add(other);
                }
            }
        }
        // For example, rooms 1 and 2 linked with room 3 alone reach 2 of 3, giving false.
        return reached.size() == rooms.size();
    }

    @Override
    public String toString() {
        return "CleanPlanInfo{map " + mapHeadId + ", plan " + currentCleanPlanId + ", maps " + mapList
                + ", rooms " + cleanRoomList + ", plans " + roomCleanPlanList + '}';
    }
}
