/*
 * Wraps a list of memory maps and a flag saying whether the map has changed, so both can be stored
 * or passed as one Serializable object. Java serialization also writes each list element, so
 * serializing the cache works only if those element objects are serializable.
 */
package com.quadanex.cleanrobot.bean;

import com.mivevo2.bean.MemoryMap;

import java.io.Serializable;
import java.util.List;

/**
 * Memory Map List Cache
 */

public class MemoryMapListCache implements Serializable {

    private List<MemoryMap> list;

    public List<MemoryMap> getList() {
        return list;
    }

    public void setList(List<MemoryMap> list) {
        this.list = list;
    }

    public MapStatus getMapChange() {
        return mapChange;
    }

    public void setMapChange(MapStatus mapChange) {
        this.mapChange = mapChange;
    }

    private MapStatus mapChange;

    public MemoryMapListCache() {
    }

    public MemoryMapListCache(List<MemoryMap> mapCalibrationInfo) {
        this.list = mapCalibrationInfo;
    }

    public MemoryMapListCache(List<MemoryMap> mapCalibrationInfo, MapStatus mapChangeFlag) {
        this.list = mapCalibrationInfo;
        this.mapChange = mapChangeFlag;
    }

    public enum MapStatus implements Serializable {
        MapChange, //地图已变化
        MapUnChange//地图没变化
    }
}
