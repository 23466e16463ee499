/*
 * Builds a message on top of BaseRsp, with clientType preset to "ROBOT" and a SetRoomClean
 * payload. SetRoomClean carries a control string, a clean type, a control value and a byte array
 * of room ids, and its constructor sets all four. toString serializes the whole object with Gson,
 * so its string form is JSON keyed by the field names.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;

public class RoomCleanRsp extends BaseRsp implements Serializable {
    /**
     * Every new instance starts with "ROBOT", and setClientType can replace it.
     */
    private String clientType = "ROBOT";            //ROBOT

    private SetRoomClean data;

    public RoomCleanRsp(SetRoomClean data) {
        this.data = data;
    }

    public String getClientType() {
        return clientType;
    }

    public SetRoomClean getData() {
        return data;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(SetRoomClean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call. Gson reads fields by name, so the output has the keys
        // clientType and data, and data holds control, clean_type, ctrlValue and roomsID, along
        // with any fields inherited from BaseRsp.
        return  new Gson().toJson(this);
    }

    public static class SetRoomClean implements Serializable{
        private String control;
        private int clean_type;
        private int ctrlValue;
        /**
         * Gson writes a byte[] as a JSON array of numbers, so room ids 1 and 3 appear as [1,3].
         */
        private byte[] roomsID;

        public SetRoomClean(String control, int clean_type, int ctrlValue, byte[] roomsID) {
            this.control = control;
            this.clean_type = clean_type;
            this.ctrlValue = ctrlValue;
            this.roomsID = roomsID;
        }

        public int getClean_type() {
            return clean_type;
        }

        public String getControl() {
            return control;
        }

        public int getCtrlValue() {
            return ctrlValue;
        }

        public byte[] getRoomsID() {
            return roomsID;
        }

        public void setClean_type(int clean_type) {
            this.clean_type = clean_type;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setCtrlValue(int ctrlValue) {
            this.ctrlValue = ctrlValue;
        }

        public void setRoomsID(byte[] roomsID) {
            this.roomsID = roomsID;
        }
    }
}
