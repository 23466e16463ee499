/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the phone knows of the devices: the live beans, kept current as devices report. */
public class ITuyaHomeDataManager {

    /** The device, or null if no home of the signed-in user has it. */
    public DeviceBean getDeviceBean(String devId) {
        TuyaCloud.Device d = TuyaCloud.get().device(devId);
        return d == null ? null : d.bean;
    }

    public List<DeviceBean> getHomeDeviceList(long homeId) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Home h = cloud.myHome(homeId);
        List<DeviceBean> list = new ArrayList<>();
        if (h != null) {
            list.addAll(cloud.homeBean(h).getDeviceList());
            list.addAll(cloud.homeBean(h).getSharedDeviceList());
        }
        return list;
    }

    public Map<String, SchemaBean> getSchema(String devId) {
        DeviceBean b = getDeviceBean(devId);
        return b == null ? null : b.getSchemaMap();
    }

    public Map<String, Object> getDps(String devId) {
        DeviceBean b = getDeviceBean(devId);
        return b == null ? null : b.getDps();
    }
}
