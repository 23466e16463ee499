/*
 * Wraps a confirm-object command, a control string plus one found-object record, with the target
 * ids it is sent to, and serializes it through Gson.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ConfirmObjectReq implements Serializable {

    /**
     * Fixed sender type; there is no setter, so every instance sends ROBOT.
     */
    private String clientType = "ROBOT";
    private ConfirmObjectData data;
    private List<Integer> targets;

    public ConfirmObjectReq(ConfirmObjectData data, List<Integer> targets) {
        this.data = data;
        this.targets = targets;
    }

    @Override
    public String toString() {
        // Gson reads the private fields directly, so the nested data object appears under data
        // even though the outer class has no getters.
        return new Gson().toJson(this);
    }

    public static class ConfirmObjectData implements Serializable{

        private String control;
        private FoundObject aiObjectInfo;

        public ConfirmObjectData(String control, FoundObject aiObjectInfo) {
            this.control = control;
            this.aiObjectInfo = aiObjectInfo;
        }

        public FoundObject getAiObjectInfo() {
            return aiObjectInfo;
        }

        public String getControl() {
            return control;
        }

        public void setAiObjectInfo(FoundObject aiObjectInfo) {
            this.aiObjectInfo = aiObjectInfo;
        }

        public void setControl(String control) {
            this.control = control;
        }


    }
}
