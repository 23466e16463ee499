package com.ps.app.main.lib.bean;

/**
 * Access token handed out by the token server (/api/v1/user/token).
 */
public class TokenBean {
    private String token;
    private long expireTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
