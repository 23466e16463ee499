package com.quadanex.cleanrobot.bean;

/**
 * A scheduled cleaning as the robot's plan list sends it; the fields and their JSON names are the
 * SDK's PlanTimeInfo, the screens read them under these names.
 */
public class PlanTimeInfo extends com.quadanex.robotsdk.conn.req.bean.PlanTimeInfo {

    public int getMapId() {
        return getMapid();
    }

    public int getPlanId() {
        return getPlanid();
    }

    public int getCleanMode() {
        return getCleanmode();
    }

    public int getTwiceClean() {
        return getTwiceclean();
    }

    public int getWindPower() {
        return getWindpower();
    }

    public int getWaterLevel() {
        return getWaterlevel();
    }
}
