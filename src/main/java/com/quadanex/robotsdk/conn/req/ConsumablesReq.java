/*
 * Builds a consumables reset command: an outer object with the fixed ROBOT client type and a
 * nested control and reset type, turned into JSON by Gson.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

import java.io.Serializable;

public class ConsumablesReq implements Serializable {

    private String clientType = "ROBOT";
    private ResetConsumables data;


    public ConsumablesReq(ResetConsumables data) {
        this.data = data;

    }


    /**
     * Nested payload written under data. This request has no targets list, so only clientType and
     * data reach the JSON.
     */
    public static class ResetConsumables implements Serializable{

        private String control;
        private int resetType;

        public ResetConsumables(String control, int resetType) {
            this.control = control;
            this.resetType = resetType;
        }

        public String getControl() {
            return control;
        }

        public int getResetType() {
            return resetType;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setResetType(int resetType) {
            this.resetType = resetType;
        }
    }

    public ResetConsumables getData() {
        return data;
    }

    public void setData(ResetConsumables data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
