/*
 * Stand-in for the yugong robot SDK (camera robots; not the real one): a plain in-memory
 * replacement with only the members this app calls. No network; events go out on EventBus.
 */
package com.yugong.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** The app user handed to the SDK's screens. */
public class UserInfo implements Parcelable {
    private String userAccount;
    private String userRegionCode;
    private String currentLanguage;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        userAccount = in.readString();
        userRegionCode = in.readString();
        currentLanguage = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserRegionCode() {
        return userRegionCode;
    }

    public void setUserRegionCode(String userRegionCode) {
        this.userRegionCode = userRegionCode;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAccount);
        dest.writeString(userRegionCode);
        dest.writeString(currentLanguage);
    }
}
