/*
 * Holds a parsed page of share records, each naming a device id, the other account and the device
 * name.
 */
package com.zalrerix.control.javabean;

import java.util.List;

/** A page of share records (shared by the user or received). */
public class ShareBean {
    /**
     * Can be null, as nothing in this class sets it; check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String devId;
        private String account;
        private String deviceName;

        public String getDevId() {
            return devId;
        }

        public String getAccount() {
            return account;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
}
