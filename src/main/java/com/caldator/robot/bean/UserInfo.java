/*
 * Holds the signed-in account's username, nickname, token, uid and country code.
 * RemoteService.login answers with it.
 */
package com.caldator.robot.bean;

/**
 * The signed-in account.
 */
public class UserInfo {
    private String username;
    private String nickname;
    /**
     * Kept as plain text; the RemoteService calls that need a session take a token in their
     * "token" header.
     */
    private String token;
    private String uid;
    private String countryCode;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
