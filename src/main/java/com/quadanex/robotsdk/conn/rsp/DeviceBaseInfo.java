/*
 * Reports a controller's network details (wifi_mac, ipaddr, wifi_ssid), the auto-upgrade switch,
 * and the version code and name of its Wi-Fi and MCU systems, as a Serializable bean read and
 * written through getters and setters.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

public class DeviceBaseInfo implements Serializable {
    /**
     * Exposed as getController/setController even though the field is named control; toString
     * labels it control.
     */
    private String control;
    private String wifi_mac;
    private String ipaddr;
    private String wifi_ssid;
    private int auto_upgrade;//0:关闭；1:开启
    /**
     * Codes are ints, so they order numerically (12 > 9), while the name strings compare by
     * character, where "12" sorts before "9".
     */
    private int wifi_sysVersion_code;//控制器wifi系统版本号
    private String wifi_sysVersion;//控制器wifi系统版本名
    private int mcu_sysVersion_code;//down MCU系统版本号
    private String mcu_sysVersion;//down MCU系统版本名

    public int getAuto_upgrade() {
        return auto_upgrade;
    }

    public String getController() {
        return control;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public String getMcu_sysVersion() {
        return mcu_sysVersion;
    }

    public int getMcu_sysVersion_code() {
        return mcu_sysVersion_code;
    }

    public String getWifi_mac() {
        return wifi_mac;
    }

    public String getWifi_ssid() {
        return wifi_ssid;
    }

    public String getWifi_sysVersion() {
        return wifi_sysVersion;
    }

    public int getWifi_sysVersion_code() {
        return wifi_sysVersion_code;
    }

    public void setAuto_upgrade(int auto_upgrade) {
        this.auto_upgrade = auto_upgrade;
    }

    public void setController(String control) {
        this.control = control;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public void setMcu_sysVersion(String mcu_sysVersion) {
        this.mcu_sysVersion = mcu_sysVersion;
    }

    public void setMcu_sysVersion_code(int mcu_sysVersion_code) {
        this.mcu_sysVersion_code = mcu_sysVersion_code;
    }

    public void setWifi_mac(String wifi_mac) {
        this.wifi_mac = wifi_mac;
    }

    public void setWifi_ssid(String wifi_ssid) {
        this.wifi_ssid = wifi_ssid;
    }

    public void setWifi_sysVersion(String wifi_sysVersion) {
        this.wifi_sysVersion = wifi_sysVersion;
    }

    public void setWifi_sysVersion_code(int wifi_sysVersion_code) {
        this.wifi_sysVersion_code = wifi_sysVersion_code;
    }

    /**
     * Prints every field, with strings in single quotes and ints bare, for example
     * DeviceBaseInfo{control='c', ..., auto_upgrade=1, ...}; unset strings print as 'null' and
     * unset ints as 0.
     */
    @Override
    public String toString() {
        return "DeviceBaseInfo{" +
                "control='" + control + '\'' +
                ", wifi_mac='" + wifi_mac + '\'' +
                ", ipaddr='" + ipaddr + '\'' +
                ", wifi_ssid='" + wifi_ssid + '\'' +
                ", auto_upgrade=" + auto_upgrade +
                ", wifi_sysVersion_code=" + wifi_sysVersion_code +
                ", wifi_sysVersion='" + wifi_sysVersion + '\'' +
                ", mcu_sysVersion_code=" + mcu_sysVersion_code +
                ", mcu_sysVersion='" + mcu_sysVersion + '\'' +
                '}';
    }
}
