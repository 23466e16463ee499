/*
 * Models a login reply: an error code and message, the user record, and the bound robot MAC
 * strings, with toString methods for logging.
 */
package com.quadanex.cleanrobot.bean;

import java.util.ArrayList;

/**
 * 登录实体类
 */

public class FromLogin {

    /**
     * errcode is a String, so checks against a code need string equality, not ==.
     */
    public String errcode;
    public String errmsg;
    public User user;
    public ArrayList<String> binding_robot_macs;

    @Override
    public String toString() {
        return "FromLogin{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", user=" + user +
                ", binding_robot_macs=" + binding_robot_macs +
                '}';
    }

    /**
     * User is an inner class, not a static one, so each instance needs an enclosing FromLogin;
     * code outside this class creates one with the outer.new User() form.
     */
    public class User {
        public String _id;
        public String mobile;
        public String token;
        public String token_expired;
        public String created_at;
        public String updated_at;
        public String gender;
        public String binding_robot_mac;
        public boolean binding;
        public String binding_robot_id;
        public int passwordErrorTimes;
        public String username;
        public String nickname;
        public String avatar;
        public String email;
        public String age;
        public String lv;
        public String credit;
        public String app_ver;

        @Override
        public String toString() {
            // Prints only some fields: username, nickname, email, avatar and the other profile
            // fields are left out.
            return "User{" +
                    "_id='" + _id + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", token='" + token + '\'' +
                    ", token_expired='" + token_expired + '\'' +
                    ", binding=" + binding +
                    ", binding_robot_id='" + binding_robot_id + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", passwordErrorTimes=" + passwordErrorTimes +
                    '}';
        }
    }

}
