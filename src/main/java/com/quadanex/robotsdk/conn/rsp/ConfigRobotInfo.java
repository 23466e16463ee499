/*
 * Holds a DeviceInfo in the result field and prints it as ConfigRobotInfo{result=...}; the nested
 * Result class separately models a robot record with robotId, sn, status and ctrVersion.
 */
package com.quadanex.robotsdk.conn.rsp;

/**
 * 添加设备返回基础信息
 */
public class ConfigRobotInfo {
    private DeviceInfo result;
    public DeviceInfo getResult() {
        return result;
    }

    public void setResult(DeviceInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ConfigRobotInfo{" +
                "result=" + result +
                '}';
    }

    /**
     * A non-static inner class, so each Result needs an enclosing ConfigRobotInfo; its fields are
     * separate from the result field above.
     */
    public class Result {
        private int robotId;
        private String sn;
        private int status;
        private String ctrVersion;

        public String getCtrVersion() {
            return ctrVersion;
        }

        public int getRobotId() {
            return robotId;
        }

        public String getSn() {
            return sn;
        }

        public int getStatus() {
            return status;
        }

        public void setCtrVersion(String ctrVersion) {
            this.ctrVersion = ctrVersion;
        }

        public void setRobotId(int robotId) {
            this.robotId = robotId;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Prints, for example, {robotId=5, sn='A1', status=1, ctrVersion='1.0'}.
         */
        @Override
        public String toString() {
            return "{" +
                    "robotId=" + robotId +
                    ", sn='" + sn + '\'' +
                    ", status=" + status +
                    ", ctrVersion='" + ctrVersion + '\'' +
                    '}';
        }
    }

}
