/*
 * Holds a sharing user's account name and display name.
 */
package com.caldator.robot.bean;

/**
 * A user a device is shared with.
 */
public class ShareUsers {
    private String username;
    private String nickname;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
