/*
 * Carries the serial number, MAC address and device type reported during network setup. They are
 * given to the only constructor or to the setters. toString returns the object as Gson JSON, keyed
 * by the field names devsn, mac and devType.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>
 * Description:配网信息.
 * </p>
 *
 */
public class DeviceNetWorkConfigRsp implements Serializable {
    private String devsn;

    private String mac ;

    private int devType;

    public DeviceNetWorkConfigRsp(String devsn, String mac, int devType) {
        this.devsn = devsn;
        this.mac = mac;
        this.devType= devType;
    }

    public int getDevType() {
        return devType;
    }

    public String getDevsn() {
        return devsn;
    }

    public String getMac() {
        return mac;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
