/*
 * Builds a merge-room message: clientType and targets at the top, and a MergeRoomData with a
 * control string, a map id and the room ids as one byte array. It extends BaseRsp and is
 * Serializable. toString returns Gson JSON, which includes fields inherited from BaseRsp. Gson
 * writes the byte array as signed numbers, so bytes {1, 2} give [1,2] and a byte above 127 appears
 * negative.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>
 * Description:合并房间
 * </p>
 */
public class MergeRoomRsp extends BaseRsp implements Serializable {
    private String clientType;
    private MergeRoomData data;
    private int[] targets;

    /**
     * The argument order is clientType, targets, data, unlike the field order. The arrays and
     * objects are stored as given.
     */
    public MergeRoomRsp(String clientType, int[] targets, MergeRoomData data) {
        this.clientType = clientType;
        this.data = data;
        this.targets = targets;
    }

    public String getClientType() {
        return clientType;
    }

    public MergeRoomData getData() {
        return data;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(MergeRoomData data) {
        this.data = data;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static class MergeRoomData implements Serializable {
        private String control;
        private long mapId;
        private byte[] roomsId;

        /**
         * The only constructor. Every field comes from its arguments.
         */
        public MergeRoomData(String control, long mapId, byte[] roomsId) {
            this.control = control;
            this.mapId = mapId;
            this.roomsId = roomsId;
        }

        public String getControl() {
            return control;
        }

        public long getMapId() {
            return mapId;
        }

        public byte[] getRoomsId() {
            return roomsId;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setMapId(long mapId) {
            this.mapId = mapId;
        }

        public void setRoomsId(byte[] roomsId) {
            this.roomsId = roomsId;
        }
    }
}
