/*
 * Wraps a PushStatusData payload together with a client type string and an int array of targets.
 * The constructor stores all three as given, and getTargets returns the same array reference, so a
 * caller that changes the array changes this object. toString prints the targets through
 * Arrays.toString, for example [1, 2], and prints the payload through PushStatusData.toString.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.util.Arrays;

public class PushStatus {

    private String clientType;
    private PushStatusData data;
    private int[] targets;

    public PushStatus(String clientType, int[] targets, PushStatusData data) {
        this.clientType = clientType;
        this.targets = targets;
        this.data = data;
    }

    public String getClientType() {
        return clientType;
    }

    public PushStatusData getData() {
        return data;
    }

    public int[] getTargets() {
        return targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(PushStatusData data) {
        this.data = data;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        return "{" +
                "clientType='" + clientType + '\'' +
                ", targets=" + Arrays.toString(targets) +
                ", data=" + data +
                '}';
    }
}
