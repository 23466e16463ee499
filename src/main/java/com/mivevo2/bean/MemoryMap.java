package com.mivevo2.bean;

import android.graphics.Bitmap;

import app.areamap.MapLayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One map the robot keeps in memory (an entry of the 4022 message): its head and clean plan. */
public class MemoryMap implements java.io.Serializable {

    private final int mMapOffset;
    private final int mMapLength;
    private MapHeadInfo mapHeadInfo;
    private CleanPlanInfo cleanPlanInfo;
    private Set<Integer> mRoomSet = new HashSet<>();
    private int cleanMode;
    private String mapName;

    public MemoryMap(int offset, int length) {
        this.mMapOffset = offset;
        this.mMapLength = length;
    }

    public int getmMapOffset() {
        return mMapOffset;
    }

    public int getmMapLength() {
        return mMapLength;
    }

    public MapHeadInfo getMapHeadInfo() {
        return mapHeadInfo;
    }

    public void setMapHeadInfo(MapHeadInfo mapHeadInfo) {
        this.mapHeadInfo = mapHeadInfo;
    }

    public CleanPlanInfo getCleanPlanInfo() {
        return cleanPlanInfo;
    }

    public void setCleanPlanInfo(CleanPlanInfo cleanPlanInfo) {
        this.cleanPlanInfo = cleanPlanInfo;
    }

    /** The map head id, -1 without a head. */
    public int getmMapId() {
        return mapHeadInfo != null ? mapHeadInfo.getMapHeadId() : -1;
    }

    public int getMapHeadId() {
        return getmMapId();
    }

    /** A name set by a screen (e.g. the default name for an unnamed map) wins over the plan's. */
    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    /** The name the clean plan gives this map, or "" when it names none. */
    public String getMapName() {
        if (mapName != null) {
            return mapName;
        }
        if (cleanPlanInfo != null) {
            for (CleanPlanInfo.MapInfo info : cleanPlanInfo.getMapList()) {
                if (info.getMapHeadId() == getmMapId()) {
                    return info.getMapName();
                }
            }
        }
        return "";
    }

    public List<CleanPlanInfo.MapInfo> getMapList() {
        return cleanPlanInfo != null ? cleanPlanInfo.getMapList() : null;
    }

    public Set<Integer> getmRoomSet() {
        return mRoomSet;
    }

    public void setmRoomSet(Set<Integer> roomSet) {
        this.mRoomSet = roomSet;
    }

    public int getCleanMode() {
        return cleanMode;
    }

    public void setCleanMode(int cleanMode) {
        this.cleanMode = cleanMode;
    }

    /** The grid drawn one pixel a cell (walls, floor, rooms; see MapLayer), null without a head. */
    public Bitmap getBitmap() {
        if (mapHeadInfo == null) {
            return null;
        }
        MapLayer layer = new MapLayer(null);
        layer.setMapData(mapHeadInfo.getSizeX(), mapHeadInfo.getSizeY(), mapHeadInfo.getMaxX(),
                mapHeadInfo.getMaxY(), mapHeadInfo.getMinX(), mapHeadInfo.getMinY(),
                mapHeadInfo.getResolution(), mapHeadInfo.getMap());
        return layer.getBitmap();
    }
}
