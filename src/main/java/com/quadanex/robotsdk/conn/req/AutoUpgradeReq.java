/*
 * Carries an auto-upgrade on/off request addressed to a list of target ids and renders it as a
 * JSON string by hand.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class AutoUpgradeReq {

    private String clientType;
    private String controller;
    private int auto_upgrade;
    private int[] targets;

    public int getAuto_upgrade() {
        return auto_upgrade;
    }

    public String getClientType() {
        return clientType;
    }

    public String getController() {
        return controller;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setAuto_upgrade(int auto_upgrade) {
        this.auto_upgrade = auto_upgrade;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        // Built by string concatenation rather than Gson. controller sits under data, and
        // auto_upgrade is written inside quotes as text. Arrays.toString supplies the targets, so
        // {3, 4} becomes [3, 4] and a null array becomes null.
        return "{\"clientType\":\""+ clientType+"\",\"data\":{\"controller\":\"" + controller + "\",\"auto_upgrade\":\"" + auto_upgrade+"\"},\"targets\":"+ Arrays.toString(targets)+"}";
    }
}
