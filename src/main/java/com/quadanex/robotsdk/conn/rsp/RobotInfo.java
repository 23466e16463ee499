/*
 * Wraps a single InfoResult in the field result, so the useful data sits one level down: callers
 * call getResult and then read InfoResult's fields. InfoResult holds fourteen values, twelve of
 * them strings and two of them ints (status and localeChanged), each with a plain getter and
 * setter. No field is parsed or checked here, so the times, ip and mac stay exactly as the strings
 * that were stored. getResult returns null until setResult is called.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

public class RobotInfo implements Serializable {

    private InfoResult result;

    public InfoResult getResult() {
        return result;
    }

    public void setResult(InfoResult result) {
        this.result = result;
    }

    /**
     * A nested static class, so it can be created without a RobotInfo, and it implements
     * Serializable like the outer class.
     */
    public static class InfoResult implements Serializable {
        /**
         * stats is a String and status is an int. They are separate fields with separate
         * accessors.
         */
        private String stats;
        private String sn;
        /**
         * The time fields are plain strings, so any date parsing is left to the caller.
         */
        private String onlineTime;
        private String ip;
        private String offlineTime;
        private int status;
        private String createTime;
        private String disableTime;
        private String robotId;
        private String projectType;
        private String mac;
        private String versions;
        private String nickname;
        /**
         * localeChanged is an int and stays 0 until it is set.
         */
        private int localeChanged;

        public String getCreateTime() {
            return createTime;
        }

        public String getDisableTime() {
            return disableTime;
        }

        public String getIp() {
            return ip;
        }

        public int getLocaleChanged() {
            return localeChanged;
        }

        public String getMac() {
            return mac;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOfflineTime() {
            return offlineTime;
        }

        public String getOnlineTime() {
            return onlineTime;
        }

        public String getProjectType() {
            return projectType;
        }

        public String getRobotId() {
            return robotId;
        }

        public String getSn() {
            return sn;
        }

        public String getStats() {
            return stats;
        }

        public int getStatus() {
            return status;
        }

        public String getVersions() {
            return versions;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDisableTime(String disableTime) {
            this.disableTime = disableTime;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setLocaleChanged(int localeChanged) {
            this.localeChanged = localeChanged;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOfflineTime(String offlineTime) {
            this.offlineTime = offlineTime;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public void setRobotId(String robotId) {
            this.robotId = robotId;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setStats(String stats) {
            this.stats = stats;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setVersions(String versions) {
            this.versions = versions;
        }
    }
}
