/*
 * Holds one robot device's record and moves it between Android components as a Parcelable, with
 * Java serialization and shallow cloning also available. Identity rests on devsn alone: equals and
 * hashCode both read only that field, so a Device works as a map key or set member as long as
 * devsn is not changed while stored. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.quadanex.cleanrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quadanex.cleanrobot.utils.Logger2;

import java.io.Serializable;

/**
 * 设备信息
 */
public class Device implements Parcelable, Serializable, Cloneable {

    private String devsn;
    private int devid;
    private int ctime;
    private int status;
    private int defaultID;
    private String alias;
    private String version;
    private int imageRes;
    private String ctrlversion;
    private int device_admin;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    private int deviceType;

    public Device() {
    }

    /**
     * Reads the parceled fields back in the same order and with the same types as writeToParcel;
     * adding a parceled field means adding it at the same position in both methods.
     */
    protected Device(Parcel in) {
        devsn = in.readString();
        devid = in.readInt();
        ctime = in.readInt();
        status = in.readInt();
        defaultID = in.readInt();
        alias = in.readString();
        version = in.readString();
        ctrlversion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is devsn, devid, ctime, status, defaultID, alias, version, ctrlversion. A
        // Parcel stores no field names, so reordering here without changing the constructor shifts
        // every later value into the wrong field.
        dest.writeString(devsn);
        dest.writeInt(devid);
        dest.writeInt(ctime);
        dest.writeInt(status);
        dest.writeInt(defaultID);
        dest.writeString(alias);
        dest.writeString(version);
        dest.writeString(ctrlversion);
    }

    /**
     * The platform uses this to rebuild Device objects from a Parcel; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null serials as equal, so two Devices without devsn compare
        // equal, and alias, status and all other fields are ignored. Every call writes a log line
        // through Logger2, including each comparison made during collection lookups.
        if (obj instanceof Device && TextUtils.equals(((Device) obj).getDevsn(), devsn)) {
            Logger2.a("Device", "broadcastReceiver equal true");
            return true;
        } else {
            Logger2.a("Device", "broadcastReceiver equal false");
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: the hash depends only on devsn, with 0 for a null serial, so
        // equal Devices always share a hash.
        return devsn == null ? 0 : devsn.hashCode();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    /*********************
     * Getter / Setter
     *******************************/
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getDefaultID() {
        return defaultID;
    }

    public void setDefaultID(int defaultID) {
        this.defaultID = defaultID;
    }

    public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDevice_admin() {
        return device_admin;
    }

    public void setDevice_admin(int device_admin) {
        this.device_admin = device_admin;
    }

    public String getCtrlVersion() {
        return ctrlversion;
    }

    public void setCtrlVersion(String ctrlversion) {
        this.ctrlversion = ctrlversion;
    }

    @Override
    public String toString() {
        // imageRes, device_admin and deviceType are not printed.
        return "Device{" +
                "alias=" + alias +
                ", version='" + version + '\'' +
                ", ctrlversion='" + ctrlversion + '\'' +
                ", devsn='" + devsn + '\'' +
                ", devid='" + devid + '\'' +
                ", ctime=" + ctime +
                ", status=" + status +
                ", defaultID=" + defaultID +
                '}';
    }

    @Override
    public Device clone() {
        try {
            // Object.clone copies field values, so the clone shares the same String instances. The
            // class implements Cloneable, so the catch branch is not reached; it only satisfies
            // the checked exception.
            return (Device) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
