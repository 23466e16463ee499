/*
 * Carries what is needed to open one fryer: home, device and product ids, user id, device name,
 * language and country code, and whether the user is an admin or the device is shared. It is a
 * plain mutable holder filled field by field through setters. Its toString leaves out user id,
 * language and country code.
 */
package com.caldator.fryer.bean;

/**
 * What the device list hands to FryerOpen to open a fryer.
 */
public class FryerSkipBean {
    private long homeId;
    private String deviceId;
    private String language;
    private String countryCode;
    private String productId;
    private String userId;
    private String deviceName;
    /**
     * admin and share are independent flags; nothing here ties one to the other.
     */
    private boolean admin;
    private boolean share;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null, and homeId prints as 0.
        return "FryerSkipBean{homeId=" + homeId + ", deviceId=" + deviceId + ", productId=" + productId
                + ", deviceName=" + deviceName + ", admin=" + admin + ", share=" + share + "}";
    }
}
