/*
 * Carries one page of a device's logged data point values: whether more pages follow, the total
 * count, and the entries. Each entry has its data point id, its time as a number and as text, and
 * its value as a string. Every field has a setter, so the bean can be filled by a parser or by
 * hand.
 */
package com.caldator.fryer.bean;

import java.util.List;

/**
 * A page of the device's data point log (cooking records of data point 102).
 */
public class CookRecordsBean {
    private boolean hasNext;
    private int total;
    private List<DpsBean> dps;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DpsBean> getDps() {
        return dps;
    }

    public void setDps(List<DpsBean> dps) {
        this.dps = dps;
    }

    public static class DpsBean {
        private String dpId;
        private long timeStamp;
        private String timeStr;
        /**
         * The value is kept as a raw string, and the reader converts it for the data point's type.
         */
        private String value;

        public String getDpId() {
            return dpId;
        }

        public void setDpId(String dpId) {
            this.dpId = dpId;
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

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Compact form "dpId@timeStamp=value"; a missing id or value prints as null.
            return dpId + "@" + timeStamp + "=" + value;
        }
    }
}
