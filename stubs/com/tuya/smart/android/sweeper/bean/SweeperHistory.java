/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */

package com.tuya.smart.android.sweeper.bean;

public class SweeperHistory {
    private java.util.List<SweeperHistoryBean> datas;
    private int totalCount;

    public java.util.List<SweeperHistoryBean> getDatas() {
        return datas;
    }

    public void setDatas(java.util.List<SweeperHistoryBean> datas) {
        this.datas = datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
