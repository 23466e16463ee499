/*
 * Same message shape as MergeRoomRsp, except that MergeRoomsData.roomsId is a list of byte arrays,
 * so several groups of room ids travel together. toString returns Gson JSON, where each array
 * becomes its own numeric array inside an outer one, for example [[1,2],[3]]. It extends BaseRsp
 * and is Serializable.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class MergeRoomsRsp extends BaseRsp implements Serializable {
    private String clientType;
    private MergeRoomsData data;
    private int[] targets;

    /**
     * The argument order is clientType, targets, data. The references are kept as passed, not
     * copied.
     */
    public MergeRoomsRsp(String clientType, int[] targets, MergeRoomsData data) {
        this.clientType = clientType;
        this.data = data;
        this.targets = targets;
    }

    public String getClientType() {
        return clientType;
    }

    public MergeRoomsData getData() {
        return data;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(MergeRoomsData data) {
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

    public static class MergeRoomsData implements Serializable {
        private String control;
        private long mapId;
        /**
         * The caller's list is kept as passed by both the constructor and setRoomsId, so later
         * changes to that list show up here.
         */
        private List<byte[]> roomsId;

        public MergeRoomsData(String control, long mapId, List<byte[]> roomsId) {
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

        public List<byte[]> getRoomsId() {
            return roomsId;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setMapId(long mapId) {
            this.mapId = mapId;
        }

        public void setRoomsId(List<byte[]> roomsId) {
            this.roomsId = roomsId;
        }
    }
}
