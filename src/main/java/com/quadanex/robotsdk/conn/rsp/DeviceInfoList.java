package com.quadanex.robotsdk.conn.rsp;

import java.util.List;

/**
 * Reply of the device list call (get_user_bind): the bound robots in result.
 */
public class DeviceInfoList {
    private int code;
    private String msg;
    private List<DeviceInfo> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DeviceInfo> getResult() {
        return result;
    }
}
