/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk.bean;

/** What addMember needs: the home, the account to add, its name, country code and role. */
public class MemberWrapperBean {
    private final long homeId;
    private final String nickName;
    private final String account;
    private final String countryCode;
    private final int role;
    private final boolean autoAccept;

    private MemberWrapperBean(Builder b) {
        homeId = b.homeId;
        nickName = b.nickName;
        account = b.account;
        countryCode = b.countryCode;
        role = b.role;
        autoAccept = b.autoAccept;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccount() {
        return account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getRole() {
        return role;
    }

    public boolean isAutoAccept() {
        return autoAccept;
    }

    public static class Builder {
        private long homeId;
        private String nickName;
        private String account;
        private String countryCode;
        private int role;
        private boolean autoAccept;

        public Builder setHomeId(long homeId) {
            this.homeId = homeId;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setAutoAccept(boolean autoAccept) {
            this.autoAccept = autoAccept;
            return this;
        }

        public MemberWrapperBean build() {
            return new MemberWrapperBean(this);
        }
    }
}
