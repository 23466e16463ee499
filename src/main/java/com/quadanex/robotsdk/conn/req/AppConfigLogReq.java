/*
 * Holds one app log or configuration report as eight string fields and turns it into JSON. Callers
 * fill it through the setters, and toString hands the whole object to Gson, so the JSON keys are
 * exactly the field names.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;

public class AppConfigLogReq {

    private String sn;
    private String username;
    private String appVers;
    private String systemVers;
    private String phoneMode;
    private String type;
    private String content;
    private String time;

    public String getAppVers() {
        return appVers;
    }

    public String getContent() {
        return content;
    }

    public String getPhoneMode() {
        return phoneMode;
    }

    public String getSn() {
        return sn;
    }

    public String getSystemVers() {
        return systemVers;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setAppVers(String appVers) {
        this.appVers = appVers;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhoneMode(String phoneMode) {
        this.phoneMode = phoneMode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSystemVers(String systemVers) {
        this.systemVers = systemVers;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // A new Gson instance reflects over the eight fields. With Gson's default settings any
        // field still null is left out, so an object with only sn and content set yields a two-key
        // JSON object.
        return new Gson().toJson(this);
    }
}
