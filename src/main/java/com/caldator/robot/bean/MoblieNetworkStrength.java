/*
 * Holds the banner's network kind, strength and text as a plain bean.
 */
package com.caldator.robot.bean;

/**
 * The network strength shown in the device list's banner: kind, strength 0 to 4, message.
 */
public class MoblieNetworkStrength {
    private String networkTpye;
    private int strength;
    private String message;

    public String getNetworkTpye() {
        return networkTpye;
    }

    public void setNetworkTpye(String networkTpye) {
        this.networkTpye = networkTpye;
    }

    public int getStrength() {
        return strength;
    }

    /**
     * Accepts any int; the setter doesn't clamp it to 0 through 4, so a caller must stay within
     * that range.
     */
    public void setStrength(int strength) {
        this.strength = strength;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
