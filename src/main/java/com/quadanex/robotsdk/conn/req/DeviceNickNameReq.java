/*
 * Carries a new nickname for the robot with the given id. It is Serializable and, unlike most
 * request classes here, has no toString of its own.
 */
package com.quadanex.robotsdk.conn.req;

import java.io.Serializable;

public class DeviceNickNameReq implements Serializable {

    private String nickname;
    private int robotId;

    public DeviceNickNameReq(String nickname, int robotId) {
        this.nickname = nickname;
        this.robotId = robotId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRobotId() {
        return robotId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }
}
