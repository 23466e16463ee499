package com.caldator.robot.view.drawMap;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * An area the user draws on the map: its vertices in map-drawing coordinates, its kind, its room
 * name and tag, and the touch handles around its vertices that MapDrawView hit-tests.
 */
public class ViewArae {

    /** Half the side of the square touch handle around each vertex, in pixels. */
    private static final float HANDLE = 30f;

    /** Kind of area: forbidden zone, normal clean area, or deep-clean area. */
    public enum AreaActive {
        FORBID,
        NORMAL,
        DEPTH,
    }

    /** What a touch on a vertex does: drag it, add a vertex after it, or remove it. */
    public enum TypeOperate {
        EXTENSION,
        ADD,
        MINUS,
    }

    private List<Float[]> points = new ArrayList<>();
    private final List<RectF> rectsPoints = new ArrayList<>();
    private int areaId;
    private AreaActive active;
    private String roomName;
    private String tag;
    private boolean selectedState;
    /** Index of the vertex being touched, -1 for the area body. */
    private int areaPointId = -1;
    private TypeOperate eventType = TypeOperate.EXTENSION;
    private Path path = new Path();

    public List<Float[]> getPoints() {
        return points;
    }

    public void setPoints(List<Float[]> points) {
        this.points = points;
        notifyDataSetChanged();
    }

    /** Rebuilds the touch handles from the vertices. */
    public void notifyDataSetChanged() {
        clearRectsPoints();
        for (Float[] p : points) {
            countRectsPoints(p);
        }
    }

    public List<RectF> getRectsPoints() {
        return rectsPoints;
    }

    public void clearRectsPoints() {
        rectsPoints.clear();
    }

    /** Adds the handle of a vertex. */
    public void countRectsPoints(Float[] p) {
        rectsPoints.add(handle(p));
    }

    /** Moves the handle of vertex index to the vertex's new place. */
    public void countMoveRectsPoints(int index, Float[] p) {
        if (index >= 0 && index < rectsPoints.size()) {
            rectsPoints.set(index, handle(p));
        }
    }

    private static RectF handle(Float[] p) {
        return new RectF(p[0] - HANDLE, p[1] - HANDLE, p[0] + HANDLE, p[1] + HANDLE);
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public AreaActive getActive() {
        return active;
    }

    public void setActive(AreaActive active) {
        this.active = active;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }

    public int getAreaPointId() {
        return areaPointId;
    }

    public void setAreaPointId(int areaPointId) {
        this.areaPointId = areaPointId;
    }

    public TypeOperate getEventType() {
        return eventType;
    }

    public void setEventType(TypeOperate eventType) {
        this.eventType = eventType;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
