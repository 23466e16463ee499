/*
 * Payload of command 21003: the map the zones belong to and the list of those zones, each a
 * CSCleanPackCmd21003DataValue.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * Command 21003: the forbidden and restricted zones of one map.
 */
public class CSCleanPackCmd21003Data {
    /**
     * Boxed, so it stays null when no map id is given, where an int would read 0.
     */
    private Integer mapId;
    private List<CSCleanPackCmd21003DataValue> value;

    public Integer getMapId() {
        return mapId;
    }

    public void setMapId(Integer mapId) {
        this.mapId = mapId;
    }

    public List<CSCleanPackCmd21003DataValue> getValue() {
        return value;
    }

    public void setValue(List<CSCleanPackCmd21003DataValue> value) {
        this.value = value;
    }
}
