package com.caldator.robot.bean;

/**
 * A control button of an air filter screen: its text and what it controls.
 */
public class A9MainUiControlModel {
    public A9MainUiControlModel(String controlName, Type type) {
        this.controlName = controlName;
        this.type = type;
    }
    private String controlName;
    private Type type;

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        WIND_SPEED, RESERVE, TIMING, SLEEP, LIGHTS_OFF, LOCK
    }
}
