/*
 * Carries the value list of zones of a 21004 command, one ValueBean per zone.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * Command 21004: the zones of a D500 map.
 */
public class Type21004Cmd {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * Has the same id, tag, mode, active and vertexs fields as TyTransferDataArea but no name or
     * selection flag. The two are distinct types, so moving a zone between them means copying
     * field by field.
     */
    public static class ValueBean {
        private int id;
        private String tag;
        private String mode;
        private String active;
        /**
         * Each Integer[] is one vertex; nothing here fixes its length or the number of vertices.
         */
        private List<Integer[]> vertexs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public List<Integer[]> getVertexs() {
            return vertexs;
        }

        public void setVertexs(List<Integer[]> vertexs) {
            this.vertexs = vertexs;
        }
    }
}
