package com.caldator.robot.bean;

import android.app.Activity;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * Firmware facts of an M7 robot handed between its screens: MCU and Wi-Fi module updates, and the screen that asked.
 */
public class McuVersion {
    public UpgradeInfoBean mcuinfo;
    public UpgradeInfoBean wifiinfo;
    public Activity whoActivity;
}
