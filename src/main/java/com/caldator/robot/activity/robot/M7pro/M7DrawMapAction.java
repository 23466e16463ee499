package com.caldator.robot.activity.robot.M7pro;

import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.activity.robot.D500.DrawMapAction;
import com.caldator.robot.bean.MapDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The M7 Pro map: the D500 grid map plus the rooms (areas) the robot has divided it into, each
 * with its id, whether it is active and its name tag.
 */
public class M7DrawMapAction extends DrawMapAction {

    private final ArrayList<String[]> areas = new ArrayList<>();

    public void setAreas(List<MapDataEntity.Area> list) {
        areas.clear();
        for (MapDataEntity.Area a : list) {
            areas.add(new String[]{String.valueOf(a.getId()), a.getActive(), a.getTag()});
        }
    }

    /** The map answer with the rooms it lists as areas. */
    @Override
    public Integer setMap(JSONObject map) {
        if (map.containsKey("areas")) {
            setAreas(map.getJSONArray("areas").toJavaList(MapDataEntity.Area.class));
        }
        return super.setMap(map);
    }

    public List<MapDataEntity.Area> getAreas() {
        List<MapDataEntity.Area> list = new ArrayList<>();
        for (String[] a : areas) {
            MapDataEntity.Area area = new MapDataEntity.Area();
            area.setId(Integer.parseInt(a[0]));
            area.setActive(a[1]);
            area.setTag(a[2]);
            list.add(area);
        }
        return list;
    }
}
