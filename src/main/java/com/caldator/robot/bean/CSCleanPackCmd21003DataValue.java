/*
 * One zone of a 21003 payload: its id, name and tag, its mode and active fields, and its corner
 * points. Only plain getters and setters, so the zone's rules live with the code that reads these
 * values.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * One zone of command 21003: id, name, "forbid"/"restrict" mode, cleaning depth and corners.
 */
public class CSCleanPackCmd21003DataValue {
    /**
     * A plain int, so an absent id reads 0.
     */
    private int id;
    private String name;
    private String tag;
    private String mode;
    private String active;
    /**
     * Each array holds one corner; its elements are boxed, so a missing coordinate is null rather
     * than 0.
     */
    private List<Integer[]> vertexs;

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
