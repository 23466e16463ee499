/*
 * Holds a control name, a device id and an array of PlanTimeInfo schedule entries, with a readable
 * toString.
 */
package com.quadanex.robotsdk.conn.req;

import com.quadanex.robotsdk.conn.req.bean.PlanTimeInfo;

import java.util.Arrays;

public class DeviceTimerGet{

    private String control;
    private int devid;
    private PlanTimeInfo[] orderlist;

    public DeviceTimerGet(String controller, int devid, PlanTimeInfo[] orderlist) {
        this.control = controller;
        this.devid = devid;
        this.orderlist = orderlist;
    }

    public String getController() {
        return control;
    }

    public int getDevid() {
        return devid;
    }

    public PlanTimeInfo[] getOrderlist() {
        return orderlist;
    }

    public void setController(String controller) {
        this.control = controller;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public void setOrderlist(PlanTimeInfo[] orderlist) {
        this.orderlist = orderlist;
    }

    @Override
    public String toString() {
        // Not JSON: Arrays.toString calls each PlanTimeInfo's own toString and writes null for
        // null entries. It writes null for the whole list when orderlist is null.
        return "DeviceTimerGet{" +
                "control='" + control + '\'' +
                ", devid=" + devid +
                ", orderlist=" + Arrays.toString(orderlist) +
                '}';
    }

}
