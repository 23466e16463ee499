/*
 * Holds a time-zone sync message: a client type, target IDs and a Data part with a controller
 * string and a device id. toString is written by hand and nests Data's own toString, with no JSON
 * library involved.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.util.Arrays;

public class SyncTimeZone {

    private String clientType;
    private Data data;
    private int[] targets;

    public String getClientType() {
        return clientType;
    }

    public Data getData() {
        return data;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        // clientType is quoted in the output, so an unset value prints as 'null' inside quotes.
        return "SyncTimeZone{" +
                "clientType='" + clientType + '\'' +
                ", data=" + data +
                ", targets=" + Arrays.toString(targets) +
                '}';
    }

    /**
     * An inner, not static, class, so each Data is bound to an enclosing SyncTimeZone and is built
     * as sync.new Data("name", 5). setData must still be called to attach it to an outer object.
     */
    public class Data {

        private String controller;
        private int devid;

        public Data(String controller, int devid) {
            this.controller = controller;
            this.devid = devid;
        }

        public String getController() {
            return controller;
        }

        public int getDevid() {
            return devid;
        }

        public void setController(String controller) {
            this.controller = controller;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        @Override
        public String toString() {
            // The output carries no class name, so the outer toString reads like
            // data={controller='x', devid=5}.
            return "{" +
                    "controller='" + controller + '\'' +
                    ", devid=" + devid +
                    '}';
        }
    }
}
