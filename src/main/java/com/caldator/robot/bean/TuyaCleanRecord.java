/*
 * Carries one page of cleaning records as a list of entries plus a hasNext flag that says whether
 * another page follows. Each entry pairs a creation time with its list of dps maps.
 */
package com.caldator.robot.bean;

import java.util.List;
import java.util.Map;

/**
 * A page of a Tuya robot's cleaning records.
 */
public class TuyaCleanRecord {
    private List<DatasBean> datas;
    private boolean hasNext;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public static class DatasBean {
        private long gmtCreate;
        /**
         * Each map holds loosely typed Object values, so readers must cast or convert them
         * themselves.
         */
        private List<Map<String, Object>> dps;

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public List<Map<String, Object>> getDps() {
            return dps;
        }

        public void setDps(List<Map<String, Object>> dps) {
            this.dps = dps;
        }
    }
}
