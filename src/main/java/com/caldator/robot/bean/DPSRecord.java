/*
 * Holds one page of data-point entries plus a flag for whether another page follows. The outer
 * class carries the list and the flag, and each nested DpsBean is one entry. Lists are stored as
 * given, so dps may be null or empty.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * A page of a device's data-point log.
 */
public class DPSRecord {
    private List<DpsBean> dps;
    /**
     * The only paging signal here; there is no page index, so a caller tracks its own position.
     */
    private boolean hasNext;

    public List<DpsBean> getDps() {
        return dps;
    }

    public void setDps(List<DpsBean> dps) {
        this.dps = dps;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public static class DpsBean {
        private String dpId;
        /**
         * Kept as a String whatever the data point's kind, so callers parse it themselves.
         */
        private String value;
        private long timeStamp;
        /**
         * Stored apart from timeStamp; nothing keeps the two in step.
         */
        private String timeStr;

        public String getDpId() {
            return dpId;
        }

        public void setDpId(String dpId) {
            this.dpId = dpId;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }
    }
}
