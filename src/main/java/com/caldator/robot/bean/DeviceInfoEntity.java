/*
 * Carries a robot's serial, version strings and network identifiers as a plain bean. Every field
 * is a String that is stored and returned unchanged, and nothing checks its format.
 */
package com.caldator.robot.bean;

/**
 * Network and firmware facts of an M7 robot.
 */
public class DeviceInfoEntity {
    private String sn;
    private String mcuVer;
    private String compileVer;
    private String apId;
    private String staId;
    /**
     * Not parsed or validated here, so any text, including an empty one, passes through.
     */
    private String staIp;
    /**
     * Kept as text in whatever form it arrives.
     */
    private String staMac;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMcuVer() {
        return mcuVer;
    }

    public void setMcuVer(String mcuVer) {
        this.mcuVer = mcuVer;
    }

    public String getCompileVer() {
        return compileVer;
    }

    public void setCompileVer(String compileVer) {
        this.compileVer = compileVer;
    }

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getStaId() {
        return staId;
    }

    public void setStaId(String staId) {
        this.staId = staId;
    }

    public String getStaIp() {
        return staIp;
    }

    public void setStaIp(String staIp) {
        this.staIp = staIp;
    }

    public String getStaMac() {
        return staMac;
    }

    public void setStaMac(String staMac) {
        this.staMac = staMac;
    }
}
