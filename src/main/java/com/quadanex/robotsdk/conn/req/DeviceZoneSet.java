/*
 * Carries a control string, a client type, target ids and two pairs of time and timezone values,
 * and builds a JSON-shaped string by concatenation in toString. Only time and timezone reach that
 * string. deviceTime and deviceTimezone are stored and returned but never rendered.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class DeviceZoneSet {
    private long deviceTime;
    private int deviceTimezone;
    private String control;
    private String clientType;
    private int[] targets;
    private long time;
    private int timezone;

    public String getClientType() {
        return clientType;
    }

    public String getController() {
        return control;
    }

    public long getDeviceTime() {
        return deviceTime;
    }

    public int getDeviceTimezone() {
        return deviceTimezone;
    }

    public int[] getTargets() {
        return targets;
    }

    /**
     * getTimesec and setTimesec access the field time, which toString writes under the key time.
     */
    public long getTimesec() {
        return time;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setController(String control) {
        this.control = control;
    }

    public void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public void setDeviceTimezone(int deviceTimezone) {
        this.deviceTimezone = deviceTimezone;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    public void setTimesec(long time) {
        this.time = time;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        // Example: clientType "ROBOT", control "c", timezone 8, time 1000 and targets {5} give
        // {"clientType":"ROBOT","data":{"control":"c","timezone":8,"time":1000},"targets":[5]}.
        // Values are inserted verbatim, so a null string prints as null inside the quotes.
        return "{\"clientType\":\"" + this.clientType + "\",\"data\":{" + "\"control\":\"" + this.control + "\",\"timezone\":" + this.timezone + ",\"time\":" + this.time + "},\"targets\":" + Arrays.toString(this.targets) + "}";
    }
}
