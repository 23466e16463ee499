package com.quadanex.cleanrobot.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One saved map of the robot as the plan list reply describes it: its id, name and the cleaning
 * plans (room sets) made on it.
 */
public class MapInfo implements Serializable {
    @SerializedName("mapid")
    private int mapId;
    @SerializedName("mapname")
    private String mapName;
    @SerializedName("planinfo")
    private ArrayList<PlanInfo> planInfoList;

    public int getMapId() {
        return mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public ArrayList<PlanInfo> getPlanInfoList() {
        return planInfoList;
    }

    @Override
    public String toString() {
        return "MapInfo{mapId=" + mapId + ", mapName=" + mapName + ", planInfoList=" + planInfoList + '}';
    }

    public static class PlanInfo implements Serializable {
        @SerializedName("planid")
        private int planId;
        @SerializedName("planname")
        private String planName;

        public int getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        @Override
        public String toString() {
            return "PlanInfo{planId=" + planId + ", planName=" + planName + '}';
        }
    }
}
