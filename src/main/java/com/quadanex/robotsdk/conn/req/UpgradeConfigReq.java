/*
 * Wraps an UpgradeConfig payload, made of a control string and an int auto_upgrade value, under a
 * clientType defaulting to "ROBOT". toString serializes the whole object with Gson.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

import java.io.Serializable;

public class UpgradeConfigReq implements Serializable {
    private String clientType = "ROBOT";
    private UpgradeConfig data;

    public static class UpgradeConfig implements Serializable {
        private String control;
        private int auto_upgrade;

        /**
         * Leaves auto_upgrade at 0. Because it is a primitive, Gson still writes it, so this form
         * sends "auto_upgrade":0.
         */
        public UpgradeConfig(String control) {
            this.control = control;
        }

        public UpgradeConfig(String control, int auto_upgrade) {
            this.control = control;
            this.auto_upgrade = auto_upgrade;
        }

        public int getAuto_upgrade() {
            return this.auto_upgrade;
        }

        public String getControl() {
            return this.control;
        }

        public void setAuto_upgrade(int auto_upgrade) {
            this.auto_upgrade = auto_upgrade;
        }

        public void setControl(String control) {
            this.control = control;
        }
    }

    public UpgradeConfigReq(UpgradeConfig data) {
        this.data = data;
    }

    public String getClientType() {
        return this.clientType;
    }

    public UpgradeConfig getData() {
        return this.data;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(UpgradeConfig data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Example: new UpgradeConfigReq(new UpgradeConfig("c", 1)) gives
        // {"clientType":"ROBOT","data":{"control":"c","auto_upgrade":1}}.
        return new Gson().toJson(this);
    }
}
