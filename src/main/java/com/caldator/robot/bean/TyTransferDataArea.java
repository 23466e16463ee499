/*
 * Describes one room or zone: an int id, a name, text tag, mode and active fields, and its outline
 * as a list of Integer[] vertices. The map messages and the 21004 answer both reuse it.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * A room or zone of an M7 map.
 */
public class TyTransferDataArea {
    private int id;
    private String name;
    private String tag;
    private String mode;
    private String active;
    private List<Integer[]> vertexs;
    /**
     * A public field with no accessor, read and set directly; it starts false for each new area.
     */
    public boolean selectStuta;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
