/*
 * Holds upgrade details for one device. These are overall values (did, forceUpgrade, newVersion,
 * two version strings and a remote location), plus parallel groups of fields for the wifi and mcu
 * parts. It has only the default constructor, so values arrive through setters. toString writes
 * the whole object as JSON with Gson, and the field names, underscores included, become the JSON
 * keys.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;

public class UpgradePacketInfo {

    private String control;
    private int did;
    /**
     * Like every int here, it stays 0 until set, and Gson writes it even then.
     */
    private int forceUpgrade;
    private int newVersion;
    private String otaPackageVersion;
    private String remoteUrl;
    private String systemVersion;
    /**
     * The wifi_ and mcu_ groups mirror each other: a version string, a current version code, a new
     * version code, a force int and a has_new int. Adding a field to one group without the other
     * leaves the JSON lopsided.
     */
    private String wifi_sysVersion;
    private String mcu_sysVersion;
    private int wifi_newVersion_code;
    private int mcu_newVersion_code;
    private int wifi_force;
    private int mcu_force;
    private int mcu_has_new;
    private int wifi_has_new;
    private int wifi_sysVersion_code;
    private int mcu_sysVersion_code;

    public int getWifi_sysVersion_code() {
        return wifi_sysVersion_code;
    }

    public void setWifi_sysVersion_code(int wifi_sysVersion_code) {
        this.wifi_sysVersion_code = wifi_sysVersion_code;
    }

    public int getMcu_sysVersion_code() {
        return mcu_sysVersion_code;
    }

    public void setMcu_sysVersion_code(int mcu_sysVersion_code) {
        this.mcu_sysVersion_code = mcu_sysVersion_code;
    }

    public String getOtaPackageVersion() {
        return otaPackageVersion;
    }

    public void setOtaPackageVersion(String otaPackageVersion) {
        this.otaPackageVersion = otaPackageVersion;
    }

    public String getWifi_sysVersion() {
        return wifi_sysVersion;
    }

    public void setWifi_sysVersion(String wifi_sysVersion) {
        this.wifi_sysVersion = wifi_sysVersion;
    }

    public String getMcu_sysVersion() {
        return mcu_sysVersion;
    }

    public void setMcu_sysVersion(String mcu_sysVersion) {
        this.mcu_sysVersion = mcu_sysVersion;
    }

    public int getWifi_newVersion_code() {
        return wifi_newVersion_code;
    }

    public void setWifi_newVersion_code(int wifi_newVersion_code) {
        this.wifi_newVersion_code = wifi_newVersion_code;
    }

    public int getMcu_newVersion_code() {
        return mcu_newVersion_code;
    }

    public void setMcu_newVersion_code(int mcu_newVersion_code) {
        this.mcu_newVersion_code = mcu_newVersion_code;
    }

    public int getWifi_force() {
        return wifi_force;
    }

    public void setWifi_force(int wifi_force) {
        this.wifi_force = wifi_force;
    }

    public int getMcu_force() {
        return mcu_force;
    }

    public void setMcu_force(int mcu_force) {
        this.mcu_force = mcu_force;
    }

    public int getMcu_has_new() {
        return mcu_has_new;
    }

    public void setMcu_has_new(int mcu_has_new) {
        this.mcu_has_new = mcu_has_new;
    }

    public int getWifi_has_new() {
        return wifi_has_new;
    }

    public void setWifi_has_new(int wifi_has_new) {
        this.wifi_has_new = wifi_has_new;
    }

    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(int forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    /**
     * The accessor name differs from the field: it reads control, which Gson writes under the key
     * "control".
     */
    public String getController() {
        return control;
    }

    public void setController(String control) {
        this.control = control;
    }

    @Override
    public String toString() {
        // A new Gson per call. Null strings, such as an unset remoteUrl, are left out of the JSON,
        // while every int is written, 0 included.
        return new Gson().toJson(this);
    }
}
