/*
 * Holds the signed-in user's profile, session token, home and last-opened robot. All of it travels
 * through Gson as one JSON string under a single key in the private "ld_user" preferences. load
 * and saveToSharePreferences are the only persistence path. The setters change only the object in
 * memory, so callers must save after changing fields for the change to survive a reload.
 */
package com.aliyun.iot.ilop.demo.login.bean;

import android.content.Context;

import com.google.gson.Gson;

/** The signed-in user of the Ld module and the robot opened last; kept in shared preferences. */
public class UserData {
    public static final String PREFS = "ld_user";
    private static final String KEY = "user";

    private String userId;
    private long aliUserId;
    private String userName;
    private String nickName;
    private String email;
    private String phone;
    private int areaCode;
    private String avatar;
    private String companyId;
    private String token;
    private long homeId;
    private String devId;
    private String nowSn;
    private String deviceName;
    private String machineName;
    private String productUrl;
    /**
     * transient makes Gson skip this field, so online is never written, and every loaded user
     * starts with false.
     */
    private transient boolean online;

    /** The user stored by saveToSharePreferences, or an empty user. */
    public static UserData load(Context context) {
        // When nothing has been saved yet, the stored string is null and parsing is skipped.
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        // fromJson can still return null, for example for the stored JSON text null, and the next
        // line handles that case as well.
        UserData data = json == null ? null : new Gson().fromJson(json, UserData.class);
        // Callers never get null. With nothing stored they get a user whose strings are null and
        // whose numbers are 0.
        return data == null ? new UserData() : data;
    }

    public void saveToSharePreferences(Context context) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a load right after this call sees the new JSON.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(this)).apply();
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    /**
     * aliUserId has no setter, so only JSON read by load fills it.
     */
    public long getAliUserId() { return aliUserId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getAreaCode() { return areaCode; }
    public void setAreaCode(int areaCode) { this.areaCode = areaCode; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getCompanyId() { return companyId; }
    public void setCompanyId(String companyId) { this.companyId = companyId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getNowSn() { return nowSn; }
    public void setNowSn(String nowSn) { this.nowSn = nowSn; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getMachineName() { return machineName; }
    public void setMachineName(String machineName) { this.machineName = machineName; }
    public String getProductUrl() { return productUrl; }
    public void setProductUrl(String productUrl) { this.productUrl = productUrl; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
}
