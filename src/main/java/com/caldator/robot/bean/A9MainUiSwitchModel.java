package com.caldator.robot.bean;

/**
 * The power row of an air filter screen.
 */
public class A9MainUiSwitchModel {
    public A9MainUiSwitchModel(boolean deviceSwitch) {
        this.deviceSwitch = deviceSwitch;
    }
    private boolean deviceSwitch;

    public boolean isDeviceSwitch() {
        return deviceSwitch;
    }

    public void setDeviceSwitch(boolean deviceSwitch) {
        this.deviceSwitch = deviceSwitch;
    }
}
