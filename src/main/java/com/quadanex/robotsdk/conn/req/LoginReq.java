package com.quadanex.robotsdk.conn.req;

/**
 * Body of the password and auth-code logins; the common fields come from BaseReq.
 */
public class LoginReq extends BaseReq {
    private String username;
    private String password;
    private String authcode;

    public LoginReq() {
    }

    public LoginReq(String authcode, String username) {
        this.authcode = authcode;
        this.username = username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
