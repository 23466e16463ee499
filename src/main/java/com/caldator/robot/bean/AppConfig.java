package com.caldator.robot.bean;

/**
 * App settings from the server: the forum's address and whether it is open.
 */
public class AppConfig {
    private String bbsUrl;
    private boolean openBBS;

    public String getBbsUrl() {
        return bbsUrl;
    }

    public void setBbsUrl(String bbsUrl) {
        this.bbsUrl = bbsUrl;
    }

    public boolean isOpenBBS() {
        return openBBS;
    }

    public void setOpenBBS(boolean openBBS) {
        this.openBBS = openBBS;
    }
}
