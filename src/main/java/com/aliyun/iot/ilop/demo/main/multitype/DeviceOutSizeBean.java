package com.aliyun.iot.ilop.demo.main.multitype;

import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.zalrerix.control.device.DeviceManager;

/** A row of the robot list: the Tuya device, its handle and its command helper. */
public class DeviceOutSizeBean {
    private DeviceBean deviceBean;
    private ITuyaDevice iTuyaDevice;
    private DeviceManager deviceManager;

    public DeviceBean getDeviceBean() { return deviceBean; }
    public void setDeviceBean(DeviceBean deviceBean) { this.deviceBean = deviceBean; }
    public ITuyaDevice getiTuyaDevice() { return iTuyaDevice; }
    public void setiTuyaDevice(ITuyaDevice iTuyaDevice) { this.iTuyaDevice = iTuyaDevice; }
    public DeviceManager getDeviceManager() { return deviceManager; }
    public void setDeviceManager(DeviceManager deviceManager) { this.deviceManager = deviceManager; }

    /** The robot's last reported work state (DeviceManager.STATUS_*), idle when none was reported. */
    public int getWorkStatus() {
        return DeviceManager.readState(deviceBean == null ? null : deviceBean.getDps()).getIntValue("sweepStatus");
    }

    /** 1 while the robot sweeps, else 0 (idle, paused or docked): the row's start button pauses or starts on these. */
    public int getSweepStatus() {
        return getWorkStatus() == DeviceManager.STATUS_SWEEPING ? 1 : 0;
    }
}
