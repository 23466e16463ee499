/*
 * Serializable holder for the details of a failed Wi-Fi configuration, with the error type,
 * network name and password fixed at construction and only the error text and server changeable
 * afterwards.
 */
package com.quadanex.cleanrobot.bean;

import java.io.Serializable;

public class WifiConfigErrorInfo implements Serializable {
    private String errorType;
    private String errorString;
    private String ssid;
    private String wifiPWD;
    private String server;
    private String sn;
    private String language;
    private String ctrlVersion;
    private String mac;
    private String cameraId;
    private String configServer;

    /**
     * Only these three fields are set here; errorString and server stay null until their setters
     * run, and the other fields keep their defaults.
     */
    public WifiConfigErrorInfo(String errorType, String ssid, String wifiPWD) {
        this.errorType = errorType;
        this.ssid = ssid;
        this.wifiPWD = wifiPWD;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public String getErrorType() {
        return errorType;
    }


    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getSn() {
        return sn;
    }


    public String getSsid() {
        return ssid;
    }


    public String getWifiPWD() {
        return wifiPWD;
    }



}
