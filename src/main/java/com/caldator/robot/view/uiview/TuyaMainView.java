package com.caldator.robot.view.uiview;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * Main screen of a Tuya device: its info, data point schema and values, and removal.
 */
public interface TuyaMainView extends BaseView {
    void reultSchemaList(List<SchemaBean> schemaBeanList);

    void reultRobotInfo(DeviceBean deviceBean);

    void reultSchema(Map<String, Object> schema);

    void removeDeviceSucceed();

    void removeDeviceFailure();
}
