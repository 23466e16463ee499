/*
 * Plain mutable holder for one device's settings context: its name and id, the home it belongs to,
 * whether the current user administers it or received it as a share, and a country code. Setters
 * store values as given, with no checks.
 */
package com.ps.app.main.lib.bean;

public class CommonSettingBean {
    private String deviceName;
    private String deviceId;
    /**
     * Stays 0 until setHomeId is called, just as both flags stay false and the strings stay null.
     */
    private long homeId;
    private boolean isAdmin;
    private boolean isShare;
    private String countryCode;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
