/*
 * Carries a set of split lines for one room on one map, addressed to target IDs, and turns itself
 * into JSON through Gson in toString. It neither extends BaseRsp nor implements Serializable, and
 * the outer class has no getters, so its fields leave it only through that JSON.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.util.List;

public class SplitLineDataRsp {

    private String clientType;
    /**
     * Gson writes this as a JSON array of numbers, for example {1, 2} becomes [1,2]; a null array,
     * like a null clientType, is left out.
     */
    private int[] targets;
    private SplitLineData data;


    public SplitLineDataRsp(String clientType, int[] targets, SplitLineData data) {
        this.clientType = clientType;
        this.data = data;
        this.targets = targets;
    }

    @Override
    public String toString() {
        // A new Gson per call, whose default naming makes clientType, targets and data the JSON
        // keys.
        return new Gson().toJson(this);
    }

    public static class SplitLineData {
        private String control;
        private long mapId;
        private long roomId;
        /**
         * Each LineBean is one segment from (startX, startY) to (endX, endY). The list reference
         * is stored as given, so edits the caller makes afterwards appear in the JSON.
         */
        private List<LineBean> splitLines;

        public SplitLineData(String control, long mapId, long roomId, List<LineBean> splitLines) {
            this.control = control;
            this.mapId = mapId;
            this.roomId = roomId;
            this.splitLines = splitLines;
        }

        public String getControl() {
            return control;
        }

        public long getMapId() {
            return mapId;
        }

        public long getRoomId() {
            return roomId;
        }

        public List<LineBean> getSplitLines() {
            return splitLines;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setMapId(long mapId) {
            this.mapId = mapId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setSplitLines(List<LineBean> splitLines) {
            this.splitLines = splitLines;
        }

        /**
         * Has only the default constructor, so a segment is built with setters, and any coordinate
         * left unset is written as 0.0.
         */
        public static class LineBean {
            private float startX;
            private float startY;
            private float endX;
            private float endY;

            public float getEndX() {
                return endX;
            }

            public float getEndY() {
                return endY;
            }

            public float getStartX() {
                return startX;
            }

            public float getStartY() {
                return startY;
            }

            public void setEndX(float endX) {
                this.endX = endX;
            }

            public void setEndY(float endY) {
                this.endY = endY;
            }

            public void setStartX(float startX) {
                this.startX = startX;
            }

            public void setStartY(float startY) {
                this.startY = startY;
            }

        }
    }
}
