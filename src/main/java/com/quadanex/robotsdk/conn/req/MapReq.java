/*
 * Pairs a data string with target ids and renders them as a JSON-shaped string.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class MapReq {
    private String data;
    private int[] targets;

    public MapReq(String data, int[] targets) {
        this.data = data;
        this.targets = targets;
    }

    public String getData() {
        return this.data;
    }

    public int[] getTargets() {
        return this.targets;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        // Example: data "m" and targets {1, 2} give {"data":"m","targets":[1, 2]}. data is copied
        // verbatim between quotes, so a null data prints as null inside them.
        return "{" + "\"data\":\"" + this.data + "\",\"targets\":" + Arrays.toString(this.targets) + "}";
    }
}
