/*
 * Stand-in for the yugong robot SDK (camera robots; not the real one): a plain in-memory
 * replacement with only the members this app calls. No network; events go out on EventBus.
 */
package com.yugong.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** The robot a control screen is opened for. */
public class DeviceInfo implements Parcelable {
    private String deviceId;
    private String deviceNickname;

    public DeviceInfo() {
    }

    protected DeviceInfo(Parcel in) {
        deviceId = in.readString();
        deviceNickname = in.readString();
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public void setDeviceNickname(String deviceNickname) {
        this.deviceNickname = deviceNickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceNickname);
    }
}
