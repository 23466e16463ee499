/*
 * Builds a controller upgrade command with ROBOT as client type, carrying a control string and one
 * integer value under data, and serializes it with Gson.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

import java.io.Serializable;

public class CtrlUpgradeInfoReq implements Serializable {

    private String clientType = "ROBOT";
    private CtrlUpgradeInfo data;


    public CtrlUpgradeInfoReq(CtrlUpgradeInfo data) {
        this.data = data;

    }

    public static class CtrlUpgradeInfo implements Serializable {

        private String control;
        private int value;

        public CtrlUpgradeInfo(String control, int value) {
            this.control = control;
            this.value = value;
        }

        public String getControl() {
            return control;
        }

        public int getValue() {
            return value;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public CtrlUpgradeInfo getData() {
        return data;
    }

    public void setData(CtrlUpgradeInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Gson omits data when it is null, leaving only clientType. A constructed object with data
        // present yields {clientType, data:{control, value}}.
        return new Gson().toJson(this);
    }
}
