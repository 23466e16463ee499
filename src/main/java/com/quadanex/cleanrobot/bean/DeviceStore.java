/*
 * Keeps the app-wide current device as a DeviceDetail keyed by serial number and republishes
 * changes to its own observers. The single instance registers itself as an observer of the
 * UserStore singleton when it is created. An update carrying a String serial replaces the current
 * device and notifies observers with the new DeviceDetail, while a null update clears it without
 * notifying. removeObserver undoes the registration.
 */
package com.quadanex.cleanrobot.bean;

import android.text.TextUtils;

import com.quadanex.cleanrobot.utils.Logger2;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Device Store
 */

public class DeviceStore extends Observable implements Observer {
    private static final String TAG = "UserStore";

    /**
     * Public and unsynchronized. It is null until the first changeDevice call or String update,
     * and getCurrentDevsn and updateAbnormal read it.
     */
    public DeviceDetail currentDeviceDetail;

    private DeviceStore() {
        // After this, the UserStore singleton holds a reference to this store until removeObserver
        // is called.
        UserStore.getInstance().addObserver(this);
    }

    /**
     * Connection and version details of one device; as with Device, equality and hashing use only
     * devsn.
     */
    public static class DeviceDetail {
        // 空闲状态
        public static final int DEVICE_IDLE = 0x0;
        // 自动清扫
        public static final int DEVICE_AUTO_CONTROL = 0x1;
        public static final int DEVICE_MANU_CONTROL = 0x2;
        public static final int DEVICE_PARTIAL_CLEAN = 0x3;
        // 暂停自动清扫
        public static final int DEVICE_AUTO_PAUSED = 0x4;
        // 正在充电
        public static final int DEVICE_CHARGING = 0x5;
        public static final int DEVICE_CLEAN_POINT= 0x6;
        public static final int DEVICE_MOVE_POINT= 0x7;

        public String devmac;
        public String softversion;
        public String hardversion;
        public String devsn;
        public String ipaddr;
        public int devtype;
        public int port;

        /**
         * Only devsn is set here; the other fields stay null or 0 until their setters are called.
         */
        public DeviceDetail(String deviceSn) {
            this.devsn = deviceSn;
        }

        public String getDevmac() {
            return devmac;
        }

        public void setDevmac(String devmac) {
            this.devmac = devmac;
        }

        public String getSoftversion() {
            return softversion;
        }

        public void setSoftversion(String softversion) {
            this.softversion = softversion;
        }

        public String getHardversion() {
            return hardversion;
        }

        public void setHardversion(String hardversion) {
            this.hardversion = hardversion;
        }

        public String getDevsn() {
            return devsn;
        }

        public void setDevsn(String devsn) {
            this.devsn = devsn;
        }

        public String getIpaddr() {
            return ipaddr;
        }

        public void setIpaddr(String ipaddr) {
            this.ipaddr = ipaddr;
        }

        public int getDevtype() {
            return devtype;
        }

        public void setDevtype(int devtype) {
            this.devtype = devtype;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void updateInfo(String version, String softversion, int devid, int status, int charge_status) {
        }

        public void updateStatus(int status, int clean_mode, int robot_state, boolean recharge, int battery, int position_error, JSONObject sensor_errcode) {
        }

        public void updateAbnormal(FromAbnormal abnormal, long time) {

        }

        @Override
        public boolean equals(Object obj) {
            // TextUtils.equals treats two null serials as equal.
            if (obj instanceof DeviceDetail && TextUtils.equals(((DeviceDetail) obj).devsn, devsn)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return devsn == null ? 0 : devsn.hashCode();
        }

        @Override
        public String toString() {
            return "DeviceDetail{" +
                    "devmac='" + devmac + '\'' +
                    ", softversion='" + softversion + '\'' +
                    ", hardversion='" + hardversion + '\'' +
                    ", devsn='" + devsn + '\'' +
                    ", ipaddr='" + ipaddr + '\'' +
                    ", devtype=" + devtype +
                    ", PORT=" + port +
                    '}';
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each constructing one. The volatile
     * field makes the finished object visible to other threads.
     */
    public static DeviceStore getInstance() {
        if (instance == null) {
            synchronized (DeviceStore.class) {
                if (instance == null) {
                    instance = new DeviceStore();
                }
            }
        }
        return instance;
    }

    private static volatile DeviceStore instance;

    /**
     * Replaces the current device without calling setChanged or notifyObservers, so observers of
     * this store learn nothing from a direct call; the log shows the new serial or "null".
     */
    public void changeDevice(DeviceDetail deviceDetail) {
        this.currentDeviceDetail = deviceDetail;
        Logger2.a(TAG, "new DeviceDetail" + (deviceDetail == null ? "null" : deviceDetail.devsn));
    }

    /**
     * Returns null when no device is selected, so callers must handle null.
     */
    public String getCurrentDevsn() {
        if (currentDeviceDetail != null) {
            return currentDeviceDetail.devsn;
        }
        return null;
    }

    public void deviceOnline(boolean status) {

    }

    public void updateAbnormal(FromAbnormal fromAbnormal, long time) {
        // Requires a current device: with currentDeviceDetail null, this throws
        // NullPointerException.
        currentDeviceDetail.updateAbnormal(fromAbnormal, time);
    }

    public void removeObserver() {
        UserStore.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument clears the current device but does not notify observers.
        if (arg == null) {
            changeDevice(null);
        }

        // Non-String, non-null arguments are ignored. For a String such as "SN1", a new
        // DeviceDetail with only devsn set becomes current. setChanged must run before
        // notifyObservers, because Observable only notifies once it has been marked as changed.
        if (arg instanceof String) {
            changeDevice(new DeviceDetail((String) arg));
            Logger2.a(TAG, "new DeviceDetail By User changing the ID : " + arg);

            setChanged();
            notifyObservers(currentDeviceDetail);
        }
    }
}
