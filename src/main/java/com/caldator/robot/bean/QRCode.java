/*
 * Holds the decoded fields of a share code: an int type, a serial, the sender and a home id.
 */
package com.caldator.robot.bean;

/**
 * Content of a device-share QR code.
 */
public class QRCode {
    private int type;
    private String sn;
    private String from;
    /**
     * Boxed, so a code without a home id leaves it null instead of 0, unlike type, which defaults
     * to 0.
     */
    private Long homeId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Long getHomeId() {
        return homeId;
    }

    public void setHomeId(Long homeId) {
        this.homeId = homeId;
    }
}
