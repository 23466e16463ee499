/*
 * Carries an auto-upgrade value and a control string as a Serializable BaseRsp, and prints itself,
 * inherited fields included, as JSON through Gson.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;

public class UpgradeConfigRsp extends BaseRsp implements Serializable {
    /**
     * Gson's default naming takes the JSON key from the field, so it is "auto_upgrade" with the
     * underscore.
     */
    private int auto_upgrade;
    private String control;

    public int getAuto_upgrade() {
        return auto_upgrade;
    }

    public String getControl() {
        return control;
    }

    public void setAuto_upgrade(int auto_upgrade) {
        this.auto_upgrade = auto_upgrade;
    }

    public void setControl(String control) {
        this.control = control;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
