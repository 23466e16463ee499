/*
 * Holds a network name and password set at construction and serializes both through Gson in
 * toString.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

import java.io.Serializable;

public class NetWorkConfigQeq implements Serializable {
    private String ssid;
    private String password;

    public NetWorkConfigQeq(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        // A new Gson instance writes both fields, for example {"ssid":"a","password":"b"}. With
        // default Gson settings a null field is left out of the output.
        return new Gson().toJson(this);
    }
}
